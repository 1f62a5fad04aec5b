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

class ClsTeachingViewModel : BaseViewModel<ClassroomRepository>() {

    var dismissJob: Job? = null

    var _rooms: MutableLiveData<List<ConsultationClinet>> = MutableLiveData()

    var _peopleList: MutableLiveData<List<MeetingPeopleBean>> = MutableLiveData()

    /**
     * Status filter passed to getVideoRooms; it is nullable and starts at 0.
     */
    var mStatus: Int? = 0

    var _teachRoomInfo: MutableLiveData<TeachNewTeachRecord> = MutableLiveData()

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

    /**
     * Flips the dismiss flag on each call: a true value starts the countdown job, a false value
     * cancels any pending job.
     */
    fun dismissView() {
        // A flag that has never been set counts as false, so the first call posts true.
        var value = dismissEvent.value ?: false
        value = !value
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
        // The job is kept in dismissJob so that cancelDown and restartDown can cancel it before it
        // posts false.
        dismissJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // postValue is safe off the main thread; observers get false on the main thread
                // later.
                dismissEvent.postValue(false)
            }
        }
    }

    fun cancelDown() {
        dismissJob?.cancel()
    }

    /**
     * Cancels first so that only one countdown job is live at a time.
     */
    fun restartDown() {
        cancelDown()
        startDown()
    }


    override fun initRepository(): ClassroomRepository {
        return ClassroomRepository()
    }

    /**
     * 获取会议室列表数据
     */
    fun getRooms() {
        viewModelScope.launch {
            // collectLatest cancels the handling of an earlier emission when a newer one arrives.
            mRepository.getVideoRooms(mStatus).collectLatest {
                // it.data may be null, and a null is posted as is.
                _rooms.postValue(it.data)
            }
        }
    }

    fun roomRead(roomId: String, callback: (RoomDetailBean) -> Unit) {
        viewModelScope.launch {
            mRepository.roomRead(roomId).collectLatest {
                // The callback runs only when the response carries data, so a null detail is
                // dropped silently.
                it.data?.let(callback)
            }
        }
    }

    /**
     * 获取与会人员列表
     */
    fun participateList(roomId: String) {
        viewModelScope.launch {
            mRepository.participateList(roomId).collectLatest {
                _peopleList.postValue(it.data)
            }
        }
    }

    fun queryTeachByVideoMeetingCodeAndUserId(roomId: String) {
        viewModelScope.launch {
            mRepository.queryTeachByVideoMeetingCodeAndUserId(roomId).collectLatest {
                _teachRoomInfo.postValue(it.data)
            }
        }
    }

    fun getRecordInfoById(teachId: String) {
        viewModelScope.launch {
            mRepository.getRecordInfoById(teachId).collectLatest {
                _teachRoomInfo.postValue(it.data)
            }
        }
    }

    /**
     * 添加教学开始记录
     */
    fun addRecordDto(addRecordDto: AddRecordDto) {
        viewModelScope.launch {
            // _calling is true while the request runs and false when the flow ends, whether it
            // succeeds, fails or is cancelled.
            mRepository.addRecord(addRecordDto).onStart {
                    _calling.postValue(true)
                }.onCompletion {
                    _calling.postValue(false)
                }.collectLatest {
                    // Start, status update, meeting-code lookup and id lookup all post to the same
                    // _teachRoomInfo, so observers see whichever result arrives last.
                    _teachRoomInfo.postValue(it.data)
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
                    _teachRoomInfo.postValue(it.data)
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
                    // false means recording has started; updateVideoRecord and stopMixRecord post
                    // true when recording has stopped.
                    updateStopRecorder.postValue(false)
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
                    updateStopRecorder.postValue(true)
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
                startMixRecordLiveData.postValue(it.data)
            }
        }
    }

    /**
     * 关闭混音录制
     */
    fun stopMixRecord(roomId: String, threeTeeRecordId: String) {
        viewModelScope.launch {
            // threeTeeRecordId is not sent; only roomId reaches the repository, and _calling is
            // not toggled for this request.
            mRepository.stopMixRecord(roomId).collectLatest {
                updateStopRecorder.postValue(true)
            }
        }
    }

    fun updateLayout(roomId: String) {
    }


}
