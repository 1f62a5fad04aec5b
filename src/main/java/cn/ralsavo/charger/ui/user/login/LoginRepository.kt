/*
 * Wraps three login network calls, each inside BaseRepository's request helper, so callers get
 * whatever request returns.
 */
package cn.ralsavo.charger.ui.user.login

import cn.ralsavo.lanwon.bean.LoginBySmsRequest
import cn.ralsavo.lanwon.bean.LoginRequest
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.BaseRepository

class LoginRepository: BaseRepository() {

    /**
     * 用户登陆
     */
    suspend fun login(account: String,password: String)= request(true){
        // Passes true to request, as getVerify does; loginByCode uses the default.
        val body = HTTPServer.toRequestBody(LoginRequest(account, password))
        HTTPServer.API_SERVICE.doLogin(body)
    }

    /**
     * 验证码登陆
     */
    suspend fun loginByCode(tel: String, code: String)= request{
        val body = HTTPServer.toRequestBody(LoginBySmsRequest(tel, code))
        HTTPServer.API_SERVICE.doLoginBySms(body)
    }

    /**
     * 获取验证码
     */
    suspend fun getVerify(account: String)= request(true){
       // Account goes to getVerifyCode directly, with no request body built.
       HTTPServer.API_SERVICE.getVerifyCode(account)
    }

}
