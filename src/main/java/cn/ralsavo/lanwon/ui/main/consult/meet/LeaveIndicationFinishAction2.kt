package cn.ralsavo.lanwon.ui.main.consult.meet

/**
 * Finishes the activity.
 */
internal class LeaveIndicationFinishAction2(
    private val activity: ConsultMeetingActivity
) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }
}
