/*
 * Invokes the callback only for a successful collect or uncollect result; a failure returns
 * without calling it.
 */
package cn.ralsavo.lanwon.ui.main.consult

import cn.ralsavo.mvvm.base.ApiResult

/**
 * 收藏或取消成功的回调
 */
internal fun ApiResult<*>.handleCollectOrUnCollectResult(callback:()->Unit) {
    when (this) {
        is ApiResult.Success -> {
            value
            callback()
        }
        is ApiResult.Failure -> {
            throwable
        }
    }
}
