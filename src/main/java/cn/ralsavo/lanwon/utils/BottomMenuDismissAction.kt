/*
 * Zero-argument action that only dismisses the bottom sheet dialog it was built with.
 */
package cn.ralsavo.lanwon.utils

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class BottomMenuDismissAction(private val materialDialog: BottomSheetDialog) :
    () -> Unit {
    override fun invoke() {
        materialDialog.dismiss()
    }
}
