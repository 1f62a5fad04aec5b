/*
 * A request object holds its arguments, and execute runs it in the caller's coroutine. The
 * handlers block only fills in a fresh Callbacks, so a handler left unset does nothing.
 */
package cn.ralsavo.lanwon.utils

import cn.ralsavo.lanwon.bean.consult.ShareBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
            // In the call below, a null share calls neither handler. Any thrown error reaches
            // onFailure on the main thread, with its message or a fallback text.
            val callbacks = Callbacks<ShareBean>().apply(handlers)
            // getShareUrlIo toasts the server's refusal itself; a call that gets no reply (or a
            // stored URL that does not parse) goes to onFailure.
            runCatching { getShareUrlIo(consultId, period) { share -> share?.let(callbacks.success) } }
                .onFailure { withContext(Dispatchers.Main) { callbacks.failure(it.message ?: "请求失败") } }
        }
    }
}
