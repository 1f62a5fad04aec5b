/*
 * Drives the consultation result screen: each public method launches a coroutine in viewModelScope
 * that collects one repository flow. Saving a report toggles the shared isLoading flag around the
 * request. Only on ApiResult.Success does it broadcast two bus events and then run the caller's
 * callback. Report details reach observers through _reportDetail.
 */
package cn.ralsavo.lanwon.ui.main.consult.result

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.ConsultCollectRequest
import cn.ralsavo.lanwon.bean.ReportDetailBean
import cn.ralsavo.lanwon.bean.SaveReportRequest
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ConsultResultViewModel : BaseViewModel<ConsultResultRepository>() {

    override fun initRepository(): ConsultResultRepository {
        return ConsultResultRepository();
    }

    /**
     * Filled only by getReportDetail, so observers see each successfully loaded detail.
     */
    val _reportDetail = MutableLiveData<ReportDetailBean>();

    /**
     * 保存病历
     */
    fun saveReport(saveReportRequest: SaveReportRequest, callback: () -> Unit) {
        viewModelScope.launch {
            mRepository.saveReport(saveReportRequest)
                .onStart { isLoading.postValue(true) }
                .onCompletion { isLoading.postValue(false) }
                .collectLatest {
                    // On failure neither event is posted and callback is never called, so the
                    // caller gets no signal.
                    if (it is ApiResult.Success) {
                        LiveEventBus.get<Boolean>("EVENT_SUBMIT_RESULT").post(true)
                        LiveEventBus.get<Boolean>("refresh_consult").post(true);
                        callback()
                    }
                }
        }
    }

    /**
     * 收藏
     */
    fun collectOrUnCollect(id: String, isCollect: Boolean) {
        viewModelScope.launch {
            // The result is not used
            mRepository.updateCollectStatus(ConsultCollectRequest(id, 1))
                .collectLatest { }
        }
    }

    fun getReportDetail(roomID:String){
        viewModelScope.launch {
            mRepository.getReportDetail(roomID)
                .collectLatest {
                    if (it is ApiResult.Success) {
                        // A failed load posts nothing, leaving any earlier detail in place.
                        _reportDetail.postValue(it.value);
                    }
                }
        }
    }


}
