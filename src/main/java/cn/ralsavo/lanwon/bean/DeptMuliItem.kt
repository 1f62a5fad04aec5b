/*
 * Wraps a Dept for multi-type list adapters and adds a mutable child count and visibility flag.
 */
package cn.ralsavo.lanwon.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class DeptMuliItem(override val itemType: Int, val item: Dept) : MultiItemEntity {
    var childSize = 0
    var isHide = true
}
