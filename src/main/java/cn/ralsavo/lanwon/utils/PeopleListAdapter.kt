/*
 * Binds meeting participants into list rows. Each row shows the text before the first hyphen of
 * user_name, a name from StringUtils.getName, and an identity tag. Clicking a row passes the
 * participant and the dialog binding to the caller's callback.
 */
package cn.ralsavo.lanwon.utils

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.lanwon.databinding.DialogMeetingPeopleListBinding
import cn.ralsavo.lanwon.databinding.DialogMeetingPeopleListItemBinding
import cn.ralsavo.mvvm.utils.clickDelay

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlin.jvm.internal.Ref

class PeopleListAdapter(list: MutableList<MeetingPeopleBean>, val myID: String, val masterID: Ref.ObjectRef<String>, val callback: (item: MeetingPeopleBean, binding: DialogMeetingPeopleListBinding) -> Unit, val dialogBinding: DialogMeetingPeopleListBinding) : BaseQuickAdapter<MeetingPeopleBean, BaseViewHolder>(R.layout.dialog_meeting_people_list_item, list) {
    override fun convert(holder: BaseViewHolder, item: MeetingPeopleBean) {
        val binding = DialogMeetingPeopleListItemBinding.bind(holder.itemView)
        val split = item.user_name.split("-")
        binding.tvHospital.text = split[0]
        binding.tvName.text = StringUtils.getName(item.user_name)
        // The tag is cleared first because rows are reused and may still show an earlier
        // participant's tag.
        binding.tvIdentify.text = ""
        if (item.user_id == myID) {
            binding.tvIdentify.text = "(我)"
        }
        // This runs after the self check, so a participant who is both self and host is tagged as
        // host.
        if (item.user_id == masterID.element) {
            binding.tvIdentify.text = "(主持人)"
        }
        binding.root.clickDelay(PeopleListItemClickAction(callback, item, dialogBinding))
    }
}
