/*
 * Drives the registration screen by turning repository Flows of ApiResult values into LiveData
 * updates and callbacks. Each public method launches a coroutine in viewModelScope and sets the
 * inherited isLoading flag around the flow. A Success or Failure value then decides what happens
 * next. A successful register chains straight into login with the same mobile number and password.
 * Login stores the returned token before signalling success, so _success can come either from the
 * code check or from a finished login.
 */
package cn.ralsavo.lanwon.ui.user.register

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.DictType
import cn.ralsavo.lanwon.bean.Hospital
import cn.ralsavo.lanwon.bean.RegisterRequest
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class RegisterViewModel : BaseViewModel<RegisterRepository>() {

    override fun initRepository(): RegisterRepository {
        return RegisterRepository()
    }

    /**
     * Receives the throwable's message when verification, registration or login fails; a Failure
     * without a throwable posts null.
     */
    val _errorInfo = MutableLiveData<String>()
    /**
     * Set to true after a passed code check or a completed login; nothing in this class ever posts
     * false.
     */
    val _success = MutableLiveData<Boolean>()
    /**
     * Filled by getListHospitol with the list from a successful listHospital call.
     */
    val _hospitols = MutableLiveData<List<Hospital>>()
    val _loginToken = MutableLiveData<String>()

    fun verifyRegisterInfo(telphone: String, code: String, password: String) {
        viewModelScope.launch {
            // isLoading is assigned directly because viewModelScope runs on the main thread;
            // onCompletion also runs on error or cancellation, so the flag is cleared in every
            // case.
            mRepository.verifyRegisterInfo(telphone, code, password)
                .onStart { isLoading.value = true }
                .onCompletion { isLoading.value = false }
                .collectLatest {
                    if (it is ApiResult.Success) {
                        _success.postValue(true)
                    }
                    if (it is ApiResult.Failure) {
                        _errorInfo.postValue(it.throwable?.message)
                    }
                }
        }
    }

    fun register(registerRequest: RegisterRequest) {
        viewModelScope.launch {
            mRepository.register(registerRequest)
                .onStart { isLoading.value = true }
                .onCompletion { isLoading.value = false }
                .collectLatest {
                    if (it is ApiResult.Success) {
                        // A successful registration does not touch _success itself; the login flow
                        // started here decides whether the UI sees success or an error message.
                        login(registerRequest.userMobile, registerRequest.userPassword)
                    }
                    if (it is ApiResult.Failure) {
                        _errorInfo.postValue(it.throwable?.message)
                    }
                }
        }
    }

    /**
     * The callback runs only on Success, so the caller learns nothing when sending the code fails.
     */
    fun sendCode(tel: String, callback: () -> Unit) {
        viewModelScope.launch {
            mRepository.getVerify(tel)
                .onStart { isLoading.value = true }
                .onCompletion { isLoading.value = false }
                .collectLatest {
                    if (it is ApiResult.Success) {
                        callback()
                    }
                    if (it is ApiResult.Failure) {

                    }
                }
        }
    }

    /**
     * Hands the Success list straight to the caller instead of storing it in LiveData.
     */
    fun getUserTypeList(callback: (List<DictType>) -> Unit) {
        viewModelScope.launch {
            mRepository.userType()
                .onStart { isLoading.value = true }
                .onCompletion { isLoading.value = false }
                .collectLatest {
                    if (it is ApiResult.Success) {
                        callback(it.value)
                    }
                    if (it is ApiResult.Failure) {

                    }
                }
        }
    }

    /**
     * Works the same way as getUserTypeList, but uses the jobTitle source.
     */
    fun getJobTitleList(callback: (List<DictType>) -> Unit) {
        viewModelScope.launch {
            mRepository.jobTitle()
                .onStart { isLoading.value = true }
                .onCompletion { isLoading.value = false }
                .collectLatest {
                    if (it is ApiResult.Success) {
                        callback(it.value)
                    }
                    if (it is ApiResult.Failure) {

                    }
                }
        }
    }

    fun getListHospitol() {
        viewModelScope.launch {
            mRepository.listHospital()
                .onStart { isLoading.value = true }
                .onCompletion { isLoading.value = false }
                .collectLatest {
                    if (it is ApiResult.Success) {
                        _hospitols.postValue(it.value)
                    }
                    if (it is ApiResult.Failure) {

                    }
                }
        }
    }

    fun login(account: String, password: String) {
        viewModelScope.launch {
            mRepository.login(account, password)
                .onStart { isLoading.value = true }
                .onCompletion { isLoading.value = false }
                .collectLatest {
                    if (it is ApiResult.Success) {
                        // The token is written under the key "login_token" before _success is
                        // posted, so an observer reacting to success can already read it.
                        SPUtils.getInstance().put("login_token", it.value)
                        _success.postValue(true)
                    }
                    if (it is ApiResult.Failure) {
                        _errorInfo.postValue(it.throwable?.message)
                    }
                }
        }
    }
}
