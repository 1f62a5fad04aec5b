/*
 * Exposes methods that pages in the given WebView call from JavaScript, linking them to native
 * screens, navigation, window flags and sharing. Most methods find the first MainActivity on the
 * AppManager stack and post their work to its UI thread. If no such activity is found, the
 * safe-call skips the work silently. The video methods instead cast the constructor's context to
 * an Activity. Back navigation walks the WebView's own history, and tab switching updates both the
 * bottom navigation bar and the activity's fragment display.
 */
package cn.ralsavo.lanwon.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.ui.main.MainActivity
import cn.ralsavo.mvvm.base.AppManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tencent.smtt.sdk.WebBackForwardList
import com.tencent.smtt.sdk.WebHistoryItem
import com.tencent.smtt.sdk.WebView

/**
 * context must be an Activity for inVideoPage and outVideoPage to work, and webView is the view
 * whose history payback walks.
 */
class WebAppInterface(private val context: Context, val webView: WebView) {
    @JavascriptInterface
    public fun removeLogin() {
        // A null stack or a stack without a MainActivity leaves activity null, so the logout is
        // skipped.
        var activity: MainActivity? = AppManager.getActivityStack()?.firstOrNull { it is MainActivity } as MainActivity?;
        activity?.runOnUiThread {
            AccountState.loginOut()
        }

    }

    @JavascriptInterface
    public fun jumpMenuBar(menu: Int) {
        // Only menu 0 opens a route, and every value is still logged.
        if (menu == 0) {
            ARouter.getInstance().build("/app/cls/teaching").navigation(context)
        }
        LogUtils.i("jumpMenuBar" + menu)
    }

    @JavascriptInterface
    public fun payback() {
        var activity: MainActivity? = AppManager.getActivityStack()?.firstOrNull { it is MainActivity } as MainActivity?;
        activity?.runOnUiThread {
            val currentItems: WebBackForwardList? = webView.copyBackForwardList()
            // copyBackForwardList gives a snapshot of the history, so later navigation does not
            // change the list being scanned.
            if (currentItems != null && currentItems.getSize() > 0) {
                val currentIndex: Int = currentItems.currentIndex
                if (currentIndex > 0) {
                    // 循环遍历历史记录
                    for (i in 0..<currentIndex) {
                        val item: WebHistoryItem = currentItems.getItemAtIndex(i)
                        LogUtils.i("加载地址：" + currentIndex + "->" + i + " " + item.url)
                        val url: String = item.url
                        if (url.startsWith("https://wx.tenpay.com")) {
                            LogUtils.i("加载地址 后退:" + (i - currentIndex - 2))
                            // The step count lands two entries before the matched one. For
                            // example, with currentIndex 5 and a match at i 2, the step is -5,
                            // which reaches index 0. A match at i 1 would need -6, index -1, which
                            // canGoBackOrForward rejects, so the scan moves on.
                            if (webView.canGoBackOrForward(i - currentIndex - 2)) {
                                webView.goBackOrForward(i - currentIndex - 2)
                                return@runOnUiThread
                            }
                        }
                    }
                }
            }
            // Used when no matching entry was found or its target step was not possible.
            if (webView.canGoBack()) {
                webView.goBack()
            }
        }

    }

    /**
     * FLAG_SECURE blocks screenshots and screen capture of the window. If context is not an
     * Activity, the cast throws.
     */
    @JavascriptInterface
    fun inVideoPage() {
        (context as Activity).runOnUiThread {
            (context as Activity).window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    /**
     * Clears the flag set by inVideoPage; clearing it when it is not set changes nothing.
     */
    @JavascriptInterface
    fun outVideoPage() {
        (context as Activity).runOnUiThread {
            (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    @JavascriptInterface
    public fun hiddenTabBar() {
        var activity: MainActivity? = AppManager.getActivityStack()?.firstOrNull { it is MainActivity } as MainActivity?;
        activity?.runOnUiThread {
            // The activity's layout must contain R.id.navigation. The `!!` holds because this
            // block only runs after the safe-call found an activity.
            var navigationView: BottomNavigationView = activity!!.findViewById(R.id.navigation)
            navigationView.setVisibility(View.GONE)
        }
    }

    @JavascriptInterface
    public fun showTabBar() {
        var activity: MainActivity? = AppManager.getActivityStack()?.firstOrNull { it is MainActivity } as MainActivity?;
        activity?.runOnUiThread {
            var navigationView: BottomNavigationView = activity!!.findViewById(R.id.navigation)
            navigationView.setVisibility(View.VISIBLE)
        }
    }

    @JavascriptInterface
    fun jumpTabBar(tabIndex: Int) {
        var manager = AppManager.getAppManager()

        // Any other screen on top is finished first so that MainActivity comes back to the front.
        // A null manager skips this step.
        if (manager?.currentActivity() !is MainActivity) {
            manager?.currentActivity()?.finish()
        }
        var activity: MainActivity? = AppManager.getActivityStack()?.firstOrNull { it is MainActivity } as MainActivity?;
        activity?.runOnUiThread {
            var navigationView: BottomNavigationView = activity!!.findViewById(R.id.navigation)
            val menu: Menu = navigationView.menu
            // 检查索引是否在有效范围内
            if (tabIndex >= 0 && tabIndex < menu.size()) {
                // 使用 MenuItem 的属性来设置选中状态
                val selectedItem: MenuItem = menu.getItem(tabIndex)

                navigationView.setSelectedItemId(selectedItem.getItemId())
            } else {
                Log.e("BottomNavigationViewEx", "Index out of bounds: $tabIndex")
            }

            // Runs even when the index was rejected above, so showCurrentFragment receives every
            // value the page sends.
            activity!!.showCurrentFragment(tabIndex)
        }
    }

    @JavascriptInterface
    @SuppressLint("MissingPermission")
    fun saveImgToAlbum(json: String) {
        var activity: MainActivity? = AppManager.getActivityStack()?.firstOrNull { it is MainActivity } as MainActivity?;
        activity?.runOnUiThread {
            try {
                // Reads the imgUrl field from the JSON text. Any exception thrown while reading it
                // or starting the save is caught below.
                val imgUrl = JsonUtils.getString(json, "imgUrl")
                ViewUtils.saveToAlbum(
                    activity!!,
                    imgUrl
                ) { _ ->
                    // 保存完成后打开微信
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"))
                    // WeChat is launched only when some app resolves the weixin scheme, so
                    // startActivity does not fail for a missing handler.
                    if (intent.resolveActivity(activity!!.getPackageManager()) != null) {
                        activity!!.startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JavascriptInterface
    public fun shareToWechat(json: String) {
        LogUtils.i(" json:" + json)
        var activity: MainActivity? = AppManager.getActivityStack()?.firstOrNull { it is MainActivity } as MainActivity?;
        activity?.runOnUiThread {
            // The raw JSON is passed through unchanged, and WeChatShare does the parsing.
            WeChatShare.share(activity!!, json)
        }
    }
}
