/*
 * Runs for a child click on a received consult item, using the clicked view's isSelected as the
 * state. The item's data is set to match through the shared Ref, so the item changed is whatever
 * consult.element holds at click time, and later readers of that item see the new
 * collectionStatus.
 */
package cn.ralsavo.lanwon.ui.main.consult.receive

import android.view.View
import android.widget.TextView
import cn.ralsavo.lanwon.adapter.ConsultReceiveMuliItem
import cn.ralsavo.mvvm.utils.KtHelper
import kotlin.jvm.internal.Ref

/**
 * Toggles the favourite state locally; nothing here contacts a server.
 */
internal class ReceiveFragmentOnItemChildClickCollect(private val view: View, private val consult: Ref.ObjectRef<ConsultReceiveMuliItem>) : Function0<Unit> {
    override fun invoke() {
        // Views that are not TextViews are ignored entirely.
        when (view) {
            is TextView -> {
                // Selection is flipped first, and the new state decides the label, status flag and
                // toast.
                view.isSelected = !view.isSelected
                if (view.isSelected) {
                    view.text = "已收藏"
                    // Status is stored as the string "1" for collected and "0" for not collected.
                    consult.element.data.collectionStatus = "1"
                    KtHelper.toast("收藏成功")
                } else {
                    view.text = "收藏"
                    consult.element.data.collectionStatus = "0"
                    KtHelper.toast("取消收藏成功")
                }
            }
        }

    }

}
