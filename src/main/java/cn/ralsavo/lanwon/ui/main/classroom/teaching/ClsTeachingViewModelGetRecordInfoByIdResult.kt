/*
 * Publishes a successful record lookup to the teach-room info observers; a failure leaves the last
 * posted info unchanged.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.lanwon.bean.teach.TeachNewTeachRecord
import cn.ralsavo.mvvm.base.ApiResult

internal suspend fun ClsTeachingViewModel.getRecordInfoByIdResult(result: ApiResult<TeachNewTeachRecord>) {
  (result as? ApiResult.Success)?.let {
    val value = result.value
    _teachRoomInfo.postValue(value)
  }
  (result as? ApiResult.Failure)?.let {
    val error = result.throwable
  }
}
