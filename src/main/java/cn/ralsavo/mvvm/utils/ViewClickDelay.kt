/*
 * Filters repeated clicks using one global record of the last clicked view's hash code and time.
 * Every view that uses clickDelay shares this record.
 */
package cn.ralsavo.mvvm.utils

import android.view.View

/**
 * 防双击操作
 */
object ViewClickDelay {
    var lastClickTime: Long = 0

    // 两次点击的最小间隔（毫秒）
    var SPACE_TIME: Long = 1000

    var hash: Int = 0
}

/**
 * 防双击点击：同一个 view 两次点击间隔不足 SPACE_TIME 时忽略，换一个 view 点击立即响应
 */
fun View.clickDelay(clickAction: () -> Unit) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        // A different view fires at once. The same view fires only after more than SPACE_TIME ms.
        // For example, clicks at 0 and 1000 ms give one action.
        if (hashCode() != ViewClickDelay.hash || now - ViewClickDelay.lastClickTime > ViewClickDelay.SPACE_TIME) {
            ViewClickDelay.hash = hashCode()
            ViewClickDelay.lastClickTime = now
            clickAction()
        }
    }
}

// Same as view.clickDelay { }; renamed on the JVM because both compile to clickDelay(View, Function0).
@JvmName("clickDelayOn")
fun clickDelay(view: View, clickAction: () -> Unit) = view.clickDelay(clickAction)

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE
