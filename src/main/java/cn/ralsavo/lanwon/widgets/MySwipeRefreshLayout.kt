/*
 * Swipe-to-refresh layout that decides, gesture by gesture, whether its parent may intercept
 * touches. On down it blocks interception. A mostly horizontal move lets the parent take over,
 * unless an earlier move in the same gesture was vertical, which latches beginScrolll and keeps
 * the parent blocked until up or cancel clears it. Every event is still passed to super.
 */
package cn.ralsavo.lanwon.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class MySwipeRefreshLayout : SwipeRefreshLayout {

    constructor(context: Context, attes: AttributeSet) : super(context, attes)
    constructor(context: Context) : super(context)

    /**
     * Down position, compared against each move of the gesture.
     */
    private var startX: Int = 0
    private var startY: Int = 0
    private var beginScrolll: Boolean = false

    /**
     * 事件分发
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // 刚按下时的xy坐标
                startX = ev.x.toInt()
                startY = ev.y.toInt()
                // 请求父布局不拦截
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // 移动过程中的xy坐标
                val endX = ev.x.toInt()
                val endY = ev.y.toInt()

                // 判断水平方向和竖直方向滑动的距离，来判断是否拦截事件
                if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
                    if (!beginScrolll) {
                        // 允许父布局拦截自己的事件
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                } else {
                    // Once set, later horizontal moves in this gesture no longer release the
                    // parent.
                    beginScrolll = true
                    // 不允许父布局拦截自己的事件
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // 允许父布局拦截自己的事件
                parent.requestDisallowInterceptTouchEvent(false)
                // Reset here and on up, so the next gesture starts unlatched.
                beginScrolll = false
            }
            MotionEvent.ACTION_UP -> {
                // 允许父布局拦截自己的事件
                parent.requestDisallowInterceptTouchEvent(false)
                beginScrolll = false
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
