/*
 * A spinner drawn in onDraw from startAngle, which the animator advances from 0 to 360 once a
 * second. startAnim and stopAnim own the animator, and detaching from the window stops it.
 */
package cn.ralsavo.mvvm.widgets.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 转圈加载：浅色圆环上一段白色圆弧匀速旋转
 */
class LVCircularRing(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val rect = RectF()
    private var startAngle = 0f
    private var animator: ValueAnimator? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The ring fits the smaller side and is centered on the longer one.
        val size = minOf(width, height).toFloat()
        val stroke = size / 10
        paint.strokeWidth = stroke
        // The rect is inset by half the stroke so the stroke stays inside the view. For example,
        // on a 100 × 80 view the stroke is 8 and the rect is (14, 4, 86, 76).
        rect.set(
            (width - size) / 2 + stroke / 2, (height - size) / 2 + stroke / 2,
            (width + size) / 2 - stroke / 2, (height + size) / 2 - stroke / 2
        )
        // An alpha of 0x40 draws a faint full ring under the moving arc.
        paint.color = Color.argb(0x40, 0xFF, 0xFF, 0xFF)
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = Color.WHITE
        // A 100° arc whose rounded caps come from the paint's strokeCap.
        canvas.drawArc(rect, startAngle, 100f, false, paint)
    }

    /**
     * 开始转圈（已在转时不重复开始）
     */
    fun startAnim() {
        if (animator != null) return
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            // One full turn per second. The linear interpolator keeps the speed even.
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                startAngle = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopAnim() {
        animator?.cancel()
        // Clearing the field lets the next startAnim create a new animator.
        animator = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the infinite animator so it does not keep running after the view leaves the
        // window.
        stopAnim()
    }
}
