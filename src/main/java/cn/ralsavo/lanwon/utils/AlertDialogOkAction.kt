/*
 * When invoked, runs the supplied callback first and only then dismisses the MaterialDialog it
 * holds.
 */
package cn.ralsavo.lanwon.utils

import com.afollestad.materialdialogs.MaterialDialog

internal class AlertDialogOkAction(
    private val callback: () -> Unit,
    private val materialDialog: MaterialDialog
) : () -> Unit {
    override fun invoke() {
        callback()
        materialDialog.dismiss()
    }
}
