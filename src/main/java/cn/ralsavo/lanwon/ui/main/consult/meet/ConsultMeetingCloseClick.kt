/*
 * Wraps the dismissal as a () -> Unit so it can be passed wherever a plain callback is expected.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

/**
 * Closes the screenshot list dialog; does nothing when none is open.
 */
internal class ConsultMeetingCloseClick(private val activity: ConsultMeetingActivity) : () -> Unit {
    override fun invoke() {
        activity.cutDialog?.dismiss()
    }
}
