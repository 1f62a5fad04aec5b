/*
 * Cancel action for an input dialog: dismisses it without calling any callback.
 */
package cn.ralsavo.lanwon.utils

import com.afollestad.materialdialogs.MaterialDialog

internal class Input2CancelAction(private val materialDialog: MaterialDialog) :
    () -> Unit {
    override fun invoke() {
        materialDialog.dismiss()
    }
}
