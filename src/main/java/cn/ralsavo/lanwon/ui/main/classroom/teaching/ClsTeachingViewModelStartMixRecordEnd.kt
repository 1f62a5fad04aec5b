package cn.ralsavo.lanwon.ui.main.classroom.teaching

/**
 * 合录制元流结束
 *
 * @param e Throwable 异常
 */
internal fun ClsTeachingViewModel.startMixRecordEnd(
        e: Throwable
) {
    // The loading flag clears whatever e holds.
    isLoading.value = false
}
