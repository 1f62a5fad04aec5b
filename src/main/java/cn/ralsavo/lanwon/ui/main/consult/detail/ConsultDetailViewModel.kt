/*
 * Loads consult-detail data through ConsultDetailRepository and hands each result to the screen,
 * either by posting it into one of the public MutableLiveData fields or by calling a callback the
 * caller supplies. Each request method launches a coroutine, through viewModelScope or the base
 * class's launch helper, and consumes the repository call. Each one acts only on a successful
 * result, so a failed request leaves the matching LiveData unchanged and its callback uncalled.
 * Three methods also switch isLoading on and off around the request. The two snapshot page
 * counters are state that the snapshot query reads but never advances.
 */
package cn.ralsavo.lanwon.ui.main.consult.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.ConsultBackReason
import cn.ralsavo.lanwon.bean.ConsultCollectRequest
import cn.ralsavo.lanwon.bean.ConsultDetail
import cn.ralsavo.lanwon.bean.Page
import cn.ralsavo.lanwon.bean.PatientAsset
import cn.ralsavo.lanwon.bean.PatientInfo
import cn.ralsavo.lanwon.bean.RecordFile
import cn.ralsavo.lanwon.bean.ReportDetailBean
import cn.ralsavo.lanwon.bean.RoomDetailBean
import cn.ralsavo.lanwon.bean.SaveBackRequest
import cn.ralsavo.lanwon.bean.file.SnapshotColl
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import java.text.SimpleDateFormat
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ConsultDetailViewModel : BaseViewModel<ConsultDetailRepository>() {
    /**
     * This is the pattern used to turn getRoomRecord's start and end strings into epoch seconds,
     * so input must match it exactly, with a space between the date and the time.
     */
    var simpleDateFormat =  SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * The screen observes these fields. Values arrive through postValue, so they can be set from
     * the coroutine, and if several values are posted before the main thread runs, only the latest
     * is delivered.
     */
    val _patientInfo = MutableLiveData<PatientInfo>()
    val _patientAsset = MutableLiveData<PatientAsset>()
    val _consultDetail = MutableLiveData<ConsultDetail>()
    val _reportDetail = MutableLiveData<ReportDetailBean>()
    val _backDetail = MutableLiveData<ConsultBackReason>()
    val _videoDetail = MutableLiveData<List<RecordFile>>()
    val _updateConsultStatus = MutableLiveData<Boolean>()

    var _snapshotColls: MutableLiveData<Page<SnapshotColl>> = MutableLiveData()       //本人快照
    var _OtherSnapshotColls: MutableLiveData<Page<SnapshotColl>> = MutableLiveData()  //别人快照

    /**
     * These are the page numbers, starting at 1, that queryAccessory sends for own and others'
     * snapshots. Nothing in this class changes them, so repeated queries fetch the same page
     * unless they are set from outside.
     */
    var currentPage = 1
    var otherCurrentPage = 1

    fun getPatientInfo(patientId: String) {
        viewModelScope.launch {
            // collectLatest cancels the handling of an earlier emission if the flow emits again,
            // so only the newest result is sure to be posted.
            mRepository.getPatientInfo(patientId)
                .collectLatest {
                    if (it is ApiResult.Success) {
                        _patientInfo.postValue(it.value)
                    }

                    if (it is ApiResult.Failure) {
                        it.throwable
                    }
                }
        }
    }

    fun getAccessoryList(patientId: String) {
        viewModelScope.launch {
            mRepository.getAccessoryList(patientId)
                .collectLatest {
                    if (it is ApiResult.Success) {
                        _patientAsset.postValue(it.value)
                    }

                    if (it is ApiResult.Failure) {
                        it.throwable
                    }
                }
        }
    }

    fun getConsultDetail(patientId: String) {
        // This request uses the base class's launch helper and an onSuccess/onFailure chain
        // instead of an ApiResult flow. The value posted is the data field of the success result.
        launch({
            mRepository.getConsultDetail(patientId)
                .onSuccess { _consultDetail.postValue(it.data) }
                .onFailure { }
        })
    }

    /**
     * The result comes back through the callback instead of LiveData. The callback runs inside the
     * collector and is not called when the request fails.
     */
    fun getUsMeetingInfo(roomID: String, callback: (Consult) -> Unit) {
        viewModelScope.launch {
            mRepository.getUsMeetingInfo(roomID)
                .collectLatest {
                    if (it is ApiResult.Success) {
                        callback(it.value)
                    }

                    if (it is ApiResult.Failure) {
                        it.throwable
                    }
                }
        }
    }

    fun getRoomRead(roomID: String, callback: (RoomDetailBean) -> Unit){
        viewModelScope.launch {
            mRepository.roomRead(roomID)
                .collectLatest {
                    if (it is ApiResult.Success) {
                        callback(it.value)
                    }

                    if (it is ApiResult.Failure) {
                        it.throwable
                    }
                }
        }
    }

    fun collectOrUnCollect(id: String, isCollect: Boolean, callback: () -> Unit) {
        viewModelScope.launch {
            // isCollect selects the status code sent: true sends 0 and false sends 1. The callback
            // fires only after a successful response.
            val map = ConsultCollectRequest(id, if (isCollect) 0 else 1)
            mRepository.updateCollectStatus(map)
                .onStart { isLoading.postValue(true) }
                .onCompletion { isLoading.postValue(false) }
                .collectLatest {
                    if (it is ApiResult.Success) {
                        val value = it.value
                        callback()
                    }

                    if (it is ApiResult.Failure) {
                        it.throwable
                    }
                }
        }
    }

    /**
     * The report, the back reason and the record list each go into their own LiveData field,
     * fetched by the room ID passed in.
     */
    fun getReportDetail(roomID: String) {
        viewModelScope.launch {
            mRepository.getReportDetail(roomID)
                .collectLatest {
                    if (it is ApiResult.Success) {
                        _reportDetail.postValue(it.value)
                    }

                    if (it is ApiResult.Failure) {
                        it.throwable
                    }
                }
        }
    }

    fun getReason(roomID: String) {
        viewModelScope.launch {
            mRepository.getReason(roomID).collectLatest {
                if (it is ApiResult.Success) {
                    _backDetail.postValue(it.value)
                }

                if (it is ApiResult.Failure) {
                    it.throwable
                }
            }
        }
    }

    /**
     * The optional time strings are turned into epoch seconds before the request. A null or
     * unparseable string makes parse throw; the exception is caught, so that bound stays 0. The
     * division truncates, so 90,500 ms becomes 90 seconds.
     */
    fun getRoomRecord(roomId: String, startTime: String?, endTime: String?) {
        var startTimeSecond = 0L
        var endTimeSecond = 0L
        try {
            startTimeSecond = simpleDateFormat.parse(startTime).time / 1000
        } catch (e: Exception) {
        }
        try {
            endTimeSecond = simpleDateFormat.parse(endTime).time / 1000
        } catch (e: Exception) {
        }

        viewModelScope.launch {
            mRepository.getRoomRecord(roomId, startTimeSecond, endTimeSecond)
                .collectLatest {
                    if (it is ApiResult.Success) {
                        _videoDetail.postValue(it.value)
                    }

                    if (it is ApiResult.Failure) {
                        it.throwable
                    }
                }
        }
    }

    /**
     * On success this posts true to _updateConsultStatus. Nothing is posted on failure, so
     * observers only ever see successful updates.
     */
    fun updateConsultStatus(saveBackRequest: SaveBackRequest) {
        viewModelScope.launch {
            mRepository.updateConsultStatus(saveBackRequest)
                .onStart { isLoading.postValue(true) }
                .onCompletion { isLoading.postValue(false) }
                .collectLatest {
                    if (it is ApiResult.Success) {
                        val value = it.value
                        _updateConsultStatus.postValue(true)
                    }

                    if (it is ApiResult.Failure) {
                        it.throwable
                    }
                }
        }
    }

    override fun initRepository(): ConsultDetailRepository {
        return ConsultDetailRepository()
    }

    /*查询快照*/
    fun queryAccessory(patientId: String, isSelf: Boolean) {
        viewModelScope.launch {
            // The page size is fixed at 10. isSelf picks both the page counter that is read and
            // the LiveData that receives the page, so own and others' snapshots page separately.
            val pageNum = if (isSelf) currentPage else otherCurrentPage
            mRepository.querySnapshotColl(patientId, isSelf, pageNum, 10)
                .onStart { isLoading.postValue(true) }
                .onCompletion { isLoading.postValue(false) }
                .collectLatest {
                    if (it is ApiResult.Success) {
                        val value = it.value
                        if (isSelf){
                            _snapshotColls.postValue(value)
                        }else{
                            _OtherSnapshotColls.postValue(value)
                        }
                    }

                    if (it is ApiResult.Failure) {
                        it.throwable
                    }
                }
        }
    }
}
