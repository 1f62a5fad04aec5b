/*
 * Raises the loading flag as a collect or uncollect request begins.
 */
package cn.ralsavo.lanwon.ui.main.consult

/**
 * 收藏或取消开始时的回调
 */
internal fun ConsultViewModel.startCollectOrUnCollect() {
    isLoading.postValue(true)
}
