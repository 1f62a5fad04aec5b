/*
 * A view model that loads paged consult lists for two queries, reads a room's details and toggles
 * a consult's collect state. The two list loaders build a request from the shared page counter and
 * a status. On success they post the page's items to consults and the counts to consultCount, and
 * nothing is posted on failure. The room and collect calls collect a repository flow in
 * viewModelScope and run the caller's callback only on ApiResult.Success.
 */
package cn.ralsavo.lanwon.ui.main.consult.receive.more

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.ConsultBean
import cn.ralsavo.lanwon.bean.ConsultCollectRequest
import cn.ralsavo.lanwon.bean.ConsultCount
import cn.ralsavo.lanwon.bean.ConsultHelpRequest
import cn.ralsavo.lanwon.bean.ConsultRequest
import cn.ralsavo.lanwon.bean.RoomDetailBean
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseResp
import cn.ralsavo.mvvm.base.BaseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * 咨询
 */
class ConsultMoreViewModel : BaseViewModel<ConsultMoreRepository>() {

    /**
     * Read when each list request is built, so callers set it before loading; nothing in this
     * class changes it.
     */
    var page = 1
    var consults = MutableLiveData<List<Consult>>()
    var consultCount = MutableLiveData<ConsultCount>()


    /**
     * A null state reaches the request as the text "null" through toString.
     */
    fun getConsultReceive(state: Int? = null) {
        launch {
            val result = mRepository.queryConsultReceive(
                ConsultRequest(
                    status = state.toString(),
                    currentPage = page
                )
            )
            if (result.isSuccess) {
                val response = result.getOrNull() as BaseResp<ConsultBean>
                response.data?.pageResult?.data?.let {
                    // Posts only this page's items, so the list is replaced rather than appended
                    // to.
                    consults.postValue(it.toMutableList())
                }
                // Counts are posted separately, so a response without them keeps the previous
                // value.
                response.data?.consultCount?.let {
                    consultCount.postValue(it)
                }
            }
            result.exceptionOrNull()
        }
    }

    fun getConsultHelp(state: Int) {
        launch {
            val request = ConsultHelpRequest()
            request.status = state.toString()
            request.currentPage = page
            // Same handling as getConsultReceive, but against the assist query.
            val result = mRepository.queryAssistConsultPage(request)
            if (result.isSuccess) {
                val response = result.getOrNull() as BaseResp<ConsultBean>
                response.data?.pageResult?.data?.let {
                    consults.postValue(it.toMutableList())
                }
                response.data?.consultCount?.let {
                    consultCount.postValue(it)
                }
            }
            result.exceptionOrNull()
        }
    }


    override fun initRepository(): ConsultMoreRepository {
        return ConsultMoreRepository()
    }


    fun getRoomRead(roomID: String, callback: (RoomDetailBean) -> Unit) {
        viewModelScope.launch {
            mRepository.roomRead(roomID).collectLatest {
                if (it is ApiResult.Success) {
                    callback(it.value as RoomDetailBean)
                }
                if (it is ApiResult.Failure) {

                }
            }
        }
    }

    fun collectOrUnCollect(
        id: String,
        isCollect: Boolean,
        callback: () -> Unit
    ) {
        viewModelScope.launch {
            // isCollect true sends 0 and false sends 1.
            mRepository.updateCollectStatus(
                ConsultCollectRequest(
                    consultId = id,
                    if (isCollect) 0 else 1
                )
            ).onStart {
                isLoading.postValue(true)
            }.onCompletion {
                // onCompletion runs whether the flow ends normally or with an error, so the
                // loading flag is cleared either way.
                isLoading.postValue(false)
            }.collectLatest {
                if (it is ApiResult.Success) {
                    callback()
                }
                if (it is ApiResult.Failure) {

                }
            }
        }
    }
}
