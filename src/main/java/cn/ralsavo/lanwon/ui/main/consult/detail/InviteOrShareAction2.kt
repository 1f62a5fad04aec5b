/*
 * Routes option 0 to the invite screen with the patient and video meeting ids from the view model.
 * Any other option opens the share dialog for the current consult.
 */
package cn.ralsavo.lanwon.ui.main.consult.detail

import cn.ralsavo.lanwon.utils.DialogUtils
import com.alibaba.android.arouter.launcher.ARouter

class InviteOrShareAction2(private val activity: ConsultDetailActivity) : (Int) -> Unit {
    override fun invoke(option: Int) {
        if (option == 0) {
            ARouter.getInstance().build("/app/invite")
                .withString("patientId", activity.mViewModel._patientInfo.value?.patientId)
                .withString("videoMeetingId", activity.mViewModel._consultDetail.value?.videoMeetingId)
                .withBoolean("isVideo", false)
                .navigation()
        } else {
            // Unlike InviteOrShareAction, a null data skips the share dialog entirely instead of
            // passing an empty id.
            activity.data?.let {
                DialogUtils.showShareDialog(
                    activity,
                    it.consultId
                )
            }
        }
    }
}
