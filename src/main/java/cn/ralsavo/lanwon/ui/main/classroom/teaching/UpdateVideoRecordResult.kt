/*
 * Handles the video-record reply: a success posts false to updateStopRecorder, and a failure
 * leaves state untouched.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.mvvm.base.ApiResult

fun ClsTeachingViewModel.updateVideoRecordResult(result: ApiResult<Any>) {
    if (result is ApiResult.Success) {
        val value = result.value
        updateStopRecorder.postValue(false)

    }
    if (result is ApiResult.Failure) {
        val throwable = result.throwable
    }
}
