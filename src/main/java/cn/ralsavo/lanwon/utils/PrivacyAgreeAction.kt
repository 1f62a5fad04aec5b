/*
 * A no-argument action that reports acceptance by passing true to the callback, then dismisses the
 * dialog.
 */
package cn.ralsavo.lanwon.utils

import com.afollestad.materialdialogs.MaterialDialog

internal class PrivacyAgreeAction(
    private val callback: (agree: Boolean) -> Unit, private val materialDialog: MaterialDialog
) : () -> Unit {
    override fun invoke() {
        callback.invoke(true)
        materialDialog.dismiss()
    }
}
