/*
 * Loads the return reason for a consult and submits a consult status update, both through
 * repository flows of ApiResult. A loaded reason is published through LiveData, while a successful
 * submit posts two event-bus signals for other observers.
 */
package cn.ralsavo.lanwon.ui.main.consult.back

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.ConsultBackReason
import cn.ralsavo.lanwon.bean.SaveBackRequest
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ConsultBackViewModel : BaseViewModel<ConsultBackRepository>() {
    override fun initRepository(): ConsultBackRepository {
        return ConsultBackRepository()
    }


    /**
     * Set with postValue, so a result delivered off the main thread still reaches observers, which
     * see only the latest reason.
     */
    val _reason = MutableLiveData<ConsultBackReason>()

    /**
     * 获取回退原因
     */
    fun getConsultBackReason(consultId: String) {
        viewModelScope.launch {
            // collectLatest cancels handling of an earlier emission if the flow emits again before
            // it finishes.
            mRepository.consultBackReason(consultId).collectLatest {
                when (it) {
                    is ApiResult.Success -> {
                        _reason.postValue(it.value)
                    }
                    is ApiResult.Failure -> {
                        it.throwable
                    }
                }
            }
        }
    }

    fun updateConsultStatus(saveBackRequest: SaveBackRequest) {
        viewModelScope.launch {
            // onStart raises isLoading before the request runs, and onCompletion clears it whether
            // the flow ends normally, with an error or by cancellation.
            mRepository.updateConsultStatus(saveBackRequest)
                .onStart { isLoading.postValue(true) }
                .onCompletion { isLoading.postValue(false) }
                .collectLatest {
                    when (it) {
                        is ApiResult.Success -> {
                            it.value
                            // On success, true is posted first under "EVENT_SUBMIT_RESULT", then
                            // under "refresh_consult".
                            LiveEventBus.get<Boolean>("EVENT_SUBMIT_RESULT").post(true)
                            LiveEventBus.get<Boolean>(
                                "refresh_consult"
                            ).post(true)
                        }
                        is ApiResult.Failure -> {
                            it.throwable
                        }
                    }
                }
        }
    }
}
