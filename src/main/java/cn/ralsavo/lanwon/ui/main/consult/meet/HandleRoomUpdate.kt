/*
 * Runs the callback once when a room update succeeds; ApiResult<*> accepts any payload type, and
 * the value is not used.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.mvvm.base.ApiResult

internal fun handleRoomUpdate(
    callback: () -> Unit,
    state:ApiResult<*>
){
    if(state is ApiResult.Success){
        when (val result = state.value) {
            else -> {
                callback()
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
