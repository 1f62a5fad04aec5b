/*
 * Drives the login screen's network flows through LoginRepository: account/password login,
 * SMS-code login, sending a verification code, fetching an image captcha and fetching user info.
 * Both login paths store the returned token under "login_token" before requesting user info. They
 * save that info through SpHelper, and only then report success and store the token JSON. Results
 * reach the caller through callbacks and through the _loginToken and _errorInfo LiveData, while
 * the base class's isLoading is raised during every request except getUserInfo. Server codes 308
 * and 400 in Code select which failure callback runs.
 */
package cn.ralsavo.lanwon.ui.user.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cn.ralsavo.lanwon.bean.ImageCaptcha
import cn.ralsavo.lanwon.bean.LoginByAccount
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.mvvm.base.ApiException
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import cn.ralsavo.mvvm.utils.KtHelper

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

open class LoginViewModel<T> : BaseViewModel<LoginRepository>() {

    //登录
    val _loginToken = MutableLiveData<String>()
    /**
     * Carries the server or exception message on failure paths; a password error from login skips
     * it and goes only to passwordErrorCallback.
     */
    val _errorInfo = MutableLiveData<String>()

    override fun initRepository(): LoginRepository {
        return LoginRepository()
    }


    fun login(
            account: String,
            password: String,
            rate: Float,
            id: String,
            successCallback: (String)->Unit = {},
            errorCallback: (Boolean)->Unit = {},
            passwordErrorCallback: (String)->Unit = {}
    ) {

        // setValue needs the main thread, so loading is raised here before launching and cleared
        // in onComplete.
        isLoading.setValue(true)
        launch({
            val result = mRepository.login(account,password,rate,id)
            result.onSuccess {
                //保存token
                SPUtils.getInstance().put("login_token", it.data.token)
                //获取用户信息
                try {
                    // User info is fetched in a separate viewModelScope coroutine; exceptions
                    // thrown inside it go to this handler, not to the surrounding catch, which
                    // only sees errors from starting the launch.
                    viewModelScope.launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
                        val resp = mRepository.getUserInfo()
                        withContext(Dispatchers.Main){
                            // Success needs a non-null response with errCode 200, and
                            // successCallback runs only after the user info is saved; for example
                            // errCode 401 posts errMessage and calls errorCallback(false).
                            if(resp!=null && resp.errCode == 200){
                                //保存用户信息
                                SpHelper.getUserInfo(resp.data)
                                successCallback(it.data.token)
                                // Here it still refers to the login result, so its whole data
                                // object is serialized and passed to SpHelper.getTokenInfo.
                                val loginByAccountJson= GsonUtils.toJson(it.data)
                                loginByAccountJson?.let{ it1 -> SpHelper.getTokenInfo(it1) }
                            }else{
                                _errorInfo.postValue(resp?.errMessage)
                                errorCallback(false)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            result.onFailure {
                LogUtils.i("登录异常~")

                // Only ApiException failures reach a callback; any other failure is just logged.
                // For example code 308 calls errorCallback(true), and 400 calls
                // passwordErrorCallback with the message or an empty string. Any other code posts
                // the message and calls errorCallback(false).
                if (it is ApiException) {
                    when (it.code) {
                        Code.NEED_VERCODE -> {
                           errorCallback(true)
                        }
                        Code.PASSWORD_ERROR -> {
                            passwordErrorCallback(it.errorMessage ?: "")
                        }
                        else -> {
                            _errorInfo.postValue(it.errorMessage ?: "")
                            errorCallback(false)
                        }
                    }
                }
            }

        }, onComplete = {
            isLoading.setValue(false)
        })
    }

    fun getUserInfo(){
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
            val resp = mRepository.getUserInfo()
            // On errCode 200 the data is stored; any other code shows errMessage as a toast, and
            // thrown exceptions are only printed.
            if(resp.errCode == 200){
                SpHelper.getUserInfo(resp.data)
            }else{
                KtHelper.toast(resp.errMessage)
            }

        }
    }

    /**
     * 短信登录
     *
     * @param tel String
     * @param code String
     */
    fun loginBySms(
            tel: String,
            code: String,
            successCallback: (String)->Unit = {},
            errorCallback: (Boolean)->Unit = {},
            passwordErrorCallback: (String)->Unit = {}
    ) {
        // Starts on viewModelScope's main dispatcher, so setValue is allowed inside; the
        // completion handler uses postValue because it may run on another thread.
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
            isLoading.setValue(true)
            // Both requests run on the IO dispatcher, and the token is saved before getUserInfo is
            // called.
            withContext(Dispatchers.IO) {
                val resp = mRepository.loginByCode(tel,code)
                if(resp!=null && resp.errCode == 200){
                    //保存token
                    SPUtils.getInstance().put("login_token", (resp.data as LoginByAccount).token)
                    //获取用户信息
                    val resp2 = mRepository.getUserInfo()

                    if (resp2!=null && resp2.errCode == 200) {
                        //保存用户信息
                        SpHelper.getUserInfo(resp2.data)
                    } else {
                        _errorInfo.postValue(resp2.errMessage)
                        errorCallback(false)
                        return@withContext
                    }
                }
                // Reached after any outcome except a failed user-info fetch: that branch returns
                // early and skips this Main-thread dispatch; loading is cleared when the coroutine completes.
                withContext(Dispatchers.Main){
                    isLoading.setValue(false)
                    // resp.errCode picks the outcome. 200 posts and returns the token and stores
                    // its JSON, 308 calls errorCallback(true), 400 calls passwordErrorCallback
                    // with errMessage, and any other code calls errorCallback(false). Every
                    // non-200 code also posts errMessage.
                    when(resp.errCode){
                        200 ->{
                            _loginToken.postValue((resp.data as LoginByAccount).token)
                            successCallback((resp.data as LoginByAccount).token)
                            val loginByAccountJson=GsonUtils.toJson(resp.data)
                            loginByAccountJson?.let{ SpHelper.getTokenInfo(it) }
                        }
                        Code.NEED_VERCODE -> {
                            _errorInfo.postValue(resp.errMessage)
                            errorCallback(true)
                        }

                        Code.PASSWORD_ERROR -> {
                            _errorInfo.postValue(resp.errMessage)
                            passwordErrorCallback(resp.errMessage)
                        }

                        else -> {
                            _errorInfo.postValue(resp.errMessage)
                            errorCallback(false)
                        }
                    }

                }

            }
        }.invokeOnCompletion { isLoading.postValue(false) }
    }


    fun sendCode(tel: String, id: String, code: String,callback: () -> Unit,errorCallback: () -> Unit) {
        viewModelScope.launch {
            // getVerify yields a flow; onStart and onCompletion bracket the loading flag around
            // its collection, and each emitted ApiResult shows a toast and runs callback or
            // errorCallback.
            val result = mRepository.getVerify(tel,id,code)
                result.onStart {
                    isLoading.setValue(true)
                }.onCompletion {
                    isLoading.setValue(false)
                }.collectLatest { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            result.value
                            ToastUtils.showShort("发送成功")
                            callback()
                        }
                        is ApiResult.Failure ->{
                            result.throwable
                            ToastUtils.showShort("发送失败")
                            errorCallback()
                        }

                    }
                }


        }
    }

    fun getImageCaptcha(callback: (ImageCaptcha) -> Unit) {
        viewModelScope.launch {
            // Only a Success result reaches callback; a Failure is dropped without notifying the
            // caller.
            val result = mRepository.getImageCaptacha()

            result.onStart {
                isLoading.setValue(true)
            }.onCompletion {
                isLoading.setValue(false)
            }.collectLatest { result ->
                when (result) {
                    is ApiResult.Success -> {callback(result.value)}
                    is ApiResult.Failure ->{result.throwable}

                }
            }




        }
    }


}


/**
 * Server codes compared with ApiException.code in login and with errCode in loginBySms.
 */
object Code {
    //需要验证码
    const val NEED_VERCODE = 308

    /**
     * Routes the failure to passwordErrorCallback instead of errorCallback.
     */
    const val PASSWORD_ERROR = 400
}
