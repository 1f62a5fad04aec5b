/*
 * A no-argument action that reports refusal by passing false to the callback, then dismisses the
 * dialog.
 */
package cn.ralsavo.lanwon.utils

import com.afollestad.materialdialogs.MaterialDialog

internal class PrivacyDisagreeAction(
    private val callback: (agree: Boolean) -> Unit, private val materialDialog: MaterialDialog
) : () -> Unit {
    override fun invoke() {
        callback.invoke(false)
        materialDialog.dismiss()
    }
}
