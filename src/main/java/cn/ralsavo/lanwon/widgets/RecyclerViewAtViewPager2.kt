/*
 * A RecyclerView for use inside a ViewPager2 page that decides per gesture whether the parent may
 * intercept. startX and startY hold the DOWN point, and each MOVE compares its offset from that
 * point.
 */
package cn.ralsavo.lanwon.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 放在 ViewPager2 页面里的竖向列表：竖向滑动时不让外层 ViewPager2 拦截，横向滑动交给翻页
 */
class RecyclerViewAtViewPager2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var startX = 0f
    private var startY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                // The gesture is claimed at DOWN, before its direction is known, so the pager
                // cannot take it on the first move.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - startY
                // For example, dx = 10 and dy = -40 is a vertical upward drag, which checks
                // canScrollVertically(1). If the list is already at the bottom, the parent is
                // allowed to intercept.
                parent.requestDisallowInterceptTouchEvent(abs(dy) > abs(ev.x - startX) && canScrollVertically(if (dy > 0) -1 else 1))
            }
            // Releases the claim so the next gesture starts free.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}
