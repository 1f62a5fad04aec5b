/*
 * Splash screen that asks for privacy consent, initializes the app's SDKs and then routes the user
 * onward. Once consent is stored, initAppCreate sets up the SDKs and skip starts the routing flow.
 * If the user declines consent, the activity finishes. skip fetches the version dictionary and
 * compares its dotted version against the installed one. A newer version is posted to
 * _showVersion, whose observer shows a blocking update dialog; every other outcome ends in
 * normalFlow, which opens login or main depending on the stored token.
 */
package cn.ralsavo.lanwon.ui

import android.content.Intent
import android.os.Build
import android.text.Html
import androidx.lifecycle.lifecycleScope
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import cn.ralsavo.lanwon.App
import cn.ralsavo.lanwon.databinding.ActivitySplashBinding
import cn.ralsavo.lanwon.databinding.DialogUpdateVersionBinding
import cn.ralsavo.lanwon.ui.main.MainViewModel
import cn.ralsavo.lanwon.utils.AppUtils
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.NetUtil
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.arialyy.aria.core.Aria
import com.blankj.utilcode.util.CrashUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.king.app.updater.AppUpdater
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.tencent.smtt.sdk.QbSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rtc.AVDEngine
import timber.log.Timber
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

class SplashActivity : BaseActivity<ActivitySplashBinding, MainViewModel>() {
    //<editor-fold defaultstate="collapsed" desc="跳转">
    private fun skip() {
        // lifecycleScope cancels this coroutine if the activity is destroyed; the 500 ms delay
        // keeps the splash visible before the network call.
        lifecycleScope.launch {
            delay(500)
            try {
                // The fetch runs on the IO dispatcher, and any exception it throws lands in the
                // outer catch, which shows a toast and still continues with normalFlow.
                val newVersion = withContext(Dispatchers.IO) {
                    mViewModel.getNewVersion()
                }
                // A null list is treated the same as having no update.
                if (newVersion == null) {
                    normalFlow()
                } else {
                    val firstOrNull = newVersion.firstOrNull { it.dictKey == "updatedVersion" }
                    if (firstOrNull != null) {
                        try {
                            val description = firstOrNull.dictDescription
                            if (!description.isNullOrEmpty()) {
                                // Only the text before the first "-" is used, split on dots and
                                // parsed as ints; for example "1.2.10-beta" becomes [1, 2, 10]. A
                                // non-numeric piece throws, and the inner catch falls back to
                                // normalFlow.
                                val newApkV = description.split("-")[0].split(".").map { it.toInt() }
                                val nowApkV = AppUtils.getVersionName(this@SplashActivity).split("-")[0].split(".").map { it.toInt() }
                                LogUtils.i("newVersion:${newApkV} nowVersion:${nowApkV}")
                                // An update is offered only when the server version is strictly
                                // greater. The whole list is posted so the observer can also read
                                // the prompt and download keys.
                                if (compareVersion(newApkV, nowApkV) > 0) {
                                    mViewModel._showVersion.postValue(newVersion)
                                } else {
                                    normalFlow()
                                }
                            } else {
                                normalFlow()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            normalFlow()
                        }
                    } else {
                        normalFlow()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showShort("网络连接异常，稍后重试")
                normalFlow()
            }
        }
    }

    /**
     * Compares the lists part by part, treating missing parts as 0, and returns the first non-zero
     * difference, so only its sign matters. For example, [1,2,10] vs [1,2,9] gives 1, and [1,2] vs
     * [1,2,0] gives 0.
     */
    private fun compareVersion(a: List<Int>, b: List<Int>): Int {
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (diff != 0) return diff
        }
        return 0
    }

    /**
     * When offline, this only shows an alert and leaves the user on the splash screen; nothing
     * here retries.
     */
    private fun normalFlow() {
        //判断网络状态
        when (NetUtil.isOnline()) {
            true -> {
                //token是否为空
                when (SpHelper.isHasToken()) {
                    false -> {
                        // CLEAR_TASK together with NEW_TASK removes the splash from the back
                        // stack, so Back cannot return here.
                        ARouter.getInstance().build("/app/login")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                            ).navigation()
                        // The transition animation is disabled only on the login route.
                        overridePendingTransition(0, 0)
                    }
                    true -> {
                        ARouter.getInstance().build("/app/main")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                            ).navigation()
                    }
                }
            }
            else -> {
                KtHelper.alert(this, "连接失败，请检查你的网络后请重试！")
            }
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="App初始化">
    private fun initAppCreate() {
        CrashUtils.init {}
        AVDEngine.instance()
        Timber.plant(CrashReportingTree())
        Aria.init(this)
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
        CacheFactory.setCacheManager(ProxyCacheManager::class.java)
        App.instance().setAVDEngineOptions()
        App.instance().initBugly()
        initX5()
        // With consent, the push SDK is initialized in debug mode with analytics reporting
        // allowed; without consent, analytics reporting is switched off and push is not
        // initialized.
        if (SpHelper.isAgree()) {
            JCollectionAuth.enableAutoWakeup(this, false)
            JPushInterface.setDebugMode(true)
            /**
             * 如果开发者不想集成极光的用户行为分析模块，可以调用setAuth(Context p0, boolean p1)方法来禁止上报。
             */
            JCollectionAuth.setAuth(this, true)
            /**
             * 初始化 JPush。
             */
            JPushInterface.init(this)
        } else {
            /**
             * 如果开发者不想集成极光的用户行为分析模块，可以调用setAuth(Context p0, boolean p1)方法来禁止上报。
             */
            JCollectionAuth.setAuth(this, false)
        }
    }
    //</editor-fold>

    override fun ActivitySplashBinding.initView() {
        beginApp()
    }

    override fun initData() {
    }

    private fun beginApp() {
        // initAppCreate and skip run only after consent is known, whether it was stored earlier or
        // given just now.
        if (SpHelper.isAgree()) {
            initAppCreate()
            skip()
        } else {
            DialogUtils.showPrivacyAgreeConfirm(this) {
                if (it) {
                    // Consent is saved before initialization, so the next launch skips the dialog.
                    SpHelper.saveAgree(true)
                    initAppCreate()
                    skip()
                } else {
                    finish()
                }
            }
        }
    }

    private fun initX5() {
        // Both callbacks are empty, so startup does not wait for the X5 core to finish loading.
        QbSdk.initX5Environment(this, object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(p0: Boolean) {
            }

            override fun onCoreInitFinished() {
            }

        })
        val map = HashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
    }


    override fun initLiveDataObserve() {
        // An emission from getUserInfo navigates to main the same way the logged-in path does.
        mViewModel.getUserInfo.observe(this, {
            ARouter.getInstance().build("/app/main").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                ).navigation()
        })
        mViewModel._showVersion.observe(this, { list ->
            val updateBind = DialogUpdateVersionBinding.inflate(layoutInflater)
            val showCustomDialog = DialogUtils.showCustomDialog(this, updateBind)
            // Outside touches and Back cannot dismiss the dialog, so the user must press cancel or
            // update.
            showCustomDialog.cancelOnTouchOutside(false)
            showCustomDialog.cancelable(false)

            list.firstOrNull { it.dictKey == "updatedVersion" }
                ?.let {
                    // The title shows the raw description, including any "-" suffix that was
                    // stripped for the comparison.
                    updateBind.tvTitle.text = "发现版本新版本V${it.dictDescription}"
                }

            list.firstOrNull { it.dictKey == "updateAppPrompt" }
                ?.let {
                    // API 24 and above use the flags overload; older versions use the
                    // single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        updateBind.tvContent.text =
                            Html.fromHtml(it.dictDescription, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        updateBind.tvContent.text = Html.fromHtml(it.dictDescription)
                    }
                }
            // url stays null if the download key is missing; the click listener reads it when
            // pressed.
            var url: String? = null
            list.firstOrNull { it.dictKey == "DownloadAppPromptApp" }
                ?.let {
                    url = it.dictDescription
                }
            updateBind.tvCancel.setOnClickListener {
                showCustomDialog.dismiss()
                normalFlow()
            }

            updateBind.tvSure.setOnClickListener {
                showCustomDialog.dismiss()
                // When the URL is missing or empty, a toast is shown and the normal flow
                // continues, so the user is not stuck.
                if (url.isNullOrEmpty()) {
                    ToastUtils.showShort("未找到下载地址")
                    normalFlow()
                } else {
                    // Navigation does not continue after the updater starts; the user stays on the
                    // splash screen while the download runs.
                    val updater = AppUpdater(this, url)
                    updater.start()
                }
            }
        })
    }

    /**
     * A Timber tree whose log body is empty, so messages sent through Timber produce no output.
     */
    private class CrashReportingTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

        }
    }
}
