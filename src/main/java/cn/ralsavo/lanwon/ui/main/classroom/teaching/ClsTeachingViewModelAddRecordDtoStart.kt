/*
 * Start hook for the add-record request; raises the loading flag, which addRecordDtoError clears
 * if the call throws.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.lanwon.bean.teach.TeachRecordBean
import cn.ralsavo.mvvm.base.ApiResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ClsTeachingViewModel.addRecordDtoStart(
  collector: FlowCollector<ApiResult<TeachRecordBean>>
) {
  isLoading.value = true
}
