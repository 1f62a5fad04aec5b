/*
 * Lists playback speed labels and colours the row at curSpeedIndex with the primary colour, all
 * others white.
 */
package cn.ralsavo.lanwon.adapter

import androidx.core.content.ContextCompat
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.databinding.ListItemSpeedBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 播放速度
 */
class PlayerSpeedAdapter() :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.list_item_speed, null) {

    /**
     * At -1 no row matches, so all rows are white. After changing this, the caller must notify the
     * adapter before rows redraw.
     */
    var curSpeedIndex: Int = -1

    override fun convert(holder: BaseViewHolder, item: String) {
        var binding = ListItemSpeedBinding.bind(holder.itemView)
        binding.tvSpeed.text = item.toString()
        if (holder.adapterPosition == curSpeedIndex) {
            binding.tvSpeed.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
            binding.tvSpeed.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }

}
