/*
 * Backs the mine screen by collecting MineRepository flows in viewModelScope and posting the
 * results to LiveData fields with postValue. getUserInfo fills _userInfo, and getNewVersion fills
 * either _showVersion or _noNewVersion. getVideoLink makes no network call and builds its URL from
 * stored preferences.
 */
package cn.ralsavo.lanwon.ui.main.mine

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.DictBean
import cn.ralsavo.lanwon.bean.UserInfoDetail
import cn.ralsavo.lanwon.utils.AppUtils
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MineViewModel : BaseViewModel<MineRepository>() {

    /**
     * Only a Success result is posted here, so a failed request leaves the previous value
     * unchanged.
     */
    val _userInfo = MutableLiveData<UserInfoDetail>()

    override fun initRepository(): MineRepository {
       return MineRepository()
    }

    fun getUserInfo(){
        viewModelScope.launch {
            mRepository.getUserInfo().collectLatest { result ->
                if(result  is ApiResult.Success) {
                    _userInfo.postValue(result.value)
                }
                if(result  is ApiResult.Failure) {
                    result.throwable
                }
            }
            runCatching {
                Log.i("", "getUserInfo: ")
            }
        }

    }

    fun getVideoLink(path: String,callback: (url:String)->Unit){
        // The callback runs synchronously on the caller's thread; for example, path "x" yields the
        // stored video base URL followed by "login?tokenInfo=", the stored token and
        // "&jumpType=x".
        callback(SpHelper.getHttpUrlVideo()+"login?tokenInfo="+SpHelper.getTokenInfo()+"&jumpType="+path)

    }

    var _showVersion = MutableLiveData<List<DictBean>>()

    /**
     * Asks the server for the version dictionary. An updatedVersion with a non-empty description
     * other than the installed version posts the dictionary to _showVersion; anything else posts
     * _noNewVersion.
     */
    fun getNewVersion(){
        viewModelScope.launch {
            mRepository.getNewVersion().collectLatest { result ->
                val data = (result as? ApiResult.Success)?.value
                val version = data?.firstOrNull { it.dictKey == "updatedVersion" }?.dictDescription
                // A failed result gives null data, so failures also post _noNewVersion; for
                // example, server "1.2.0" against installed "1.1.0" posts the list.
                if (!version.isNullOrEmpty() && version != AppUtils.getVersionName(Utils.getApp())) {
                    _showVersion.postValue(data)
                } else {
                    _noNewVersion.postValue(true)
                }
            }
        }
    }

    var _noNewVersion = MutableLiveData<Boolean>()


}
