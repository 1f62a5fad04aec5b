/*
 * Shows either the user agreement or the privacy policy in a web view, depending on tag. A tag of
 * 0 picks the agreement page and title, and any other value picks the privacy policy.
 */
package cn.ralsavo.lanwon.ui.user.login

import cn.ralsavo.lanwon.databinding.ActivityProtocolBinding
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.mvvm.base.BaseSimpleActivity
import com.alibaba.android.arouter.facade.annotation.Route

import com.tencent.smtt.sdk.WebSettings

@Route(path = RouterConst.APP_PROTOCOL)
class ProtocolActivity : BaseSimpleActivity<ActivityProtocolBinding>() {

    // Filled from the intent extra "tag" by the ARouter injector
    @JvmField
    var tag: Int = 0

    override fun ActivityProtocolBinding.initView() {
        mBinding.webview.settings.javaScriptEnabled = true
        mBinding.webview.settings.setSupportZoom(true)
        mBinding.webview.settings.builtInZoomControls = false
        // Wide viewport together with overview mode fits the page's width to the screen.
        mBinding.webview.settings.useWideViewPort = true
        mBinding.webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        mBinding.webview.settings.loadWithOverviewMode = true

        // The base URL comes from SpHelper with the page name appended, so tag 1 loads base +
        // "PrivacyAgreement".
        mBinding.webview.loadUrl(SpHelper.getHttpUrlVideo() + if (tag == 0) "UserAgreement" else "PrivacyAgreement")
    }

    override fun initData() {
        if (tag == 0) setupToolbar("用户协议") else setupToolbar("隐私政策")
    }

    override fun initLiveDataObserve() {
    }


}
