/*
 * A no-argument callback form of finish, for code that takes a () -> Unit.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

/**
 * Finishes the activity.
 */
internal class LeaveIndicationFinishAction(
    private val activity: ConsultMeetingActivity
) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }
}
