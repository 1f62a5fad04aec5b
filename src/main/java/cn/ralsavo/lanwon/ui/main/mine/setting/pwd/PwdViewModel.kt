/*
 * Changes the account password. updatePwd encrypts both passwords, sends them through the
 * repository and collects the resulting flow. isLoading turns true when the flow starts and false
 * when it completes, whether it succeeds or fails. A success posts true to _success, and a failure
 * only shows a toast with the error message.
 */
package cn.ralsavo.lanwon.ui.main.mine.setting.pwd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.UpdatePwdRequest
import cn.ralsavo.lanwon.utils.AESUtil
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import cn.ralsavo.mvvm.utils.KtHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class PwdViewModel : BaseViewModel<PwdRepository>() {
    var _success = MutableLiveData<Boolean>()

    override fun initRepository(): PwdRepository {
        return PwdRepository()
    }

    fun updatePwd(oldPwd: String, newPwd: String) {
        viewModelScope.launch {
            // Both passwords are encrypted with AESUtil before they go into UpdatePwdRequest, so
            // the request never holds them as plain text.
            mRepository.updatePwd(UpdatePwdRequest(AESUtil.encrypt(oldPwd),AESUtil.encrypt(newPwd)))
                .onStart {
                    isLoading.postValue(true)
                }
                .onCompletion {
                    isLoading.postValue(false)
                }
                .collectLatest {
                    when (it) {
                        is ApiResult.Success -> {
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
