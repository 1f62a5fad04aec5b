package cn.ralsavo.lanwon.ui.main.classroom.teaching

/**
 * 更新录制记录状态结束
 *
 * @param e Throwable 异常
 */
internal fun ClsTeachingViewModel.updateRecordStatusEnd(
        e: Throwable
) {
    // The loading flag clears whatever e holds.
    isLoading.value = false
}
