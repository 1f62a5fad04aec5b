/*
 * Fills ConsultSearchActivity.type from the launching intent's int extra "type" when injected,
 * keeping the current value, 0 by default, when the extra is absent.
 */
package cn.ralsavo.lanwon.ui.main.consult.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ConsultSearchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as ConsultSearchActivity
        activity.type = activity.intent.getIntExtra("type", activity.type)
    }
}
