/*
 * When a dialog is dismissed, this stops and releases DialogUtils' shared media player and cancels
 * its vibration.
 */
package cn.ralsavo.lanwon.utils

import com.afollestad.materialdialogs.MaterialDialog

internal object TeachRecordDismissAction : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        DialogUtils.mediaPlayer?.stop()
        DialogUtils.mediaPlayer?.release()
        // Clearing the field makes later ?. calls skip the released player.
        DialogUtils.mediaPlayer = null
        DialogUtils.vibrator.cancel()
    }
}
