/*
 * Holds the consult screens' state and turns UI requests into repository calls, publishing results
 * through LiveData fields or caller-supplied callbacks. Paged list loads read the shared page
 * field and pick which LiveData to post based on the requested state code. Video record loads post
 * the page first, then query the video service once per distinct meeting code and push playback
 * info for matching recordings on the main thread. Collect, status-update, room and record calls
 * collect repository flows in viewModelScope and hand each emission to handler functions with
 * start and completion hooks.
 */
package cn.ralsavo.lanwon.ui.main.consult

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.ConsultBean
import cn.ralsavo.lanwon.bean.ConsultCollectRequest
import cn.ralsavo.lanwon.bean.ConsultCount
import cn.ralsavo.lanwon.bean.ConsultDetail
import cn.ralsavo.lanwon.bean.ConsultRequest
import cn.ralsavo.lanwon.bean.Page
import cn.ralsavo.lanwon.bean.RecordFile
import cn.ralsavo.lanwon.bean.RecordResult
import cn.ralsavo.lanwon.bean.RoomDetailBean
import cn.ralsavo.lanwon.bean.SaveBackRequest
import cn.ralsavo.lanwon.bean.teach.PersonVideoBean
import cn.ralsavo.lanwon.bean.teach.QueryPersonVideoDto
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.lanwon.utils.Constant
import cn.ralsavo.mvvm.base.BaseViewModel
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class ConsultViewModel : BaseViewModel<ConsultRepository>() {
    /**
     * Shared page number read by the paged loads, so callers set it before calling; the count
     * requests send null instead.
     */
    var page: Int = 1;
    var _state = MutableLiveData<Int>()
    var _consultCount = MutableLiveData<ConsultCount>()
    var _helpCount = MutableLiveData<ConsultCount>()

    var _updateConsultStatus = MutableLiveData<Boolean>()

    var _beforeReceiverConsults = MutableLiveData<ConsultBean>()//被转接待接诊咨询列表
    var _beforeConsults = MutableLiveData<ConsultBean>()//待接诊的咨询列表
    var _consulting = MutableLiveData<ConsultBean>()//个人咨询中列表
    var _consultReturn = MutableLiveData<ConsultBean>()//退回接诊列表
    var _consultFinish = MutableLiveData<ConsultBean>()//已结案咨询列表
    var _consultExit = MutableLiveData<ConsultBean>()//退出咨询列表

    var _consultRecord = MutableLiveData<Page<Consult>>()//视频记录列表
    var _recordCount = MutableLiveData<Int>()

    var _consultCollect = MutableLiveData<Page<Consult>>()//收藏咨询列表

    var _roomModel = MutableLiveData<Constant>()

    override fun initRepository() = ConsultRepository()

    var isVideounFinish = MutableLiveData<RecordResult>()

    /**
     * Fetches only the totals: it sends null for the page and posts just consultCount, leaving
     * every list LiveData untouched.
     */
    fun getConsultReceiveSize(state: Int? = null, startTime: String, endTime: String) {
        launch({
            val receiveReq =
                mRepository.queryConsultReceive(
                    ConsultRequest(
                        state?.toString(),
                        startTime,
                        endTime,
                        0,
                        null,
                    )
                )
            if (receiveReq.isSuccess) {
                receiveReq.getOrNull()?.let {

                    _consultCount.postValue(it.data.consultCount)
                }
            }
        }, onComplete = {
            errorInfo.postValue(true)
        })
    }

    /**
     * Loads one page of consults for a state and posts it to the LiveData matching that state.
     */
    fun getConsultReceive(state: Int? = null, startTime: String, endTime: String) {
        launch({
            val receiveReq =
                mRepository.queryConsultReceive(
                    ConsultRequest(
                        state?.toString(),
                        startTime,
                        endTime,
                        0,
                        page,
                    )
                )
            if (receiveReq.isSuccess) {
                receiveReq.getOrNull()?.let {
                    val bean = it.data
                    // Only the six codes below are routed; a null state or any other code fetches
                    // data but posts nothing, e.g. state 3 yields no update.
                    when (state) {
                        -3 -> _beforeReceiverConsults.postValue(bean)//待接诊（被接诊）
                        0 -> _beforeConsults.postValue(bean)//待接诊
                        1 -> _consulting.postValue(bean)//咨询中
                        2 -> _consultFinish.postValue(bean)//结案咨询
                        -2 -> _consultReturn.postValue(bean)//退回接诊
                        -1 -> _consultExit.postValue(bean)//退出咨询
                    }
                }
            }
        }, onComplete = {
            errorInfo.postValue(true)
        })
    }

    /**
     * Both help loaders share the same error signal on completion as the receive loaders.
     */
    fun getConsultHelp(state: Int, startTime: String, endTime: String) {
        launch({
            loadConsultHelp(state, startTime, endTime)
        }, onComplete = {
            errorInfo.postValue(true)
        })
    }

    fun getConsultHelpSize(state: Int, startTime: String, endTime: String) {
        launch({
            loadConsultHelpSize(state, startTime, endTime)
        }, onComplete = {
            errorInfo.postValue(true)
        })
    }


    var _teachPersonVideos = MutableLiveData<Page<PersonVideoBean>>()

    /**
     * Posts the page count and page, then refreshes playback info for the listed recordings.
     */
    fun getTeachVideoRecordPage(
        startTime: String,
        endTime: String,
        search: String? = null
    ) {
        // The DTO is built before launching, so it captures page at call time, whereas
        // getVideoRecordPage reads page inside the coroutine.
        val queryPersonVideoDto =
            QueryPersonVideoDto(
                page,
                startTime,
                endTime,
                search
            )
        launch({
            val recordsReq = mRepository.getTeachVideoRecordPage(
                queryPersonVideoDto
            )
            if (recordsReq.isSuccess) {
                recordsReq.getOrNull()?.let {
                    val data = it.data
                    _recordCount.postValue(data.pageCount)
                    _teachPersonVideos.postValue(data)
                    // An empty page stops here, so no video service call is made.
                    if (data.data.size == 0) return@launch
                    // Ids cover the whole page while meeting codes are deduplicated, e.g. five
                    // records across two meetings give two service calls, each filtered by all
                    // five ids.
                    val ids = data.data.map { it.threeTeeRecordId }
                    data.data.distinctBy { it.videoMeetingCode }
                        .forEach { v -> updateTime(ids, v.videoMeetingCode) }
                }
            }
        })
    }

    /**
     * Same flow as the teach variant but with plain parameters and the consult record LiveData.
     */
    fun getVideoRecordPage(startTime: String, endTime: String, search: String? = null) {
        launch({
            val recordsReq = mRepository.getVideoRecordPage(page, startTime, endTime, search)
            if (recordsReq.isSuccess) {
                recordsReq.getOrNull()?.let {
                    val data = it.data
                    _consultRecord.postValue(data)
                    _recordCount.postValue(data.pageCount)
                    if (data.data.size == 0) return@launch
                    val ids = data.data.map { it.threeTeeRecordId }
                    data.data.distinctBy { it.videoMeetingCode }
                        .forEach { v -> updateTime(ids, v.videoMeetingCode) }
                }
            }
        })
    }

    /**
     * Suspends for the network call, so it must run in a coroutine; a null meeting code is queried
     * as an empty room id.
     */
    suspend fun updateTime(threeTeeRecordIds: List<String>?, meetingCode: String?) {
        HTTPServer.VIDEO_API_SERVICE.getRoomRecord(room_id = meetingCode.orEmpty()).data
            ?.forEach {
                // A recording is used only if it has a play URL and its id is in the page's id
                // list; a null id list matches nothing.
                if (!it.transcode_files.play_url.isNullOrEmpty() && threeTeeRecordIds?.contains(
                        it.record_id
                    ) == true
                ) {
                    // Skips entries without file info, since the duration is taken from the first
                    // file entry.
                    if (it.transcode_files.file_infos.isNullOrEmpty()) return@forEach
                    val recordResult = RecordResult(
                        it.transcode_files.file_infos.first().duration,
                        it.record_id,
                        it.transcode_files.play_url.first()
                    )
                    // postRecordResult runs on the main thread, one recording at a time, so each
                    // page update is applied in order.
                    withContext(Dispatchers.Main) {
                        postRecordResult(recordResult)
                    }
                    // Pauses 50 ms after each matching recording before the next one is posted.
                    delay(50)
                }
            }
    }

    /**
     * Unlike the list loads, the error flag is posted only when the request fails, not on every
     * completion.
     */
    fun collectionQuery(applyDate: String) {
        launch({
            // Sends 0 and an empty string along with the date, so only applyDate varies between
            // calls.
            val collectReq = mRepository.collectionQuery(0, "", applyDate)
            if (collectReq.isSuccess) {
                collectReq.getOrNull()?.let {
                    val data = it.data
                    _consultCollect.postValue(data)
                }
            }
            if (collectReq.isFailure) {
                errorInfo.postValue(true)
            }
        })
    }

    /**
     * Each emission from the room flow goes to the callback through handleRoomRead; collectLatest
     * cancels a slow handler when a newer value arrives.
     */
    fun getRoomRead(roomID: String, callback: ((RoomDetailBean) -> Unit)) {
        viewModelScope.launch {
            mRepository.roomRead(roomID).collectLatest { it.handleRoomRead(callback) }
        }
    }

    fun getUsMeetingInfo(roomID: String, callback: ((Consult) -> Unit)) {
        viewModelScope.launch {
            mRepository.getUsMeetingInfo(roomID).collectLatest { it.handleUsMeetingInfo(callback) }
        }
    }

    /**
     * The flag is inverted for the request: isCollect true sends 0, false sends 1.
     */
    fun collectOrUnCollect(id: String, isCollect: Boolean, callback: (() -> Unit)) {
        viewModelScope.launch {
            // onStart and onCompletion bracket the request, so the end hook also runs when the
            // flow fails or is cancelled.
            mRepository.updateCollectStatus(ConsultCollectRequest(id, if (!isCollect) 1 else 0))
                .onStart { startCollectOrUnCollect() }
                .onCompletion { endCollectOrUnCollect() }
                .collectLatest { it.handleCollectOrUnCollectResult(callback) }
        }
    }

    fun getRoomRecord(
        roomId: String,
        startTime: String?,
        endTime: String?,
        callback: ((List<RecordFile>) -> Unit)
    ) {

        // Times must match this pattern in the default time zone; parse gives milliseconds,
        // divided by 1000 to get whole seconds, e.g. 1,500 ms becomes 1.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        var startTimeSeconds: Long = 0
        var endTimeSeconds: Long = 0

        // A null or unparsable start time leaves the value at 0 and still sends the request.
        try {
            startTimeSeconds = formatter.parse(startTime).time / 1000
        } catch (ex: Exception) {

        }
        // Same fallback for the end time: it stays 0 on any parse failure.
        try {
            endTimeSeconds = formatter.parse(endTime).time / 1000
        } catch (ex: Exception) {

        }


        viewModelScope.launch {
            mRepository.getVideoRecord(roomId, startTimeSeconds, endTimeSeconds)
                .collectLatest { it.handleRoomRecord(callback) }
        }
    }

    /**
     * The completion hook receives the collector and the failure cause, which is null on normal
     * completion.
     */
    fun updateConsultStatus(saveBackRequest: SaveBackRequest) {
        viewModelScope.launch {
            mRepository.updateConsultStatus(saveBackRequest)
                .onStart { startUpdateConsultStatus() }
                .onCompletion { updateConsultStatusError(this, it) }
                .collectLatest { updateConsultStatusResult(it) }
        }
    }

    fun getConsultDetail(
        consultId: String,
        callback: (ConsultDetail) -> Unit
    ) {
        // The callback runs only when the request succeeds; otherwise nothing is reported to the
        // caller.
        launch({
            val consultReq = mRepository.getConsultDetail(consultId)
            if (consultReq.isSuccess) {
                callback(consultReq.getOrNull()!!.data)
            }
        })
    }

    fun checkExpertClient(
        callback: (Boolean) -> Unit
    ) {
        // Passes the server's boolean to the callback only on success; a failure leaves the
        // callback uncalled.
        launch({
            val checkExpertClientReq = mRepository.checkExpertClient()
            if (checkExpertClientReq.isSuccess) {
                checkExpertClientReq.getOrNull()?.let {
                    callback(it.data)
                }
            }
        })
    }
}
