/*
 * Requests a share link for a consultation and delivers the outcome on the main thread: the
 * response data to the callback on success, the error message as a toast otherwise.
 */
package cn.ralsavo.lanwon.utils

import cn.ralsavo.lanwon.bean.consult.ShareBean
import cn.ralsavo.lanwon.bean.consult.ShareDto
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.utils.KtHelper
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun getShareUrlRequest(
    consultId: String,
    period: Int,
    callback: (ShareBean?) -> Unit
) {
    // Only the host part of the stored server URL is sent; a malformed URL throws here.
    val host = URL(SpHelper.getHttpUrl()).host
    val resp = HTTPServer.API_SERVICE.getShareUrl(
        HTTPServer.toRequestBody(
            ShareDto(
                consultId,
                host,
                period
            )
        )
    )
    withContext(Dispatchers.Main) {
        if (resp.isSuccess()) {
            callback(resp.data)
        } else {
            KtHelper.toast(resp.errMessage)
        }
    }
}
