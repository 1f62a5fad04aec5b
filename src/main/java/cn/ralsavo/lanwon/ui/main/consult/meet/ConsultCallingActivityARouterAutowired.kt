/*
 * Fills ConsultCallingActivity's routed fields from the intent that launched it: roomBean comes
 * from the "roomBean" serializable extra.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.RoomBean
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `ConsultCallingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity: ConsultCallingActivity = `object` as ConsultCallingActivity
        activity.roomBean = activity.intent.getSerializableExtra("roomBean") as RoomBean?
        activity.roomId = if (activity.intent.getExtras() == null) activity.roomId else activity.intent.getExtras()!!.getString("roomId", activity.roomId)
    }
}
