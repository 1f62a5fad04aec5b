/*
 * Stops the record for the same room and record id whether stopping the mix recording succeeded or
 * failed.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.mvvm.base.ApiResult

internal fun ConsultMeetingViewModel.onStopMixRecordResult(
    result: ApiResult<Any>,
    roomId: String,
    threeTeeRecordId: String
) {
    if (result is ApiResult.Success) {
        val data = result.value
        stopRecord(roomId, threeTeeRecordId)
    }
    if (result is ApiResult.Failure) {
        val throwable = result.throwable
        // Only the failure path passes the extra argument 4.
        stopRecord(roomId, threeTeeRecordId, 4)
    }
}
