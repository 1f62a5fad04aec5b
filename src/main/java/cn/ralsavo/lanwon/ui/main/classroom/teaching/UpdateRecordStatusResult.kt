/*
 * Handles the record-status reply: a success posts false to _calling, and a failure changes no
 * state.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.mvvm.base.ApiResult

fun ClsTeachingViewModel.updateRecordStatusResult(result: ApiResult<Any>) {
    if (result is ApiResult.Success) {
        val value = result.value
        _calling.postValue(false)

    }
    if (result is ApiResult.Failure) {
        val throwable = result.throwable
    }
}
