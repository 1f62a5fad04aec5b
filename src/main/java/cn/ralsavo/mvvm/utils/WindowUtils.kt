/*
 * Converts dp to pixels and reads the window width from the context's display metrics.
 */
package cn.ralsavo.mvvm.utils

import android.content.Context

/**
 * 屏幕尺寸工具
 */
object WindowUtils {

    /**
     * dp 转 px（四舍五入）
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px. Adding 0.5 before
        // truncating rounds positive values.
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    // DialogUtils passes AutoSizeConfig's design width, an Int.
    fun dp2px(context: Context, dpValue: Int): Int {
        return dp2px(context, dpValue.toFloat())
    }

    /**
     * 窗口宽度（px）
     */
    fun getWindowWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }
}
