package cn.ralsavo.mvvm.utils

/**
 * 防双击操作
 */
object ViewClickDelay {
    var lastClickTime: Long = 0

    // 两次点击的最小间隔（毫秒）
    var SPACE_TIME: Long = 1000

    var hash: Int = 0
}
