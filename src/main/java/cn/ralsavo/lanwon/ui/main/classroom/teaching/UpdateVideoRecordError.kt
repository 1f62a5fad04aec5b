/*
 * Clears the loading flag when the video-record update flow raises an error.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import kotlinx.coroutines.flow.FlowCollector
import cn.ralsavo.mvvm.base.ApiResult

fun ClsTeachingViewModel.updateVideoRecordError(flowCollector: FlowCollector<ApiResult<Any>>, e: Throwable) {
    isLoading.value = false
}
