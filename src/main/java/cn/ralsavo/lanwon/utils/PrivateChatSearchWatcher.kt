/*
 * Filters the chat recipient list on each search edit. After every change it rereads the search
 * field and replaces the adapter's data with either the full list or the entries whose user_name
 * contains the query.
 */
package cn.ralsavo.lanwon.utils

import android.text.Editable
import android.text.TextWatcher

import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.lanwon.databinding.DialogChatPeopleBinding

import kotlin.jvm.internal.Ref

/**
 * chatList is held directly rather than through a Ref, so filtering always draws from the list
 * given at construction.
 */
class PrivateChatSearchWatcher(val binding: DialogChatPeopleBinding, val adapter: Ref.ObjectRef<PrivateChatAdapter>, val chatList: MutableList<MeetingPeopleBean>?) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val searchValue = binding.tvSearch.text.toString()
        if (searchValue.isEmpty()) {
            // When the query is empty, a null chatList makes the !! throw.
            adapter.element.setNewInstance(chatList!!)
        } else {
            var list = mutableListOf<MeetingPeopleBean>()
            chatList?.forEach {
                if (it.user_name.contains(searchValue)) {
                    list.add(it)
                }
            }
            adapter.element.setNewInstance(list)
        }
    }
}
