/*
 * Clears the loading flag with postValue when the consult status update flow reports an error.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.mvvm.base.ApiResult
import kotlinx.coroutines.flow.FlowCollector

internal fun ConsultMeetingViewModel.onUpdateConsultStatusError(
    collector: FlowCollector<ApiResult<Any>>,
    e: Throwable?
) {
    isLoading.postValue(false)
}
