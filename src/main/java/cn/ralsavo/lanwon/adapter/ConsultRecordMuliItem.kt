/*
 * Pairs one ConsultRecord with an integer itemType; both are set by the only constructor, though
 * data stays reassignable.
 */
package cn.ralsavo.lanwon.adapter

import cn.ralsavo.lanwon.bean.ConsultRecord

import com.chad.library.adapter.base.entity.MultiItemEntity

class ConsultRecordMuliItem : MultiItemEntity {
    constructor(item: ConsultRecord,itemType: Int)
    {
        this.data=item
        this.itemType=itemType
    }
    var data: ConsultRecord
    override val itemType: Int
}
