/*
 * Cancels dismissJob if one is set, then posts false to dismissEvent.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

/**
 * 取消dismissJob，并发送dismissEvent为false
 *
 */
internal fun ClsTeachingViewModel.dismissAndPostFalse() {
    dismissJob?.cancel()
    dismissEvent.postValue(false)
}
