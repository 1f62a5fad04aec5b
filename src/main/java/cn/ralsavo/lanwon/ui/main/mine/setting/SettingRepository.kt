/*
 * Wraps three account and consultation API calls, each passed as a block to the inherited request
 * helper, so callers get a Flow of ApiResult instead of raw responses.
 */
package cn.ralsavo.lanwon.ui.main.mine.setting

import cn.ralsavo.lanwon.bean.ConsultBean
import cn.ralsavo.lanwon.bean.ConsultRequest
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseRepository
import kotlinx.coroutines.flow.Flow

class SettingRepository : BaseRepository() {

    suspend fun logout(): Flow<ApiResult<Any>> {
        return request {
            HTTPServer.API_SERVICE.logout()
        }
    }

    // Restores the account status via the update-status endpoint
    suspend fun resume(): Flow<ApiResult<Any>> {
        return request {
            HTTPServer.API_SERVICE.updateStatus()
        }
    }

    suspend fun queryConsultReceive(request: ConsultRequest): Flow<ApiResult<ConsultBean>> {
        return request {
            // The ConsultRequest is turned into a request body with HTTPServer.toRequestBody, so
            // the page query is sent as a body rather than as separate parameters.
            HTTPServer.API_SERVICE.queryReceiveConsultPage(HTTPServer.toRequestBody(request))
        }
    }
}
