/*
 * A no-argument action that hands its MaterialDialog to the invite callback; it does not dismiss
 * the dialog itself.
 */
package cn.ralsavo.lanwon.utils

import com.afollestad.materialdialogs.MaterialDialog

internal class PeopleListInviteAction(
    private val inviteCallback: ((dialog: MaterialDialog) -> Unit), private val materialDialog: MaterialDialog
) : () -> Unit {
    override fun invoke() {
        inviteCallback.invoke(materialDialog)
    }
}
