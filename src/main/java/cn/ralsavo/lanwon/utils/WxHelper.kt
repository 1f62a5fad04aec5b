/*
 * Holds one process-wide WeChat API handle and sends web page share requests through it. init must
 * run first; until then the handle is null, isWXInstalled reports false and every share call
 * returns without doing anything. The two public share methods differ only in the scene constant
 * they pass to shareWebPage. shareWebPage wraps the URL, title, description and optional thumbnail
 * into a request with a time-based transaction id.
 */
package cn.ralsavo.lanwon.utils

import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxHelper {
    private const val WX_APP_ID = "YOUR_WX_APP_ID" // TODO: 换成你的 appId
    private var wxApi: IWXAPI? = null

    fun init(context: Context) {
        // The application context keeps the handle from holding a caller's Activity. Calling init
        // again replaces the earlier handle.
        wxApi = WXAPIFactory.createWXAPI(context.applicationContext, WX_APP_ID, true)
        wxApi?.registerApp(WX_APP_ID)
    }

    fun getWXApi(): IWXAPI? = wxApi

    fun isWXInstalled(): Boolean = wxApi?.isWXAppInstalled ?: false

    /**
     * 分享网页到好友
     */
    fun shareWebPageToSession(
        url: String,
        title: String,
        description: String,
        thumbBitmap: Bitmap? = null
    ) {
        shareWebPage(url, title, description, thumbBitmap, SendMessageToWX.Req.WXSceneSession)
    }

    /**
     * 分享网页到朋友圈
     */
    fun shareWebPageToTimeline(
        url: String,
        title: String,
        description: String,
        thumbBitmap: Bitmap? = null
    ) {
        shareWebPage(url, title, description, thumbBitmap, SendMessageToWX.Req.WXSceneTimeline)
    }

    /**
     * 分享网页（内部实现）
     */
    private fun shareWebPage(
        url: String,
        title: String,
        description: String,
        thumbBitmap: Bitmap?,
        scene: Int
    ) {
        // Also stops the share when init has not run, because a null handle reports false.
        if (!isWXInstalled()) return

        val webpage = WXWebpageObject().apply {
            webpageUrl = url
        }

        val message = WXMediaMessage(webpage).apply {
            this.title = title
            this.description = description
            // A thumbnail is attached only when one is given.
            thumbBitmap?.let { setThumbImage(it) }
        }

        val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("webpage")
            this.message = message
            this.scene = scene
        }

        wxApi?.sendReq(req)
    }

    private fun buildTransaction(type: String): String {
        // For example, type webpage at 1234 ms gives webpage_1234, and two calls in the same
        // millisecond get the same id.
        return type + "_" + System.currentTimeMillis()
    }
}
