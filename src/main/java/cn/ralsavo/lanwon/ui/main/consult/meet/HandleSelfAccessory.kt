/*
 * Publishes a successful page of SnapshotColl results into the view model's _snapshotColls, so
 * observers of that field see the new page.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.Page
import cn.ralsavo.lanwon.bean.file.SnapshotColl
import cn.ralsavo.mvvm.base.ApiResult

internal fun handleSelfAccessory(
    model: ConsultMeetingViewModel,
    state:ApiResult<Page<SnapshotColl>>
){
    if(state is ApiResult.Success){
        when (val result = state.value) {
            else -> {
                // postValue delivers the page to observers later, not immediately on this call.
                model._snapshotColls.postValue(result)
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
