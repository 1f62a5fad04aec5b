/*
 * Waits 6000 ms (6 * 1000), then runs dismissAndPostFalse on the Main dispatcher.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 等待6秒后在主线程执行dismissAndPostFalse
 *
 */
internal suspend fun ClsTeachingViewModel.startDown() {
    // If the coroutine is cancelled during the delay, the dismissal is skipped.
    delay(6 * 1000)
    withContext(Dispatchers.Main) {
        dismissAndPostFalse()
    }
}
