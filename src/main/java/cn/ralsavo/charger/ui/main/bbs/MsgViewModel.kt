/*
 * Connects the message screen to MsgRepository. Each call starts a coroutine through launch,
 * collects the repository's result flow and acts only on ApiResult.Success. A notice page is
 * published through _noticeList; after everything is marked read, EVENT_MESSAGE_REFRESH is
 * broadcast instead.
 */
package cn.ralsavo.charger.ui.main.bbs

import androidx.lifecycle.MutableLiveData
import cn.ralsavo.lanwon.bean.NoticeBean
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.flow.collectLatest

class MsgViewModel : BaseViewModel<MsgRepository>() {

    /** The page getNoticeList loads next; 1 replaces the list, later pages are appended. */
    var noticePage = 1
    val _noticeList = MutableLiveData<List<NoticeBean>>()

    override fun initRepository() = MsgRepository()

    /** errorInfo is posted when the request ends, whatever its result, so the refresh spinner stops. */
    fun getNoticeList() {
        launch {
            mRepository.getNoticeList(noticePage).collectLatest {
                // Failures post nothing, so observers keep the last list they showed; a success
                // sets _noticeList to this page's data alone.
                if (it is ApiResult.Success) _noticeList.postValue(it.value.data)
            }
        }
    }

    /** Marks every notice read; the list and the unread count reload through EVENT_MESSAGE_REFRESH. */
    fun readAll() {
        launch {
            mRepository.readAll().collectLatest {
                if (it is ApiResult.Success) LiveEventBus.get<Boolean>("EVENT_MESSAGE_REFRESH").post(true)
            }
        }
    }
}
