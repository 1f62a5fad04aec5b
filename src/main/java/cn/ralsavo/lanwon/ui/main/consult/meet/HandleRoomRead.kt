/*
 * Hands a successfully read RoomDetailBean to the caller's callback, which is invoked only for a
 * Success state.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.RoomDetailBean
import cn.ralsavo.mvvm.base.ApiResult

internal fun handleRoomRead(
    callback: (data: RoomDetailBean) -> Unit,
    state:ApiResult<RoomDetailBean>
){
    if(state is ApiResult.Success){
        when (val result = state.value) {
            else -> {
                // The when has only an else branch, so every successful result reaches the
                // callback.
                callback(result)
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
