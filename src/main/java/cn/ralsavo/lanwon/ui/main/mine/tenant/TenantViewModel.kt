/*
 * Lists the tenants available to the user and switches the session to another tenant.
 * getTenantList collects repository results and publishes each successful list to _tenantList.
 * changeTenant calls the repository on the IO dispatcher and, on success, saves the new token and
 * refreshed user info. It then returns to the main thread to clear the inherited isLoading flag
 * and either run the callback or show the error message.
 */
package cn.ralsavo.lanwon.ui.main.mine.tenant

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.LoginByAccount
import cn.ralsavo.lanwon.bean.tenant.Tenant
import cn.ralsavo.lanwon.ui.user.login.LoginRepository
import cn.ralsavo.lanwon.ui.user.login.LoginViewModel
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseResp
import cn.ralsavo.mvvm.utils.KtHelper
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

class TenantViewModel : LoginViewModel<LoginRepository>() {

    /**
     * Only successful results are posted here, so observers keep the last good list when a request
     * fails.
     */
    var _tenantList: MutableLiveData<List<Tenant>> = MutableLiveData()

    fun getTenantList() {
        viewModelScope.launch {
            mRepository.tenantList()
                .collectLatest {
                    if (it is ApiResult.Success) {
                        _tenantList.postValue(it.value)
                    }
                    if (it is ApiResult.Failure) {
                        it.throwable
                    }
                }
        }
    }

    fun changeTenant(tenantId: String, callback: () -> Unit) {
        isLoading.postValue(true)

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                var ref: BaseResp<LoginByAccount> = mRepository.changeTenant(tenantId)
                // Only errCode 200 counts as success; the token is saved before getUserInfo is
                // called, and a failed user-info call leaves the old cached user info in place.
                if (ref.errCode == 200) {
                    // Store the new tenant's token, then refresh the cached user info
                    SPUtils.getInstance().put("login_token", ref.data?.token)
                    val resp = mRepository.getUserInfo()
                    if (resp.errCode == 200) {
                        SpHelper.getUserInfo(resp.data)
                    }
                }
                // LiveData.value and toasts need the main thread, so this switch comes before
                // clearing isLoading.
                withContext(Dispatchers.Main) {
                    isLoading.value = false
                    // The callback runs only for 200, after the token info is stored; every other
                    // code shows errMessage.
                    when (ref.errCode) {
                        200 -> {
                            GsonUtils.toJson(ref.data)?.let {
                                SpHelper.getTokenInfo(it)
                            }
                            callback()
                        }
                        308 -> {
                            KtHelper.toast(ref.errMessage)
                        }
                        400 -> {
                            KtHelper.toast(ref.errMessage)
                        }
                        else -> {
                            KtHelper.toast(ref.errMessage)
                        }
                    }
                }
            }
        }
    }

}
