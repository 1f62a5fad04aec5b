/*
 * Acts on a chosen option. 0 routes to the invite screen with the patient and video meeting ids
 * from the view model, and any other value opens the share dialog.
 */
package cn.ralsavo.lanwon.ui.main.consult.detail

import cn.ralsavo.lanwon.utils.DialogUtils
import com.alibaba.android.arouter.launcher.ARouter

class InviteOrShareAction(private val activity: ConsultDetailActivity) : (Int) -> Unit {
    override fun invoke(option: Int) {
        if (option == 0) {
            ARouter.getInstance().build("/app/invite")
                .withString("patientId", activity.mViewModel._patientInfo.value?.patientId)
                .withString("videoMeetingId", activity.mViewModel._consultDetail.value?.videoMeetingId)
                .withBoolean("isVideo", false)
                .navigation()
        } else {
            // With no consult data, the dialog gets an empty consult id.
            DialogUtils.showShareDialog(activity, activity.data?.consultId ?: "")
        }
    }
}
