/*
 * Posts a successful participant list to the view model's people list. Every entry whose type is
 * "avd_record" is dropped, and the rest go into a new mutable list.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.mvvm.base.ApiResult

internal fun handleParticipateListResult(result: ApiResult<List<MeetingPeopleBean>>, model: ConsultMeetingViewModel) {
    when (result) {
        is ApiResult.Success -> {

            //更新参与人列表数据
            val data = result.value
            model._peopleList.postValue(data.filter {
                it.type != "avd_record"
            }.toMutableList())
        }

        is ApiResult.Failure -> {
            val throwable = result.throwable
        }
    }
}
