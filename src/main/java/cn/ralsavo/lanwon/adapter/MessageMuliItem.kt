/*
 * Pairs a MsgBean with the view type the multi-item adapter uses to choose its layout.
 */
package cn.ralsavo.lanwon.adapter

import cn.ralsavo.lanwon.bean.MsgBean
import com.chad.library.adapter.base.entity.MultiItemEntity

class MessageMuliItem(item: MsgBean, itemType: Int) : MultiItemEntity {
    var data: MsgBean = item
    override val itemType: Int = itemType
}
