/*
 * Handles the start-mix-record response: on success the returned string is posted to
 * startMixRecordLiveData for its observers.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.mvvm.base.ApiResult

internal fun ConsultMeetingViewModel.onStartMixRecordResult(result: ApiResult<String>) {
    if (result is ApiResult.Success) {
        val data = result.value
        startMixRecordLiveData.postValue(data)
    }
    if (result is ApiResult.Failure) {
        val throwable = result.throwable
    }
}
