/*
 * Error hook for the add-video-record request; clears the loading flag when the call throws.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.mvvm.base.ApiResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ClsTeachingViewModel.addVideoRecordError(
  collector: FlowCollector<ApiResult<Any>>,
  e: Throwable
) {
  isLoading.value = false
}
