/*
 * A no-argument action that copies the share link and verification code to the clipboard as one
 * labelled line, then shows a toast.
 */
package cn.ralsavo.lanwon.utils

import android.content.Context

import cn.ralsavo.lanwon.bean.consult.ShareBean
import cn.ralsavo.mvvm.utils.KtHelper

import com.blankj.utilcode.util.ClipboardUtils

internal class CopyShareInfoAction(
    private val shareBean: ShareBean,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        ClipboardUtils.copyText("会诊链接：" + shareBean.shareUrl + " 会诊密码：" + shareBean.verifyCode)
        KtHelper.simpleToast(context, "链接复制成功")
    }
}
