/*
 * Sister of ConsultMeetingLockCallback with the opposite topic, icon state and toast, so ivLock's
 * selection follows roomBean's topic.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.databinding.ActivityConsultMeetingBinding
import cn.ralsavo.mvvm.utils.KtHelper

/**
 * Runs once the server holds the "unlock" topic: tells the room (bs is the encoded notice) and
 * marks the meeting unlocked here.
 */
internal class ConsultMeetingUnlockCallback(
    private val activity: ConsultMeetingActivity,
    private val bs: ByteArray,
    private val binding: ActivityConsultMeetingBinding,
) : () -> Unit {
    override fun invoke() {
        // With mroom null nothing is sent, yet the local state below still switches to unlocked.
        activity.manager.mroom?.sendPublicData(bs, bs.size)
        activity.roomBean?.topic = "unlock"
        binding.ivLock.isSelected = false
        KtHelper.toast("会诊已解锁")
    }
}
