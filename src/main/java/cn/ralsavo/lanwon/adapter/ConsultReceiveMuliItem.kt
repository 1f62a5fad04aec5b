/*
 * Pairs a Consult record with the itemType that selects its row layout.
 */
package cn.ralsavo.lanwon.adapter

import cn.ralsavo.lanwon.bean.Consult
import com.chad.library.adapter.base.entity.MultiItemEntity

class ConsultReceiveMuliItem(item: Consult,override val itemType:  Int) :MultiItemEntity{
    var data: Consult = item
}
