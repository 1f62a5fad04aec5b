/*
 * A no-argument action, built for one list row, that passes that row's participant and the
 * people-list dialog binding to the supplied callback.
 */
package cn.ralsavo.lanwon.utils

import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.lanwon.databinding.DialogMeetingPeopleListBinding

internal class PeopleListItemClickAction(
    private val callback: (item: MeetingPeopleBean, binding: DialogMeetingPeopleListBinding) -> Unit,
    private val item: MeetingPeopleBean,
    private val binding: DialogMeetingPeopleListBinding
) : () -> Unit {
    override fun invoke() {
        callback.invoke(item, binding)
    }
}
