/*
 * Passes the room detail from a successful result to the callback; on failure the callback is not
 * called.
 */
package cn.ralsavo.lanwon.ui.main.consult

import cn.ralsavo.lanwon.bean.RoomDetailBean
import cn.ralsavo.mvvm.base.ApiResult

/**
 * 房间详情回调
 */
internal fun ApiResult<RoomDetailBean>.handleRoomRead(callback:(RoomDetailBean)->Unit) {
    when(this) {
        is ApiResult.Success -> {
            callback(value)
        }
        is ApiResult.Failure -> {
            throwable
        }
    }
}
