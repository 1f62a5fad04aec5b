/*
 * Binds message list rows from MessageMuliItem wrappers, showing content, push time and a
 * read-state style. LoadMoreModule lets the list load further pages.
 */
package cn.ralsavo.lanwon.adapter

import android.graphics.Color
import android.view.View
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.databinding.ItemMsgListBinding
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MsgAdapter() :
    BaseMultiItemQuickAdapter<MessageMuliItem, BaseViewHolder>(null), LoadMoreModule {

    init {
        // The layout ID is also the only registered view type, so items must carry
        // R.layout.item_msg_list as itemType.
        addItemType(R.layout.item_msg_list, R.layout.item_msg_list)
    }

    override fun convert(holder: BaseViewHolder, item: MessageMuliItem) {
        val binding = ItemMsgListBinding.bind(holder.itemView)
        binding.tvContent.text = item.data.msgContent
        binding.tvTime.text = item.data.pushTime
        val readStatus: String =
            item.data.readStatus
        // Status "1" shows the unread dot with darker text. Status "2" makes the dot INVISIBLE,
        // keeping its space. Any other value leaves the recycled row's dot and colour as they
        // were.
        if (readStatus == "1") {
            binding.ivUnread.visibility = View.VISIBLE
            binding.tvContent.setTextColor(Color.parseColor("#0C233C"))
        } else if (readStatus == "2") {
            binding.ivUnread.visibility = View.INVISIBLE
            binding.tvContent.setTextColor(Color.parseColor("#69727D"))
        }
    }
}
