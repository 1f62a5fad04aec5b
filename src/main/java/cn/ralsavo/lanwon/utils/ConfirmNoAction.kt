/*
 * Passes false to the callback, then dismisses the dialog; ConfirmYesAction does the same with
 * true.
 */
package cn.ralsavo.lanwon.utils

import com.afollestad.materialdialogs.MaterialDialog

internal class ConfirmNoAction(
    private val callback: (Boolean) -> Unit,
    private val materialDialog: MaterialDialog
) : () -> Unit {
    override fun invoke() {
        callback(false)
        materialDialog.dismiss()
    }
}
