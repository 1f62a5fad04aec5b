/*
 * Shows a web page in a WebView and handles its navigation, full-screen video and system bars.
 * initView calls setWebview, which installs a client that reloads http and https links in the same
 * view and sends other schemes to external activities. It also installs a chrome client that swaps
 * the page for a full-screen custom view. shouldInterceptRequest writes mReffer and
 * shouldOverrideUrlLoading reads it, so headers from earlier requests feed later link loads.
 * onShowCustomView sets mCustomView and its callback, and onHideCustomView clears them and
 * restores the page, orientation and bottom navigation. handleBackPress lets the host walk web
 * history first, and getVideoLink and getTest load pages on demand.
 */
package cn.ralsavo.lanwon.ui.main.classroom

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager

import androidx.core.content.ContextCompat

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.databinding.FragmentClassroomBinding
import cn.ralsavo.lanwon.ui.main.MainActivity
import cn.ralsavo.lanwon.utils.WebAppInterface
import cn.ralsavo.mvvm.base.AppManager
import cn.ralsavo.mvvm.base.BaseFragment

import com.blankj.utilcode.util.LogUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebBackForwardList
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebHistoryItem
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.util.HashMap

class ClassroomFragment : BaseFragment<FragmentClassroomBinding, ClassroomViewModel>() {

    /**
     * The full-screen view currently shown. While it is non-null, a further onShowCustomView is
     * refused.
     */
    private var mCustomView: View? = null
    /**
     * The callback paired with mCustomView. It is told the view is hidden when onHideCustomView
     * tears that view down.
     */
    private var mCustomViewCallback: IX5WebChromeClient.CustomViewCallback? = null
    /**
     * The last Referer value seen on an intercepted request. It stays empty until one arrives and
     * is reused for links loaded in shouldOverrideUrlLoading.
     */
    private var mReffer = ""

    /**
     * Configures the WebView as soon as the binding exists, so the clients and settings are in
     * place before any load such as getVideoLink.
     */
    override fun FragmentClassroomBinding.initView() {
        setWebview(mBinding.webview)
    }


    /**
     * Returns true when it used the back press to move in web history, and false when the host
     * should handle it. It scans entries older than the current one for a URL starting with the
     * hard-coded prefix, then jumps to two entries before that match. For example, with
     * currentIndex 5 and a match at index 2, the offset is 2 - 5 - 2 = -5, which lands on index 0.
     * A match at index 0 or 1 gives an out-of-range jump, so the scan goes on. With no usable
     * match it falls back to a single goBack.
     */
    fun handleBackPress(): Boolean {
        // copyBackForwardList returns a snapshot, so the indexes read during the scan stay fixed.
        val mWebBackForwardList: WebBackForwardList? = mBinding.webview.copyBackForwardList()
        if (mWebBackForwardList != null && mWebBackForwardList.size > 0) {
            val currentIndex = mWebBackForwardList.currentIndex
            if (currentIndex > 0) {
                for (i in 0 until currentIndex) {
                    val item: WebHistoryItem = mWebBackForwardList.getItemAtIndex(i)

                    LogUtils.i("加载地址：" + currentIndex + "->" + i + " " + item.url);
                    val url = item.url
                    if (url.startsWith("https://wx.tenpay.com")) {
                        val offect = i - currentIndex - 2;
                        LogUtils.i("加载地址 后退:" + offect);
                        if (mBinding.webview.canGoBackOrForward(offect)) {
                            // goBackOrForward(-1)后退到最后一次访问记录
                            mBinding.webview.goBackOrForward(offect)
                            return true;
                        }
                    }
                }
            }
        }
        if (mBinding.webview.canGoBack()) {
            mBinding.webview.goBack();
            return true;
        }
        return false;
    }



