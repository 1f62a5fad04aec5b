/*
 * Sends a password-change request to the server. The request is converted to a request body, and
 * the call runs inside BaseRepository's request wrapper, which returns a Flow of ApiResult.
 */
package cn.ralsavo.lanwon.ui.main.mine.setting.pwd

import cn.ralsavo.lanwon.bean.UpdatePwdRequest
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseRepository
import kotlinx.coroutines.flow.Flow

class PwdRepository : BaseRepository() {
    suspend fun updatePwd(request: UpdatePwdRequest): Flow<ApiResult<Any>> {
        return request {
            HTTPServer.API_SERVICE.updatePassword(HTTPServer.toRequestBody(request))
        }
    }
}
