/*
 * Video player built on the GSY standard player, with its own layout and icons, that sends back
 * and download taps to one listener. Each changeUiTo override first lets the base class run, then
 * sets the visibility of the top and bottom bars, start button, spinner, thumbnail and progress
 * bars, and hides the tv_play prompt and tips text. Off Wi-Fi, changeUiToNormal and the network
 * callback instead hide every widget and show only the prompt and tips, so playback waits for a
 * tap that calls startPlayLogic. isShowNetConfirm returns false for the base player's network
 * confirmation hook.
 */
package cn.ralsavo.lanwon.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.ralsavo.lanwon.R
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.NetInfoModule
import com.shuyu.gsyvideoplayer.utils.NetworkUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import timber.log.Timber

class CustomVideo : StandardGSYVideoPlayer {

    /**
     * Receives back and download taps. It stays null until onClickDownload or a direct assignment
     * sets it, and while null those taps do nothing.
     */
    var onClickDownloadListener: OnClickDownloadListener? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, fullFlag: Boolean?) : super(context, fullFlag) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    /**
     * This layout must provide the back, download, tv_play and tips ids that this class looks up
     * with findViewById.
     */
    override fun getLayoutId(): Int {
        return R.layout.player
    }

    /**
     * initView runs after super.init, so the views from getLayoutId can be found when the click
     * listeners are attached.
     */
    override fun init(context: Context) {
        super.init(context)
        initView()
    }

    override fun isShowNetConfirm(): Boolean {
        return false
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onClickDownloadListener?.onClickBack()
        }

        findViewById<ImageView>(R.id.download).setOnClickListener {
            onClickDownloadListener?.onClickDownload()
        }

        // The prompt starts playback directly. It is made visible only off Wi-Fi, by
        // changeUiToNormal or the network callback.
        findViewById<TextView>(R.id.tv_play).setOnClickListener {
            startPlayLogic()
        }
    }

    /**
     * Uses GONE, so the icon takes no space, and nothing in this class shows it again.
     */
    fun hideDownload() {
        findViewById<ImageView>(R.id.download).visibility = View.GONE
    }

    /**
     * Has the same effect as assigning onClickDownloadListener directly.
     */
    fun onClickDownload(downloadListener: OnClickDownloadListener) {
        this@CustomVideo.onClickDownloadListener = downloadListener
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        var isWifi = false
        // If the Wi-Fi check throws, isWifi stays false and the off-Wi-Fi branch below is taken.
        try {
            isWifi = NetworkUtils.isWifiConnected(mContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Off Wi-Fi, the normal state shows only the prompt and tips, and returns before the
        // controls or start image are updated.
        if (!isWifi) {
            hideAllWidget()
            findViewById<TextView>(R.id.tv_play).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tips).visibility = View.VISIBLE
            return
        }
        Timber.e("changeUiToNormal")
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.VISIBLE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
        updateStartImage()
    }

    /**
     * 播放准备中
     */
    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        Timber.e("changeUiToPreparingShow")

        // While preparing, the spinner is shown and the thumbnail hidden, and the bottom progress
        // bar stays hidden until playback.
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.VISIBLE)
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE

        setViewShowState(mLockScreen, View.GONE)
    }

    /**
     * 播放中
     */
    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        Timber.e("changeUiToPlayingShow")
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
        updateStartImage()
    }

    /**
     * 暂停中
     */
    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        Timber.e("changeUiToPauseShow")
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
        // Pause differs from playing only by also calling updatePauseCover after the start image
        // is refreshed.
        updateStartImage()
        updatePauseCover()
    }

    /**
     * 播放中 缓冲中
     */
    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        Timber.e("changeUiToPlayingBufferingShow")
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.VISIBLE)
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        setViewShowState(mLockScreen, View.GONE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }

    /**
     * 播放完成
     */
    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        Timber.e("changeUiToCompleteShow")
        // Completion shows the full control set (start, fullscreen, back, seek bar and both times)
        // and hides the spinner, thumbnail and bottom progress bar.
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mLockScreen, View.GONE)
        setViewShowState(mLoadingProgressBar, View.GONE)
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mThumbImageView, View.GONE)
        setViewShowState(mBottomProgressBar, View.GONE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mFullscreenButton, View.VISIBLE)
        setViewShowState(mBackButton, View.VISIBLE)
        setViewShowState(mProgressBar, View.VISIBLE)
        setViewShowState(mCurrentTimeTextView, View.VISIBLE)
        setViewShowState(mTotalTimeTextView, View.VISIBLE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
        updateStartImage()
    }

    /**
     * 错误状态
     */
    override fun changeUiToError() {
        // Unlike completion, the error state does not call updateStartImage, so the start icon
        // keeps its last image.
        super.changeUiToError()
        Timber.e("changeUiToError")
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mLockScreen, View.GONE)
        setViewShowState(mLoadingProgressBar, View.GONE)
        // This later call wins over the VISIBLE set above, so the top bar ends up GONE in the
        // error state.
        setViewShowState(mTopContainer, View.GONE)
        setViewShowState(mThumbImageView, View.GONE)
        setViewShowState(mBottomProgressBar, View.GONE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mFullscreenButton, View.VISIBLE)
        setViewShowState(mBackButton, View.VISIBLE)
        setViewShowState(mProgressBar, View.VISIBLE)
        setViewShowState(mCurrentTimeTextView, View.VISIBLE)
        setViewShowState(mTotalTimeTextView, View.VISIBLE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }

    /**
     * 播放中-预播放
     */
    override fun changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear()
        Timber.e("changeUiToPrepareingClear")
        // The clear states hide both bars but keep the start button visible.
        setViewShowState(mTopContainer, View.INVISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        setViewShowState(mLockScreen, View.GONE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }


    /**
     * 开始播放中
     */
    override fun changeUiToPlayingClear() {
        super.changeUiToPlayingClear()
        Timber.e("changeUiToPlayingClear")
        Debuger.printfLog("changeUiToPlayingClear")
        // Calls this class's changeUiToClear, which hides the bottom progress bar, so the next
        // line turns that bar back on for playback.
        changeUiToClear()
        setViewShowState(mBottomProgressBar, View.VISIBLE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }

    /**
     * 开始播放中-暂停
     */
    override fun changeUiToPauseClear() {
        super.changeUiToPauseClear()
        Timber.e("changeUiToPauseClear")
        // The same clear-then-restore order as playing clear, plus the pause cover.
        changeUiToClear()
        setViewShowState(mBottomProgressBar, View.VISIBLE)
        updatePauseCover()
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }

    /**
     * 开始播放中-缓冲中
     */
    override fun changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear()
        Timber.e("changeUiToPlayingBufferingClear")
        setViewShowState(mTopContainer, View.INVISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        // Buffering while clear shows both the spinner and the thin bottom progress bar, with the
        // bars hidden.
        setViewShowState(mLoadingProgressBar, View.VISIBLE)
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.VISIBLE)
        setViewShowState(mLockScreen, View.GONE)

        updateStartImage()
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }


    /**
     * Icons the base player uses for the fullscreen toggle in place of its defaults.
     */
    override fun getEnlargeImageRes(): Int {
        return R.mipmap.ic_zoom_large
    }

    override fun getShrinkImageRes(): Int {
        return R.mipmap.video_zoom_icon
    }

    /**
     * Shared by changeUiToPlayingClear and changeUiToPauseClear, which re-show the bottom progress
     * bar after it.
     */
    override fun changeUiToClear() {
        super.changeUiToClear()
        Timber.e("changeUiToClear")
        setViewShowState(mTopContainer, View.INVISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        setViewShowState(mLockScreen, View.GONE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }

    override fun changeUiToCompleteClear() {
        super.changeUiToCompleteClear()
        Timber.e("changeUiToCompleteClear")
        setViewShowState(mTopContainer, View.INVISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        // mBottomContainer ends up GONE, since this overrides the INVISIBLE set three lines above.
        setViewShowState(mBottomContainer, View.GONE)
        setViewShowState(mBottomProgressBar, View.VISIBLE)
        updateStartImage()
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }


    /**
     * Replaces the base network watcher. On a change of connection type it sets mNetChanged and,
     * when off Wi-Fi and not playing, swaps the UI for the play prompt.
     */
    override fun createNetWorkState() {
        mNetInfoModule = NetInfoModule(mContext.applicationContext) { netWorkState ->
            if (mNetSate != netWorkState) {
                Debuger.printfError("******* change network state ******* $netWorkState")
                mNetChanged = true
                try {
                    // Off Wi-Fi and not playing: show the manual play prompt
                    if (!NetworkUtils.isWifiConnected(mContext) && !isInPlayingState) {
                        hideAllWidget()
                        findViewById<TextView>(R.id.tv_play).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tips).visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                }
            }
            // Stored on every callback, changed or not, so the next comparison uses the latest
            // state.
            mNetSate = netWorkState
        }
        // Seeds the stored type with the current connection, so the first callback acts only on a
        // real change.
        mNetSate = mNetInfoModule.getCurrentConnectionType()
    }

    /**
     * Only the playing state gets the pause icon. Error and every other state get the same play
     * icon.
     */
    override fun updateStartImage() {
        // Assumes the layout's start button is an ImageView. Any other view type throws
        // ClassCastException here.
        val imageView = mStartButton as ImageView
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            imageView.setImageResource(R.mipmap.icon_pause)
        } else {
            if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.mipmap.iv_video_play)
            } else {
                imageView.setImageResource(R.mipmap.iv_video_play)
            }
        }
    }


    /**
     * Implemented by the host screen to handle the back and download taps routed from initView.
     */
    interface OnClickDownloadListener {
        fun onClickBack()

        fun onClickDownload()
    }
}
