/*
 * Moves the share-URL request onto Dispatchers.IO; the request itself switches back to Main before
 * touching the callback.
 */
package cn.ralsavo.lanwon.utils

import cn.ralsavo.lanwon.bean.consult.ShareBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun getShareUrlIo(
    consultId: String,
    period: Int,
    callback: (ShareBean?) -> Unit
) = withContext(Dispatchers.IO) {
    getShareUrlRequest(consultId, period, callback)
}
