/*
 * Handles a loaded room detail by copying its topic and host into the shared RoomBean and storing
 * the host id under master_id in SPUtils. It then fills the meeting code and hospital from the
 * activity's current consult detail and opens the calling screen with that bean.
 */
package cn.ralsavo.lanwon.ui.main.consult.detail

import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.bean.RoomDetailBean
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import kotlin.jvm.internal.Ref

class ConsultCallingNavigator(
    private val bean: Ref.ObjectRef<RoomBean>,
    private val activity: ConsultDetailActivity
) : (RoomDetailBean) -> Unit {
    override fun invoke(info: RoomDetailBean) {
        SPUtils.getInstance().getString("userID")
        SPUtils.getInstance().put("master_id", info.host_id)
        bean.element.topic = info.topic
        bean.element.presiderId = info.host_id
        // If the consult detail is not loaded yet, these fields become empty strings, while the
        // roomId extra below is passed as null.
        bean.element.roomId = activity.mViewModel._consultDetail.value?.videoMeetingCode ?: ""
        bean.element.applyHospitalName = activity.mViewModel._consultDetail.value?.clinicHospital ?: ""

        ARouter.getInstance()
            .build("/app/consult/calling")
            .withSerializable("roomBean", bean.element)
            .withString("roomId", activity.mViewModel._consultDetail.value?.videoMeetingCode)
            .navigation()
    }
}
