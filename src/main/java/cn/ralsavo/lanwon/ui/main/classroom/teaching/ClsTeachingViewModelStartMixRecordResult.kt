/*
 * Publishes the string from a successful mix-record start request to startMixRecordLiveData; a
 * failure publishes nothing.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.mvvm.base.ApiResult

/**
 * 合录制元流请求结果
 *
 * @param result ApiResult<String> 成功失败结果
 */
internal fun ClsTeachingViewModel.startMixRecordResult(result: ApiResult<String>) {
    if (result is ApiResult.Success) {
        val value: String = result.value
        // postValue lets this run off the main thread.
        startMixRecordLiveData.postValue(value)
    }
    if (result is ApiResult.Failure) {
        val throwable: Throwable? = result.throwable
    }
}
