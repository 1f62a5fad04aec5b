/*
 * Runs with the fetched room details as it. The RoomBean behind the Ref is changed in place, so it
 * keeps these values after navigation, and it travels to the next screen as a Serializable extra.
 */
package cn.ralsavo.lanwon.ui.main.consult.receive

import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.bean.RoomDetailBean
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import kotlin.jvm.internal.Ref

/**
 * Fills the shared room bean from the fetched room details and the consult, then opens the calling
 * screen with it.
 */
internal class ReceiveFragmentOnItemChildClickEnter(private val bean: Ref.ObjectRef<RoomBean>, private val model: Consult) : Function1<RoomDetailBean, Unit> {
    override fun invoke(it: RoomDetailBean) {
        val userIdM = SPUtils.getInstance().getString("userID")
        // The host id is persisted before navigating so the calling screen can read the master id
        // from preferences.
        SPUtils.getInstance().put("master_id", it.host_id)
        bean.element.topic = it.topic
        bean.element.presiderId = it.host_id
        // The room id comes from the consult's meeting code, not from the room details, and the
        // same value is passed separately as "roomId".
        bean.element.roomId = model.videoMeetingCode
        bean.element.applyHospitalName = model.applyHospitalName
        // The extras keys roomBean and roomId are the same ones ConsultMeetingActivity's injector
        // reads. The bean's roomId and the roomId string carry the same meeting code.
        ARouter.getInstance()
                .build("/app/consult/calling")
                .withSerializable("roomBean", bean.element)
                .withString("roomId", model.videoMeetingCode)
                .navigation()
    }

}
