/*
 * Passes the participant list from a successful result to the callback. A failed result never
 * calls it.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.mvvm.base.ApiResult

internal fun handleParticipateListCallBackResult(result: ApiResult<List<MeetingPeopleBean>>, callback: (List<MeetingPeopleBean>) -> Unit) {
    when (result) {
        is ApiResult.Success -> {
            val data = result.value
            callback(data)
        }

        is ApiResult.Failure -> {
            val throwable = result.throwable
        }
    }
}
