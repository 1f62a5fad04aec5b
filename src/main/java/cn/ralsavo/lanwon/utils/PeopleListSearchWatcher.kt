/*
 * Filters the people list as the search text changes. After each edit it rereads the search field
 * and replaces the adapter's data with either the full list or the participants whose user_name
 * contains the text.
 */
package cn.ralsavo.lanwon.utils

import android.text.Editable
import android.text.TextWatcher

import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.lanwon.databinding.DialogMeetingPeopleListBinding

import kotlin.jvm.internal.Ref

/**
 * Both Refs are read on every edit, so the owner can swap the adapter or the list after the
 * watcher is attached.
 */
class PeopleListSearchWatcher(val binding: DialogMeetingPeopleListBinding, val adapter: Ref.ObjectRef<PeopleListAdapter>, val dataList: Ref.ObjectRef<MutableList<MeetingPeopleBean>?>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val searchValue = binding.tvSearch.text.toString()
        if (searchValue.isEmpty()) {
            // An empty query restores the full list, and dataList.element must be non-null here or
            // the !! throws.
            adapter.element.setNewInstance(dataList.element!!)
        } else {
            var list = mutableListOf<MeetingPeopleBean>()
            dataList.element?.forEach {
                // The match is a case-sensitive substring test, so "Li" matches "Lin" but not
                // "lin".
                if (it.user_name.contains(searchValue)) {
                    list.add(it)
                }
            }
            adapter.element.setNewInstance(list)
        }
    }
}
