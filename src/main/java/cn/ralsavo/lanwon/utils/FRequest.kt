package cn.ralsavo.lanwon.utils

import cn.ralsavo.lanwon.bean.consult.ShareBean
import cn.ralsavo.lanwon.bean.consult.ShareDto
import cn.ralsavo.lanwon.remote.HTTPServer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.net.URL

/**
 * Business-API requests as objects: build one with its arguments, then execute it with
 * onSuccess / onFailure handlers. Handlers run on the main thread.
 */
object FRequest {

    class Callbacks<T> {
        internal var success: (T) -> Unit = {}
        internal var failure: (String) -> Unit = {}

        fun onSuccess(block: (T) -> Unit) {
            success = block
        }

        fun onFailure(block: (String) -> Unit) {
            failure = block
        }
    }

    /**
     * api/consult-us/videoMeeting/getShareUrl: link, verify code and QR link of a consult, valid
     * for period minutes.
     */
    class GetShareUrl(private val consultId: String, private val period: Int = 15) {
        suspend fun execute(handlers: Callbacks<ShareBean>.() -> Unit) {
            val callbacks = Callbacks<ShareBean>().apply(handlers)
            val result = runCatching {
                // The server wants only the host part of the configured business URL.
                val host = URL(SpHelper.getHttpUrl()).host
                HTTPServer.API_SERVICE.getShareUrl(HTTPServer.toRequestBody(ShareDto(consultId, host, period)))
            }
            withContext(Dispatchers.Main) {
                val resp = result.getOrNull()
                val data: ShareBean? = resp?.data
                when {
                    resp == null -> callbacks.failure(result.exceptionOrNull()?.message ?: "请求失败")
                    resp.isSuccess() && data != null -> callbacks.success(data)
                    else -> callbacks.failure(resp.errMessage)
                }
            }
        }
    }
}
