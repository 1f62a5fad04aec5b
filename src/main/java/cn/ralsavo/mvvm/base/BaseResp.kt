/*
 * Response envelope that Gson fills from the code and message fields. Success means code 200, and
 * either 401 or 501 counts as out of date.
 */
package cn.ralsavo.mvvm.base

import com.google.gson.annotations.SerializedName

data class BaseResp<T>(
    @SerializedName("code") var errCode: Int = 0,
    @SerializedName("message") var errMessage: String = "",
    var data: T,
    var total: Int
) {
    fun isSuccess(): Boolean {
        return errCode == CODE_SUCCESS
    }

    fun isOutDate(): Boolean {
        return errCode == CODE_OUTDATE || errCode == CODE_OUTDATE2
    }
}
