/*
 * Binds plain strings into a drop-down list, drawing each row in the primary color unless its
 * position is listed in unableList, in which case it is drawn gray.
 */
package cn.ralsavo.lanwon.adapter

import androidx.core.content.ContextCompat
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.databinding.DialogDropDownListItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ItemAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_drop_down_list_item) {


    var unableList = arrayListOf<Int>()

    override fun convert(holder: BaseViewHolder, item: String) {
        val binding = DialogDropDownListItemBinding.bind(holder.itemView)
        binding.tvItem.text = item
        // unableList holds adapter positions, so changes show only after rebinding; both branches
        // set a color every time, so a recycled row never keeps the gray of an earlier position.
        if (unableList.isNotEmpty() && unableList.contains(holder.adapterPosition)) {
            binding.tvItem.setTextColor(ContextCompat.getColor(context, R.color.color_gray))
        } else {
            binding.tvItem.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
    }
}
