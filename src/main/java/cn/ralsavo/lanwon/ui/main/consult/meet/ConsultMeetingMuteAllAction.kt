/*
 * Closes each listed participant's microphone through the activity, then reopens the local
 * microphone directly and shows a toast.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.mvvm.utils.KtHelper

/**
 * Mutes every participant while keeping the local microphone open.
 */
internal class ConsultMeetingMuteAllAction(
    private val activity: ConsultMeetingActivity,
) : () -> Unit {
    override fun invoke() {
        // A null people list skips the loop, yet the toast still appears.
        activity.mViewModel._peopleList.value?.forEach {
            activity.closeMicrophone(it.user_id)
        }
        activity.manager.mAudio?.openMicrophone()
        KtHelper.toast("全体静音")
    }
}
