/*
 * Wraps user-profile calls on HTTPServer.API_SERVICE, each method passing a block to the inherited
 * request helper and returning the Flow of ApiResult it builds. Methods that send data first turn
 * their argument into a body with HTTPServer.toRequestBody inside that block.
 */
package cn.ralsavo.lanwon.ui.main.mine.info

import cn.ralsavo.lanwon.bean.ImageCaptcha
import cn.ralsavo.lanwon.bean.SendCodeRequest
import cn.ralsavo.lanwon.bean.UserCaeerInfo
import cn.ralsavo.lanwon.bean.UserInfoDetail
import cn.ralsavo.lanwon.bean.update.PerfectInfoDto
import cn.ralsavo.lanwon.bean.update.UpdatePhoneDto
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseRepository
import kotlinx.coroutines.flow.Flow

class UserInfoRepository : BaseRepository(){
    suspend fun perfectInfo(  perfectInfoDto: PerfectInfoDto): Flow<ApiResult<Any>> {
        return request {
            val body =
                HTTPServer.toRequestBody(perfectInfoDto)
            HTTPServer.API_SERVICE.perfectInfo(body)
        }
    }
    suspend fun getUserCareerInfo(): Flow<ApiResult<List<UserCaeerInfo>>> {
        return request {
            HTTPServer.API_SERVICE.getUserCareerInfo()
        }
    }
    suspend fun getUserInfoDesc(): Flow<ApiResult<UserInfoDetail>> {
        return request {
            HTTPServer.API_SERVICE.getUserInfoDesc()
        }
    }
    suspend fun updateUser(updateUserDto: UserInfoDetail?): Flow<ApiResult<Any>> {
        return request {
            // A null updateUserDto skips serialization, and updateSelf receives a null body
            // instead of the call failing.
            HTTPServer.API_SERVICE.updateSelf(updateUserDto?.let { HTTPServer.toRequestBody(it) })
        }
    }
    //修改绑定手机号
    suspend fun updateSelfMobile(updatePhoneDto: UpdatePhoneDto): Flow<ApiResult<Any>> {
        return request {
            HTTPServer.API_SERVICE.updateSelfMobile(HTTPServer.toRequestBody(updatePhoneDto))
        }
    }
    //获取图形验证码
    suspend fun getImageCaptacha(): Flow<ApiResult<ImageCaptcha>> = request {
        HTTPServer.API_SERVICE.getImageCaptcha()
    }
    //发送验证码
    suspend fun getVerify(account: String, verifyId: String, verifyCode: String): Flow<ApiResult<Any>> = request {
        // The three arguments go into SendCodeRequest by position as account, verifyId and
        // verifyCode, so callers must keep that order.
        HTTPServer.API_SERVICE.getVerifyCode(
            HTTPServer.toRequestBody(
                SendCodeRequest(account, verifyId, verifyCode)))
    }
}
