/*
 * Lets the user-info screen complete or edit the profile, change the phone number, load profile
 * and career data, and request an image captcha and a verification code. Each public method starts
 * a coroutine in viewModelScope and collects the ApiResult flow that the matching repository call
 * returns. Profile, career and error data, and a success flag, are published through LiveData
 * fields. Captcha and verification-code results go to caller-supplied callbacks instead. Most
 * calls wrap the request in the shared isLoading flag from BaseViewModel.
 */
package cn.ralsavo.lanwon.ui.main.mine.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.ImageCaptcha
import cn.ralsavo.lanwon.bean.UserCaeerInfo
import cn.ralsavo.lanwon.bean.UserInfoDetail
import cn.ralsavo.lanwon.bean.update.PerfectInfoDto
import cn.ralsavo.lanwon.bean.update.UpdatePhoneDto
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import cn.ralsavo.mvvm.utils.KtHelper
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class UserInfoViewModel:BaseViewModel<UserInfoRepository>() {

    /**
     * Submits the completion form. It sets isLoading while the flow runs, and a Success posts true
     * to _success.
     */
    fun perfectInfo(perfectInfoDto: PerfectInfoDto){
        viewModelScope.launch {
            mRepository.perfectInfo(perfectInfoDto).onStart {
                isLoading.value =true
            }.onCompletion {
                isLoading.value =false
            }.collectLatest {
                when(it){
                    is ApiResult.Success -> {
                        it.value
                        _success.postValue(true)
                    }
                    is ApiResult.Failure -> {
                        // The throwable or its message may be null, so observers of _errorInfo can
                        // receive null.
                        _errorInfo.postValue(it.throwable?.message)
                    }
                }
            }
        }
    }

    /**
     * Only perfectInfo writes to this field. The update methods report their errors by toast
     * instead.
     */
    val _errorInfo = MutableLiveData<String?>()
    val _careerInfo = MutableLiveData<List<UserCaeerInfo>?>()
    val _selfInfo = MutableLiveData<UserInfoDetail?>()
    /**
     * This flag is shared by perfectInfo, updateUser and updatePhone, so an observer cannot tell
     * from the value which call succeeded.
     */
    val _success = MutableLiveData<Boolean?>()




    override fun initRepository(): UserInfoRepository {
        return UserInfoRepository()
    }

    fun updateUser(userInfoDto: UserInfoDetail?){
        viewModelScope.launch {
            mRepository.updateUser(userInfoDto).onStart {
                // Uses setValue rather than postValue, which needs the main thread. viewModelScope
                // dispatches on the main thread, so these blocks run there. onCompletion also runs
                // on failure or cancellation, so the flag is cleared in every case.
                isLoading.value =true
            }.onCompletion {
                isLoading.value =false
            }.collectLatest {
                when(it){
                    is ApiResult.Success -> {
                        it.value
                        _success.postValue(true)
                    }
                    is ApiResult.Failure -> {
                        // If the message is null or empty, no toast is shown and the failure
                        // passes silently.
                        if(!it.throwable?.message.isNullOrEmpty()) {
                            KtHelper.toast(it.throwable?.message)
                        }

                    }

                }
            }
        }
    }

    fun updatePhone(updatePhoneDto: UpdatePhoneDto){
        viewModelScope.launch {
            mRepository.updateSelfMobile(updatePhoneDto).onStart {
                isLoading.value =true
            }.onCompletion {
                isLoading.value =false
            }.collectLatest {
                when(it){
                    is ApiResult.Success -> {
                        it.value
                        _success.postValue(true)
                    }
                    is ApiResult.Failure -> {
                        if(!it.throwable?.message.isNullOrEmpty()) {
                            KtHelper.toast(it.throwable?.message)
                        }

                    }

                }
            }
        }
    }

    /**
     * Runs with no loading indicator. A Failure leaves _selfInfo at its previous value.
     */
    fun getSelfInfo(){
        viewModelScope.launch {
            mRepository.getUserInfoDesc().collectLatest {
                when(it){
                    is ApiResult.Success -> {
                        _selfInfo.postValue(it.value)

                    }
                    is ApiResult.Failure -> {
                    }
                }
            }
        }
    }

    /**
     * Like getSelfInfo, this shows no loading indicator and ignores failures, so _careerInfo only
     * changes on Success.
     */
    fun getUserCareerInfo(){
        viewModelScope.launch {
            mRepository.getUserCareerInfo().collectLatest {
                when(it){
                    is ApiResult.Success -> {
                        _careerInfo.postValue(it.value)

                    }
                    is ApiResult.Failure -> {
                    }
                }
            }
        }
    }

    /**
     * The callback runs on the main thread for each Success emission. On Failure it is never
     * called, so the caller is not told.
     */
    fun getImageCaptcha(callback:(ImageCaptcha)->Unit){
        viewModelScope.launch {
            mRepository.getImageCaptacha().onStart {
                isLoading.value =true
            }.onCompletion {
                isLoading.value = false

            }.collectLatest {
                when(it){
                    is ApiResult.Success -> {
                        callback.invoke(it.value)
                    }
                    is ApiResult.Failure -> {
                    }
                }
            }
        }
    }
    /**
     * tel, id and code go unchanged to getVerify. For each emitted result, exactly one callback
     * runs, after a toast saying that sending succeeded or failed.
     */
    fun sendCode(tel:String,id:String,code:String,callback: () -> Unit,errorCallback:()->Unit){
        viewModelScope.launch {
            mRepository.getVerify(tel,id,code).onStart {
                isLoading.value =true
            }.onCompletion {
                isLoading.value = false

            }.collectLatest {
                when(it){
                    is ApiResult.Success -> {
                        it.value
                        ToastUtils.showShort("发送成功")
                        callback.invoke()
                    }
                    is ApiResult.Failure -> {
                        it.throwable
                        ToastUtils.showShort("发送失败")
                        errorCallback.invoke()

                    }
                }
            }
        }

    }

}
