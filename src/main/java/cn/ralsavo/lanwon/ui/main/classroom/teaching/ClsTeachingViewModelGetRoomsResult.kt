/*
 * Publishes the fetched room list on success; a failure posts nothing, so observers keep the
 * previous list.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.lanwon.bean.teach.ConsultationClinet
import cn.ralsavo.mvvm.base.ApiResult

internal suspend fun ClsTeachingViewModel.getRoomsResult(result: ApiResult<List<ConsultationClinet>>) {
  (result as? ApiResult.Success)?.let {
    var value = result.value
    _rooms.postValue(value)
  }
  (result as? ApiResult.Failure)?.let {
    val error = result.throwable
  }
}
