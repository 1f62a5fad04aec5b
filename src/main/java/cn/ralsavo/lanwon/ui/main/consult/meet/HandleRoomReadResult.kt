/*
 * Hands the room detail from a successful result to the callback. On failure the callback is not
 * called.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.RoomDetailBean
import cn.ralsavo.mvvm.base.ApiResult

internal fun handleRoomReadResult(result: ApiResult<RoomDetailBean>, callback: (RoomDetailBean) -> Unit) {
    when (result) {
        is ApiResult.Success -> {
            val roomDetail = result.value
            callback(roomDetail)
        }

        is ApiResult.Failure -> {
            val throwable = result.throwable
        }
    }
}
