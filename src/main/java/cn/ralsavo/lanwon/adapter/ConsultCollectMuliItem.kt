/*
 * Pairs one ConsultCollect with an integer item type, which a multi-item list adapter reads to
 * choose its row layout.
 */
package cn.ralsavo.lanwon.adapter

import cn.ralsavo.lanwon.bean.ConsultCollect

import com.chad.library.adapter.base.entity.MultiItemEntity

class ConsultCollectMuliItem : MultiItemEntity {
    constructor(item: ConsultCollect, itemType: Int) {
        data = item
        this.itemType = itemType
    }

    var data: ConsultCollect
    override val itemType: Int
}
