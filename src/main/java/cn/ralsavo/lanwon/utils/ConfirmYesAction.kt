/*
 * Passes true to the callback, then dismisses the dialog, so the callback runs before dismissal.
 */
package cn.ralsavo.lanwon.utils

import com.afollestad.materialdialogs.MaterialDialog

internal class ConfirmYesAction(
    private val callback: (Boolean) -> Unit,
    private val materialDialog: MaterialDialog
) : () -> Unit {
    override fun invoke() {
        callback(true)
        materialDialog.dismiss()
    }
}
