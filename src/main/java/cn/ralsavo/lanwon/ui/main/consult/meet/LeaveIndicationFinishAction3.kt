package cn.ralsavo.lanwon.ui.main.consult.meet

/**
 * Finishes the activity.
 */
internal class LeaveIndicationFinishAction3(
    private val activity: ConsultMeetingActivity
) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }
}
