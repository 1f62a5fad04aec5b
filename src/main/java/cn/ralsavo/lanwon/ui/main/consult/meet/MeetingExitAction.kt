/*
 * Exit handler for the meeting screen. It clears the app-wide isBackMeet flag and calls
 * restartDown on the view model. For the receiving doctor of a started meeting it also opens the
 * exit route, and it always finishes the activity.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.App
import com.alibaba.android.arouter.launcher.ARouter

internal class MeetingExitAction(
    private val activity: ConsultMeetingActivity
) : (Boolean) -> Unit {
    /**
     * The Boolean argument is never read, so both values run the same steps.
     */
    override fun invoke(value: Boolean) {
        App.instance().isBackMeet = false
        activity.mViewModel.restartDown()
        // The route opens only when meetingStatus is 1 and receiveDoctorId equals myID. A null
        // roomBean makes the status side null, so nothing opens.
        if (activity.roomBean?.meetingStatus == 1 && activity.roomBean?.receiveDoctorId == activity.myID) {
            ARouter.getInstance().build(
                "/app/consult/exit"
            ).withSerializable("roomBean", activity.roomBean).navigation()
        }
        activity.finish()
    }
}
