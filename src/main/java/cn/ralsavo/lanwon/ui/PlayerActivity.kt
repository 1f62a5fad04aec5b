/*
 * Shows one video in a GSYVideoPlayer view, opened through playVideo with "url" and "title"
 * extras. initView sets up the player with GSYVideoOptionBuilder, adds a cover view and callbacks,
 * and starts playback 500 ms later. The lifecycle overrides pause, resume and release the player.
 * They skip that work while the player's isPip flag is set, so playback continues in the
 * picture-in-picture window. A "finishPip" event on LiveEventBus makes an instance that receives
 * it release its player and close.
 */
package cn.ralsavo.lanwon.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color

import androidx.lifecycle.Lifecycle

import cn.ralsavo.lanwon.databinding.ActivityPlayerBinding
import cn.ralsavo.lanwon.databinding.LayoutPlayerThumbBinding
import cn.ralsavo.lanwon.utils.PipActivityManager
import cn.ralsavo.lanwon.widgets.RecordCustomVideo
import cn.ralsavo.mvvm.base.BaseSimpleActivity
import cn.ralsavo.mvvm.utils.KtHelper

import com.blankj.utilcode.util.LogUtils
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class PlayerActivity : BaseSimpleActivity<ActivityPlayerBinding>(),
    RecordCustomVideo.OnClickDownloadListener {
    companion object {
        fun playVideo(
            context: Context,
            url: String,
            title: String
        ) {
            // The event is posted before the new activity starts, so an instance already showing,
            // such as one in picture-in-picture, can release and finish.
            LiveEventBus.get<Boolean>("finishPip").post(true)
            val intent = Intent(context, PlayerActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            // Android needs this flag when the context is not an Activity, for example an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * While null, the rotation calls below do nothing, and the lock listener and onQuitFullscreen
     * skip their work.
     */
    var orientationUtils: OrientationUtils? = null
    /**
     * Set in onPause and cleared in onResume; together with isPlay it decides whether
     * onConfigurationChanged is passed on to the player.
     */
    var isPause = false
    /**
     * Becomes true only in onPrepared; onDestroy releases all videos only when it is true.
     */
    var isPlay = false
    /**
     * This is separate from the player's own isPip; when true, onDestroy returns before any
     * cleanup.
     */
    var isPip = false

    // >>> 以下是 OnClickDownloadListener 接口需要的回调方法 <<<
    override fun onClickDownload() {}

    override fun onClickSpeed(speed: Float) {}

    override fun onClickBack() {
        // The player is released before finishing so it does not keep decoding after the screen
        // closes.
        mBinding?.player?.release()
        finish()
    }

    override fun onClickRotate() {
        LogUtils.i("requestedOrientation:$requestedOrientation")
    }

    override fun onClickSmallVideo() {}

    override fun setStatusBarStyle() {
        // 黑色底字
        StatusBarUtil.setDarkMode(this)
        StatusBarUtil.setColor(this, Color.BLACK, 0)
    }

    override fun initData() {

    }

    /**
     * 必须重写backPress 不然不会旋转回来
     */
    override fun onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils!!.backToProtVideo()
        }
        // When a window-fullscreen player is closed here, the back press is used up and the
        // activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun initLiveDataObserve() {
        // Each value received releases the player and finishes, whatever Boolean was posted.
        LiveEventBus.get<Boolean>("finishPip").observe(this) {
            mBinding?.player?.release()
            finish()
        }
    }

    /**
     * 绑定监听函数以及布局库
     */
    override fun ActivityPlayerBinding.initView() {
        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        val builder = GSYVideoOptionBuilder()
        LogUtils.i("播放地址:$url")
        // The cover view is inflated on its own and handed to the builder as the thumbnail below.
        val layoutPlayerThumbBinding = LayoutPlayerThumbBinding.inflate(layoutInflater)
        layoutPlayerThumbBinding.ivThumb?.let {
            if (url != null) {
                // The cover is loaded only when a url was passed; with a null url the image stays
                // empty.
                with(KtHelper) { it.loadVideo(url) }
            }
        }
        // A tap on the cover is forwarded to the player's doubleClick.
        layoutPlayerThumbBinding.root.setOnClickListener { player.doubleClick() }
        orientationUtils?.isEnable = player.isRotateWithSystem

        builder.setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setRotateWithSystem(true) // 默认根据系统设置是否旋转
            .setLockLand(true)
            .setAutoFullWithSize(true)
            .setShowFullAnimation(false)
            .setNeedLockFull(false)
            .setUrl(url)
            .setVideoTitle(title)
            .setCacheWithPlay(false)
            .setThumbImageView(layoutPlayerThumbBinding.root)
            .setThumbPlay(true) // 封面显示，点击后自动播放
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    isPlay = true
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any) {
                    super.onQuitFullscreen(url, *objects)
                    // 全屏的时候有系统横竖屏旋转
                    Debuger.printfError("***** onQuitFullscreen **** " + objects[0]) //title
                    Debuger.printfError("***** onQuitFullscreen **** " + objects[1]) //当前非全屏player
                    if (orientationUtils != null) {
                        orientationUtils!!.backToProtVideo()
                    }
                }
            })
            .setLockClickListener { view, lock ->
                if (orientationUtils != null && orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils!!.isEnable = !lock
                }
            }
            .build(player as StandardGSYVideoPlayer?)
        // This replaces the default fullscreen button action. If the player is wider than it is
        // tall, orientationUtils rotates first; window fullscreen opens in both cases.
        player.fullscreenButton.setOnClickListener {
            //直接横屏
            if (player.width > player.height) {
                //调用旋转生命
                orientationUtils?.resolveByClick()
            }
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            player.startWindowFullscreen(player.context, true, true)
        }
        // onResume sets this again if it is null by then.
        player.onClickDownloadListener = this@PlayerActivity
        // Playback starts after a 500 ms delay. The binding is looked up again when the delay
        // ends, so nothing plays if it is gone by then.
        mBinding?.player?.postDelayed(
            {
                mBinding?.player?.startPlayLogic()
            },500
        )
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        LogUtils.e("onPictureInPictureModeChanged:$isInPictureInPictureMode")
        if (isInPictureInPictureMode) {
            mBinding?.player?.changeUiToSmallVideo()
            mBinding?.player?.isPip = true
            // Registers this activity so other code can find the one in picture-in-picture.
            PipActivityManager.setPipActivity(this)
        } else {
            mBinding?.player?.changeUiToSmallReset()
            mBinding?.player?.isPip = false
            // If the activity is below STARTED when picture-in-picture ends, the window was
            // dismissed rather than expanded, so the player is released and the activity closes.
            if (lifecycle.currentState < Lifecycle.State.STARTED) {
                LogUtils.i("点X关闭画中画")
                mBinding?.player?.release()
                finish()
            }
            // This runs on both exit paths, so the registration does not outlast
            // picture-in-picture mode.
            PipActivityManager.clearPipActivity()
            LogUtils.i("点X关闭画中画2")
        }
    }

    override fun onPause() {
        super.onPause()
        // The activity is paused while in picture-in-picture, so returning here keeps the video
        // playing in the small window.
        if(mBinding?.player?.isPip==true){
            return
        }
        LogUtils.e("onPause")
        mBinding?.player?.onVideoPause()
        isPause = true
    }

    override fun onStop() {
        super.onStop()
        // onPause may already have paused the player; this pauses it again on stop unless it is in
        // picture-in-picture.
        if (mBinding?.player?.isPip != true
            && mBinding?.player !=null
        ) {
            mBinding?.player?.onVideoPause()
        }
    }

    override fun onResume() {
        if(mBinding?.player?.isPip==true){
            // 画中画时也必须调用 super.onResume()
            super.onResume()
            return
        }
        LogUtils.e("onResume")
        // The player resumes before super.onResume; the false is passed through to onVideoResume
        // unchanged.
        mBinding?.player?.onVideoResume(false)
        super.onResume()
        isPause = false
        if (mBinding?.player?.onClickDownloadListener == null) {
            mBinding?.player?.onClickDownloadListener = this
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if(isPip==true){
            return
        }
        LogUtils.e("onDestroy:$isPlay")
        // All GSY videos are released only if playback ever got prepared.
        if (isPlay) {
            GSYVideoManager.releaseAllVideos()
        }
        // The registration is cleared only when it points to this activity, so another instance's
        // entry is left alone.
        if (PipActivityManager.isCurrentPipActivity(this)) {
            PipActivityManager.clearPipActivity()
        }
        orientationUtils?.releaseListener()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.e("onConfigurationChanged")
        // For example, a rotation while the video is paused is not passed to the player, and
        // neither is one before onPrepared.
        if (isPlay && !isPause) {
            mBinding?.player?.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }
}
