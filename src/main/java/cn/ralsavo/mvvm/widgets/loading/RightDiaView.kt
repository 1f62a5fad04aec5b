/*
 * Draws a white ring with a tick in it. Both are centred in the view and sized from its shorter
 * side, and the stroke width scales with that size.
 */
package cn.ralsavo.mvvm.widgets.loading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * 成功图标：白色圆环里一个对勾
 */
class RightDiaView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.WHITE
    }
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        val cx = width / 2f
        val cy = height / 2f
        paint.strokeWidth = size / 12
        // The radius is measured to the middle of the stroke, so the ring fits inside the view:
        // size 120 gives stroke 10 and radius 55, which puts the outer edge at 60.
        canvas.drawCircle(cx, cy, (size - paint.strokeWidth) / 2, paint)
        // 对勾：左中 -> 下中 -> 右上
        path.reset()
        path.moveTo(cx - size * 0.25f, cy)
        path.lineTo(cx - size * 0.05f, cy + size * 0.2f)
        path.lineTo(cx + size * 0.25f, cy - size * 0.15f)
        canvas.drawPath(path, paint)
    }
}
