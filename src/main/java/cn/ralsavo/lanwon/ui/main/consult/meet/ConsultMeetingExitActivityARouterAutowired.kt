/*
 * Sets ConsultMeetingExitActivity's roomBean from the intent that launched it; the value is there
 * only after inject has run.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.RoomBean
import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * ARouter injector of ConsultMeetingExitActivity's @Autowired field, read from the intent extras.
 */
open class `ConsultMeetingExitActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any?) {
        // Any other object fails this cast with a ClassCastException.
        val activity: ConsultMeetingExitActivity = `object` as ConsultMeetingExitActivity
        // roomBean becomes null when the extra is absent.
        activity.roomBean = activity.intent.getSerializableExtra("roomBean") as RoomBean?
    }
}
