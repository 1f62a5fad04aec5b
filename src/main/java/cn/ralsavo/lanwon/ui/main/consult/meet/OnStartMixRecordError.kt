/*
 * Clears the view model's loading flag once starting a mix recording fails, setting its value
 * directly rather than posting.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.mvvm.base.ApiResult
import kotlinx.coroutines.flow.FlowCollector

internal fun ConsultMeetingViewModel.onStartMixRecordError(
    collector: FlowCollector<ApiResult<String>>,
    e: Throwable?
) {
    isLoading.value = false
}
