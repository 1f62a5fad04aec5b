/*
 * Clears the loading flag when a collect or uncollect request ends.
 */
package cn.ralsavo.lanwon.ui.main.consult

/**
 * 收藏或取消结束时的回调
 */
internal fun ConsultViewModel.endCollectOrUnCollect() {
    isLoading.postValue(false)
}
