/*
 * Runs the caller's callback only when the consult status update result is a success.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.mvvm.base.ApiResult

internal fun onUpdateConsultStatusResult(result: ApiResult<Any>, callback: () -> Unit) {
    if (result is ApiResult.Success) {
        val data = result.value
        callback()
    }
    if (result is ApiResult.Failure) {
        val throwable = result.throwable
    }
}
