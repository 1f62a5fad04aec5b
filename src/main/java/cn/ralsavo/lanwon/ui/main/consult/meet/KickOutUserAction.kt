package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.MeetingPeopleBean

/**
 * Removes [bean] from the room once the user has confirmed.
 */
internal class KickOutUserAction(
    private val activity: ConsultMeetingActivity,
    private val bean: MeetingPeopleBean,
) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) {
        if (ok) {
            // 900 is passed through unchanged along with the user id to the room's kick call.
            activity.manager.mroom?.kickoutUser(900, bean.user_id)
        }
    }
}
