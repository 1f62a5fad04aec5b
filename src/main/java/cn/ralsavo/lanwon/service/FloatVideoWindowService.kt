/*
 * The window is added once, on the first start; every later start command refreshes roomBean,
 * roomId and userId and rebuilds the video. showVideo and releaseVideo pair up around
 * MeetingManager's video object, and a renderer stays attached only while it is held in renderer.
 * DragListener consumes every touch and turns a tap that did not move into performClick, which
 * reaches backToMeeting. Stopping the service detaches the video and removes the window in
 * onDestroy.
 */
package cn.ralsavo.lanwon.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.databinding.RtcFloatWindowBinding
import cn.ralsavo.lanwon.ui.main.consult.meet.ConsultMeetingActivity
import cn.ralsavo.lanwon.ui.main.consult.meet.MeetingManager
import rtc.AVDEngine
import rtc.VideoRenderer
import rtc.webrtc.TextureViewRenderer
import kotlin.math.abs

/**
 * 会诊小窗. App starts it (extras roomBean, roomId, userId) when the meeting screen goes to the
 * background with a meeting open, once the overlay permission is granted; the meeting screen stops
 * it when it comes back. It shows a small window over other apps through WindowManager with the
 * camera of userId, or a voice-only note when that user publishes no camera. A tap brings the
 * meeting screen back, a drag moves the window.
 */
class FloatVideoWindowService : Service() {

    /**
     * Obtained in onCreate, which runs before any onStartCommand, so showWindow and onDestroy can
     * rely on it.
     */
    private lateinit var windowManager: WindowManager
    /**
     * Assigned in showWindow before the view is added; DragListener changes x and y and pushes
     * them back with updateViewLayout.
     */
    private lateinit var params: WindowManager.LayoutParams
    /**
     * Non-null exactly while the window is attached, which tells a later start whether the window
     * must still be added.
     */
    private var binding: RtcFloatWindowBinding? = null
    /**
     * The renderer attached to the current camera, or null while the voice-only note is showing.
     */
    private var renderer: VideoRenderer? = null

    /**
     * Kept from the last start command so that backToMeeting can hand roomBean and roomId back to
     * the meeting screen.
     */
    private var roomBean: RoomBean? = null
    private var roomId = ""
    private var userId = ""

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        roomBean = intent?.getSerializableExtra("roomBean") as RoomBean?
        roomId = intent?.getStringExtra("roomId") ?: ""
        userId = intent?.getStringExtra("userId") ?: ""
        // Thanks to the short circuit, showWindow runs only while no window exists, so repeated
        // starts never add a second view. If adding fails, the service stops without rendering.
        if (binding == null && !showWindow()) {
            stopSelf()
            return START_NOT_STICKY
        }
        showVideo()
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // The video is detached while the window still exists; the view is removed afterwards, and
        // binding is cleared so nothing touches the detached view.
        releaseVideo()
        binding?.let { windowManager.removeView(it.root) }
        binding = null
        super.onDestroy()
    }

    /** Adds the window; false when the system refuses it (no overlay permission). */
    @SuppressLint("ClickableViewAccessibility")
    private fun showWindow(): Boolean {
        val binding = RtcFloatWindowBinding.inflate(LayoutInflater.from(this))
        // The overlay type is TYPE_APPLICATION_OVERLAY from Android O on and TYPE_PHONE before it.
        // FLAG_NOT_FOCUSABLE leaves key input, including Back, with the app underneath.
        params = WindowManager.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.meeting_float_width),
            resources.getDimensionPixelSize(R.dimen.meeting_float_height),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        // Anchored top right: x is the gap from the right edge and y the gap from the top,
        // starting at meeting_float_margin_top.
        params.gravity = Gravity.TOP or Gravity.END
        params.y = resources.getDimensionPixelSize(R.dimen.meeting_float_margin_top)
        binding.root.setOnClickListener { backToMeeting() }
        // This listener consumes every event, so the click listener above only runs through the
        // performClick that DragListener raises.
        binding.root.setOnTouchListener(DragListener())
        try {
            windowManager.addView(binding.root, params)
        } catch (e: RuntimeException) {
            // BadTokenException or SecurityException: drawing over other apps is not allowed.
            e.printStackTrace()
            return false
        }
        // Saved only after addView succeeds, so onDestroy never removes a view that was never
        // added.
        this.binding = binding
        return true
    }

    /** Renders userId's published camera into the window, or shows the voice-only note. */
    private fun showVideo() {
        val binding = binding ?: return
        // Releasing first keeps at most one renderer attached when another start command arrives.
        releaseVideo()
        val video = MeetingManager.getInstance().mVideo
        // lastOrNull takes the last listed camera owned by userId. When there is none, or no video
        // object, the voice-only note shows.
        val camera = video?.publishedCameras?.lastOrNull { video.getOwnerId(it.id) == userId }
        if (video != null && camera != null && AVDEngine.instance().isWorking) {
            val view = TextureViewRenderer(this)
            binding.videoLayout.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val videoRenderer = VideoRenderer(view)
            // A return of 0 is treated as success; only then is the renderer kept and the note
            // hidden. Otherwise the renderer is disposed and its view dropped before the note
            // shows.
            if (video.attachRender(camera.id, videoRenderer) == 0) {
                renderer = videoRenderer
                binding.tvAudio.visibility = View.GONE
                return
            }
            videoRenderer.dispose()
            binding.videoLayout.removeAllViews()
        }
        binding.tvAudio.visibility = View.VISIBLE
    }

    private fun releaseVideo() {
        renderer?.let {
            MeetingManager.getInstance().mVideo?.detachRender(it)
            it.dispose()
        }
        renderer = null
        binding?.videoLayout?.removeAllViews()
    }

    /** Brings the meeting screen that went to the background back to the front. */
    private fun backToMeeting() {
        // Starting an activity from a service requires FLAG_ACTIVITY_NEW_TASK. REORDER_TO_FRONT
        // brings an existing ConsultMeetingActivity forward instead of stacking another one.
        val intent = Intent(this, ConsultMeetingActivity::class.java)
        intent.putExtra("roomBean", roomBean)
        intent.putExtra("roomId", roomId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
        // Stopping leads to onDestroy, which detaches the video and removes the window.
        stopSelf()
    }

    /** Moves the window with the finger; a touch that does not move is a click. */
    private inner class DragListener : View.OnTouchListener {
        private val touchSlop = ViewConfiguration.get(this@FloatVideoWindowService).scaledTouchSlop
        private var downX = 0f
        private var downY = 0f
        private var startX = 0
        private var startY = 0
        /**
         * Once true, this stays true until the next ACTION_DOWN, so a drag that ends back at its
         * start is still not a click.
         */
        private var moved = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    startX = params.x
                    startY = params.y
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    // Suppose the slop is 16 px: a 10 px move does nothing, while a 30 px move
                    // left from x = 0 sets x to 30 and keeps y. After the first qualifying move,
                    // every later move updates the window.
                    if (moved || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                        moved = true
                        // Gravity END: x is measured from the right edge, so it grows leftwards.
                        params.x = startX - dx.toInt()
                        params.y = startY + dy.toInt()
                        windowManager.updateViewLayout(v, params)
                    }
                }
                // Any other action, such as ACTION_CANCEL, matches no branch and raises no click.
                MotionEvent.ACTION_UP -> if (!moved) v.performClick()
            }
            return true
        }
    }
}
