/*
 * Wraps a title-less Dialog around LoadingDialogViewBinding. The spinner runs while the dialog is
 * shown, and every path that closes the dialog stops it. setLoadingText can be chained before
 * show().
 */
package cn.ralsavo.mvvm.widgets.loading

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import cn.ralsavo.mvvm.databinding.LoadingDialogViewBinding

/**
 * 加载中弹窗：转圈 + 提示文字
 *
 * show() 显示并开始转圈，close() 停止转圈并关闭；对勾、叉号和另一种圆圈在这里始终隐藏。
 */
class LoadingDialog(private val context: Context) {

    /**
     * Inflated without a parent. The dialog becomes its parent at setContentView.
     */
    private val binding = LoadingDialogViewBinding.inflate(LayoutInflater.from(context))

    private val dialog = Dialog(context)

    init {
        binding.lcvCircleload.visibility = View.GONE
        binding.rdvRight.visibility = View.GONE
        binding.wvWrong.visibility = View.GONE
        binding.lvCircularring.visibility = View.VISIBLE
        // 半透明黑色圆角底
        binding.dialogView.background = GradientDrawable().apply {
            // 8 dp converted to px with the screen density.
            cornerRadius = 8 * context.resources.displayMetrics.density
            setColor(Color.argb(0xCC, 0, 0, 0))
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        // A transparent window background, so only the rounded dark view is visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 返回键可以关掉，点外部不关
        dialog.setCanceledOnTouchOutside(false)
        // Dismissing with the back key also stops the spinner, not just close().
        dialog.setOnDismissListener { binding.lvCircularring.stopAnim() }
    }

    /**
     * 设置提示文字，空串时隐藏文字；返回自身
     */
    fun setLoadingText(text: String): LoadingDialog {
        binding.loadingText.text = text
        binding.loadingText.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun show() {
        // A finishing or destroyed activity has no window to show in.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        // startAnim does nothing if the spinner is already running, so calling show() again does
        // not stack animators.
        binding.lvCircularring.startAnim()
        // Guarded so a second show() does not show the dialog again.
        if (!dialog.isShowing) dialog.show()
    }

    fun close() {
        // Dismissing triggers the listener, which already stops the spinner. The extra stopAnim
        // covers a dialog that was never shown.
        if (dialog.isShowing) dialog.dismiss()
        binding.lvCircularring.stopAnim()
    }
}
