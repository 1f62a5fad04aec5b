/*
 * Tracks the one activity shown in picture-in-picture so a caller can tear it down together with
 * every GSY video player.
 */
package cn.ralsavo.lanwon.utils

import android.app.Activity

import com.shuyu.gsyvideoplayer.GSYVideoManager

import java.lang.ref.WeakReference

//维护当前画中画Activity实例，用于检测是否有新Activity启动
object PipActivityManager {
    /**
     * Held weakly so this singleton never keeps an activity in memory; get() returns null once it
     * is collected.
     */
    private var currentPipActivity: WeakReference<Activity>? = null
    fun setPipActivity(activity: Activity) {
        currentPipActivity = WeakReference(activity)
    }
    fun clearPipActivity() {
        currentPipActivity = null
    }
    fun tryFinishPipActivityIfNewActivityStarted() {
        val pipActivity = currentPipActivity?.get()
        if (pipActivity != null && !pipActivity.isFinishing) {
            GSYVideoManager.releaseAllVideos() // 1. 销毁画中画的视频播放器
            pipActivity.finish() // 2. 销毁画中画Activity
            clearPipActivity() // 3. 清空引用
        }
    }

    fun isCurrentPipActivity(activity: Activity): Boolean {
        return currentPipActivity?.get() == activity
    }
}
