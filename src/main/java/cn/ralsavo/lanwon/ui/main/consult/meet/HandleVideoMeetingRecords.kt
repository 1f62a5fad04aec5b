/*
 * Handles a list of ErrorRecord entries in one of two modes chosen by isStop: stop mode asks the
 * model to stop each listed recording and then flags updateStopRecorder, and otherwise only the
 * first record goes to the callback.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.ErrorRecord
import cn.ralsavo.mvvm.base.ApiResult

internal fun handleVideoMeetingRecords(
    model: ConsultMeetingViewModel,
    isStop: Boolean,
    callback: (data: ErrorRecord) -> Unit,
    state:ApiResult<ArrayList<ErrorRecord>>
){
    if (state is ApiResult.Success) {
        when (val result = state.value) {
            else -> {
                if (isStop) {
                    for (record in result) {
                        model.stopRecord(record.videoMeetingId, record.threeTeeRecordId)
                    }
                    // This is posted even when the list is empty.
                    model.updateStopRecorder.postValue(true)
                } else {
                    // In non-stop mode, an empty list calls nothing.
                    if (result.size > 0)
                        callback(result.first())
                }
            }
        }
    }
    if (state is ApiResult.Failure) {
        state.throwable.let {
            when (it) {
                else -> {

                }
            }
        }
    }
}
