/*
 * Flow: setImageCaptcha decodes both images, sets the slider's max and resets it, then requests
 * layout. onMeasure then sizes the piece (fitPiece) and places it (movePiece) using the measured
 * picture width. Dragging moves the piece on every progress change. Releasing locks the slider and
 * reports the ratio. resultText shows the outcome, and on failure the shared resetRunnable
 * re-enables the slider after RESET_DELAY. All size helpers fall back from the captcha's declared
 * sizes to the bitmaps' own sizes.
 */
package cn.ralsavo.lanwon.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.util.Base64
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.SeekBar
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.ImageCaptcha
import cn.ralsavo.lanwon.databinding.SlidingPuzzleLayoutBinding
import kotlin.math.roundToInt

/**
 * 滑块拼图验证码：显示 [ImageCaptcha] 的背景图和拼图块，用户拖动下方滑块把拼图块移到缺口处，
 * 松手后通过 [OnSlideCompleteListener.onSlideComplete] 报告拼图块左边缘在背景图宽度中的比例（0..1，
 * 即服务端校验的 verifyCode）。
 *
 * 滑块的进度以验证码图片自身的像素为单位（max = 背景宽），进度即拼图块左边缘的横坐标，
 * 比例 = 进度 / 背景宽 = 滑块在滑轨上的位置；拼图块画到背景右边缘为止。
 */
class SlidingPuzzleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnSlideCompleteListener {
        /** 用户松开滑块；[percentage] 为拼图块位置占背景图宽度的比例 */
        fun onSlideComplete(slidingPuzzleView: SlidingPuzzleView?, percentage: Float)

        /** 用户要求换一张 */
        fun onRefresh()

