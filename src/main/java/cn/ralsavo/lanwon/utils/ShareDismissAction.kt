/*
 * A no-argument action that dismisses the BottomSheetDialog it was built with.
 */
package cn.ralsavo.lanwon.utils

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ShareDismissAction(private val materialDialog: BottomSheetDialog) : () -> Unit {
    override fun invoke() {
        materialDialog.dismiss()
    }
}
