package cn.ralsavo.lanwon.ui.main.msg.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.NoticeDetail
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MsgDetailViewModel: BaseViewModel<MsgDetailRepository>(){
    val _detail = MutableLiveData<NoticeDetail>()
    override fun initRepository(): MsgDetailRepository = MsgDetailRepository()
    /**
     * Each call starts its own coroutine in viewModelScope, which is cancelled when the ViewModel
     * is cleared.
     */
    fun getNotifyDetail(id:String){
        viewModelScope.launch {
            // collectLatest cancels the handling of a result as soon as the flow emits a newer
            // one.
            mRepository.getNoticeDetail(id).collectLatest {
                when(it){
                    is ApiResult.Success ->{
                        it.value.run {
                            // postValue can be called off the main thread, and if several values
                            // are posted before the main thread runs, observers only get the last
                            // one.
                            _detail.postValue(this)
                        }
                    }
                    is ApiResult.Failure ->{
                        it.throwable
                    }
                }
            }
        }
    }

    /**
     * A notice's noticeId may be null and is passed to the repository as it is; a message
     * (isNotice false) is marked read through updateReadStatus, which needs its id.
     */
    fun changeStatus(noticeId:String?, isNotice: Boolean = true){
        viewModelScope.launch {
            val read = if (isNotice) mRepository.changeStatus(noticeId)
                else mRepository.updateReadStatus(noticeId!!)
            read.collectLatest {
                when(it){
                    is ApiResult.Success ->{
                        it.value.run {
                            // Notify the message list to reload after the read status changed
                            LiveEventBus.get<Boolean>(
                                "EVENT_MESSAGE_REFRESH"
                            ).post(true)
                        }
                    }
                    is ApiResult.Failure ->{
                        it.throwable
                    }
                }
            }
        }
    }

}
