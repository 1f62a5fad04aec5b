/*
 * Runs when the meeting is started here. It notifies the user, posts refresh_consult on
 * LiveEventBus and broadcasts the Base64 of "lw-meeting-start" to the room. It then hides the
 * start button and marks roomBean as started before the timer begins.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import android.view.View
import cn.ralsavo.lanwon.databinding.ActivityConsultMeetingBinding
import cn.ralsavo.lanwon.utils.StringUtils
import cn.ralsavo.mvvm.utils.KtHelper
import com.blankj.utilcode.util.EncodeUtils
import com.jeremyliao.liveeventbus.LiveEventBus

internal class StartMeetingAction(
    private val activity: ConsultMeetingActivity,
    private val binding: ActivityConsultMeetingBinding
) : () -> Unit {
    override fun invoke() {
        KtHelper.toast("会诊已开始")
        LiveEventBus.get<Boolean>("refresh_consult").post(true)
        val bs = EncodeUtils.base64Encode("lw-meeting-start")
        activity.manager.mroom?.sendPublicData(bs, bs.size)
        binding.tvStart.visibility = View.GONE
        // MeetingExitAction checks for status 1 before opening the exit page. Status and begin
        // time are set before recordTime() runs.
        activity.roomBean?.meetingStatus = 1
        activity.roomBean?.meetingBeginTime = StringUtils.getCurrentTime()
        activity.recordTime()
    }
}
