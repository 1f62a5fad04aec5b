/*
 * Handles the add-record outcome: success sets the calling flag to true, and failure shows the
 * error message as a toast.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.lanwon.bean.teach.TeachRecordBean
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.utils.KtHelper

internal suspend fun ClsTeachingViewModel.addRecordDtoResult(result: ApiResult<TeachRecordBean>) {
  (result as? ApiResult.Success)?.let {
    val value = result.value
    _calling.postValue(true)
  }
  (result as? ApiResult.Failure)?.let {
    val error = result.throwable
    KtHelper.toast(error?.message)
  }
}
