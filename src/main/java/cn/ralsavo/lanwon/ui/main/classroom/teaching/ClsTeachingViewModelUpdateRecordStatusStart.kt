/*
 * Sets isLoading to true when a record-status update starts; updateRecordStatusEnd resets it.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

/**
 * 更新录制记录状态开始
 *
 */
internal fun ClsTeachingViewModel.updateRecordStatusStart() {
    isLoading.value = true
}
