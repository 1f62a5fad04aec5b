/*
 * Wraps the two consult-back API calls in BaseRepository.request, which returns each as a Flow of
 * ApiResult for the view model to collect.
 */
package cn.ralsavo.lanwon.ui.main.consult.back

import cn.ralsavo.lanwon.bean.ConsultBackReason
import cn.ralsavo.lanwon.bean.SaveBackRequest
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseRepository
import kotlinx.coroutines.flow.Flow

/*
 *数据访问层
 */
class ConsultBackRepository : BaseRepository() {
    suspend fun consultBackReason(consultId: String): Flow<ApiResult<ConsultBackReason>> {
        return request {
            HTTPServer.API_SERVICE.getReason(consultId)
        }
    }

    suspend fun updateConsultStatus(saveBackRequest: SaveBackRequest): Flow<ApiResult<Any>> {
        // Unlike the reason fetch, this passes true to request; the SaveBackRequest is serialized
        // with HTTPServer.toRequestBody before the call.
        return request(true) {
            val requestBody = HTTPServer.toRequestBody(saveBackRequest)
            HTTPServer.API_SERVICE.updateConsultStatus(requestBody)
        }
    }
}
