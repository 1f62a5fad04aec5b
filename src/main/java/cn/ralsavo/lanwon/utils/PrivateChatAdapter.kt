/*
 * Binds chat recipients into list rows. Each row shows a name, and the hospital text when present.
 * Only the row whose user_id equals userID shows ivSelect. A click hands that recipient to the
 * callback and then dismisses the dialog.
 */
package cn.ralsavo.lanwon.utils

import android.view.View

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.lanwon.databinding.ItemChatPeopleBinding
import cn.ralsavo.mvvm.utils.clickDelay

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PrivateChatAdapter(list: MutableList<MeetingPeopleBean>, val userID: String, val callback: (item: MeetingPeopleBean) -> Unit, val materialDialog: MaterialDialog) : BaseQuickAdapter<MeetingPeopleBean, BaseViewHolder>(R.layout.item_chat_people, list) {
    override fun convert(holder: BaseViewHolder, item: MeetingPeopleBean) {
        val binding = ItemChatPeopleBinding.bind(holder.itemView)
        // An entry with an empty user_id shows its raw user_name with the hospital line hidden,
        // instead of being split on the hyphen.
        if (item.user_id.isEmpty()) {
            binding.tvName.text = item.user_name
            binding.tvHospital.visibility = View.GONE
        } else {
            val split = item.user_name.split("-")
            binding.tvHospital.text = split[0]
            binding.tvName.text = StringUtils.getName(item.user_name)
        }
        // Both branches set visibility, so a reused row never keeps the previous row's ivSelect
        // state.
        if (item.user_id == userID) {
            binding.ivSelect.visibility = View.VISIBLE
        } else {
            binding.ivSelect.visibility = View.GONE
        }
        binding.root.clickDelay(PrivateChatItemClickAction(callback, item, materialDialog))
    }
}
