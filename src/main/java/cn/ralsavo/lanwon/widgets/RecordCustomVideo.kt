/*
 * Video player view built on StandardGSYVideoPlayer, with its own record_player layout, a
 * playback-speed list, back, rotate and picture-in-picture buttons, and a play prompt for when the
 * device is not on Wi-Fi. initView wires the buttons once, after the base init. Button taps reach
 * the host through OnClickDownloadListener. The base player calls the changeUiTo* hooks as
 * playback state changes. Six of the *Show hooks first check whether the hosting Activity is in
 * picture-in-picture and, if so, switch to the stripped changeUiToSmallVideo layout instead of
 * their own. The tv_play button and tips text are shown only by changeUiToNormal and the network
 * callback when Wi-Fi is absent; every other hook hides them.
 */
package cn.ralsavo.lanwon.widgets

import android.app.Activity
import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.AttributeSet
import android.util.Rational
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.PlayerSpeedAdapter
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.isVisible

import com.blankj.utilcode.util.LogUtils
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.NetInfoModule
import com.shuyu.gsyvideoplayer.utils.NetworkUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

import timber.log.Timber

class RecordCustomVideo : StandardGSYVideoPlayer {
    /**
     * Every use goes through a safe call, so with no listener the callbacks are skipped but
     * rotation and picture-in-picture still happen.
     */
    var onClickDownloadListener: OnClickDownloadListener? = null
    private var currentAspectRatio = Rational(16, 9)
    /**
     * Set to true right after the picture-in-picture request; no code in this class sets it back
     * to false.
     */
    var isPip = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Passes the base player's fullFlag straight through to super.
     */
    constructor(context: Context, fullFlag: Boolean?) : super(
        context,
        fullFlag
    )

    /**
     * initView must run after super.init, because it looks up rv_speed and the buttons by id, and
     * those exist only once the layout is attached.
     */
    override fun init(context: Context) {
        super.init(context)
        initView()
    }

    private fun initView() {
        // Speeds are kept as strings, fastest first, and parsed with toFloat only when tapped; the
        // list position doubles as curSpeedIndex.
        val speedAdapter = PlayerSpeedAdapter()
        speedAdapter.setNewInstance(arrayListOf("2.0", "1.5", "1.25", "1.0", "0.75", "0.5"))

        val view = findViewById<RecyclerView>(R.id.rv_speed)
        view.adapter = speedAdapter
        // Example: a tap at position 2 reads "1.25", calls setSpeed(1.25f), hides the list, stores
        // index 2, and a full refresh lets the adapter redraw its highlight.
        speedAdapter.setOnItemClickListener { _, _, position ->
            setSpeed(speedAdapter.data[position].toFloat())
            view.visibility = View.GONE
            speedAdapter.curSpeedIndex = position
            speedAdapter.notifyDataSetChanged()
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onClickDownloadListener?.onClickBack()
        }

        // The view's context must be an Activity, or the cast below throws. The host is told
        // first, then the orientation is flipped from the current configuration.
        findViewById<ImageView>(R.id.iv_rotate).setOnClickListener {
            LogUtils.i("点击横竖屏切换")
            onClickDownloadListener?.onClickRotate()
            // Closes the speed list so it does not stay open across the orientation change.
            view.visibility = View.GONE
            (context as Activity).requestedOrientation =
                when (resources.configuration.orientation) {
                    // Landscape goes to portrait; portrait, square or undefined all go to
                    // landscape.
                    Configuration.ORIENTATION_LANDSCAPE -> {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                    else -> {
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                }
        }

        // This is the explicit play button shown on non-Wi-Fi networks, so playback there starts
        // only on the user's tap.
        findViewById<TextView>(R.id.tv_play).setOnClickListener {
            startPlayLogic()
        }

        findViewById<TextView>(R.id.tv_speed).setOnClickListener {
            LogUtils.i("点击倍速播放")
            // Toggles the speed list; picking a speed hides it again.
            view.visibility = if (view.isVisible) View.GONE else View.VISIBLE
        }

        // Three gates in order: device support, then the app-op permission (with a dialog that
        // leads to settings), and only then is the host notified and picture-in-picture entered.
        findViewById<ImageView>(R.id.iv_small_video).setOnClickListener {
            if (!isPipSupported(context)) {
                KtHelper.toast("该设备不支持画中画")
                return@setOnClickListener
            }
            if (!hasPictureInPicturePermission(context)) {
                DialogUtils.showConfirm(context, "开启小窗口，请开启画中画权限") {
                    openPictureInPictureSettings(context)
                }
                return@setOnClickListener
            }
            onClickDownloadListener?.onClickSmallVideo()
            // 16:9 is about 1.78, which falls inside the range given in the comment below.
            val builder = PictureInPictureParams.Builder()
            //设置显示比例  宽:高一定在：1/2.39<宽高比<2.39才能调出画中画模式，否则会直接崩溃
            builder.setAspectRatio(Rational(16, 9))
            // The player's visible bounds in window coordinates are given as the hint for where
            // the picture-in-picture transition starts.
            val sourceRectHint = Rect()
            getGlobalVisibleRect(sourceRectHint)
            builder.setSourceRectHint(sourceRectHint)
            // On API 31 and above, resizing is marked seamless and auto-enter is enabled for later
            // exits from the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.setSeamlessResizeEnabled(true)
                builder.setAutoEnterEnabled(true)
            }
            (context as Activity).enterPictureInPictureMode(builder.build())
            // Set unconditionally after the request, without checking whether the Activity
            // actually entered picture-in-picture.
            isPip = true
        }
    }

    /**
     * Picture-in-picture needs API 26; below that the result is false without asking the package
     * manager.
     */
    fun isPipSupported(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        } else {
            false
        }
    }


