/*
 * Turns a successful query into one status-3 update per returned record, all tagged with the room
 * ID; a failure sends no update.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.lanwon.bean.ErrorRecord
import cn.ralsavo.lanwon.bean.teach.UpdateVideoRecordDto
import cn.ralsavo.mvvm.base.ApiResult

import java.util.ArrayList

/**
 * 查询到的录制记录逐条更新为状态3
 *
 * @param roomId String 房间ID
 * @param result ApiResult<ArrayList<ErrorRecord>> 录制记录列表返回结果
 */
internal fun ClsTeachingViewModel.handleQueryTeachResult(
        roomId: String,
        result: ApiResult<ArrayList<ErrorRecord>>
) {
    if (result is ApiResult.Success) {
        // An empty list sends nothing, and each record is sent separately, so three records mean
        // three updateVideoRecord calls.
        result.value.forEach {
            updateVideoRecord(UpdateVideoRecordDto(
                    recordStatus = 3,
                    threeTeeRecordId = it.threeTeeRecordId,
                    videoMeetingCode = roomId
            ))
        }
    }
    if (result is ApiResult.Failure) {
        val throwable: Throwable? = result.throwable
    }
}
