/*
 * Pairs a NoticeBean with the view type the multi-item adapter uses to choose its layout.
 */
package cn.ralsavo.lanwon.adapter

import cn.ralsavo.lanwon.bean.NoticeBean
import com.chad.library.adapter.base.entity.MultiItemEntity

class NoticeMuliItem(item: NoticeBean, itemType: Int) : MultiItemEntity {
    var data: NoticeBean = item
    override val itemType: Int = itemType
}
