/*
 * Fetches a consult's report detail through the repository and posts successful results to
 * _reportDetail, which ConsultMeetingExitActivity observes.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.ReportDetailBean
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ConsultMeetingExitViewModel : BaseViewModel<ConsultMeetingExitRepository>() {
    val _reportDetail = MutableLiveData<ReportDetailBean>()

    override fun initRepository(): ConsultMeetingExitRepository {
        return ConsultMeetingExitRepository()
    }

    /**
     * Despite its name, the parameter receives the consult id. Work runs in viewModelScope, so it
     * is cancelled when the view model is cleared.
     */
    fun getReportDetail(roomID: String){
        viewModelScope.launch {
            mRepository.getReportDetail(roomID).collectLatest {
                if (it is ApiResult.Success){
                    // Only Success updates the LiveData, so a failure leaves observers without a
                    // value.
                    _reportDetail.postValue(it.value)
                }
                if (it is ApiResult.Failure){
                    it.throwable
                }
            }
        }
    }
}
