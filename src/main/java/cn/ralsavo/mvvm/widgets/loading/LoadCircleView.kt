/*
 * Draws a white ring sized to the view's smaller side, with no animation.
 */
package cn.ralsavo.mvvm.widgets.loading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 静态加载圆环（白色细圆环）
 */
class LoadCircleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        paint.strokeWidth = size / 12
        // The radius is reduced by the stroke so the ring stays inside. For example, a 120 px side
        // gives stroke 10 and radius 55.
        canvas.drawCircle(width / 2f, height / 2f, (size - paint.strokeWidth) / 2, paint)
    }
}
