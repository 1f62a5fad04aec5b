package cn.ralsavo.lanwon.ui.main

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.ConfigByHost
import cn.ralsavo.lanwon.bean.DictBean
import cn.ralsavo.lanwon.bean.UserInfoDetail
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.lanwon.utils.AppUtils
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MainViewModel : BaseViewModel<MainRepository>() {
    var _showVersion = MutableLiveData<List<DictBean>>()
    var getUserInfo = MutableLiveData<UserInfoDetail>()
    var isHasTeachAuth = MutableLiveData<Boolean>()
    val unreadMsgCount = MutableLiveData<Int>()
    override fun initRepository(): MainRepository {
        return MainRepository()
    }

    fun getVideoToken(callback: () -> Unit = {}) {
        viewModelScope.launch {
            try {
                val configByHostName =
                    HTTPServer.API_SERVICE.getConfigByHostName().data as ConfigByHost
                // The SDK keys and video URL are saved before the token request, so they are
                // stored even if that request then fails.
                SpHelper.getSdkAccessKey(configByHostName.sdkAccessKey)
                SpHelper.getSdkSecretKey(configByHostName.sdkSecretKey)
                // The video URL is the stored HTTP base URL plus the returned sdkserverURl, with a
                // trailing slash added.
                SpHelper.getVideoUrl(SpHelper.getHttpUrl() + configByHostName.sdkserverURl + "/")
                mRepository.getVideoToken().collectLatest {
                    if (it is ApiResult.Success) {
                        // Only a Success result stores the token and runs the callback; a Failure
                        // is just logged, so the callback never fires on that path.
                        SPUtils.getInstance().put("video_token", it.value as String)
                        callback.invoke()
                    }
                    if (it is ApiResult.Failure) {
                        Log.i("", "getVideoToken: ")
                    }
                }
                runCatching { Log.i("", "getVideoToken: ") }
            } catch (e: Exception) {
                e.printStackTrace()
                // The callback also runs when fetching the host config or the token throws, so
                // callers always get to proceed after an exception.
                callback.invoke()
            }
        }
    }

    suspend fun getNewVersion(): List<DictBean>? {
        val data = try {
            mRepository.getNewVersion1().data
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        data?.let {
            var list = it.firstOrNull { it.dictKey == "updatedVersion" }
            // An update is reported only when updatedVersion has a non-empty description that
            // differs from the installed version; otherwise, or on a failed request, the result is
            // null.
            if (list != null && list.dictDescription?.isNotEmpty() == true && list.dictDescription != AppUtils.getVersionName(Utils.getApp())) {
                return data
            }
        }
        return null
    }


    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        viewModelScope.launch {
            mRepository.getUserInfo().collectLatest {
                if (it is ApiResult.Success) {
                    getUserInfo.postValue(it.value)
                }
            }
        }
    }


    /**
     * 校验应用授权并保存返回的 token
     */
    fun checkAppAuth(account: String) {
        viewModelScope.launch {
            mRepository.checkAppAuth(account).collectLatest {
                if (it is ApiResult.Success) {
                    // The returned token replaces the stored one before refreshMsgCount is posted,
                    // so listeners see the new token.
                    SPUtils.getInstance().put("token", it.value as String)
                    LiveEventBus.get<Boolean>("refreshMsgCount").post(true)
                }
            }
        }
    }

    /**
     * 未读消息数，角标显示
     */
    fun getUnreadMsgNumber() {
        viewModelScope.launch {
            mRepository.getUnreadMsgNumber().collectLatest {
                if (it is ApiResult.Success) unreadMsgCount.postValue(it.value.unReadCount)
            }
        }
    }

    fun checkExpertClient()  {
        launch {

            val data = mRepository.checkExpertClient()
            if (data.isSuccess) {
                val data = data.getOrNull()
                // Only a successful result is posted; a failed check leaves isHasTeachAuth
                // unchanged.
                isHasTeachAuth.postValue(data!!.data)
            }
        }
    }
}
