/*
 * Posts true to updateStopRecorder when a stop-record request succeeds, so observers learn the
 * recorder stopped.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.mvvm.base.ApiResult

internal fun ConsultMeetingViewModel.onStopRecordResult(result: ApiResult<Any>) {
    if (result is ApiResult.Success) {
        val data = result.value
        updateStopRecorder.postValue(true)
    }
    if (result is ApiResult.Failure) {
        val throwable = result.throwable
    }
}
