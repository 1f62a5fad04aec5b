/*
 * Builds each meeting chat row's text as a small HTML string and sets it into the row's content
 * view. The sender label comes from the meeting's user manager when the message was sent by the
 * logged-in user (the "userID" preference) and from the message's own fromName otherwise. Private
 * messages append the destination name after a hyphen.
 */
package cn.ralsavo.lanwon.adapter

import android.text.Html
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.MeetingChatBean
import cn.ralsavo.lanwon.databinding.ItemVideoChatBinding
import cn.ralsavo.lanwon.ui.main.consult.meet.MeetingManager
import cn.ralsavo.lanwon.utils.StringUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Renders one chat line as HTML: a blue sender label, an orange private-chat prefix when
 * session_type is 1, then the HTML-escaped message text.
 */
class MeetingChatAdapter(var mManager: MeetingManager) :
    BaseQuickAdapter<MeetingChatBean, BaseViewHolder>(R.layout.item_video_chat, null) {

    /**
     * Runs for every bound row and rebinds the recycled itemView each time, so all text is rebuilt
     * from the item alone.
     */
    override fun convert(holder: BaseViewHolder, item: MeetingChatBean) {
        var binding = ItemVideoChatBinding.bind(holder.itemView)
        // Only session_type 1 takes the private form; any other value gives the public form. For
        // example, fromName "A" and dst_name "B" give the label "A-B: " before the message.
        var str = if (item.session_type == 1) {
            // For your own messages the name is looked up by fromId through mManager.mUserManager.
            // If that manager is null, StringUtils.getName is passed null instead of a name.
            if (item.fromId == SPUtils.getInstance().getString("userID")) {
                "<font color='#F3B13E'>(私聊)</font><font color='#3E93F3'>" + StringUtils.getName(
                    mManager.mUserManager?.getUserName(
                        item.fromId
                    )
                ) + "-" + StringUtils.getName(
                    item.dst_name
                ) + ": </font>" + Html.escapeHtml(item.message)
            } else {
                "<font color='#F3B13E'>(私聊)</font><font color='#3E93F3'>" + StringUtils.getName(
                    item.fromName
                ) + "-" + StringUtils.getName(
                    item.dst_name
                ) + ": </font>" + Html.escapeHtml(item.message)
            }
        } else {
            // This is the same own-message check for public chat; only the sender's name goes into
            // the label, with no destination.
            if (item.fromId == SPUtils.getInstance().getString("userID")) {
                "<font color='#3E93F3'>" + StringUtils.getName(
                    mManager.mUserManager?.getUserName(
                        item.fromId
                    )
                ) + ": </font>" + Html.escapeHtml(item.message)
            } else {
                "<font color='#3E93F3'>" + StringUtils.getName(
                    item.fromName
                ) + ": </font>" + Html.escapeHtml(item.message)
            }
        }
        // message is escaped before concatenation, so any markup it contains is shown as plain text.
        binding.tvContent.text = Html.fromHtml(str)
    }
}
