/*
 * Confirm action for a name input dialog: empty text shows a toast and keeps the dialog open,
 * otherwise the text reaches the callback before dismissal.
 */
package cn.ralsavo.lanwon.utils

import cn.ralsavo.lanwon.databinding.DialogInputEdittextBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ToastUtils

internal class InputConfirmAction(
    private val binding: DialogInputEdittextBinding,
    private val callback: (String) -> Unit,
    private val materialDialog: MaterialDialog
) : () -> Unit {
    override fun invoke() {
        // Only an empty string is rejected; text of spaces alone passes.
        if (binding.etName.text.toString().isEmpty()) {
            ToastUtils.showShort("名字不能为空")
            return
        }
        callback(binding.etName.text.toString())
        materialDialog.dismiss()
    }
}
