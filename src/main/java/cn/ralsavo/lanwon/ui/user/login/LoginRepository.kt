/*
 * Wraps the login screen's server calls made through HTTPServer.API_SERVICE. Account login
 * encrypts the password, posts the request and turns the reply into a Kotlin Result. An expired
 * reply received away from LoginActivity shows a toast and reroutes to /app/login with the task
 * stack cleared. A thrown error is mapped by ExceptionUtil and shown as an alert when an activity
 * is current and the error type is known. The other calls either go through the base class's
 * request wrapper or hand the raw service reply back to the caller.
 */
package cn.ralsavo.lanwon.ui.user.login

import android.content.Intent
import android.util.Log

import cn.ralsavo.lanwon.bean.LoginByAccountRequest
import cn.ralsavo.lanwon.bean.LoginBySmsRequest
import cn.ralsavo.lanwon.bean.SendCodeRequest
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.lanwon.utils.AESUtil
import cn.ralsavo.mvvm.base.ApiException
import cn.ralsavo.mvvm.base.AppManager
import cn.ralsavo.mvvm.base.BaseRepository
import cn.ralsavo.mvvm.base.BaseResp
import cn.ralsavo.mvvm.utils.ErrorType
import cn.ralsavo.mvvm.utils.ExceptionUtil
import cn.ralsavo.mvvm.utils.KtHelper

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils

class LoginRepository : BaseRepository() {

    val key: String = "AES_KEY_PLACEHOLDER"
    val iv: String = "AES_IV_PLACEHOLDER"

    /**
     * 账号登录
     */
    suspend fun login(account: String, password: String?, rate: Float, id: String?) = try {
        val pwd = AESUtil.encrypt(password)
        // The client type is fixed at 2 and rate is sent as text, so 1.5f goes out as "1.5".
        val result = HTTPServer.API_SERVICE.loginByAccount(
            HTTPServer.toRequestBody(
                LoginByAccountRequest(
                    account,
                    pwd,
                    id,
                    rate.toString(),
                    2
                )
            )
        )
        if (result.isSuccess()){
            // The response fields are copied into a new BaseResp, so callers get the code,
            // message, data and total.
            Result.success(BaseResp(result.errCode, result.errMessage, result.data, result.total))
        }else{
            // The class-name check stops an expired reply from relaunching the login screen while
            // it is already showing.
            if (result.isOutDate() && AppManager.appManager?.currentActivity()?.javaClass?.simpleName != "LoginActivity") {
                LogUtils.i("当前activity:" + AppManager.appManager?.currentActivity()?.javaClass?.simpleName)
                KtHelper.toast(result.errMessage)
                // CLEAR_TASK only takes effect together with NEW_TASK, so the login page becomes
                // the root and the previous screens are dropped.
                ARouter.getInstance().build("/app/login")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation()
                Log.i(TAG, "已过期")
                // Both failure branches return the same ApiException and differ only in side
                // effects.
                Result.failure(ApiException(result.errMessage, result.errCode))
            } else {
                Log.i(TAG, "接口错误")
                Result.failure(ApiException(result.errMessage, result.errCode))
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        Log.i(TAG, "其他错误")
        val exception = ExceptionUtil.catchException(e)
        // No alert is shown without a current activity or for UNKNOWN_ERROR, so those errors stay
        // silent apart from the log.
        if (AppManager.appManager?.currentActivity() != null && exception.errorType != ErrorType.UNKNOWN_ERROR){
            KtHelper.alert(AppManager.appManager?.currentActivity(), exception.message ?: "访问异常")
        }
        // Only the message survives here, so callers cannot read the error type or code from this
        // failure.
        Result.failure(Exception(exception.message))
    }

    /**
     * 短信登录
     */
    suspend fun loginByCode(tel: String, code: String) =
        HTTPServer.API_SERVICE.doLoginBySms(HTTPServer.toRequestBody(LoginBySmsRequest(tel, code)))

    /**
     * 生成验证码
     */
    suspend fun getVerify(
        account: String,
        verifyId: String?,
        verifyCode: String?
    ) = request {
        HTTPServer.API_SERVICE.getVerifyCode(
            HTTPServer.toRequestBody(SendCodeRequest(account, verifyId, verifyCode))
        )
    }

    /**
     * 获取版本信息
     */
    suspend fun getNewVersion() = request {
        HTTPServer.API_SERVICE.getNewVersion()
    }

    /**
     * 获取图片验证码
     */
    suspend fun getImageCaptacha() = request {
        HTTPServer.API_SERVICE.getImageCaptcha()
    }

    /**
     * 获取用户信息
     */
    suspend fun getUserInfo() = HTTPServer.API_SERVICE.getUserInfoDesc()

    /**
     * 获取用户所属的租户列表
     */
    suspend fun tenantList() = request {
        HTTPServer.API_SERVICE.getTenantList()
    }

    /**
     * 切换租户
     */
    suspend fun changeTenant(tenantId: String) = HTTPServer.API_SERVICE.changeToken(
        tenantId = tenantId
    )

}
