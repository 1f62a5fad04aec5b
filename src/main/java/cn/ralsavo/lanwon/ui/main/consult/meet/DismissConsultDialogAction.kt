/*
 * Closes the activity's consult dialog, if one is set.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

class DismissConsultDialogAction(private val activity: ConsultMeetingActivity) : () -> Unit {
    override fun invoke() {
        activity.consultDialog?.dismiss()
    }

}
