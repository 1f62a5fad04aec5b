/*
 * Fills a RoomBean from the fetched room details and the current consult detail. It stores the
 * host id in shared preferences under master_id, then opens the calling route with the bean and
 * the meeting code.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.bean.RoomDetailBean
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils

class RoomEnterAction(
    private val bean: RoomBean,
    private val activity: LocalConsultDetailActivity
) : (RoomDetailBean) -> Unit {
    override fun invoke(it: RoomDetailBean) {
        SPUtils.getInstance().getString("userID")
        SPUtils.getInstance().put("master_id", it.host_id)
        bean.topic = it.topic
        bean.presiderId = it.host_id
        // With no consult detail loaded, roomId and applyHospitalName become empty strings.
        bean.roomId = activity.mViewModel._consultDetail.value?.videoMeetingCode ?: ""
        bean.applyHospitalName = activity.mViewModel._consultDetail.value?.clinicHospital ?: ""
        ARouter.getInstance().build("/app/consult/calling")
            .withSerializable("roomBean", bean)
            .withString("roomId", activity.mViewModel._consultDetail.value?.videoMeetingCode)
            .navigation()
    }
}
