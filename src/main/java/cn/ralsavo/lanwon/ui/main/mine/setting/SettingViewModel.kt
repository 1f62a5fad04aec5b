/*
 * Backs the settings screen. It loads a consult count into LiveData, logs the user out, and calls
 * the repository's resume request while toggling the inherited loading flag. Each request runs in
 * viewModelScope, so it is cancelled when the ViewModel is cleared. Results reach observers
 * through postValue.
 */
package cn.ralsavo.lanwon.ui.main.mine.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.ConsultCount
import cn.ralsavo.lanwon.bean.ConsultRequest
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.lanwon.utils.AccountState
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import cn.ralsavo.mvvm.utils.KtHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 *描述     设置页面的ViewModel
 */
class SettingViewModel : BaseViewModel<SettingRepository>() {

    var _consultCount: MutableLiveData<ConsultCount> = MutableLiveData();
    var _success: MutableLiveData<Boolean> = MutableLiveData();

    override fun initRepository(): SettingRepository {
        return SettingRepository()
    }

    /**
     * A null state is turned into the string "null" by toString(), and that string is sent as the
     * status field.
     */
    fun getConsultReceiveSize(state: Int? = null) {
        viewModelScope.launch {
            mRepository.queryConsultReceive(
                ConsultRequest(
                    status = state.toString(),
                )
            ).collectLatest {
                when (it) {
                    is ApiResult.Success -> {
                        // Only a success updates the count; failures and other results leave the
                        // LiveData unchanged.
                        _consultCount.postValue(it.value.consultCount)
                    }
                    is ApiResult.Failure -> {
                        it.throwable
                    }
                    else -> {}
                }
            }
        }
    }

    fun loginOut() {
        viewModelScope.launch {
            // 服务端退出失败时仍清除本地登录状态
            try {
                HTTPServer.API_SERVICE.logout()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AccountState.loginOut()
        }
    }

    fun resume() {
        viewModelScope.launch {
            mRepository.resume().onStart {
                isLoading.postValue(true)
            }.onCompletion {
                isLoading.postValue(false)
            }.collectLatest {
                when (it) {
                    is ApiResult.Success -> {
                        // Posts true on every success. A failure instead shows the throwable's
                        // message as a toast and leaves _success untouched.
                        _success.postValue(true)
                    }

                    is ApiResult.Failure -> {
                        KtHelper.toast(it.throwable?.message)
                    }
                }
            }
        }
    }

}
