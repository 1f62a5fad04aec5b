/*
 * Wraps a DownloadEntity as a list item whose itemType satisfies MultiItemEntity, while the
 * Checkable methods share one selection flag.
 */
package cn.ralsavo.lanwon.bean

import android.widget.Checkable
import com.arialyy.aria.core.download.DownloadEntity
import com.chad.library.adapter.base.entity.MultiItemEntity

class DownloadBean(var downloadEntity: DownloadEntity, override val itemType: Int) : MultiItemEntity, Checkable {

    override fun setChecked(checked: Boolean) {
        isChose = checked
    }

    override fun isChecked(): Boolean {
        return isChose
    }

    override fun toggle() {
        isChose = !isChose
    }
    /**
     * Backs setChecked, isChecked and toggle, and starts false for each new instance.
     */
    var isChose: Boolean = false

}
