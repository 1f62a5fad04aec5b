/*
 * Wraps the register screen's server calls: each suspend function builds a request bean where
 * needed, turns it into a body with HTTPServer.toRequestBody, and passes the API_SERVICE call to
 * the inherited request wrapper. No state is kept between calls.
 */
package cn.ralsavo.lanwon.ui.user.register

import cn.ralsavo.lanwon.bean.LoginRequest
import cn.ralsavo.lanwon.bean.RegisterRequest
import cn.ralsavo.lanwon.bean.SendCodeRequest
import cn.ralsavo.lanwon.bean.VerifyRegisterInfo
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.BaseRepository

class RegisterRepository : BaseRepository() {

    /**
     * All three values are Strings passed by position, so swapping their order here or in
     * VerifyRegisterInfo still compiles.
     */
    suspend fun verifyRegisterInfo(telphone: String, code: String, password: String) =
        request {
            HTTPServer.API_SERVICE.verifyRegisterInfo(
                HTTPServer.toRequestBody(
                    VerifyRegisterInfo(
                        telphone, code, password
                    )
                )
            )
        }

    suspend fun register(registerRequest: RegisterRequest) =
        request { HTTPServer.API_SERVICE.register(HTTPServer.toRequestBody(registerRequest)) }

    suspend fun getVerify(account: String) =
        request { HTTPServer.API_SERVICE.getVerifyCode(HTTPServer.toRequestBody(SendCodeRequest(account))) }

    suspend fun listHospital() = request { HTTPServer.API_SERVICE.listHospital() }

    /**
     * userType and jobTitle call the same dictTypeCode endpoint and differ only in the key passed.
     */
    suspend fun userType() = request { HTTPServer.API_SERVICE.dictTypeCode("user_type") }

    suspend fun jobTitle() = request { HTTPServer.API_SERVICE.dictTypeCode("job_title") }

    /**
     * Only login passes true to request; the other calls use its default.
     */
    suspend fun login(account: String, password: String) =
        request(true) { HTTPServer.API_SERVICE.doLogin(HTTPServer.toRequestBody(LoginRequest(account, password))) }
}
