/*
 * Stops any pending dismiss job, then posts false to dismissEvent.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

internal fun cancelDismissJob(model: ConsultMeetingViewModel) {
    model.dismissJob?.cancel()
    model.dismissEvent.postValue(false)
}
