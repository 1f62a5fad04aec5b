/*
 * Toggles a TextView's selected state, switching its label and toasting success, then posts true
 * on EVENT_COLLECT_REFRESH so subscribers can reload.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import android.view.View
import android.widget.TextView
import cn.ralsavo.mvvm.utils.KtHelper
import com.jeremyliao.liveeventbus.LiveEventBus

class CollectToggleAction(private val view: View) : () -> Unit {
    override fun invoke() {
        // Views other than TextView are ignored entirely, so no event is posted.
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
