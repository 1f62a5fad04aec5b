/*
 * Start hook for the add-video-record request; sets the loading flag before the call.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.mvvm.base.ApiResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ClsTeachingViewModel.addVideoRecordStart(
  collector: FlowCollector<ApiResult<Any>>
) {
  isLoading.value = true
}
