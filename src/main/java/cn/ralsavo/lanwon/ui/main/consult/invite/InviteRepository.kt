/*
 * Wraps the two invite API calls in BaseRepository.request, and each call returns a Flow of
 * ApiResult. One call fetches a page of doctors who can be invited for a patient and video
 * meeting. The other posts the chosen doctors as an InviteUser body.
 */
package cn.ralsavo.lanwon.ui.main.consult.invite

import cn.ralsavo.lanwon.bean.Doctor
import cn.ralsavo.lanwon.bean.InviteUser
import cn.ralsavo.lanwon.bean.Page
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseRepository
import kotlinx.coroutines.flow.Flow

class InviteRepository : BaseRepository() {

    /**
     * page and size go straight to the service as currentPage and pageSize; when callers leave
     * them out, page 1 with 500 items is requested.
     */
    suspend fun getDoctorList(
        patientId: String,
        videoMeetingId: String,
        page : Int = 1,
        size : Int = 500
    ): Flow<ApiResult<Page<Doctor>>> {
        return request {
            HTTPServer.API_SERVICE.queryUsConsultInviteDoctor(
                patientId = patientId,
                videoMeetingId = videoMeetingId,
                currentPage = page,
                pageSize = size
            )
        }
    }

    //邀请
    suspend fun inviteDoctor(
        users : InviteUser
    ): Flow<ApiResult<Any>> {
        return request {
            // The InviteUser is first turned into a request body by HTTPServer.toRequestBody
            // before it is sent.
            HTTPServer.API_SERVICE.inviteDoctor(HTTPServer.toRequestBody(users))
        }
    }

}
