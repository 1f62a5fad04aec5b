/*
 * Exposes the classroom screen's server calls as suspend functions: video jump links, consultation
 * rooms, teaching records and video call records. Each one hands its service call to the inherited
 * request helper and returns its Flow of ApiResult. The write methods first turn their DTO into a
 * request body with HTTPServer.toRequestBody.
 */
package cn.ralsavo.lanwon.ui.main.classroom

import cn.ralsavo.lanwon.bean.DictBean
import cn.ralsavo.lanwon.bean.Page
import cn.ralsavo.lanwon.bean.teach.AddRecordDto
import cn.ralsavo.lanwon.bean.teach.AddVideoRecordDto
import cn.ralsavo.lanwon.bean.teach.ConsultationClinet
import cn.ralsavo.lanwon.bean.teach.TeachNewTeachRecord
import cn.ralsavo.lanwon.bean.teach.TeachRecordBean
import cn.ralsavo.lanwon.bean.teach.UpdateTeachStatus
import cn.ralsavo.lanwon.bean.teach.UpdateVideoRecordDto
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.lanwon.ui.main.consult.meet.ConsultMeetingRepository
import cn.ralsavo.mvvm.base.ApiResult
import kotlinx.coroutines.flow.Flow

/**
 * Extends ConsultMeetingRepository, so callers of this class also get the consultation meeting
 * calls and the shared request helper.
 */
class ClassroomRepository : ConsultMeetingRepository(){

    //获取视频地址
    suspend fun getVideoLink(): Flow<ApiResult<Page<DictBean>>> = request(){HTTPServer.API_SERVICE.getVideoJumpLink()}

    /**
     * The status defaults to null and is passed as consultationClientStatus as it stands. Pass a
     * value only when the list should be narrowed to that status.
     */
    suspend fun getVideoRooms(status:Int?=null): Flow<ApiResult<List<ConsultationClinet>>> = request(){HTTPServer.API_SERVICE.queryConsultationList(consultationClientStatus=status)}

    //获取教学记录详情
    suspend fun getRecordInfoById(recordId:String): Flow<ApiResult<TeachNewTeachRecord>> = request(){HTTPServer.API_SERVICE.getRecordInfoById(teachingRecordId = recordId)}

    //添加教学记录
    suspend fun addRecord(record: AddRecordDto):Flow<ApiResult<TeachRecordBean>> = request(){
        // The DTO is serialized on each call, so any change to the record before calling is sent.
        HTTPServer.API_SERVICE.addTeachRecord(HTTPServer.toRequestBody(record))
    }

    //修改教学记录状态
    suspend fun updateRecordStatus(status:UpdateTeachStatus):Flow<ApiResult<Any>> = request(){
        HTTPServer.API_SERVICE.updateRecordStatus(HTTPServer.toRequestBody(status))
    }

    //添加视频通话记录
    suspend fun addVideoRecord(record: AddVideoRecordDto):Flow<ApiResult<Any>> = request(){
        HTTPServer.API_SERVICE.addVideoRecord(requestBody=HTTPServer.toRequestBody(record))
    }

    //更新视频通话记录
    suspend fun updateVideoRecord(record: UpdateVideoRecordDto):Flow<ApiResult<Any>> = request(){
        HTTPServer.API_SERVICE.updateVideoRecord(requestBody=HTTPServer.toRequestBody(record))
    }


}
