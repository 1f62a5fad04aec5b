/*
 * Fetches one page of assist consultations with status "0,1" and the given filter id, then posts
 * each successful result to the view model's in-progress consult list.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.ConsultHelpMeetingRequest
import cn.ralsavo.mvvm.base.ApiResult

import kotlinx.coroutines.flow.collectLatest

internal suspend fun getConsultHelp(
    page: Int,
    filterConsultId: String?,
    repository: ConsultMeetingRepository,
    model: ConsultMeetingViewModel
) {
    val param = ConsultHelpMeetingRequest()
    param.status = "0,1"
    param.currentPage = page
    param.filterConsultId = filterConsultId
    val flow = repository.queryAssistConsultPage(param)

    // collectLatest cancels handling of an older emission once a newer one arrives, and postValue
    // lets the update come from a background coroutine.
    flow.collectLatest {
        when (it) {
            is ApiResult.Success -> {
                val data = it.value
                //更新会商中列表数据
                model._consultDoingList.postValue(data)
            }
            is ApiResult.Failure -> {
                val throwable = it.throwable
            }
        }
    }
}
