/*
 * Backs a consult video-meeting screen by calling ConsultMeetingRepository and handing each result
 * to a helper function, a caller's callback or a LiveData field. Most repository calls return
 * flows that are collected with collectLatest, so a newer emission cancels a handler still running
 * for an older one. A separate dismiss countdown lives in dismissJob: dismissView toggles it, and
 * startDown, cancelDown and restartDown start or stop it. Snapshot uploads chain two OSS uploads
 * and a save call while driving isLoading. The snapshot queries page through results with the
 * currentSelfPage and currentOtherPage counters.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.ConsultBean
import cn.ralsavo.lanwon.bean.ConsultMeetingRequest
import cn.ralsavo.lanwon.bean.ErrorRecord
import cn.ralsavo.lanwon.bean.MeetingChatBean
import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.lanwon.bean.Page
import cn.ralsavo.lanwon.bean.RecordRequest
import cn.ralsavo.lanwon.bean.RoomDetailBean
import cn.ralsavo.lanwon.bean.SaveBackRequest
import cn.ralsavo.lanwon.bean.StopRecordRequest
import cn.ralsavo.lanwon.bean.file.OssFile
import cn.ralsavo.lanwon.bean.file.SnapshotColl
import cn.ralsavo.mvvm.base.BaseViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class ConsultMeetingViewModel : BaseViewModel<ConsultMeetingRepository>(){

    var consultPage = 0
    var consultDoingPage = 0

    /**
     * Holds the running dismiss countdown. It is null until startDown first runs, and afterwards
     * it still points at a finished or cancelled job.
     */
    var dismissJob:Job? = null

    /**
     * Returns a new ConsultMeetingRepository on every call.
     */
    override fun initRepository(): ConsultMeetingRepository {
       return ConsultMeetingRepository()
    }

    var _peopleList:MutableLiveData<MutableList<MeetingPeopleBean>> = MutableLiveData()

    var _chatList:MutableLiveData<MutableList<MeetingChatBean>> = MutableLiveData()

    var dismissEvent = MutableLiveData<Boolean>()

    var updateStopRecorder = MutableLiveData<Boolean>()

    // Flips the dismiss state; the countdown runs only while the new state is true
    fun dismissView(){
        // The new state is read from dismissEvent.value, which postValue only updates later on the
        // main thread, so it reflects the last value already delivered.
        val dismiss = !(dismissEvent.value ?: false)
        dismissEvent.postValue(dismiss)
        if (!dismiss){
            cancelDown()
        }
        if (dismiss){
            startDown()
        }

    }

    /**
     * Stores the new job in dismissJob without cancelling the one already there; restartDown is
     * the path that cancels first.
     */
    fun startDown(){
        dismissJob = viewModelScope.launch {
            // startDownAfterDelay runs on the IO dispatcher. Cancelling dismissJob cancels this block
            // too, because it is a child of the launched coroutine.
            withContext(Dispatchers.IO) {
                startDownAfterDelay(this@ConsultMeetingViewModel)
            }
        }
    }

    /**
     * Does nothing when no countdown was ever started, and cancelling a job that has already
     * finished has no effect.
     */
    fun cancelDown(){
        dismissJob?.cancel()
    }

    fun restartDown(){
        // Cancels the current countdown before startDown replaces dismissJob, so the countdown
        // starts over from the beginning.
        cancelDown()
        startDown()
    }

    fun updateLayout(roomId:String){
    }

    fun getConsultReceive(filterConsultId:String,page:Int){
        launch {
            // The status string "0,1" is sent as it is, and currentPage is the caller's page
            // argument, not consultPage.
            val request = ConsultMeetingRequest(
                status = "0,1",
                filterConsultId = filterConsultId,
                currentPage = page
            )

            val result = mRepository.queryConsultReceive(request)
            // Only a successful result gives _consultList a new value, with the payload cast to
            // ConsultBean.
            if (result.isSuccess){
                _consultList.postValue(result.getOrNull()!!.data as ConsultBean)
            }else{
                result.exceptionOrNull()
            }
        }
    }

    fun getConsultHelp(filterConsultId:String,page:Int){
        viewModelScope.launch {
            // This resolves to the four-argument getConsultHelp, not to this method, so it does
            // not recurse; there the page comes before filterConsultId.
            getConsultHelp(page,filterConsultId,mRepository,this@ConsultMeetingViewModel)
        }
    }

    fun participateList(roomId:String){
        viewModelScope.launch {
            // collectLatest cancels a handler that is still running when the flow emits again, so
            // only the newest participant list is fully handled.
            mRepository.participateList(roomId).collectLatest {
                handleParticipateListResult(it,this@ConsultMeetingViewModel)
            }
        }
    }

    /**
     * Runs the same query as participateList, but the result goes to the caller's callback instead
     * of through the view model.
     */
    fun participateListCallBack(roomId:String,callback:(bean:List<MeetingPeopleBean>)->Unit){
        viewModelScope.launch {
            mRepository.participateList(roomId).collectLatest {
                handleParticipateListCallBackResult(it,callback)
            }
        }
    }

    fun roomUpdate(roomId:String,userID:String,callback:()->Unit){
        viewModelScope.launch {
            mRepository.roomUpdate(roomId,userID).collectLatest {
                handleRoomUpdate(callback,it)
            }
        }
    }

    fun roomRead(roomId:String,callback:(roomData:RoomDetailBean)->Unit){
        viewModelScope.launch {
            mRepository.roomRead(roomId).collectLatest {
                handleRoomRead(callback,it)
            }
        }
    }

    /**
     * Sends the same roomRead request as roomRead, but the result is handled by
     * handleRoomReadResult instead of handleRoomRead.
     */
    fun getRoomRead(roomID:String,callback:(roomData:RoomDetailBean)->Unit){
        viewModelScope.launch {
            mRepository.roomRead(roomID).collectLatest {
                handleRoomReadResult(it,callback)
            }
        }
    }

    fun roomUpdateTopic(
        roomId: String,
        topic: String,
        userId: String?,
        callback: () -> Unit
    ) {
        viewModelScope.launch {
            // A null userId is sent as an empty string.
            mRepository.roomUpdateTopic(roomId, topic, userId ?: "").collectLatest {
                handleRoomUpdateTopic(callback, it)
            }
        }
    }

    fun startRecord(roomId:String,recordId:String){
        // Builds a timestamp in the pattern yyyy-MM-dd HH:mm:ss, on a 24-hour clock, using the
        // device's default time zone and locale.
        val str: String =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        val recordRequest = RecordRequest(
            threeTeeRecordId = recordId,
            recordBeginTime = str,
            videoMeetingCode = roomId,
        )
        viewModelScope.launch {
            mRepository.startRecord(recordRequest).collectLatest {
                onStartRecordResult(it)
            }
        }
    }

    /**
     * recordStatus is 3 unless the caller passes another value, and the end time is taken when
     * this method is called, not when the request is sent.
     */
    fun stopRecord(roomId:String,threeTeeRecordId:String,status:Int=3){
        val str: String =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        val stopRecordRequest = StopRecordRequest(
            recordEndTime = str,
            threeTeeRecordId = threeTeeRecordId,
            videoMeetingCode = roomId,
            recordStatus = status,
        )

        viewModelScope.launch {
            mRepository.updateRecord(stopRecordRequest).collectLatest {
                onStopRecordResult(it)
            }
        }
    }

    /**
     * Only roomId goes to the repository; isStop and callback are passed on to
     * handleVideoMeetingRecords together with the result.
     */
    fun queryByVideoMeetingCodeAndUserId(roomId:String,isStop:Boolean=true,callback:(bean:ErrorRecord)->Unit){
        viewModelScope.launch {
            mRepository.queryByVideoMeetingCodeAndUserId(roomId).collectLatest {
                handleVideoMeetingRecords(this@ConsultMeetingViewModel,isStop,callback,it)
            }
        }
    }

    var startMixRecordLiveData = MutableLiveData<String>()

    fun startMixRecord(roomId:String){
        viewModelScope.launch {
            // onStart runs the loading helper before the repository flow is collected.
            // onCompletion runs on both normal and failed completion, with it null on success, and
            // there this is the flow collector, not the view model.
            mRepository.startMixRecord(roomId).onStart {
                startMixRecordLoading(this@ConsultMeetingViewModel)
            }.onCompletion {
                onStartMixRecordError(this, it)
            }.collectLatest {
                onStartMixRecordResult(it)
            }
        }

    }

    fun stopMixRecord(roomId:String,threeTeeRecordId:String){
        viewModelScope.launch {
            // roomId and threeTeeRecordId are passed on to onStopMixRecordResult alongside the
            // result.
            mRepository.stopMixRecord(roomId).collectLatest {
                onStopMixRecordResult(it,roomId,threeTeeRecordId)
            }
        }
    }

    fun updateConsultStatus(saveBackRequest: SaveBackRequest,callback:()->Unit){
        viewModelScope.launch {
            // Follows the same onStart and onCompletion pattern as startMixRecord, passing the
            // collector and the completion cause to the status helpers.
            mRepository.updateConsultStatus(saveBackRequest).onStart {
                onUpdateConsultStatusStart(this)
            }.onCompletion {
                onUpdateConsultStatusError(this, it)
            }.collectLatest {
                onUpdateConsultStatusResult(it,callback)
            }
        }
    }

    fun getUsMeetingInfo(roomID: String,callback:(bean:Consult)->Unit){
        viewModelScope.launch {
            mRepository.getUsMeetingInfo(roomID).collectLatest {
                handleUsMeetingInfoResult(it,callback)
            }
        }
    }

    fun getChatMessage(roomId: String){
        viewModelScope.launch {
            mRepository.getChatMessage(roomId).collectLatest {
                handleChatMessageResult(it,this@ConsultMeetingViewModel)
            }
        }
    }

    var _snapshotColls:MutableLiveData<Page<SnapshotColl>> = MutableLiveData()

    var _OtherSnapshotColls:MutableLiveData<Page<SnapshotColl>>  = MutableLiveData()

    /**
     * Snapshot page numbers start at 1 and are read by the two query methods, each of which
     * requests 16 items per page.
     */
    var currentSelfPage = 1
    var currentOtherPage = 1

    fun uploadOss(file: File,thumbFile:File,patientId:String,callback:()->Unit){
        viewModelScope.launch {
            // The steps run in order: main image upload, thumbnail upload, then saveAccessory with
            // both URLs; loading stays on for the whole chain.
            isLoading.postValue(true)
            try {
                val uploadImg = mRepository.uploadOssFIle(file)
                val imgFile = uploadImg.data as? OssFile
                // If the main upload's data is not an OssFile, the chain stops before the
                // thumbnail is uploaded, and loading is cleared first.
                if (imgFile == null) {
                    isLoading.postValue(false)
                    return@launch
                }
                val uploadThumbImg = mRepository.uploadOssFIle(thumbFile)
                // For a file named shot.jpg, accessoryName is shot and accessoryType is jpg. A
                // thumbnail result that is not an OssFile throws ClassCastException here and lands
                // in the catch below.
                mRepository.saveAccessory(
                    accessoryName = file.nameWithoutExtension,
                    accessoryType = file.extension,
                    accessoryUrl = imgFile.url,
                    materialType = "snapshot",
                    minAccessoryUrl = (uploadThumbImg.data as OssFile).url,
                    patientId = patientId).onCompletion {
                    // Clears loading when the save flow ends, whether it succeeded or failed.
                    isLoading.postValue(false)
                }.collectLatest {
                    onUploadOssResult(it,file,thumbFile,callback)
                }
            }catch (e:Exception){
                e.printStackTrace()
                // Loading is cleared so the indicator does not stay on after a failed upload.
                isLoading.postValue(false)
                // Cancellation is rethrown so the coroutine still ends as cancelled after loading
                // has been reset.
                if (e is CancellationException) throw e
            }
        }
    }

    fun querySelfAccessory(patientId:String){
        viewModelScope.launch {
            // The boolean is true here and false in queryOtherAccessory, and each method uses its
            // own page counter.
            mRepository.querySnapshotColl(patientId,true,currentSelfPage,16).collectLatest {
                handleSelfAccessory(this@ConsultMeetingViewModel,it)
            }
        }
    }

    fun queryOtherAccessory(patientId:String){
        viewModelScope.launch {
            mRepository.querySnapshotColl(patientId,false,currentOtherPage,16).collectLatest {
                handleOtherAccessory(this@ConsultMeetingViewModel,it)
            }
        }
    }

    var _consultDoingList:MutableLiveData<ConsultBean> = MutableLiveData()

    /**
     * Although it is declared after the methods that use it, property initializers run at
     * construction, so the field exists before any method is called.
     */
    var _consultList:MutableLiveData<ConsultBean> = MutableLiveData()

}