    /**
     * Opens this package's picture-in-picture settings screen. FLAG_ACTIVITY_NEW_TASK allows
     * starting it from a non-Activity context, and any failure, such as no screen handling the
     * intent, is caught and only printed.
     */
    fun openPictureInPictureSettings(context: Context) {
        try {
            val intent = Intent(
                Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS,
                Uri.parse("package:" + context.packageName)
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the picture-in-picture app-op for this app's uid. Only MODE_ALLOWED counts, so a
     * default, ignored or errored mode returns false and makes the click handler show the
     * permission dialog.
     */
    fun hasPictureInPicturePermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false

        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
            context.applicationInfo.uid,
            context.packageName
        )

        return mode == AppOpsManager.MODE_ALLOWED
    }


    /**
     * Equivalent to assigning onClickDownloadListener directly.
     */
    fun onClickDownload(downloadListener: OnClickDownloadListener) {
        onClickDownloadListener = downloadListener
    }

    /**
     * Toggles playback via the base start-icon click. touchDoubleUp is emptied below, so a host
     * that wants double-tap behaviour calls this itself.
     */
    fun doubleClick() {
        clickStartIcon()
    }

    /**
     * The layout must contain every id looked up here: rv_speed, back, iv_rotate, tv_play,
     * tv_speed, iv_small_video, tips, layout_top and layout_bottom.
     */
    override fun getLayoutId() = R.layout.record_player

    override fun getEnlargeImageRes(): Int {
        return R.mipmap.ic_zoom_large
    }

    override fun getShrinkImageRes(): Int {
        return R.mipmap.video_zoom_icon
    }

    override fun touchDoubleUp() {}

    /**
     * Returning false opts out of the base confirmation; this class shows its own tv_play and tips
     * prompt instead when not on Wi-Fi.
     */
    override fun isShowNetConfirm(): Boolean {
        return false
    }

    /**
     * In picture-in-picture the completed state hands over to the small layout; otherwise it shows
     * the full controls with the fullscreen button hidden and thumbnail visible.
     */
    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        Timber.e("changeUiToCompleteShow")
        // isInPictureInPictureMode needs API 24. The safe cast turns a non-Activity context into
        // null, which falls through to the normal layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val activity: Activity? = context as? Activity
            if (activity?.isInPictureInPictureMode == true) {
                Timber.e("changeUiToCompleteShow in pip")
                changeUiToSmallVideo()
                return
            }
        }
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mLockScreen, View.GONE)
        setViewShowState(mLoadingProgressBar, View.GONE)
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
        setViewShowState(mBottomProgressBar, View.GONE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mFullscreenButton, View.GONE)
        setViewShowState(mBackButton, View.VISIBLE)
        setViewShowState(mProgressBar, View.VISIBLE)
        setViewShowState(mCurrentTimeTextView, View.VISIBLE)
        setViewShowState(mTotalTimeTextView, View.VISIBLE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE

        updateStartImage()
    }

    /**
     * After the same picture-in-picture check, the Wi-Fi state decides the layout. Off Wi-Fi, all
     * widgets are hidden and only tv_play and tips are shown.
     */
    override fun changeUiToNormal() {
        super.changeUiToNormal()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val activity: Activity? = context as? Activity
            if (activity?.isInPictureInPictureMode == true) {
                Timber.e("changeUiToNormal in pip")
                changeUiToSmallVideo()
                return
            }
        }
        // A failed network check counts as not on Wi-Fi, so the user then gets the tap-to-play
        // prompt rather than a crash.
        val isWifi = try {
            NetworkUtils.isWifiConnected(mContext)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (!isWifi) {
            hideAllWidget()
            findViewById<TextView>(R.id.tv_play).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tips).visibility = View.VISIBLE
            return
        }
        Timber.e("changeUiToNormal")
        setViewShowState(mTopContainer, VISIBLE)
        setViewShowState(mBottomContainer, VISIBLE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mBottomProgressBar, VISIBLE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE

        updateStartImage()
    }

    /**
     * Preparing shows the loading bar and hides the thumbnail and bottom progress bar; the lock
     * button is always GONE here.
     */
    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        Timber.e("changeUiToPreparingShow")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val activity: Activity? = context as? Activity
            if (activity?.isInPictureInPictureMode == true) {
                Timber.e("changeUiToPreparingShow in pip")
                changeUiToSmallVideo()
                return
            }
        }
        setViewShowState(mTopContainer, VISIBLE)
        setViewShowState(mBottomContainer, VISIBLE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, VISIBLE)
        setViewShowState(mThumbImageViewLayout, INVISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
        setViewShowState(mLockScreen, GONE)
    }

    /**
     * Playing hides loading and thumbnail, then refreshes the start button so it shows the pause
     * icon.
     */
    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        Timber.e("changeUiToPlayingShow")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val activity: Activity? = context as? Activity
            if (activity?.isInPictureInPictureMode == true) {
                Timber.e("changeUiToPlayingShow in pip")
                changeUiToSmallVideo()
                return
            }
        }
        setViewShowState(mTopContainer, VISIBLE)
        setViewShowState(mBottomContainer, VISIBLE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mThumbImageViewLayout, INVISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
        updateStartImage()
    }

    /**
     * Pause keeps the thumbnail layout visible and refreshes the pause cover, after the same
     * picture-in-picture redirect as the other *Show hooks.
     */
    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        Timber.e("changeUiToPauseShow")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val activity: Activity? = context as? Activity
            if (activity?.isInPictureInPictureMode == true) {
                Timber.e("changeUiToPauseShow in pip")
                changeUiToSmallVideo()
                return
            }
        }
        setViewShowState(mTopContainer, VISIBLE)
        setViewShowState(mBottomContainer, VISIBLE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mThumbImageViewLayout, VISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE

        updateStartImage()
        updatePauseCover()
    }

    /**
     * Buffering during playback shows the loading bar over the full controls and never updates the
     * start icon.
     */
    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        Timber.e("changeUiToPlayingBufferingShow")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val activity: Activity? = context as? Activity
            if (activity?.isInPictureInPictureMode == true) {
                Timber.e("changeUiToPlayingBufferingShow in pip")
                changeUiToSmallVideo()
                return
            }
        }
        setViewShowState(mTopContainer, VISIBLE)
        setViewShowState(mBottomContainer, VISIBLE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, VISIBLE)
        setViewShowState(mThumbImageViewLayout, INVISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        setViewShowState(mLockScreen, GONE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }

    /**
     * Unlike the *Show hooks above, this one has no picture-in-picture check, so the error layout
     * appears even in the small window.
     */
    override fun changeUiToError() {
        super.changeUiToError()
        Timber.e("changeUiToError")
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(mLockScreen, View.GONE)
        setViewShowState(mLoadingProgressBar, View.GONE)
        setViewShowState(mTopContainer, View.GONE)
        setViewShowState(mThumbImageView, View.GONE)
        setViewShowState(mBottomProgressBar, View.GONE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mFullscreenButton, View.GONE)
        setViewShowState(mBackButton, View.VISIBLE)
        setViewShowState(mProgressBar, View.VISIBLE)
        setViewShowState(mCurrentTimeTextView, View.VISIBLE)
        setViewShowState(mTotalTimeTextView, View.VISIBLE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }

    /**
     * The *Clear variants hide the top and bottom bars but keep the start button VISIBLE.
     */
    override fun changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear()
        Timber.e("changeUiToPrepareingClear")
        setViewShowState(mTopContainer, INVISIBLE)
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mThumbImageViewLayout, INVISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        setViewShowState(mLockScreen, GONE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }

    /**
     * Reuses changeUiToClear, then shows the bottom progress bar again so playback progress stays
     * visible while controls are hidden.
     */
    override fun changeUiToPlayingClear() {
        super.changeUiToPlayingClear()
        Timber.e("changeUiToPlayingClear")
        Debuger.printfLog("changeUiToPlayingClear")
        changeUiToClear()
        setViewShowState(mBottomProgressBar, VISIBLE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }

    /**
     * Same as the playing clear state, plus a refreshed pause cover.
     */
    override fun changeUiToPauseClear() {
        super.changeUiToPauseClear()
        Timber.e("changeUiToPauseClear")
        changeUiToClear()
        //暂停情况下一定是显示的
        setViewShowState(mBottomProgressBar, VISIBLE)
        updatePauseCover()
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }

    /**
     * Keeps both the loading bar and bottom progress bar visible while the controls are hidden.
     */
    override fun changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear()
        Timber.e("changeUiToPlayingBufferingClear")
        setViewShowState(mTopContainer, INVISIBLE)
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, VISIBLE)
        setViewShowState(mThumbImageViewLayout, INVISIBLE)
        setViewShowState(mBottomProgressBar, VISIBLE)
        setViewShowState(mLockScreen, GONE)
        updateStartImage()
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }

    /**
     * Shared base for the playing and pause clear states, which call it and then adjust the bottom
     * progress bar.
     */
    override fun changeUiToClear() {
        super.changeUiToClear()
        Timber.e("changeUiToClear")
        setViewShowState(mTopContainer, INVISIBLE)
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mThumbImageViewLayout, INVISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        setViewShowState(mLockScreen, GONE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }

    /**
     * The bottom container is first made INVISIBLE and then GONE, so GONE is what stays; the
     * bottom progress bar stays VISIBLE.
     */
    override fun changeUiToCompleteClear() {
        super.changeUiToCompleteClear()
        Timber.e("changeUiToCompleteClear")
        setViewShowState(mTopContainer, INVISIBLE)
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mBottomContainer, GONE)
        setViewShowState(mBottomProgressBar, VISIBLE)
        updateStartImage()
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
    }

    /**
     * Reached from each *Show hook while in picture-in-picture, so onVideoResume is called on each
     * of those state changes there. Beyond the base containers, layout_top and layout_bottom are
     * also set GONE, so only the video and start button remain.
     */
    fun changeUiToSmallVideo() {
        Timber.e("changeUiToSmallVideo:$mCurrentState")
        onVideoResume()
        setViewShowState(mTopContainer, INVISIBLE)
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mThumbImageViewLayout, INVISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        setViewShowState(mLockScreen, GONE)
        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
        findViewById<TextView>(R.id.tips).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layout_top).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layout_bottom).visibility = View.GONE
    }

    fun changeUiToSmallReset() {

    }

    /**
     * 处理网络监听，显示wifi 提示
     */
    override fun createNetWorkState() {
        // The lambda parameter shadows the field, so this@RecordCustomVideo selects the stored
        // state. Only a changed state sets mNetChanged and may show the prompt, and only when not
        // on Wi-Fi and not already playing. A failing Wi-Fi check is ignored here.
        mNetInfoModule = NetInfoModule(mContext.applicationContext) { mNetSate: String ->
            if (this@RecordCustomVideo.mNetSate != mNetSate) {
                Debuger.printfError("******* change network state ******* $mNetSate")
                mNetChanged = true
                try {
                    if (!NetworkUtils.isWifiConnected(mContext) && !isInPlayingState) {
                        hideAllWidget()
                        findViewById<TextView>(R.id.tv_play).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tips).visibility = View.VISIBLE
                    }
                } catch (_: Exception) {
                }
            }
            // Stored after the comparison on every callback, so the next callback compares against
            // the latest state.
            this@RecordCustomVideo.mNetSate = mNetSate
        }
        // Seeds the stored state so that a first callback reporting the same connection type is
        // not treated as a change.
        mNetSate = mNetInfoModule.currentConnectionType
    }

    /**
     * Only the playing state gets the pause icon; error and every other state get the start icon.
     */
    override fun updateStartImage() {
        val imageView = mStartButton as ImageView
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            imageView.setImageResource(R.mipmap.icon_pause)
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            imageView.setImageResource(R.mipmap.ic_record_player_start)
        } else {
            imageView.setImageResource(R.mipmap.ic_record_player_start)
        }
    }

    /**
     * The click handlers in initView call onClickBack, onClickRotate before the orientation flips,
     * and onClickSmallVideo only after both picture-in-picture checks pass.
     */
    interface OnClickDownloadListener {
        fun onClickDownload()
        fun onClickRotate()
        fun onClickBack()
        fun onClickSmallVideo()
        fun onClickSpeed(speed: Float)
    }

}
