/*
 * A no-argument action that opens a bottom menu listing DialogUtils.periods. It routes the chosen
 * index to ShareOutdateSelectAction, which stores the period in outdate and redisplays the share
 * info.
 */
package cn.ralsavo.lanwon.utils

import android.content.Context

import cn.ralsavo.lanwon.databinding.DialogShareLink2Binding

import kotlin.jvm.internal.Ref

internal class ShareMenuAction(
    private val context: Context,
    private val outdate: Ref.IntRef,
    private val consultId: String,
    private val shareLinkBinding: DialogShareLink2Binding
) : () -> Unit {
    override fun invoke() {
        DialogUtils.showBottomMenuDialog(
            context,
            DialogUtils.periods.toMutableList(),
            callback = ShareOutdateSelectAction(outdate, context, consultId, shareLinkBinding)
        )
    }
}
