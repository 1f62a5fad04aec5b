/*
 * Hands the recording file list from a successful result to the callback, which receives the list
 * itself; a failure skips the callback.
 */
package cn.ralsavo.lanwon.ui.main.consult

import cn.ralsavo.lanwon.bean.RecordFile
import cn.ralsavo.mvvm.base.ApiResult

/**
 * 房间录制文件列表回调
 */
internal fun ApiResult<List<RecordFile>>.handleRoomRecord(callback:(List<RecordFile>)->Unit) {
    when(this) {
        is ApiResult.Success -> {
            value.apply {
                callback(this)
            }
        }
        is ApiResult.Failure -> {
            throwable
        }
    }
}
