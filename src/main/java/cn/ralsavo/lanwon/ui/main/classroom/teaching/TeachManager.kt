/*
 * Keeps one shared room, its video object and its user manager, all set together by initRoom, and
 * binds or unbinds a video view's render target to a given user's stream. initRoom must run before
 * detachRender, while attachRender skips binding until then.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.lanwon.widgets.T3VideoView

import com.blankj.utilcode.util.LogUtils

import rtc.MUserManager
import rtc.MVideo
import rtc.Room

/**
 * 教学管理类 负责视频的渲染与停止渲染
 */
object TeachManager {
    private const val TAG = "会诊详情"
    private var mUserManager: MUserManager? = null
    var mVideo: MVideo? = null
    var mroom: Room? = null


    /**
     * 初始化 Room
     */
    fun initRoom(roomId: String) {
        mroom = Room.obtain(roomId)
        mVideo = MVideo.getVideo(mroom)
        mUserManager = MUserManager.getUserManager(mroom)
    }


    /**
     * 给[videoView]渲染来自[fromId]的视频
     */
    fun attachRender(videoView: T3VideoView, fromId: String) {
        LogUtils.i(TAG, "渲染视频:$fromId")
        videoView.setVideo(fromId)
        // Until initRoom has run, mVideo is null, so only the view's source id is set and nothing
        // is bound.
        mVideo?.attachRender(fromId, videoView.getRender())
    }


    /**
     * videoView停止渲染
     */
    fun detachRender(videoView: T3VideoView?) {
        // A null view also takes this early return.
        if (videoView == null || !videoView.hasVideo()) {
            LogUtils.i(TAG, "停止渲染 没有视频")
            return
        }
        // The render is unbound before the view's source id is cleared, the reverse of the order
        // attachRender uses.
        mVideo!!.detachRender(videoView!!.getRender())
        videoView!!.setVideo(null)
        LogUtils.i(TAG, "停止渲染")
    }
}
