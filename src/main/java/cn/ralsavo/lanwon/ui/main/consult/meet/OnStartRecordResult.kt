/*
 * Splits a start-record response into its success value or failure throwable, without touching
 * view model state.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.mvvm.base.ApiResult

internal fun onStartRecordResult(result: ApiResult<Any>) {
    if (result is ApiResult.Success) {
        val data = result.value
    }
    if (result is ApiResult.Failure) {
        val throwable = result.throwable
    }
}
