/*
 * A no-argument action that dismisses the MaterialDialog it was built with.
 */
package cn.ralsavo.lanwon.utils

import com.afollestad.materialdialogs.MaterialDialog

internal class PeopleListDismissAction(
    private val materialDialog: MaterialDialog
) : () -> Unit {
    override fun invoke() {
        materialDialog.dismiss()
    }
}
