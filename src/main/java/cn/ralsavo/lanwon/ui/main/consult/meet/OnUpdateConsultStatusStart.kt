/*
 * Raises the loading flag as the consult status update starts; onUpdateConsultStatusError clears
 * it again.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.mvvm.base.ApiResult
import kotlinx.coroutines.flow.FlowCollector

internal fun ConsultMeetingViewModel.onUpdateConsultStatusStart(
    collector: FlowCollector<ApiResult<Any>>
) {
    isLoading.postValue(true)
}
