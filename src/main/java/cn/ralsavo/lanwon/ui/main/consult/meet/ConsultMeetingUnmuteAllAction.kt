/*
 * Reopens each listed participant's microphone through the activity's helper and shows a toast;
 * the local microphone is not touched directly.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.mvvm.utils.KtHelper

/**
 * Opens the microphone of every participant again.
 */
internal class ConsultMeetingUnmuteAllAction(
    private val activity: ConsultMeetingActivity,
) : () -> Unit {
    override fun invoke() {
        activity.mViewModel._peopleList.value?.forEach {
            activity.openMicrophone(it.user_id)
        }
        KtHelper.toast("取消全体静音")
    }
}
