/*
 * Posts true on the "otherLogin" event bus channel each time it is invoked.
 */
package cn.ralsavo.lanwon.utils

import com.jeremyliao.liveeventbus.LiveEventBus

internal object OtherLoginAlertAction : () -> Unit {
    override fun invoke() {
        LiveEventBus.get<Boolean>("otherLogin").post(true)
    }
}
