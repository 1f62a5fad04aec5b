/*
 * Raises the loading flag as the video-record update begins, before any result arrives.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import kotlinx.coroutines.flow.FlowCollector
import cn.ralsavo.mvvm.base.ApiResult

fun ClsTeachingViewModel.updateVideoRecordStart(flowCollector: FlowCollector<ApiResult<Any>>) {
    isLoading.value = true
}
