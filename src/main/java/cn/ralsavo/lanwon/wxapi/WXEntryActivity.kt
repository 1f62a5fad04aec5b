/*
 * Receives the results the WeChat SDK sends back to the app. onCreate hands the launching intent
 * to the API from WxHelper, with this activity as the handler, and the API then calls onReq or
 * onResp. Each callback finishes the activity. If getWXApi() returns null, no callback runs and
 * nothing here finishes the activity.
 */
package cn.ralsavo.lanwon.wxapi

import android.app.Activity
import android.os.Bundle
import android.util.Log
import cn.ralsavo.lanwon.utils.WxHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 从微信分享返回时，处理回调结果
        WxHelper.getWXApi()?.handleIntent(intent, this)
    }

    /**
     * Incoming requests are not processed; the activity simply closes.
     */
    override fun onReq(baseReq: BaseReq) {
        finish()
    }

    override fun onResp(baseResp: BaseResp) {
        // Only success and user cancel get their own log messages; any other code is logged as an
        // error along with its numeric value.
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                // 分享成功
                Log.d("WeChat", "Sharing successful")
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                // 用户取消分享
                Log.d("WeChat", "User cancelled sharing")
            }
            else -> {
                // 其他错误
                Log.e("WeChat", "Sharing failed with error code: ${baseResp.errCode}")
            }
        }
        // Runs after every branch, so the screen closes whatever the outcome.
        finish() // 结束当前Activity
    }
}
