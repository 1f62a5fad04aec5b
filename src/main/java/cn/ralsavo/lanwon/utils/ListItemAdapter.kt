/*
 * Shows strings as single-choice rows; selectedPosition holds the chosen index, a row tap changes
 * it, and confirm actions read it afterwards.
 */
package cn.ralsavo.lanwon.utils

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.databinding.DialogBottomsheetListItemBinding
import cn.ralsavo.mvvm.utils.clickDelay
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ListItemAdapter(
    var selectedPosition: Int,
    list: List<String>
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_bottomsheet_list_item, list.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val binding = DialogBottomsheetListItemBinding.bind(holder.itemView)
        // Only the row whose position equals selectedPosition is marked selected; a value matching
        // no row marks none.
        binding.root.isSelected = selectedPosition == holder.adapterPosition
        binding.root.text = item
        binding.root.clickDelay {
            // The position is read when the tap happens, not when the row was bound.
            selectedPosition = holder.adapterPosition
            // A full refresh redraws the previously selected row as unselected too.
            notifyDataSetChanged()
        }
    }
}
