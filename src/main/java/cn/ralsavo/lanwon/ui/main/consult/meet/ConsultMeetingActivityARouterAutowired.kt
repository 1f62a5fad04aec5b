/*
 * Sets ConsultMeetingActivity's roomBean and roomId from the intent that launched it. The fields
 * hold those values only after inject has run, so the activity must inject before it reads them.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.RoomBean
import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * ARouter injector of ConsultMeetingActivity's @Autowired fields, read from the intent extras.
 */
open class `ConsultMeetingActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any?) {
        // Any other object fails this cast with a ClassCastException.
        val activity: ConsultMeetingActivity = `object` as ConsultMeetingActivity
        // roomBean becomes null when the extra is absent; roomId keeps its value.
        activity.roomBean = activity.intent.getSerializableExtra("roomBean") as RoomBean?
        activity.roomId = activity.intent.extras?.getString("roomId", activity.roomId) ?: activity.roomId
    }
}
