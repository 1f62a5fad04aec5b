/*
 * Binds notice list rows from NoticeMuliItem wrappers, showing title, content and push time, and
 * styles them by read status. LoadMoreModule supports paging.
 */
package cn.ralsavo.lanwon.adapter

import android.graphics.Color
import android.view.View
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.databinding.ItemNoticeListBinding
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NoticeAdapter() :
    BaseMultiItemQuickAdapter<NoticeMuliItem, BaseViewHolder>(null), LoadMoreModule {

    init {
        // The only registered type is keyed by the layout ID, so each NoticeMuliItem needs that ID
        // as its itemType.
        addItemType(R.layout.item_notice_list, R.layout.item_notice_list)
    }

    override fun convert(holder: BaseViewHolder, item: NoticeMuliItem) {
        val binding = ItemNoticeListBinding.bind(holder.itemView)
        binding.tvContent.text = item.data.msgContent
        binding.tvTitle.text = item.data.noticeTitle
        binding.tvTime.text = item.data.pushTime
        val readStatus: String =
            item.data.readStatus
        // "1" shows the dot and gives title and content separate darker colours. "2" hides the dot
        // and greys both, and other values change nothing on the recycled row.
        if (readStatus == "1") {
            binding.ivUnread.visibility = View.VISIBLE
            binding.tvContent.setTextColor(Color.parseColor("#45505D"))
            binding.tvTitle.setTextColor(Color.parseColor("#0C233C"))
        } else if (readStatus == "2") {
            binding.ivUnread.visibility = View.INVISIBLE
            binding.tvContent.setTextColor(Color.parseColor("#69727D"))
            binding.tvTitle.setTextColor(Color.parseColor("#69727D"))
        }
    }
}
