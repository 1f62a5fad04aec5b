/*
 * Wraps the main screen's remote API calls. Most methods hand a service call to BaseRepository's
 * request or videoRequest helper and return a Flow of ApiResult, while getNewVersion1 returns the
 * raw BaseResp. checkExpertClient handles its own response and returns a Kotlin Result. When the
 * session is out of date it sends the user to the login route, unless LoginActivity is already in
 * front. Thrown errors are mapped through ExceptionUtil and may be shown in an alert.
 */
package cn.ralsavo.lanwon.ui.main

import android.content.Intent
import android.util.Log

import cn.ralsavo.lanwon.bean.DictBean
import cn.ralsavo.lanwon.bean.LoginByAccount
import cn.ralsavo.lanwon.bean.LoginByAccountRequest
import cn.ralsavo.lanwon.bean.MsgCountBean
import cn.ralsavo.lanwon.bean.UserInfoDetail
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.ApiException
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.AppManager
import cn.ralsavo.mvvm.base.BaseRepository
import cn.ralsavo.mvvm.base.BaseResp
import cn.ralsavo.mvvm.utils.ErrorType
import cn.ralsavo.mvvm.utils.ExceptionUtil
import cn.ralsavo.mvvm.utils.KtHelper

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils

import kotlinx.coroutines.flow.Flow

import timber.log.Timber

class MainRepository : BaseRepository() {
    suspend fun getVideoToken(): Flow<ApiResult<String>> = videoRequest {
        HTTPServer.VIDEO_API_SERVICE.getToken()
    }

    //获取用户信息
    suspend fun getUserInfo(): Flow<ApiResult<UserInfoDetail>> = request {
        HTTPServer.API_SERVICE.getUserInfoDesc()
    }

    //未读消息数
    suspend fun getUnreadMsgNumber(): Flow<ApiResult<MsgCountBean>> = request {
        HTTPServer.API_SERVICE.getUnreadMsgNumber()
    }

    //校验App端权限
    suspend fun checkAppAuth(account: String): Flow<ApiResult<String>> = request {
        // The request body is built from a map with the single key "userAccount".
        HTTPServer.API_SERVICE.checkAppAuth(HTTPServer.toRequestBody(hashMapOf("userAccount" to account)))
    }

    //获取最新APP版本号
    suspend fun getNewVersion(): Flow<ApiResult<List<DictBean>>> = request {
        HTTPServer.API_SERVICE.getNewVersion()
    }

    //获取最新APP版本号
    suspend fun getNewVersion1(): BaseResp<List<DictBean>> =HTTPServer.API_SERVICE.getNewVersion()


    //用户登录
    suspend fun loginByAccount(userAccount:String):Flow<ApiResult<LoginByAccount>> = request {
        // Here the body is built from a LoginByAccountRequest object rather than from a map.
        HTTPServer.API_SERVICE.loginByAccount(HTTPServer.toRequestBody(LoginByAccountRequest(userAccount)))
    }

    /**
     * Success copies errCode, errMessage, data and total into a new BaseResp, and every other path
     * returns a failure.
     */
    suspend fun checkExpertClient(): Result<BaseResp<Boolean>> {
        // Error toasts for this request are switched off
        val showErrorToast = false
        try {
            val resp = HTTPServer.API_SERVICE.checkExpertClient()
            if (showErrorToast) {
                Timber.e("${resp.errCode} : ${resp.errMessage}")
                KtHelper.toast(resp.errMessage)
            }
            return when {
                resp.isSuccess() -> Result.success(BaseResp(resp.errCode, resp.errMessage, resp.data, resp.total))
                resp.isOutDate() -> {
                    // The check compares the current activity's simple class name, so no toast or
                    // redirect happens when the login screen is already showing.
                    if (AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName!="LoginActivity"){
                        LogUtils.i("当前activity:"+AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName)
                        KtHelper.toast(resp.errMessage)
                        // FLAG_ACTIVITY_CLEAR_TASK with FLAG_ACTIVITY_NEW_TASK clears the existing
                        // task, so the login screen becomes its root.
                        ARouter.getInstance().build("/app/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        Log.i(TAG, "已过期")
                        // A failure is still returned after the redirect, so the caller also sees
                        // the expired-session error.
                        Result.failure(ApiException(resp.errMessage, resp.errCode))
                    }else{
                        Log.i(TAG, "接口错误")

                        Result.failure(ApiException(resp.errMessage, resp.errCode))

                    }

                }
                else -> {
                    Log.i(TAG, "接口错误")
                    Result.failure(ApiException(resp.errMessage, resp.errCode))
                }

            }
        } catch (t: Throwable) {
            t.printStackTrace()
            Log.i(TAG, "其他错误")
            val response = ExceptionUtil.catchException(t)
            // The alert appears only when an activity is in front and the error type is not
            // UNKNOWN_ERROR, so unknown errors stay silent.
            if (AppManager.getAppManager()?.currentActivity() != null && response.errorType != ErrorType.UNKNOWN_ERROR) {
                KtHelper.alert(AppManager.getAppManager()?.currentActivity(), response.message ?: "访问异常")
            }
            // Thrown errors become a plain Exception carrying only the message, while server
            // errors above use ApiException with the error code.
            return Result.failure(Exception(response.message))
        }
    }


}
