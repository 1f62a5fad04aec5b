/*
 * Fetches one page of invited doctors for a patient and video meeting, and sends doctor
 * invitations. getDoctorList uses the shared page counter and posts the list and page count to
 * LiveData. inviteDoctor toggles isLoading, broadcasts success on the event bus, or toasts on
 * failure.
 */
package cn.ralsavo.lanwon.ui.main.consult.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.Doctor
import cn.ralsavo.lanwon.bean.InviteUser
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import cn.ralsavo.mvvm.utils.KtHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class InviteViewModel : BaseViewModel<InviteRepository>() {
    /**
     * Starts at 1 and nothing here changes it, so callers set it before getDoctorList to fetch
     * another page.
     */
    var page = 1
    val _doctors = MutableLiveData<MutableList<Doctor>>()

    val totalCount = MutableLiveData<Int>()

    override fun initRepository(): InviteRepository =
        InviteRepository()

    /**
     * 获取被邀请医生列表
     */
    fun getDoctorList(patientId: String, videoMeetingId: String) {
        viewModelScope.launch {
            mRepository.getDoctorList(patientId, videoMeetingId, page).collectLatest {
                if (it is ApiResult.Success) {
                    // Each success replaces the list instead of appending to it, and null data
                    // keeps the previous list.
                    it.value?.data?.let { data -> _doctors.postValue(data.toMutableList()) }
                    totalCount.postValue(it.value?.pageCount)
                }
                if (it is ApiResult.Failure) {

                }
            }
        }
    }

    /**
     * 邀请医生
     */
    fun inviteDoctor(users: InviteUser) {
        viewModelScope.launch {
            // onCompletion runs whether the flow finishes or throws, so the loading flag is always
            // cleared.
            mRepository.inviteDoctor(users).onStart { isLoading.postValue(true) }.onCompletion { isLoading.postValue(false) }.collectLatest {
                if (it is ApiResult.Success) {
                    LiveEventBus.get<Boolean>("EVENT_INVITE_SUCCESS").post(true)
                }
                if (it is ApiResult.Failure) {
                    KtHelper.toast("邀请失败")
                }
            }
        }
    }

}
