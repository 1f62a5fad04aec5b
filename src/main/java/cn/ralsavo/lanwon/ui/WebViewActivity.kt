/*
 * Shows one web page inside the app. ARouter fills url and title, initView configures the WebView
 * and loads url, and initData puts the title in the toolbar.
 */
package cn.ralsavo.lanwon.ui

import cn.ralsavo.lanwon.databinding.ActivityWebviewBinding
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.lanwon.utils.WebAppInterface
import cn.ralsavo.mvvm.base.BaseSimpleActivity
import com.alibaba.android.arouter.facade.annotation.Route

import com.tencent.smtt.sdk.WebSettings

/**
 * A web page opened from the Mine tab (my study, orders, feedback, customer service, the JS test
 * page), with the same JS bridge `android` as the portal tabs.
 */
@Route(path = RouterConst.APP_WEBVIEW)
class WebViewActivity : BaseSimpleActivity<ActivityWebviewBinding>() {

    // Filled from the intent extras "url" and "title" by the ARouter injector
    @JvmField
    var url: String? = null

    @JvmField
    var title: String? = null

    override fun ActivityWebviewBinding.initView() {
        // JavaScript and DOM storage are enabled so pages and the android bridge can run; wide
        // viewport with overview mode fits the page to the screen width.
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        webview.settings.useWideViewPort = true
        webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webview.settings.loadWithOverviewMode = true
        webview.addJavascriptInterface(WebAppInterface(this@WebViewActivity, webview), "android")
        // A null url loads an empty string.
        webview.loadUrl(url ?: "")
    }

    override fun initData() {
        setupToolbar(title ?: "")
    }

    override fun initLiveDataObserve() {
    }
}
