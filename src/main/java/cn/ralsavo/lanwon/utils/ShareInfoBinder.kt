/*
 * Fills the share-link dialog from a ShareBean. It sets the expiry texts from outdate, the theme,
 * the verification code, the generated QR image and the link text, then wires up the copy and save
 * buttons. The QR bitmap goes into a Ref cell that SaveQrCodeAction also holds, so saving writes
 * the same image that is shown.
 */
package cn.ralsavo.lanwon.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.consult.ShareBean
import cn.ralsavo.lanwon.databinding.DialogShareLink2Binding
import cn.ralsavo.mvvm.utils.clickDelay
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import kotlin.jvm.internal.Ref

internal class ShareInfoBinder(
    private val shareLinkBinding: DialogShareLink2Binding,
    private val context: Context,
    private val outdate: Int
) :
    (ShareBean) -> Unit {
    override fun invoke(it: ShareBean) {
        shareLinkBinding.tvOutdate.text =
            String.format(context.getString(R.string.share_outdate), outdate)
        shareLinkBinding.tvOutDateDesc.text =
            String.format(context.getString(R.string.share_outdate_desc), outdate)

        // outdate is in minutes and is turned into milliseconds from now; for example, outdate 30
        // adds 1,800,000 ms before TimeUtils formats the time.
        val sOutTime =
            TimeUtils.millis2String(System.currentTimeMillis() + outdate * 60 * 1000)
        shareLinkBinding.tvTheme.text = it.meetingTheme
        shareLinkBinding.tvOutdate2.text =
            String.format(context.getString(R.string.share_outdate_during), sOutTime)
        shareLinkBinding.tvPwd.text = it.verifyCode
        val bitmap = Ref.ObjectRef<Bitmap>()
        // If no bitmap comes back, the image is left empty and a later save only shows the QR
        // failure toast.
        bitmap.element = DialogUtils.getCodeBitmap(it.qrcodeLink)
        shareLinkBinding.ivCode.setImageBitmap(bitmap.element)
        SpanUtils.with(shareLinkBinding.tvLink)
            .appendLine(it.shareUrl).setForegroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.black1
                )
            )
            .create()
        shareLinkBinding.tvCopy.clickDelay(CopyShareInfoAction(it, context))
        // clickDelay wraps both handlers; the save handler reads the cell when it is clicked.
        shareLinkBinding.submitButton.clickDelay(SaveQrCodeAction(bitmap, context))
    }
}
