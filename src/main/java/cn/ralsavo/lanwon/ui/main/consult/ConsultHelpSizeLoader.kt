/*
 * Queries the same paged endpoint as the consult list loader, but without a page number. It posts
 * only the returned consult count to the help-count LiveData, and failures set the error flag.
 */
package cn.ralsavo.lanwon.ui.main.consult

import cn.ralsavo.lanwon.bean.ConsultHelpRequest

/**
 * 加载指定状态的协助数量
 */

internal suspend fun ConsultViewModel.loadConsultHelpSize(state:Int,startTime:String,endTime:String) {
    mRepository.queryAssistConsultPage(
        ConsultHelpRequest().apply {
            this.status = state.toString()
            this.beginDate = startTime
            this.endDate = endTime
        }
    ).onSuccess {
        _helpCount.postValue(it.data.consultCount)
    }.onFailure {
        errorInfo.postValue(true)
    }
}
