/*
 * Application subclass that sets up screen adaptation and shared helpers at startup and follows
 * every activity's lifecycle to drive the consult meeting's floating video window. onCreate stores
 * the singleton, registers the lifecycle callbacks and configures AutoSize, while initAppCreate
 * holds the SDK setup, including the AVD engine options and consent-gated push registration. The
 * callbacks share isBackMeet and activityCount. While isBackMeet is true, stopping a
 * ConsultMeetingActivity starts FloatVideoWindowService with its room data, and resuming a
 * teaching or login screen leaves the room and stops that service.
 */
package cn.ralsavo.lanwon

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import cn.ralsavo.lanwon.service.FloatVideoWindowService
import cn.ralsavo.lanwon.ui.main.consult.meet.ConsultCallingActivity
import cn.ralsavo.lanwon.ui.main.consult.meet.ConsultMeetingActivity
import cn.ralsavo.lanwon.ui.main.consult.meet.MeetingManager
import cn.ralsavo.lanwon.utils.PipActivityManager
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.lanwon.utils.WxHelper
import cn.ralsavo.lanwon.utils.meeting.LanwonAVDEngine
import cn.ralsavo.mvvm.base.AppManager
import cn.ralsavo.mvvm.base.BaseApplication
import cn.ralsavo.mvvm.utils.floatwindow.FloatWindowManager
import com.arialyy.aria.core.Aria
import com.blankj.utilcode.util.CrashUtils
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.tencent.bugly.Bugly
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.onAdaptListener
import me.jessyan.autosize.unit.Subunits
import me.jessyan.autosize.utils.ScreenUtils
import rtc.AVDEngine
import timber.log.Timber
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager
import java.io.Serializable
import kotlin.properties.Delegates

/**
 *App的生命周期，数据预处理，主要为一些环境配置，需在主线程执行
 *需在AndroidManifest.xml中配置$android:name后才会开启执行
 */
class App : BaseApplication() {
    companion object {
        /**
         * Delegates.notNull makes any read before onCreate assigns it throw IllegalStateException,
         * so instance() is only usable once the application has been created.
         */
        private var instance: App by Delegates.notNull()
        fun instance(): App = instance//方法的调用
    }

    /**
     * Gates both the resume-time teardown and the stop-time floating window launch; while it is
     * false those two callbacks do nothing.
     */
    var isBackMeet = false //是否回退到后台

    override fun onCreate() {
        super.onCreate()
        isBackMeet = false
        // Assigned before the callbacks are registered and before the helpers below run, so
        // anything they trigger can already reach App.instance().
        instance = this
        // Registered here so that every activity created afterwards goes through mCallbacks and is
        // counted in activityCount.
        registerActivityLifecycleCallbacks(mCallbacks)
        SpHelper.getHttpUrl()
        initAutoSize()
        WxHelper.init(this)
    }

    private fun initAppCreate() {
        // The crash listener block is empty, so the crash hook is installed without any extra
        // handling.
        CrashUtils.init {
        }

        //AVD引擎启动
        AVDEngine.instance()

        Timber.plant(CrashReportingTree())

        //初始化下载工具
        Aria.init(this)
        //GSYVideoPlayer初始化
        PlayerFactory.setPlayManager(tv.danmaku.ijk.media.exo2.Exo2PlayerManager::class.java);//exo
        // GSYVideoPlayer is switched to the Exo player and paired with the proxy cache manager for
        // playback caching.
        CacheFactory.setCacheManager(ProxyCacheManager::class.java)//exo缓存模式

        //设置AVD引擎参数
        setAVDEngineOptions()

        initBugly()
        // Push debug mode, collection authorization and push init run only once SpHelper.isAgree()
        // is true; otherwise collection authorization is explicitly set to false and push is never
        // initialised.
        if (SpHelper.isAgree()) {
            JPushInterface.setDebugMode(true)//极光推送
            JCollectionAuth.setAuth(this, true)
            JPushInterface.init(this);
        } else {
            JCollectionAuth.setAuth(this, false)
        }
    }

