/*
 * Keeps one shared meeting session: the room obtained for a room id, its video, screen, audio,
 * chat and user-manager modules, and the ids of who is sharing the screen and who is recording.
 * initManager binds these fields before anything else uses them, and it can first clear the ids.
 * It also hooks camera events so that a failing camera stops being published. The two leave
 * methods read the same fields. They stop the local user's own screen share. When the local user
 * is the recording user, they stop the mixed recording, report the result to the backend and
 * broadcast a marker on a background coroutine before leaving; otherwise they leave at once.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.media.projection.MediaProjectionManager
import android.util.Log
import cn.ralsavo.lanwon.bean.StopRecordRequest
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.lanwon.remote.HTTPServer.toRequestBody
import cn.ralsavo.mvvm.base.BaseVideoResp
import com.blankj.utilcode.util.EncodeUtils
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rtc.MAudio
import rtc.MChat
import rtc.MScreen
import rtc.MUserManager
import rtc.MVideo
import rtc.Room
import rtc.webrtc.CameraVideoCapturer

/**
 * Built only through the companion, which caches the first instance and returns it afterwards; all
 * state sits in public mutable fields that other code reads and writes directly.
 */
class MeetingManager private constructor() {
    private val TAG = "会诊视频"
    var mroom: Room? = null
    val mediaProjectionManager: MediaProjectionManager? = null
    /**
     * Only ever set here to false, by initManager when isRefresh is true.
     */
    var isChangeRoom = false
    var mVideo : MVideo? = null
    var mScreen: MScreen? = null
    var mAudio: MAudio? = null
    var mChat: MChat? = null
    var mUserManager: MUserManager? = null
    var currentUserID = ""
    var currentCameraID: String? = ""
    /**
     * Compared with the local user's id on leaving; on a match the screen share is unpublished and
     * this is cleared.
     */
    var screenUserID = ""
    /**
     * Null means no recording is tracked; the leave methods stop a recording only when this equals
     * the local user's id.
     */
    var currentRecordUserId: String? = null
    /**
     * Sent to the backend as threeTeeRecordId when a recording is stopped.
     */
    var threeTeeRecordId = ""

    companion object{
        private var mInstance:MeetingManager? = null
        fun getInstance():MeetingManager{
            return if (mInstance == null){
                mInstance = MeetingManager()
                mInstance!!
            }else{
                mInstance!!
            }
        }
        /**
         * A property getter named instance would compile to getInstance() and clash with the
         * function above, so the JVM name is changed; both return the same cached object.
         */
        @get:JvmName("instance") val instance: MeetingManager get() = getInstance()
    }


    /**
     * With isRefresh false, the screen, recording and user ids from before survive the switch to
     * roomId.
     */
    fun initManager(roomId: String,isRefresh:Boolean=true) {
        if (isRefresh) {
            currentUserID = ""
            currentCameraID = ""
            screenUserID = ""
            currentRecordUserId = null
            threeTeeRecordId = ""
            isChangeRoom = false
        }

        // If obtain returns null, mroom becomes null but the module fields keep whatever they held
        // for an earlier room.
        mroom = Room.obtain(roomId)
        if (mroom != null) {
            mVideo = MVideo.getVideo(mroom)
            mScreen = MScreen.getScreen(mroom)
            mAudio = MAudio.getAudio(mroom)
            mChat = MChat.getChat(mroom)
            mUserManager = MUserManager.getUserManager(mroom)
        }
        // The listener is set on MVideo itself, not on mVideo, and each call passes a new one; the
        // handlers read mVideo when an event fires, so they act on the room bound last.
        MVideo.setCameraEventListener(object : CameraVideoCapturer.CameraEventsHandler {
            override fun onCameraError(message: String?) {
                Log.i(TAG, "onCameraError")
                // A failed camera is unpublished only if it is published; any exception from
                // unpublishing is printed and dropped.
                if (mVideo != null && mVideo!!.ispublishedLocalCamera()) {
                    try {
                        mVideo?.unpublishLocalCamera()
                    }catch ( e : Exception){
                        e.printStackTrace()
                    }
                }
            }

            override fun onCameraDisconnected() {
                Log.i(TAG, "onCameraDisconnected")
                // Handled the same way as onCameraError.
                if (mVideo != null && mVideo!!.ispublishedLocalCamera()) {
                    try {
                        mVideo?.unpublishLocalCamera()
                    }catch ( e : Exception){
                        e.printStackTrace()
                    }
                }
            }

            override fun onCameraFreezed(message: String?) {
                Log.i(TAG, "onCameraFreezed")

            }

            override fun onCameraOpening(message: String?) {
                Log.i(TAG, "onCameraOpening")

            }

            override fun onFirstFrameAvailable() {
                Log.i(TAG, "onFirstFrameAvailable")

            }

            override fun onCameraClosed() {
                Log.i(TAG, "onCameraClosed")

            }

            override fun onOpened(camera: CameraDevice?) {
                Log.i(TAG, "onOpened")

            }

            // Leaves the capture builder untouched and returns false for every session.
            override fun onConfigured(session: CameraCaptureSession?, builder: CaptureRequest.Builder?): Boolean {
                return false
            }

            override fun onConfigureFailed(session: CameraCaptureSession?) {
                Log.i(TAG, "onConfigureFailed")

            }

        })


    }

