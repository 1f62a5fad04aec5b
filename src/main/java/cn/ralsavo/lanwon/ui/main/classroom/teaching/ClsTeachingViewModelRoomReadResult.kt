/*
 * Passes the room detail to the callback only on success; on failure the callback is never
 * invoked, so the caller gets no signal.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.lanwon.bean.RoomDetailBean
import cn.ralsavo.mvvm.base.ApiResult

/**
 * 课堂详情
 *
 * @param callback (RoomDetailBean) -> Unit 成功回调
 * @param result ApiResult<RoomDetailBean> 课堂详情返回结果
 */
internal fun handleRoomReadResult(
        callback: (RoomDetailBean) -> Unit,
        result: ApiResult<RoomDetailBean>
) {
    if (result is ApiResult.Success) {
        callback(result.value)
    }
    if (result is ApiResult.Failure) {
        val throwable: Throwable? = result.throwable
    }
}