    /**
     * bugly初始化
     */
    fun initBugly() {
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false)
    }

    /**
     * 设置AVD引擎参数
     */
    fun setAVDEngineOptions() {
        //设置openGL下的视频宽度和高度是否根据旋转角度进行调整。值为false:宽高随旋转角度改变。值为true宽高不改变
        AVDEngine.instance().setOption(AVDEngine.Option.eo_video_swapwh_by_rotation, "false")

        //视频采集前后摄像头切换的机制。值为true前后摄像头采集顺序视频通道按参数0,1,2顺序编号, 值为false前后摄像头独立编号
        AVDEngine.instance().setOption(AVDEngine.Option.eo_camera_mode_frontback, "true")
        //是否开启16位像素对齐,值为true开启16位对齐,值为false不开启16位对齐
        AVDEngine.instance().setOption(AVDEngine.Option.eo_video_resolution_16balign, "true")
        //设置硬件编码优先级编码。值为true硬件编码能力大于软件编码，值为false软件编码能力大于硬件编码
        AVDEngine.instance().setOption(AVDEngine.Option.eo_video_codec_hw_priority, "true")
        //声音回音消除算法
        AVDEngine.instance().setOption(AVDEngine.Option.eo_audio_aec_DAEcho_Enable, "true")
        //声音自动增益控制算法
        AVDEngine.instance().setOption(AVDEngine.Option.eo_audio_autoGainControl_Enable, "true")
        //摄像头、共享屏幕、共享视频文件渲染机制。值为true采集端渲染,值为false远端渲染
        AVDEngine.instance().setOption(AVDEngine.Option.eo_video_renderusecapture, "true")
        //编码优先使用h264
        AVDEngine.instance().setOption(AVDEngine.Option.eo_video_codec_priority, "h264")
        //数据通道tcp优先
        AVDEngine.instance().setOption(AVDEngine.Option.eo_data_channel_tcp_priority, "false")
        //控制摄像头采集默认等级 (0:超低496*288 1:低640*352 2:中1024*576 3:高 1280*720)
        AVDEngine.instance().setOption(AVDEngine.Option.eo_camera_capability_default, ConsultCallingActivity.Resolution.MIDDLE.value)
    }

    /**
     * 屏幕适配
     */
    fun initAutoSize() {
        // Dp and sp adaptation are turned off and only the mm subunit is rescaled, so layouts
        // written in mm follow the design width while dp and sp keep their system values.
        AutoSizeConfig
            .getInstance()
            .getUnitsManager()
            .setSupportDP(false)
            .setSupportSP(false)
            .setSupportSubunits(Subunits.MM)

        // Runs before each activity is adapted, so the screen size and design width are
        // recalculated for that activity's current orientation.
        AutoSizeConfig.getInstance().setOnAdaptListener(object : onAdaptListener {
            override fun onAdaptBefore(target: Any?, activity: Activity?) {
                AutoSizeConfig.getInstance().setScreenWidth(ScreenUtils.getScreenSize(activity)[0])
                AutoSizeConfig.getInstance().setScreenHeight(ScreenUtils.getScreenSize(activity)[1])

                // Landscape uses an 856 dp design width and anything else uses 375; a null
                // activity or configuration falls to the 375 branch.
                if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    AutoSizeConfig.getInstance().setDesignWidthInDp(856)
                }
                else {
                    val displayMetrics = resources.displayMetrics
                    val widthPixels = displayMetrics.widthPixels
                    val heightPixels = displayMetrics.heightPixels
                    AutoSizeConfig.getInstance().setDesignWidthInDp(375)
                }
            }

            override fun onAdaptAfter(target: Any?, activity: Activity?) {
            }

        })
    }

    /**
     * 检测App是否处于前台
     */
    fun isAppOnForeground(): Boolean {
        val activityManager = this.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = this.applicationContext.packageName
        val appProcesses = activityManager.runningAppProcesses
        // Returns true only when a process with this package's name reports IMPORTANCE_FOREGROUND;
        // visible but non-foreground importance values count as false.
        for (appProcess in appProcesses) {
            if (appProcess.processName == packageName && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true
            }
        }
        return false
    }

    var successTime = 0 //享问web发起会议时，拨打成功次数

    //享问会诊-视频会议时 roomID
    var webInviteRoomId: String? = null

    //享问会诊-视频会议时 是否分享屏幕
    var webInviteShare: String? = null

    //小窗口时的activity
    lateinit var activityMeeting: ConsultMeetingActivity

    /**
     * Rises in onActivityCreated and falls in onActivityDestroyed, so it counts activities that
     * have been created but not yet destroyed.
     */
    private var activityCount = 0//总的Activity数量
    private val mCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            //管理所有存活的Activity
            AppManager.getAppManager()?.addActivity(activity)
            // The first activity (count 0) skips this; with one activity already alive, a newly
            // created one asks PipActivityManager to finish any picture-in-picture activity before
            // the count becomes 2.
            if (activityCount > 0) {
                PipActivityManager.tryFinishPipActivityIfNewActivityStarted()
            }
            activityCount++
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            if (isBackMeet) {
                //回到教学或登录界面时退出会议，关闭小窗浮窗
                if (activity.localClassName.contains("ClsTeachingActivity") || activity.localClassName.contains("LoginActivity")) {
                    // The engine is only uninitialised inside the leaveRoom callback, after the
                    // room has been left; the service is stopped and the flag cleared right away,
                    // so this teardown runs once per isBackMeet period.
                    MeetingManager.getInstance().leaveRoom {
                        LanwonAVDEngine().uninit()
                    }
                    val intent = Intent(activity, FloatVideoWindowService::class.java)
                    this@App.stopService(intent)
                    isBackMeet = false
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            Log.i("tattttttttttttttt","onActivityStopped")
            if (isBackMeet) {
                // Without floating window permission the method returns early and no floating
                // window is started, even though the meeting screen was stopped.
                if (!FloatWindowManager.getInstance(activity).checkPermission()) {
                    return
                }
                // The cast below depends on this class-name match; the activity is kept in
                // activityMeeting and its roomBean, roomId and current user ID are passed as
                // extras to the floating window service.
                if (activity.localClassName.contains("ConsultMeetingActivity") ) {
                    //已退出会诊界面，回到桌面，启动小窗
                    activityMeeting = activity as ConsultMeetingActivity
                    val intent = Intent(activity, FloatVideoWindowService::class.java)
                    intent.putExtra("roomBean", activityMeeting.roomBean as Serializable)
                    intent.putExtra("roomId", activityMeeting.roomId)
                    intent.putExtra("userId", activityMeeting.manager.currentUserID)
                    activityMeeting.startService(intent)
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            //管理所有存活的Activity
            AppManager.getAppManager()?.removeActivity(activity)
            // Decremented for every destroyed activity, mirroring the increment in
            // onActivityCreated.
            activityCount--
            // When the destroyed activity is the current picture in picture activity, clear its reference in the picture in picture manager.
            if (PipActivityManager.isCurrentPipActivity(activity)) {
                PipActivityManager.clearPipActivity()
            }
        }
    }

    /**
     * Planted into Timber by initAppCreate; its log override has no body, so messages routed to
     * this tree produce no output.
     */
    private class CrashReportingTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        }
    }
}
