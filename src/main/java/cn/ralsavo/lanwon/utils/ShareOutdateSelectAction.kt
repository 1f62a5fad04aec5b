/*
 * Handles a pick from the period menu by storing the matching period value and redisplaying the
 * share info with it.
 */
package cn.ralsavo.lanwon.utils

import android.content.Context

import cn.ralsavo.lanwon.databinding.DialogShareLink2Binding

import kotlin.jvm.internal.Ref

internal class ShareOutdateSelectAction(
    private val outdate: Ref.IntRef,
    private val context: Context,
    private val consultId: String,
    private val shareLinkBinding: DialogShareLink2Binding
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // The index is used in DialogUtils.periodsValue, so that list must line up with the
        // periods labels.
        outdate.element = DialogUtils.periodsValue[index]
        DialogUtils.showShareInfo(context, consultId, shareLinkBinding, outdate.element)
    }
}
