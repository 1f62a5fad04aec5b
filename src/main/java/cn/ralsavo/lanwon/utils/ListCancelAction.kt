/*
 * Cancel action for a list dialog: dismisses it without calling any callback.
 */
package cn.ralsavo.lanwon.utils

import com.afollestad.materialdialogs.MaterialDialog

internal class ListCancelAction(private val materialDialog: MaterialDialog) :
    () -> Unit {
    override fun invoke() {
        materialDialog.dismiss()
    }
}
