/*
 * Takes the collector and throwable from a failed consult status update and posts false to
 * isLoading, which closes the loading dialog.
 */
package cn.ralsavo.lanwon.ui.main.consult

import cn.ralsavo.mvvm.base.ApiResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 关闭加载框
 */
suspend fun ConsultViewModel.updateConsultStatusError(it: FlowCollector<ApiResult<Any>>, e: Throwable?) {
    isLoading.postValue(false)
}