        /** 用户点了关闭 */
        fun onClose()
    }

    private val binding = SlidingPuzzleLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: OnSlideCompleteListener? = null
    private var captcha: ImageCaptcha? = null
    private var bgBitmap: Bitmap? = null
    private var pieceBitmap: Bitmap? = null
    /**
     * A single instance, so removeCallbacks can cancel a pending reset on a new result, a manual
     * reset or detach.
     */
    private val resetRunnable = Runnable { resetSlider() }

    init {
        binding.ivClose.setOnClickListener { listener?.onClose() }
        binding.layoutRefresh.setOnClickListener { listener?.onRefresh() }
        binding.flSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // This also runs for programmatic changes, such as resetSlider setting progress to
                // 0.
                movePiece(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Hides the previous result as soon as a new drag begins.
                binding.tvResult.visibility = GONE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val listener = listener ?: return
                // With no captcha, nothing is reported and the slider stays enabled.
                if (captcha == null) return
                // One answer per slide: the slider stays locked until a result comes back.
                seekBar.isEnabled = false
                // For example, a bgWidth of 300 and progress 150 report 0.5.
                listener.onSlideComplete(this@SlidingPuzzleView, seekBar.progress / bgWidth().toFloat())
            }
        })
    }

    /**
     * The piece is sized and placed from the picture's measured width, in the same measure pass, so
     * piece and picture always share one scale.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The picture's width is only known after the first pass. If the piece's layout params
        // changed, a second pass applies them. fitPiece returns false once the sizes match, so
        // this does not repeat forever.
        if (fitPiece()) super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The piece is repositioned on every measure, so a width change (such as rotation)
        // rescales its offset.
        movePiece(binding.flSlider.progress)
    }

    fun setOnSlideCompleteListener(listener: OnSlideCompleteListener?) {
        this.listener = listener
    }

    /**
     * 显示一张新的验证码（图片为 Base64，可带 data:image/...;base64, 前缀），滑块回到起点
     */
    fun setImageCaptcha(imageCaptcha: ImageCaptcha) {
        captcha = imageCaptcha
        bgBitmap = decode(imageCaptcha.backgroundImage)
        pieceBitmap = decode(imageCaptcha.sliderImage)
        binding.ivBackground.setImageBitmap(bgBitmap)
        binding.ivMissingPiece.setImageBitmap(pieceBitmap)
        // The max is in captcha pixels. It is set before resetSlider so progress 0 lies inside the
        // new range.
        binding.flSlider.max = bgWidth()
        resetSlider()
        // Requests a layout so onMeasure sizes the piece for the new image.
        requestLayout()
    }

    /**
     * 显示验证结果；失败时稍后滑块回到起点并可再次拖动
     */
    fun resultText(success: Boolean) {
        // Cancels a reset still pending from an earlier failure, so it cannot clear this result.
        removeCallbacks(resetRunnable)
        binding.tvResult.setText(if (success) R.string.login_puzzle_success else R.string.login_puzzle_fail)
        binding.tvResult.setBackgroundResource(
            if (success) R.drawable.login_bg_puzzle_success else R.drawable.login_bg_puzzle_fail
        )
        binding.tvResult.visibility = VISIBLE
        // After success the slider stays disabled until resetSlider runs again, for example from
        // setImageCaptcha.
        binding.flSlider.isEnabled = false
        if (!success) postDelayed(resetRunnable, RESET_DELAY)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(resetRunnable)
        super.onDetachedFromWindow()
    }

    private fun resetSlider() {
        removeCallbacks(resetRunnable)
        binding.tvResult.visibility = GONE
        binding.flSlider.progress = 0
        // The slider can only be dragged once a captcha has been set.
        binding.flSlider.isEnabled = captcha != null
        movePiece(0)
    }

    /** Scale from the captcha's own pixels to the displayed picture. */
    private fun scale(): Float {
        val width = binding.ivBackground.measuredWidth
        // For example, a 600 px wide picture with bgWidth 300 gives a scale of 2.0. Before
        // measuring the scale is 0, so the piece sits at 0 and fitPiece does nothing.
        return if (width > 0) width / bgWidth().toFloat() else 0f
    }

    /** Sets the piece's size for the current scale; true when it changed (and needs measuring again). */
    private fun fitPiece(): Boolean {
        val scale = scale()
        if (captcha == null || scale <= 0f) return false
        val params = binding.ivMissingPiece.layoutParams
        // A 60 × 60 piece at scale 2.0 becomes 120 × 120 px.
        val width = (sliderWidth() * scale).roundToInt()
        val height = (sliderHeight() * scale).roundToInt()
        if (params.width == width && params.height == height) return false
        params.width = width
        params.height = height
        binding.ivMissingPiece.layoutParams = params
        return true
    }

    private fun movePiece(progress: Int) {
        // For example, bg 300 and piece 60 give end = 240. Progress 280 draws the piece at 240,
        // but the reported ratio is still 280 / 300.
        val end = (bgWidth() - sliderWidth()).coerceAtLeast(0)
        binding.ivMissingPiece.translationX = progress.coerceAtMost(end) * scale()
    }

    private fun bgWidth(): Int {
        val width = captcha?.bgImageWidth ?: 0
        // The fallback order is the captcha's width, then the bitmap's width, then 1. The result
        // is never 0, so the ratio and scale never divide by zero.
        return if (width > 0) width else bgBitmap?.width?.takeIf { it > 0 } ?: 1
    }

    private fun sliderWidth(): Int {
        val width = captcha?.sliderImageWidth ?: 0
        // With no declared width and no bitmap, the width is 0, so the piece gets zero size and
        // end equals bgWidth.
        return if (width > 0) width else pieceBitmap?.width ?: 0
    }

    private fun sliderHeight(): Int {
        val height = captcha?.sliderImageHeight ?: 0
        return if (height > 0) height else pieceBitmap?.height ?: 0
    }

    private fun decode(image: String?): Bitmap? {
        if (image.isNullOrEmpty()) return null
        // For a data URI, everything up to the first comma is dropped. For example,
        // "data:image/png;base64,AAAA" becomes "AAAA".
        val data = if (image.startsWith("data:")) image.substringAfter(',') else image
        return try {
            val bytes = Base64.decode(data, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private companion object {
        /**
         * The delay, in milliseconds, before a failed slide returns to the start.
         */
        const val RESET_DELAY = 1_000L
    }
}
