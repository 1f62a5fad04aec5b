/*
 * Draws a white ring with a cross in it, both centred in the view and scaled from its shorter
 * side.
 */
package cn.ralsavo.mvvm.widgets.loading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 失败图标：白色圆环里一个叉号
 */
class WrongDiaView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        val cx = width / 2f
        val cy = height / 2f
        // Half the length of each diagonal along x and y: size 100 gives arm 18, so the cross
        // spans 36 pixels inside a ring of radius about 45.8.
        val arm = size * 0.18f
        paint.strokeWidth = size / 12
        canvas.drawCircle(cx, cy, (size - paint.strokeWidth) / 2, paint)
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint)
        canvas.drawLine(cx + arm, cy - arm, cx - arm, cy + arm, paint)
    }
}
