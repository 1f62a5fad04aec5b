/*
 * Performs a confirmed host handover by asking the view model to change the room's host. Only when
 * that update's completion block runs does it stop the local camera, broadcast a Base64 transfer
 * signal, and store and display the new host. It then asks the people list to refresh. The start
 * and not-started buttons are set as soon as the request is sent, without waiting for the update.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import android.view.View
import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.lanwon.databinding.ActivityConsultMeetingBinding
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.SPUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.jvm.internal.Ref

/**
 * Hands the host role over to [bean] once the user has confirmed.
 */
internal class TransferHostConfirmAction(
    private val activity: ConsultMeetingActivity,
    private val bean: MeetingPeopleBean,
    private val binding: ActivityConsultMeetingBinding,
    private val name: Ref.ObjectRef<String>,
) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) {
        if (!ok) {
            return
        }
        // A non-null roomBean with a roomId is required here; the !! throws otherwise.
        activity.mViewModel.roomUpdate(activity.roomBean?.roomId!!, bean.user_id) {
            val manager = activity.manager
            manager.mVideo?.unpublishLocalCamera()
            val bs = EncodeUtils.base64Encode("transferHost")
            // The same encoded bytes go publicly to the room and privately to the new host.
            manager.mroom?.sendPublicData(bs, bs.size)
            manager.mroom?.sendPrivateData(bs, bs.size, bean.user_id)
            // Saved under master_id in shared preferences so the new host id persists beyond this
            // screen.
            SPUtils.getInstance().put("master_id", bean.user_id)
            activity.roomBean?.presiderId = bean.user_id
            activity.roomBean?.presiderName = name.element
            binding.tvMasterName.text = "主持人:  ${name.element}"
            LiveEventBus.get<Boolean>("refreshPeople").post(true)
            // A recording still running is stopped after the handover.
            if (manager.currentRecordUserId != null) {
                activity.stopRecord()
            }
        }
        // Runs outside the completion block, so it happens whether or not the update has finished;
        // while status is 0, only the receiving doctor sees the start button.
        if (activity.roomBean?.meetingStatus == 0) {
            if (activity.roomBean?.receiveDoctorId == activity.myID) {
                binding.tvStart.visibility = View.VISIBLE
                binding.tvNostart.visibility = View.GONE
            } else {
                binding.tvNostart.visibility = View.VISIBLE
                binding.tvStart.visibility = View.GONE
            }
            binding.tvShare.visibility = View.GONE
        }
    }
}
