/*
 * Completes setup once meeting info arrives. It fills the shared RoomBean and makes it the
 * activity's roomBean and roomId. It then obtains the RTC room, sets its options and stats, and
 * joins as the stored user. A zero result sets isChangeRoom on the manager and finishes the
 * activity; any other result shows its code in a toast.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.RoomBean
import com.blankj.utilcode.util.SPUtils
import android.widget.Toast
import kotlin.jvm.internal.Ref
import rtc.Room
import rtc.User

internal class UsMeetingInfoCallback(
    private val bean: Ref.ObjectRef<RoomBean>,
    private val activity: ConsultMeetingActivity
) : (Consult) -> Unit {

    override fun invoke(it: Consult) {
        bean.element.meetingTheme = it.meetingTheme
        bean.element.meetingBeginTime = it.meetingBeginTime
        bean.element.receiveDoctorId = it.receiveDoctorId
        bean.element.consultId = it.consultId
        bean.element.receiveDoctorName = it.receiveDoctorName
        bean.element.videoMeetingId = it.videoMeetingId
        // A null status becomes 0, which fails the status-1 checks until the meeting starts.
        bean.element.meetingStatus = it.meetingStatus ?: 0
        bean.element.createrId = it.creatorId
        bean.element.presiderName = it.presider
        // Media toggles carry over from the previous roomBean, and each defaults to true when
        // there is none.
        bean.element.isOpenCamera = activity.roomBean?.isOpenCamera ?: true
        bean.element.isOpenMicrophone = activity.roomBean?.isOpenMicrophone ?: true
        bean.element.isOpenMute = activity.roomBean?.isOpenMute ?: true
        // The activity's room state is replaced only after every field above is filled.
        activity.roomId = bean.element.roomId
        activity.roomBean = bean.element
        // Id and name come from the SPUtils keys userID and userName, and the other three
        // arguments are fixed.
        val user = User(
            SPUtils.getInstance().getString("userID"),
            SPUtils.getInstance().getString("userName"),
            0,
            "",
            ""
        )
        val room =
            Room.obtain(bean.element.roomId)
        room.setOption(
            Room.Option.ro_media_use_dtls,
            "true"
        )
        room.setOption(
            Room.Option.ro_room_rejoin_times,
            "-1"
        )
        room.setOption(
            Room.Option.ro_audio_option_codec,
            "opus"
        )
        room.setOption(
            Room.Option.ro_audio_auto_subscribe,
            "true"
        )
        room.enableStats(true)
        // All options and stats are applied before join is called.
        room?.join(
            user,
            ""
        ) { reason ->
            if (reason == 0) {
                activity.manager.isChangeRoom = true
                activity.finish()
            } else {
                Toast.makeText(
                    activity,
                    "加入房间失败：${reason}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
