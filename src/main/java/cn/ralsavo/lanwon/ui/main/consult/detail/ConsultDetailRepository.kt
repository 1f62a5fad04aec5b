/*
 * Fetches consultation-detail data (patient info, attachments, room recordings, reports, a
 * doctor's refusal reason and paged snapshots) and sends a doctor's send-back status update. Every
 * method wraps one service call in the request helper, or videoRequest for recordings, and returns
 * the resulting Flow of ApiResult to the caller, which collects it and handles the results. The
 * class holds no state of its own.
 */
package cn.ralsavo.lanwon.ui.main.consult.detail

import cn.ralsavo.lanwon.bean.ConsultBackReason
import cn.ralsavo.lanwon.bean.Page
import cn.ralsavo.lanwon.bean.PatientAsset
import cn.ralsavo.lanwon.bean.PatientInfo
import cn.ralsavo.lanwon.bean.RecordFile
import cn.ralsavo.lanwon.bean.ReportDetailBean
import cn.ralsavo.lanwon.bean.SaveBackRequest
import cn.ralsavo.lanwon.bean.file.SnapshotColl
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.lanwon.ui.main.consult.ConsultRepository
import cn.ralsavo.mvvm.base.ApiResult
import kotlinx.coroutines.flow.Flow

class ConsultDetailRepository : ConsultRepository() {


    /**
     * 患者详情
     */
    suspend fun getPatientInfo(patientId: String): Flow<ApiResult<PatientInfo>> {
        return request {
            HTTPServer.API_SERVICE.getPatientInfo(patientId)
        }

    }

    /**
     * 获取资料
     */
    suspend fun getAccessoryList(patientId: String): Flow<ApiResult<PatientAsset>> {
        return request {
            HTTPServer.API_SERVICE.getAccessoryList(patientId)
        }

    }

    /**
     * 获取视频记录
     */
    suspend fun getRoomRecord(
        roomId: String,
        startTime: Long, endTime: Long
    ): Flow<ApiResult<List<RecordFile>>> {
        // Recordings come from VIDEO_API_SERVICE through videoRequest, while every other call in
        // this class uses API_SERVICE through request.
        return videoRequest {
            HTTPServer.VIDEO_API_SERVICE.getRoomRecord(room_id = roomId)
        }

    }

    /**
     * 报告
     */
    suspend fun getReportDetail(
        consultId: String

    ): Flow<ApiResult<ReportDetailBean>> {
        return request {
            HTTPServer.API_SERVICE.getReportDetail(consultId)
        }

    }


    /**
     * 获取医生拒绝原因
     */
    suspend fun getReason(consultId: String): Flow<ApiResult<ConsultBackReason>> {
        return request {
            HTTPServer.API_SERVICE.getReason(consultId)
        }
    }


    /**
     * 医生回退
     */
    override suspend fun updateConsultStatus(saveBackRequest: SaveBackRequest): Flow<ApiResult<Any>> {
        return request(true) {
            // The request object is converted into a body inside the block, so the conversion runs
            // within the same wrapped call as the service request it feeds.
            val body = HTTPServer.toRequestBody(saveBackRequest)
            HTTPServer.API_SERVICE.updateConsultStatus(body)
        }
    }

    /**
     * The snapshot query is keyed by the patient. pageSize
     * defaults to 10 rows per page when callers omit it.
     */
    suspend fun querySnapshotColl(
        patientId: String,
        isSelf: Boolean,
        currentPage: Int,
        pageSize: Int = 10
    ): Flow<ApiResult<Page<SnapshotColl>>> = request {
        // Arguments are passed by name, so reordering the service method's parameters would not
        // silently swap currentPage and pageSize, which are both Int.
        HTTPServer.API_SERVICE.querySnapshotColl(
            patientId = patientId,
            isSelf = isSelf,
            currentPage = currentPage,
            pageSize = pageSize
        )


    }
}
