/*
 * Handles the room detail fetched before joining. It stores the host id and stops if the room is
 * locked for anyone but the host. Otherwise it copies topic, host and consult fields into the
 * shared RoomBean reference. Then it requests meeting info with an UsMeetingInfoCallback, which
 * fills the same reference and joins the room.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.bean.RoomDetailBean
import cn.ralsavo.mvvm.utils.KtHelper
import com.blankj.utilcode.util.SPUtils
import kotlin.jvm.internal.Ref

internal class ReadyJoinRoomCallback(
    private val bean: Ref.ObjectRef<RoomBean>,
    private val consult: Consult,
    private val activity: ConsultMeetingActivity
) : (RoomDetailBean) -> Unit {
    override fun invoke(it: RoomDetailBean) {
        val userId = SPUtils.getInstance().getString("userID")
        //锁定时不能加入
        SPUtils.getInstance().put(
            "master_id",
            it.host_id
        )
        // master_id is saved before this check, so it is stored even when the join is refused.
        // Only the host may enter a locked room.
        if (it.topic == "locking" && it.host_id != userId) {
            KtHelper.toast("会诊被主持人锁定，无法加入")
            return
        }
        // bean is a Ref.ObjectRef, so UsMeetingInfoCallback later mutates this same RoomBean
        // instance.
        bean.element.topic = it.topic
        bean.element.presiderId = it.host_id
        // This roomId is what UsMeetingInfoCallback passes to Room.obtain.
        bean.element.roomId = consult.videoMeetingCode
        bean.element.applyHospitalName = consult.applyHospitalName
        activity.mViewModel.getUsMeetingInfo(
            consult.videoMeetingCode,
            UsMeetingInfoCallback(bean, activity)
        )
    }
}
