/*
 * Dismisses the list dialog first, then reports the adapter's selected position to the callback.
 */
package cn.ralsavo.lanwon.utils

import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref

private class ListConfirmAction(
    private val materialDialog: MaterialDialog,
    private val callback: (Int) -> Unit,
    private val adapter: Ref.ObjectRef<ListItemAdapter?>
) : () -> Unit {
    override fun invoke() {
        materialDialog.dismiss()
        // The shared reference must hold an adapter before invoke, otherwise the !! throws.
        callback(adapter.element!!.selectedPosition)
    }
}
