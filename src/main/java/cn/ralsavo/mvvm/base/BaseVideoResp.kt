/*
 * Gson wrapper for video server responses, where data may arrive under several alternate keys, and
 * success or token expiry is read from ret.
 */
package cn.ralsavo.mvvm.base

import com.google.gson.annotations.SerializedName

/**
 * 视频服务器响应数据封装
 */
data class BaseVideoResp<T>(
    @SerializedName("ret")
    var errCode: Int,
    @SerializedName("msg")
    var errMessage: String = "",
    @SerializedName(value = "data", alternate = ["token", "participates", "record_files", "record_id"])
    var data: T,
    var total: Int
) {
    fun isSuccess() = errCode == VIDEO_CODE_SUCCESS
    fun isOutDate() = errCode == VIDEO_CODE_OUTDATE
}
