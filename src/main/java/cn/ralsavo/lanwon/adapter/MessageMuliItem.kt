package cn.ralsavo.lanwon.adapter

import cn.ralsavo.lanwon.bean.MsgBean
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Wraps a MsgBean with the view type chosen for the multi-type list.
 */
class MessageMuliItem(item: MsgBean, itemType: Int) : MultiItemEntity {
    var data: MsgBean = item
    private val itemType: Int = itemType

    override fun getItemType(): Int {
        return itemType
    }
}
