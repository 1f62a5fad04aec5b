/*
 * Sets isLoading to true when the mix-record request begins; startMixRecordEnd clears it.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

/**
 * 合录制元流开始
 *
 */
internal fun ClsTeachingViewModel.startMixRecordStart() {
    isLoading.value = true
}
