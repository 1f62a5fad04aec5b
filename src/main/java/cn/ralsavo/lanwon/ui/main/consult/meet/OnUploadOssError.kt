/*
 * Clears the loading flag with postValue when the OSS upload flow reports an error.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.mvvm.base.ApiResult
import kotlinx.coroutines.flow.FlowCollector

internal fun ConsultMeetingViewModel.onUploadOssError(
    collector: FlowCollector<ApiResult<Any>>,
    e: Throwable
) {
    isLoading.postValue(false)
}
