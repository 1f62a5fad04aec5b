/*
 * Wraps the consultation meeting's remote calls for view models. Business endpoints go through
 * HTTPServer.API_SERVICE, and room, recording and chat endpoints go through
 * HTTPServer.VIDEO_API_SERVICE. Most methods hand their call to the inherited request or
 * videoRequest block. queryConsultReceive and updateLayout instead convert the response themselves
 * and turn any thrown error into a failed Result, after an optional alert. startMixRecord and
 * updateLayout both send MeetingManager.instance.canvasVideos, so that shared list must hold the
 * current layout before either is called.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import android.util.Log

import cn.ralsavo.lanwon.bean.ConsultBean
import cn.ralsavo.lanwon.bean.ConsultHelpMeetingRequest
import cn.ralsavo.lanwon.bean.ConsultMeetingRequest
import cn.ralsavo.lanwon.bean.RecordRequest
import cn.ralsavo.lanwon.bean.SaveBackRequest
import cn.ralsavo.lanwon.bean.StopRecordRequest
import cn.ralsavo.lanwon.bean.file.OssFile
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.AppManager
import cn.ralsavo.mvvm.base.BaseRepository
import cn.ralsavo.mvvm.base.BaseResp
import cn.ralsavo.mvvm.base.BaseVideoResp
import cn.ralsavo.mvvm.utils.ErrorType
import cn.ralsavo.mvvm.utils.ExceptionUtil
import cn.ralsavo.mvvm.utils.KtHelper

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

open class ConsultMeetingRepository : BaseRepository() {

    /**
     * The request object is serialized into a body by HTTPServer.toRequestBody, and the response
     * is then chained through flatMapLoading and toResult rather than the request block.
     */
    suspend fun queryConsultReceive(request: ConsultMeetingRequest): Result<BaseResp<ConsultBean>> {
        try {
            return HTTPServer.API_SERVICE.queryReceiveConsultPage(
                HTTPServer.toRequestBody(
                    request
                )
            ).flatMapLoading()
                .toResult()
        }catch (e :Throwable){
            // Any Throwable thrown by the call or the conversion lands here, and
            // ExceptionUtil.catchException then classifies it into a response with an error type
            // and message.
            e.printStackTrace()
            Log.i(TAG,"其他错误")
            val response = ExceptionUtil.catchException(e)
            // The alert appears only when an activity is in front and the error type is not
            // UNKNOWN_ERROR. Unknown errors reach the user only through the returned failure. A
            // null message falls back to a fixed text.
            if (AppManager.getAppManager()?.currentActivity() != null && response.errorType != ErrorType.UNKNOWN_ERROR) {
                KtHelper.alert(
                    AppManager.getAppManager()?.currentActivity(), response.message ?: "访问异常"
                )
            }
            // The caller gets a failure whose exception message is the classified message, which
            // may be null, rather than the original Throwable.
            return Result.failure(Exception(response.message))
        }
    }

    /**
     * Same body-building step as queryConsultReceive, but error handling is left to the inherited
     * request block.
     */
    suspend fun queryAssistConsultPage(request: ConsultHelpMeetingRequest) = request{
        HTTPServer.API_SERVICE.queryAssistConsultPage(
            HTTPServer.toRequestBody(
                request
            )
        )
    }

    //获取视频列表
    suspend fun participateList(roomId: String) = videoRequest {
        HTTPServer.VIDEO_API_SERVICE.participateList(room_id = roomId)
    }

    //修改直播间加入参会者
    suspend fun roomUpdate(roomId: String, userID: String) = videoRequest {
        HTTPServer.VIDEO_API_SERVICE.roomUpdate(room_id = roomId, user_id = userID)
    }

    //修改直播间主题
    suspend fun roomUpdateTopic(roomId: String, topic: String, userId: String) = videoRequest {
        HTTPServer.VIDEO_API_SERVICE.roomUpdateTopic(room_id = roomId, topic = topic, user_id = userId)
    }

    //查看直播间
    suspend fun roomRead(roomId: String) = videoRequest {
        HTTPServer.VIDEO_API_SERVICE.roomRead(room_id = roomId)
    }

    //开始录屏接口
    suspend fun startRecord(request: RecordRequest) = request{
        HTTPServer.API_SERVICE.addRecord(
            HTTPServer.toRequestBody(
                request
            )
        )
    }

    //开始混合录制(多人录制)
    suspend fun startMixRecord(roomId: String) = videoRequest {
        // canvasVideos is read when this runs, so coordinates placed in MeetingManager afterwards
        // need a later updateLayout call to reach the server.
        HTTPServer.VIDEO_API_SERVICE.startMixRecord(room_id = roomId, videos = MeetingManager.instance.canvasVideos)
    }

    //开始更新参会者视频坐标
    suspend fun updateLayout(roomId: String): Result<BaseVideoResp<String>> {
        try {
            // Same handling as queryConsultReceive, except that the video response goes through
            // flatMapVideoLoading and nothing is printed or logged before the alert check.
            return HTTPServer.VIDEO_API_SERVICE.updateLayout(room_id = roomId, videos = MeetingManager.instance.canvasVideos
            ).flatMapVideoLoading().toResult()
        }catch (e :Throwable){
            val response = ExceptionUtil.catchException(e)
            if (AppManager.getAppManager()?.currentActivity() != null && response.errorType != ErrorType.UNKNOWN_ERROR) {
                KtHelper.alert(
                    AppManager.getAppManager()?.currentActivity(), response.message ?: "访问异常"
                )
            }
            return Result.failure(Exception(response.message))
        }
    }

    //更新录制(停止录音)
    /**
     * 停止录屏接口
     */
    suspend fun updateRecord(request: StopRecordRequest) = request{
        HTTPServer.API_SERVICE.updateRecord(
            HTTPServer.toRequestBody(
                request
            )
        )
    }

    //根据RoomId查找录屏文件
    suspend fun queryByVideoMeetingCodeAndUserId(roomId: String)=request{
        HTTPServer.API_SERVICE.queryByVideoMeetingCodeAndUserId(roomId)
    }

    //根据RoomId查找录屏文件
    suspend fun queryTeachByVideoMeetingCodeAndUserId(roomId: String)=request{
        HTTPServer.API_SERVICE.queryTeachByVideoMeetingCodeAndUserId(roomId)
    }

    //停止混合录制
    suspend fun stopMixRecord(roomId: String) = videoRequest {
        HTTPServer.VIDEO_API_SERVICE.stopMixRecord(room_id = roomId)
    }

    //获取会议聊天消息
    suspend fun getChatMessage(roomId: String) = videoRequest {
        HTTPServer.VIDEO_API_SERVICE.getChatMessage(room_id = roomId)
    }

    //修改会诊状态
    suspend fun updateConsultStatus(saveBackRequest: SaveBackRequest) = request(false){
        // This is the only call in the class that passes false to request; every other request
        // call uses the default argument.
        HTTPServer.API_SERVICE.updateConsultStatus(HTTPServer.toRequestBody(saveBackRequest))
    }

    //根据会议ID获取会议详情
    suspend fun getUsMeetingInfo(roomID: String) = request{
        HTTPServer.API_SERVICE.getUsMeetingInfo(roomID)
    }

    suspend fun uploadOssFIle(
        file: File,
        moduleType: String ="userImage",
        systemName: String = "cloud-vedio")
            : BaseResp<OssFile> {
        val requestFile: RequestBody = RequestBody.create(MediaType.parse("image/*"), file)
        val body: MultipartBody.Part =
            MultipartBody.Part.createFormData("file", file.name, requestFile)
        val moduleTypeFile: RequestBody= RequestBody.create(MediaType.parse("text/plain"), moduleType)
        val systemNameFile: RequestBody= RequestBody.create(MediaType.parse("text/plain"), systemName)
       // There is no try/catch here, so network and parsing errors propagate to the caller instead
       // of becoming a failed Result.
       return HTTPServer.API_SERVICE.fileUpload(body,moduleTypeFile, systemNameFile)
    }

    //见面报告上传材料文件
    suspend fun saveAccessory (
        accessoryName: String, accessoryType: String,
        accessoryUrl: String, materialType: String,
        minAccessoryUrl: String, patientId: String
    ) = request{
        // The keys become the JSON field names of the body sent to addAccessory. All six values
        // are sent as strings, empty ones included.
        val map = HashMap<String, String>().apply {
            put("accessoryName", accessoryName)
            put("accessoryType", accessoryType)
            put("accessoryUrl", accessoryUrl)
            put("materialType", materialType)
            put("minAccessoryUrl", minAccessoryUrl)
            put("patientId", patientId)
        }
        HTTPServer.API_SERVICE.addAccessory(HTTPServer.toRequestBody(map))
    }

    //摄像头截图库
    suspend fun querySnapshotColl(patientId: String,
        isSelf:Boolean, currentPage : Int, pageSize: Int = 10
    ) = request{
        // currentPage is passed through unchanged, and pageSize defaults to ten items per page.
        HTTPServer.API_SERVICE.querySnapshotColl(
            patientId,isSelf,currentPage, pageSize)
    }

    suspend fun getUserInfo (
        userId: String
    ){
        HTTPServer.API_SERVICE.getUser(userId)
    }
}
