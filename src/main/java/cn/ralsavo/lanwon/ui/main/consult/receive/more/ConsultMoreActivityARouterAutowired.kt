/*
 * Copies the "status" and "type" int extras from the launching intent into ConsultMoreActivity.
 * Each field keeps its current value when its extra is missing.
 */
package cn.ralsavo.lanwon.ui.main.consult.receive.more

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ConsultMoreActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as ConsultMoreActivity
        activity.status = activity.intent.getIntExtra("status", activity.status)
        activity.type = activity.intent.getIntExtra("type", activity.type)
    }
}
