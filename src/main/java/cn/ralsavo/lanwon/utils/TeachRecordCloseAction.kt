/*
 * Runs the caller's close callback first, then dismisses the dialog.
 */
package cn.ralsavo.lanwon.utils

import com.afollestad.materialdialogs.MaterialDialog

internal class TeachRecordCloseAction(
    private val overCallback: () -> Unit,
    private val dialog: MaterialDialog
) : () -> Unit {
    override fun invoke() {
        overCallback.invoke()
        dialog.dismiss()
    }
}
