/*
 * Turns a consult status update result into UI state: a Success posts true to _updateConsultStatus
 * so that observers learn the update went through.
 */
package cn.ralsavo.lanwon.ui.main.consult

import cn.ralsavo.mvvm.base.ApiResult

/**
 * 处理修改会诊状态的结果
 */
suspend fun ConsultViewModel.updateConsultStatusResult(it: ApiResult<Any>) {
    if (it is ApiResult.Success) {
        val success = it.value
        _updateConsultStatus.postValue(true)
    }
    if (it is ApiResult.Failure) {
        it.throwable
    }
}
