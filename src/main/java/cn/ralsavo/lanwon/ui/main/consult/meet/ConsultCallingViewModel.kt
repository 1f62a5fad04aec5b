/*
 * Loads a consultation meeting, the lecturer's name and room details through the repository, each
 * request collecting a flow of ApiResult inside viewModelScope. Meeting and name results are
 * posted to LiveData for observers, while room details go straight to a callback supplied by the
 * caller.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.RoomDetailBean
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ConsultCallingViewModel : BaseViewModel<ConsultCallingRepository>() {
  /**
   * Holds the latest meeting Consult; postValue hands it to observers on the main thread.
   */
  var _consultBean = MutableLiveData<Consult>()
  var _masterName = MutableLiveData<String>()
  override fun initRepository(): ConsultCallingRepository {
    return ConsultCallingRepository()
  }

  fun getUsMeetingInfo(roomID: String){
      viewModelScope.launch {
          // collectLatest cancels the handling of an earlier emission when a newer one arrives.
          mRepository.getUsMeetingInfo(roomID).collectLatest {
              if (it is ApiResult.Success) {
                  _consultBean.postValue(it.value)
              }
              if (it is ApiResult.Failure) {
                  it.throwable
              }

          }
      }
    }

  // 获取讲师信息
  fun getMasterInfo(masterId: String){
    viewModelScope.launch {
      mRepository.getUserInfo(masterId).collectLatest {
        if (it is ApiResult.Success) {
          _masterName.postValue(it.value.userName)
        }
        if (it is ApiResult.Failure) {
          it.throwable
        }
      }
    }
  }

  // 获取房间信息
  fun getRoomRead(roomId: String, callback: (RoomDetailBean) -> Unit) {
    viewModelScope.launch {
      mRepository.getRoomRead(roomId).collectLatest {
        if (it is ApiResult.Success) {
          // The callback is invoked once for each Success emission.
          callback(it.value)
        }
        if (it is ApiResult.Failure) {
          it.throwable
        }
      }
    }
  }
}
