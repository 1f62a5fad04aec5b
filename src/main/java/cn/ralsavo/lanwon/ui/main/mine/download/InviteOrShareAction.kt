/*
 * Handles a two-option choice on the consult detail screen. 0 opens the invite route with the
 * patient and video meeting ids from the view model and isVideo false. Any other value opens the
 * share dialog for the consult.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import cn.ralsavo.lanwon.utils.DialogUtils
import com.alibaba.android.arouter.launcher.ARouter

class InviteOrShareAction(
    private val activity: LocalConsultDetailActivity
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        if (it == 0) {
            ARouter.getInstance().build("/app/invite")
                .withString("patientId", activity.mViewModel._patientInfo.value?.patientId)
                .withString("videoMeetingId", activity.mViewModel._consultDetail.value?.videoMeetingId)
                .withBoolean("isVideo", false)
                .navigation()
        } else {
            // If data is null, nothing is shown.
            activity.data?.let { DialogUtils.showShareDialog(activity, it.consultId) }
        }
    }
}
