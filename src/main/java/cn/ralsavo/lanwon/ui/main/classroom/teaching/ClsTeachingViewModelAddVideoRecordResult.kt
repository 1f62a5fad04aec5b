/*
 * Handles the add-video-record outcome: success posts false to the calling flag, the reverse of
 * addRecordDtoResult, and failure changes nothing.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.mvvm.base.ApiResult

internal suspend fun ClsTeachingViewModel.addVideoRecordResult(result: ApiResult<Any>) {
  (result as? ApiResult.Success)?.let {
    val value = result.value
    _calling.postValue(false)
  }
  (result as? ApiResult.Failure)?.let {
    val error = result.throwable
  }
}
