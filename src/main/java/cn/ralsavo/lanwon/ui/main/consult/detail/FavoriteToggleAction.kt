/*
 * Toggles a TextView's selected state as a favourite switch, with a matching label and success
 * toast. It then posts true on EVENT_COLLECT_REFRESH.
 */
package cn.ralsavo.lanwon.ui.main.consult.detail

import android.view.View
import android.widget.TextView
import cn.ralsavo.mvvm.utils.KtHelper
import com.jeremyliao.liveeventbus.LiveEventBus

class FavoriteToggleAction(private val view: View) : () -> Unit {
    override fun invoke() {
        // Any view that is not a TextView is left untouched, and no event is posted.
        if (view is TextView) {
            view.isSelected = !view.isSelected
            if (view.isSelected) {
                view.text = "已收藏"
                KtHelper.toastSuccess("收藏成功")
            } else {
                view.text = "收藏"
                KtHelper.toastSuccess("取消收藏成功")
            }
            LiveEventBus.get<Boolean>("EVENT_COLLECT_REFRESH").post(true)
        }
    }
}
