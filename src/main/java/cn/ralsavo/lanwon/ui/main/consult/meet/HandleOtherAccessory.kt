/*
 * Publishes a successful page of SnapshotColl results into the view model's _OtherSnapshotColls
 * for its observers.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.Page
import cn.ralsavo.lanwon.bean.file.SnapshotColl
import cn.ralsavo.mvvm.base.ApiResult

internal fun handleOtherAccessory(
    model: ConsultMeetingViewModel,
    state:ApiResult<Page<SnapshotColl>>
){
    if(state is ApiResult.Success){
        when (val result = state.value) {
            else -> {
                // postValue lets this run off the main thread, and observers get the page later.
                model._OtherSnapshotColls.postValue(result)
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
