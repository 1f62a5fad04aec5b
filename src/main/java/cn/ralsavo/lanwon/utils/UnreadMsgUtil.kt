/*
 * Sets an unread-count badge's visibility and text from a single number.
 */
package cn.ralsavo.lanwon.utils

import android.view.View
import android.widget.TextView

/**
 * 未读数角标
 */
object UnreadMsgUtil {

    /** Hides the badge at 0 or below; above 99 it reads "99+". */
    fun show(msgView: TextView, num: Int) {
        msgView.visibility = if (num <= 0) View.GONE else View.VISIBLE
        // The text is set even when the badge is hidden.
        msgView.text = if (num > 99) "99+" else num.toString()
    }
}
