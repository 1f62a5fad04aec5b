/*
 * Fetches one page of assist consultations for a status and date range. It posts the result to the
 * LiveData that matches that status, and any failure sets the error flag instead.
 */
package cn.ralsavo.lanwon.ui.main.consult

import cn.ralsavo.lanwon.bean.ConsultHelpRequest

/**
 * 按状态加载协助
 */
internal suspend fun ConsultViewModel.loadConsultHelp(state:Int,startTime:String,endTime:String) {
    mRepository.queryAssistConsultPage(
        ConsultHelpRequest().apply {
            this.status = state.toString()
            // The page number comes from the view model's page field, so set it before calling
            // this.
            this.currentPage = page
            this.beginDate = startTime
            this.endDate = endTime
        }
    ).onSuccess {
        val consult = it.data
        // 0：未开始，1：进行中，2：已结束
        when(state) {
            0->{
                _beforeConsults.postValue(consult)
            }
            1->{
                _consulting.postValue(consult)
            }
            2->{
                _consultFinish.postValue(consult)
            }

        }
    }.onFailure {
        errorInfo.postValue(true)
    }
}
