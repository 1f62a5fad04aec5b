/*
 * Holds the state of a teaching video session screen and passes each request to
 * ClassroomRepository. Every request method launches in viewModelScope, collects the repository
 * flow with collectLatest and hands each emitted result to a matching handler, so the work ends
 * when the view model is cleared. The write requests that add or update records and start mix
 * recording set _calling while they run, but stopMixRecord does not. A separate countdown, driven
 * by dismissView, startDown, cancelDown and restartDown, keeps its coroutine in dismissJob.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.lanwon.bean.RoomDetailBean
import cn.ralsavo.lanwon.bean.teach.AddRecordDto
import cn.ralsavo.lanwon.bean.teach.AddVideoRecordDto
import cn.ralsavo.lanwon.bean.teach.ConsultationClinet
import cn.ralsavo.lanwon.bean.teach.TeachNewTeachRecord
import cn.ralsavo.lanwon.bean.teach.UpdateTeachStatus
import cn.ralsavo.lanwon.bean.teach.UpdateVideoRecordDto
import cn.ralsavo.lanwon.ui.main.classroom.ClassroomRepository
import cn.ralsavo.mvvm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cn.ralsavo.lanwon.ui.main.classroom.teaching.startDown as startDownAfterDelay

class ClsTeachingViewModel : BaseViewModel<ClassroomRepository>() {

    /**
     * Holds only the most recently launched countdown, which is why restartDown cancels it before
     * starting another.
     */
    var dismissJob: Job? = null

    var _rooms: MutableLiveData<List<ConsultationClinet>> = MutableLiveData()

    var _peopleList: MutableLiveData<List<MeetingPeopleBean>> = MutableLiveData()

    /**
     * Status filter passed to getVideoRooms on each getRooms call. It is nullable and 0 by
     * default, so set it before calling getRooms.
     */
    var mStatus: Int? = 0

    var _teachRoomInfo: MutableLiveData<TeachNewTeachRecord> = MutableLiveData()

    /**
     * True while a write request is running. onStart sets it and onCompletion clears it, and
     * onCompletion also runs when the flow fails or is cancelled.
     */
    var _calling: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 开始混音录制
     */
    var startMixRecordLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * 请求关闭录制
     */
    var updateStopRecorder: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 关闭视频页面
     */
    var dismissEvent: MutableLiveData<Boolean> = MutableLiveData()

    fun dismissView() {
        // An event that was never set counts as false. So the first call flips it to true, posts
        // true and starts the countdown, and the second call posts false and cancels it.
        var value = dismissEvent.value ?: false
        value = !value
        // postValue hands the change to the main thread, so dismissEvent.value may still show the
        // old value right after this line. The local copy therefore decides which branch runs.
        dismissEvent.postValue(value)
        if (!value) {
            cancelDown()
        }
        // 开始倒计时
        if (value) {
            startDown()
        }
    }

    fun startDown() {
        // The body calls the top-level startDown through its import alias. An unqualified
        // startDown here would resolve to this member and call itself again.
        dismissJob = viewModelScope.launch {
            // the extension (ClsTeachingViewModelStartDown.kt) waits six seconds, then posts false
            startDownAfterDelay()
        }
    }

    fun cancelDown() {
        // Does nothing when no countdown has been started or when the current one has already
        // finished.
        dismissJob?.cancel()
    }

    fun restartDown() {
        cancelDown()
        startDown()
    }


    /**
     * Returns a new ClassroomRepository on every call.
     */
    override fun initRepository(): ClassroomRepository {
        return ClassroomRepository()
    }

    /**
     * 获取会议室列表数据
     */
    fun getRooms() {
        viewModelScope.launch {
            // collectLatest cancels a handler still running for an earlier emission when a new one
            // arrives, so only the newest room list is handled to the end.
            mRepository.getVideoRooms(mStatus).collectLatest {
                getRoomsResult(it)
            }
        }
    }

    fun roomRead(roomId: String, callback: (RoomDetailBean) -> Unit) {
        viewModelScope.launch {
            mRepository.roomRead(roomId).collectLatest {
                // The callback is not invoked here. It is passed to the handler together with each
                // result.
                handleRoomReadResult(callback, it)
            }
        }
    }

    /**
     * 获取与会人员列表
     */
    fun participateList(roomId: String) {
        viewModelScope.launch {
            mRepository.participateList(roomId).collectLatest {
                participateListResult(it)
            }
        }
    }

    fun queryTeachByVideoMeetingCodeAndUserId(roomId: String) {
        viewModelScope.launch {
            mRepository.queryTeachByVideoMeetingCodeAndUserId(roomId).collectLatest {
                // roomId is passed to the handler along with each result.
                handleQueryTeachResult(roomId, it)
            }
        }
    }

    fun getRecordInfoById(teachId: String) {
        viewModelScope.launch {
            mRepository.getRecordInfoById(teachId).collectLatest {
                getRecordInfoByIdResult(it)
            }
        }
    }

    /**
     * 添加教学开始记录
     */
    fun addRecordDto(addRecordDto: AddRecordDto) {
        viewModelScope.launch {
            mRepository.addRecord(addRecordDto).onStart {
                    _calling.postValue(true)
                }.onCompletion {
                    // Runs on success, failure or cancellation alike, so a failed request does not
                    // leave _calling stuck at true.
                    _calling.postValue(false)
                }.collectLatest {
                    addRecordDtoResult(it)
                }
        }
    }

    /**
     * 更新教学记录状态
     */
    fun updateRecordStatus(updateTeachStatus: UpdateTeachStatus) {
        viewModelScope.launch {
            mRepository.updateRecordStatus(updateTeachStatus).onStart {
                    _calling.postValue(true)
                }.onCompletion {
                    _calling.postValue(false)
                }.collectLatest {
                    updateRecordStatusResult(it)
                }
        }
    }

    /**
     * 开始录制视频
     */
    fun addVideoRecord(addVideoRecordDto: AddVideoRecordDto) {
        viewModelScope.launch {
            mRepository.addVideoRecord(addVideoRecordDto).onStart {
                    _calling.postValue(true)
                }.onCompletion {
                    _calling.postValue(false)
                }.collectLatest {
                    addVideoRecordResult(it)
                }
        }
    }

    /**
     * 结束录制视频
     */
    fun updateVideoRecord(updateVideoRecordDto: UpdateVideoRecordDto) {
        viewModelScope.launch {
            mRepository.updateVideoRecord(updateVideoRecordDto).onStart {
                    _calling.postValue(true)
                }.onCompletion {
                    _calling.postValue(false)
                }.collectLatest {
                    updateVideoRecordResult(it)
                }
        }
    }

    /**
     * 开始混音录制
     */
    fun startMixRecord(roomId: String) {
        viewModelScope.launch {
            mRepository.startMixRecord(roomId).onStart {
                _calling.postValue(true)
            }.onCompletion {
                _calling.postValue(false)
            }.collectLatest {
                startMixRecordResult(it)
            }
        }
    }

    /**
     * 关闭混音录制
     */
    fun stopMixRecord(roomId: String, threeTeeRecordId: String) {
        viewModelScope.launch {
            // _calling is not toggled for this request; the result closes the recording's video row.
            mRepository.stopMixRecord(roomId).collectLatest {
                stopMixRecordResult(threeTeeRecordId, roomId, it)
            }
        }
    }

    fun updateLayout(roomId: String) {
    }


}