    val canvasVideos:String? get(){
        return null
    }



    //离开会诊室
    fun leaveTeachRoom() {
        // Only the local user's own share is stopped; with no user manager, selfUserId is null and
        // never equals this non-null field.
        if (screenUserID == mUserManager?.selfUserId) {
            mScreen?.unpublishedScreens()
            screenUserID = ""
        }

        // The null check keeps a null currentRecordUserId from matching a null selfUserId when
        // there is no user manager.
        if (currentRecordUserId != null && currentRecordUserId == mUserManager?.selfUserId) {
            val roomId = mroom?.roomId
            // Captured now, so the coroutine later acts on this room even if initManager has
            // replaced mroom by then.
            val room = mroom
            if (!roomId.isNullOrEmpty()) {
                // GlobalScope lets the method return before the recording is stopped and the room
                // is left.
                GlobalScope.launch {
                    withContext(Dispatchers.IO) {
                        try {
                            // 停止混合录制、
                            val result: BaseVideoResp<Any> =
                                HTTPServer.VIDEO_API_SERVICE.stopMixRecord(
                                    room_id = roomId,
                                ) as BaseVideoResp
                            // End time in local time with the default time zone, as year-month-day
                            // hour:minute:second.
                            val endTime =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                            // Status 3 is sent when stopMixRecord reports success and 4 otherwise;
                            // if either call throws, no update is made.
                            val recordingStatus = if (result.isSuccess()) {
                                3
                            } else {
                                4
                            }
                            val unrecordingRequest = StopRecordRequest(
                                recordEndTime = endTime,
                                videoMeetingCode = roomId,
                                recordStatus = recordingStatus,
                                threeTeeRecordId = threeTeeRecordId
                            )
                            HTTPServer.API_SERVICE.updateRecord(unrecordingRequest.toRequestBody())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            // Runs whether or not the calls above succeed. The payload is the
                            // base64 bytes of "unrecording", and the length is the byte count of a
                            // second, identical encoding.
                            room?.sendPublicData(
                                EncodeUtils.base64Encode("unrecording"),
                                EncodeUtils.base64Encode("unrecording").size
                            )
                            if (room?.isWorking == true) {
                                room.leave(0)
                            }
                        }
                    }
                }
            } else {
                // Without a room id no stop request can be made, so the room is just left if it is
                // still working.
                if (mroom?.isWorking == true) {
                    mroom?.leave(0)
                }
            }

        } else {
            // Not the recording user: the room is left at once on the caller's thread.
            if (mroom?.isWorking == true) {
                mroom?.leave(0)
            }
        }

    }



    //离开房间（包括退出会中投屏）
    fun leaveRoom(callback:() -> Unit = {}) {
        // Same flow as leaveTeachRoom, except that callback runs after leaving on every path, and
        // the recording path reads mroom when the coroutine finishes instead of capturing it
        // first.
        if (screenUserID == mUserManager?.selfUserId) {
            mScreen?.unpublishedScreens()
            screenUserID = ""
        }

        if (currentRecordUserId != null && currentRecordUserId == mUserManager?.selfUserId) {
            val roomId = mroom?.roomId
            if (!roomId.isNullOrEmpty()) {
                GlobalScope.launch {
                    withContext(Dispatchers.IO) {
                        try {
                            // 停止混合录制、
                            val result: BaseVideoResp<Any> =
                                HTTPServer.VIDEO_API_SERVICE.stopMixRecord(
                                    room_id = roomId,
                                ) as BaseVideoResp
                            val endTime =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                            val recordingStatus = if (result.isSuccess()) {
                                3
                            } else {
                                4
                            }
                            val unrecordingRequest = StopRecordRequest(
                                recordEndTime = endTime,
                                videoMeetingCode = roomId,
                                recordStatus = recordingStatus,
                                threeTeeRecordId = threeTeeRecordId
                            )
                            HTTPServer.API_SERVICE.updateRecord(unrecordingRequest.toRequestBody())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            // mroom is read after the network calls, so if another room was bound
                            // meanwhile, the marker and the leave go to that room.
                            mroom?.sendPublicData(
                                EncodeUtils.base64Encode("unrecording"),
                                EncodeUtils.base64Encode("unrecording").size
                            )
                            // On the recording path, callback runs whether or not the room was
                            // still working.
                            if (mroom?.isWorking == true) {
                                mroom?.leave(0)
                            }
                            // On this path callback runs on a Dispatchers.IO thread, so UI work
                            // inside it must switch threads itself.
                            callback()
                        }
                    }
                }
            } else {
                if (mroom?.isWorking == true) {
                    mroom?.leave(0)
                }
                // Without a room id, the room is left and callback runs synchronously on the
                // caller's thread.
                callback()
            }

        } else {
            if (mroom?.isWorking == true) {
                mroom?.leave(0)
            }
            callback()
        }
    }

}
