/*
 * Error hook for the add-record request; clears the loading flag so loading ends when the call
 * throws.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.lanwon.bean.teach.TeachRecordBean
import cn.ralsavo.mvvm.base.ApiResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ClsTeachingViewModel.addRecordDtoError(
  collector: FlowCollector<ApiResult<TeachRecordBean>>,
  e: Throwable
) {
  isLoading.value = false
}
