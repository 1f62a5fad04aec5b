/*
 * Sets isLoading to true immediately through setValue, unlike the postValue calls elsewhere.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

internal fun startMixRecordLoading(model: ConsultMeetingViewModel) {
    model.isLoading.setValue(true)
}