    /**
     * Lets content draw under the status bar and makes that bar transparent. It affects only the
     * given activity's window.
     */
    fun setStatusBarTransparent(activity: Activity) {
        val decorView = activity.window.decorView
        //View.SYSTEM_UI_FLAG_LAYOUT_STABLE 确定 DecorView 里面的布局空间
        //View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN，指的就是让上拉的布局一直处于状态栏以下。
        val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = option
        activity.window.statusBarColor = Color.TRANSPARENT
    }



    // WebView配置
    private fun setWebview(webView: WebView) {

        // Installs the navigation client first, then the chrome client, then the settings and the
        // JavaScript bridge. All of them share this fragment's fields.
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
                super.onPageStarted(view, s, bitmap)
                LogUtils.i("开始加载URL:" + s)

            }

            override fun onPageFinished(view: WebView, s: String) {
                super.onPageFinished(view, s)
                view.getTitle()
            }

            // For http and https links, the URL is reloaded in this same view, and true stops the
            // WebView from loading it itself. Any other scheme goes to an external activity, and
            // the main activity's bottom navigation is hidden. A null url throws on url!!, and a
            // scheme no activity handles makes startActivity throw. Both cases land in the catch,
            // which loads the url, or an empty string, here.
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                LogUtils.i("当前加载URL:" + url)
                try {
                    if (url!!.startsWith("http:") || url.startsWith("https:")) {

                        val headers = HashMap<String, String>()
                        // A referer header is added only when an earlier intercepted request
                        // supplied one. The key is written in lowercase here, while
                        // shouldInterceptRequest looks for Referer.
                        if (!TextUtils.isEmpty(mReffer)) {
                            headers["referer"] = mReffer
                            webView!!.loadUrl(url, headers);
                        } else {
                            webView!!.loadUrl(url, headers);
                        }

                        return true

                    }

                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                    startActivity(intent)

                    //隐藏底部导航
                    val stack = AppManager.getActivityStack()

                    stack?.let {


                        // Finds the first MainActivity in the app's activity stack. If there is
                        // none, nothing is hidden, but true is still returned.
                        var main : Activity? = null
                        for (item in it){
                            if (item is MainActivity){
                                main = item
                                break
                            }
                        }
                        main?.let { activity ->
                            activity.runOnUiThread {
                                activity.findViewById<BottomNavigationView>(R.id.navigation).visibility = View.GONE
                            }
                        }


                        return@shouldOverrideUrlLoading true
                    }

                    return true

                } catch (e: Exception) {
                    webView?.loadUrl(url ?: "")
                    return true
                }

            }

            // Never replaces the response and only records headers. Each request that carries a
            // Referer overwrites mReffer, so the most recent one sets the referer for the next
            // link. Loading then continues with the default handling.
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest
            ): WebResourceResponse? {
                val url = request.url
                val urlStr: String = url.toString()
                val headers = request.requestHeaders
                Log.e("测试URI", "" + urlStr)
                if (headers != null) {
                    for (entry in headers.entries) {
                        Log.d("测试header", entry.key + "  " + entry.value)
                    }
                }



                if (headers.containsKey("Referer")){
                    mReffer = headers["Referer"]?:""
                }
                return super.shouldInterceptRequest(view, request)
            }

            // Cancels the load on any certificate error instead of proceeding.
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                handler?.cancel()
            }

            // Only logs the failure, so the page is left showing whatever the WebView rendered.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                LogUtils.i("onReceivedError:" + errorCode + "," + description)
            }
        })
        // end WebViewClient


        webView.setWebChromeClient(object : WebChromeClient() {
            // Hides the system bars and blackens the root even when the request is then refused.
            // Refusal happens when a custom view is already shown, and the new callback is told at
            // once that its view is hidden. Otherwise the view replaces the page in frameLayout,
            // the screen turns landscape and the bottom navigation is hidden. onHideCustomView
            // reverses each of these steps.
            override fun onShowCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
                super.onShowCustomView(view, callback)
                // 隐藏系统栏
                hideSystemUI()
                mBinding.root.setBackgroundColor(Color.BLACK)
                if (mCustomView != null) {
                    callback.onCustomViewHidden()
                    return
                }
                mCustomView = view
                mBinding.frameLayout.addView(mCustomView)
                mCustomViewCallback = callback
                mBinding.frameLayout.visibility = View.VISIBLE
                mCustomView?.visibility = View.VISIBLE
                mBinding.webview.visibility = View.GONE
                // 横屏
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                //隐藏底部导航
                (requireActivity() as MainActivity).isVisibleBottomNav(View.GONE)

            }

            // Restores the system bars and background first. The remaining steps run only if a
            // custom view is showing. The callback is told before mCustomView is cleared, and the
            // page, portrait orientation and bottom navigation come back last.
            override fun onHideCustomView() {
                super.onHideCustomView()
                showSystemUI()
                mBinding.root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                if (mCustomView == null) return
                mCustomView?.visibility = View.GONE
                mBinding.frameLayout.removeView(mCustomView)
                mCustomViewCallback?.onCustomViewHidden()
                mBinding.frameLayout.visibility = View.GONE
                mCustomView = null
                mBinding.webview.visibility = View.VISIBLE
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                //显示底部导航栏
                (requireActivity() as MainActivity).isVisibleBottomNav(View.VISIBLE)
                super.onHideCustomView()
            }
        })



        // 设置WebView的属性
        val ws: WebSettings = webView.getSettings()
        // Page scripts need this for the android bridge added below.
        ws.setJavaScriptEnabled(true)
        ws.setBlockNetworkImage(false)         // 设置是否阻止网络图像,true所有的图像都不加载
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        ws.setLoadWithOverviewMode(true)      // 如果页面的网页宽度超过屏幕宽度就自动适配
        ws.setSupportZoom(false)                // 设置是否可以缩放
        ws.setUseWideViewPort(true)          //将图片调整到适合webview的大小
        ws.setBuiltInZoomControls(false)      // 关闭内置缩放控件
        ws.setDomStorageEnabled(true)       // 本地存储
        // Every load goes to the network instead of the cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE)
        @Suppress("DEPRECATION")
        ws.setTextZoom(100)  //不受系统字体大小更改的影响

        // Exposes a WebAppInterface object to page scripts under the name android.
        webView.addJavascriptInterface(WebAppInterface(requireContext(), webView), "android")

        webView.setBackgroundColor(ContextCompat.getColor(requireContext(),android.R.color.white))
    }

    /**
     * Asks the view model to resolve the path, then loads the link its callback returns. A null or
     * empty result leaves the current page in place.
     */
    fun getVideoLink(path: String) {
        mViewModel.getVideoLink(path){
            if (it.isNullOrEmpty()) return@getVideoLink

            LogUtils.i(it)
            mBinding.webview.loadUrl(it)

        }
    }

    fun  getTest(){
        // Loads a page bundled in the app's assets instead of a remote one.
        mBinding.webview.loadUrl("file:///android_asset/test.html")
    }

    override fun onStart() {
        super.onStart()

    }


    /**
     * On API 30 and later, the insets controller hides the status and navigation bars. Earlier
     * versions use the immersive sticky flags, so a swipe brings the bars back only briefly. Both
     * paths also set FLAG_FULLSCREEN, which showSystemUI clears.
     */
    private fun hideSystemUI() {
        val decorView = requireActivity().window.decorView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().window.insetsController?.hide(WindowInsets.Type.systemBars())
        } else {
            // 隐藏状态栏和导航栏
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }

        // Fragment 没有直接的 window 属性，需要用 requireActivity().window
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * On older versions the layout flags stay set, so content still lays out behind the bars after
     * they reappear.
     */
    private fun showSystemUI() {
        val decorView = requireActivity().window.decorView

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().window.insetsController?.show(WindowInsets.Type.systemBars())
        } else {
            // 清除全屏相关的 flag
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.i("onHiddenChanged $hidden")
    }

    override fun initData() {



    }

    override fun initLiveDataObserve() {

    }

}
