/*
 * Reports the outcome of stopping a mixed recording by updating that record for the room: success
 * sends an update without an explicit status, and failure marks it status 4.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.lanwon.bean.teach.UpdateVideoRecordDto
import cn.ralsavo.mvvm.base.ApiResult

/**
 * 停止合录制元流请求结果
 *
 * @param threeTeeRecordId String 录制ID
 * @param roomId String 房间ID
 * @param result ApiResult<T> 成功失败结果
 */
internal fun <T> ClsTeachingViewModel.stopMixRecordResult(
        threeTeeRecordId: String,
        roomId: String,
        result: ApiResult<T>
) {
    if (result is ApiResult.Success) {
        result.value
        // recordStatus is omitted here, so UpdateVideoRecordDto's default applies.
        updateVideoRecord(UpdateVideoRecordDto(
                threeTeeRecordId = threeTeeRecordId,
                videoMeetingCode = roomId
        ))
    }
    if (result is ApiResult.Failure) {
        val throwable: Throwable? = result.throwable
        updateVideoRecord(UpdateVideoRecordDto(
                recordStatus = 4,
                threeTeeRecordId = threeTeeRecordId,
                videoMeetingCode = roomId
        ))
    }
}
