/*
 * Handles the invite-or-share choice. 0 routes to the invite screen with the ids currently held by
 * the view model and isVideo false. Any other value opens the share dialog.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import cn.ralsavo.lanwon.utils.DialogUtils
import com.alibaba.android.arouter.launcher.ARouter

class InviteOrShareDialogAction(
    private val activity: LocalConsultDetailActivity
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        if (it == 0) {
            ARouter.getInstance().build("/app/invite")
                .withString("patientId", activity.mViewModel._patientInfo.value?.patientId)
                .withString(
                    "videoMeetingId",
                    activity.mViewModel._consultDetail.value?.videoMeetingId
                )
                .withBoolean("isVideo", false)
                .navigation()
        } else {
            // A missing consult still opens the share dialog, and an empty id is passed instead.
            DialogUtils.showShareDialog(activity, activity.data?.consultId ?: "")
        }
    }
}
