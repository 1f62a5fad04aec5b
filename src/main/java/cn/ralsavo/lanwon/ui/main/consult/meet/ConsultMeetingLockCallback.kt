/*
 * Sister of ConsultMeetingUnlockCallback: the two differ only in the topic string, the icon state
 * and the toast, so ivLock's selection follows roomBean's topic.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.databinding.ActivityConsultMeetingBinding
import cn.ralsavo.mvvm.utils.KtHelper

/**
 * Runs once the server holds the "locking" topic: tells the room (bs is the encoded notice) and
 * marks the meeting locked here.
 */
internal class ConsultMeetingLockCallback(
    private val activity: ConsultMeetingActivity,
    private val bs: ByteArray,
    private val binding: ActivityConsultMeetingBinding,
) : () -> Unit {
    override fun invoke() {
        // With mroom null nothing is sent, yet the local state below still switches to locked.
        activity.manager.mroom?.sendPublicData(bs, bs.size)
        activity.roomBean?.topic = "locking"
        binding.ivLock.isSelected = true
        KtHelper.toast("会诊已锁定")
    }
}
