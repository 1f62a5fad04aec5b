/*
 * Raises the loading flag when a consult status update begins.
 */
package cn.ralsavo.lanwon.ui.main.consult

/**
 * 更新咨询状态开始时的回调
 */
internal fun ConsultViewModel.startUpdateConsultStatus() {
    isLoading.postValue(true)
}
