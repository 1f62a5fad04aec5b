/*
 * Confirm action for an input dialog: empty text shows a toast and leaves the dialog open;
 * otherwise the text goes to SpHelper.getHttpUrl, then to the callback, and the dialog closes.
 */
package cn.ralsavo.lanwon.utils

import cn.ralsavo.lanwon.databinding.DialogInputEdittext2Binding
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ToastUtils

internal class Input2ConfirmAction(
    private val binding: DialogInputEdittext2Binding,
    private val callback: (String) -> Unit,
    private val materialDialog: MaterialDialog
) : () -> Unit {
    override fun invoke() {
        // Only an empty string is rejected; text of spaces alone passes through.
        if (binding.etName.text.toString().isEmpty()) {
            ToastUtils.showShort("服务地址不能为空")
            return
        }
        SpHelper.getHttpUrl(binding.etName.text.toString())
        callback(binding.etName.text.toString())
        materialDialog.dismiss()
    }
}
