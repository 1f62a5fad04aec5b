/*
 * A no-argument action for one recipient row that calls the callback with that recipient first and
 * then dismisses the dialog.
 */
package cn.ralsavo.lanwon.utils

import cn.ralsavo.lanwon.bean.MeetingPeopleBean

import com.afollestad.materialdialogs.MaterialDialog

internal class PrivateChatItemClickAction(
    private val callback: (item: MeetingPeopleBean) -> Unit,
    private val item: MeetingPeopleBean,
    private val materialDialog: MaterialDialog
) : () -> Unit {
    override fun invoke() {
        callback(item)
        materialDialog.dismiss()
    }
}
