/*
 * Waits 6000 ms, then cancels the dismiss job and resets dismissEvent on the main dispatcher.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun startDownAfterDelay(model: ConsultMeetingViewModel) {
    delay(6000)
    withContext(Dispatchers.Main){
        cancelDismissJob(model)
    }
}
