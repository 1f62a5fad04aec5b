/*
 * Handles the invite action on a meeting dialog with a two-item bottom menu. The first item
 * dismisses the dialog and routes to the invite screen, passing the room's patient, meeting and
 * room data. The other item opens a share dialog for the consult id.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import android.util.Log
import cn.ralsavo.lanwon.utils.DialogUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable

class MeetingInviteAction(private val activity: ConsultMeetingActivity) :
    Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        Log.e("TAG", "点击邀请")
        DialogUtils.showBottomMenuDialog(activity, arrayListOf("专家", "系统外人员")) { index ->
            if (index == 0) {
                dialog.dismiss()
                ARouter.getInstance()
                    .build("/app/invite")
                    .withString("patientId", activity.roomBean?.patientId)
                    .withString("videoMeetingId", activity.roomBean?.videoMeetingId)
                    .withBoolean("isVideo", true)
                    .withSerializable("roomBean", activity.roomBean as Serializable?)
                    .withString("roomId", activity.roomId)
                    .navigation()
            } else {
                // On this path the passed dialog stays open.
                DialogUtils.showShareDialog(activity, activity.roomBean?.consultId ?: "")
            }
        }
    }
}
