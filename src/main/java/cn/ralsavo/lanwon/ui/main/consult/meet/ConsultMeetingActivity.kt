package cn.ralsavo.lanwon.ui.main.consult.meet

import android.content.Intent
import cn.ralsavo.lanwon.App
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.databinding.ActivityConsultMeetingBinding
import cn.ralsavo.lanwon.service.FloatVideoWindowService
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.lanwon.utils.meeting.LanwonAVDEngine
import cn.ralsavo.mvvm.base.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 会诊会议界面. ConsultCallingActivity opens it once the rtc room [roomId] is joined.
 *
 * For now it only keeps the meeting's state: it attaches [manager] to the joined room, marks the
 * meeting open (App.isBackMeet, so App shows the floating window while it is in the background and
 * ConsultCallingActivity returns here for the same room), closes that window when it comes back,
 * and leaves the room when it is closed. The meeting UI itself is still to be written; until
 * ConsultMeetingViewModel builds, it uses the calling screen's view model for the same room.
 */
@Route(path = RouterConst.APP_CONSULT_MEETING)
class ConsultMeetingActivity : BaseActivity<ActivityConsultMeetingBinding, ConsultCallingViewModel>() {

    @Autowired
    @JvmField
    var roomBean: RoomBean? = null

    /**
     * 房间号
     */
    @Autowired
    @JvmField
    var roomId = ""

    var manager = MeetingManager.getInstance()

    override fun ActivityConsultMeetingBinding.initView() {
    }

    override fun initLiveDataObserve() {
    }

    override fun initData() {
        // The calling screen has set currentUserID for this room, so it is kept (isRefresh false).
        manager.initManager(roomId, false)
        App.instance().isBackMeet = true
    }

    override fun onResume() {
        super.onResume()
        // Back from the background: the floating window is no longer needed.
        stopService(Intent(this, FloatVideoWindowService::class.java))
    }

    override fun onPause() {
        super.onPause()
        // Closing the screen ends the meeting; clearing the flag here keeps App from opening the
        // floating window in onActivityStopped.
        if (isFinishing) App.instance().isBackMeet = false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            manager.leaveRoom {
                LanwonAVDEngine().uninit()
            }
        }
    }
}
