/*
 * Publishes the participant list on success as a new mutable list, leaving out entries whose type
 * is avd_record; a failure posts nothing.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.mvvm.base.ApiResult

internal suspend fun ClsTeachingViewModel.participateListResult(result: ApiResult<List<MeetingPeopleBean>>) {
  (result as? ApiResult.Success)?.let {
    var value = result.value
    // the recording participant is not listed as a person
    _peopleList.postValue(value.filter { it.type != "avd_record" }.toMutableList())
  }
  (result as? ApiResult.Failure)?.let {
    val error = result.throwable
  }
}
