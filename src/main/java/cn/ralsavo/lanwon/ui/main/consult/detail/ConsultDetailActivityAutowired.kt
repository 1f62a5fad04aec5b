/*
 * Fills ConsultDetailActivity's fields from its launching intent when ARouter injects it: data as
 * a serialized Consult, type as an int, and three time strings.
 */
package cn.ralsavo.lanwon.ui.main.consult.detail

import cn.ralsavo.lanwon.bean.Consult
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the "$$ARouter$$Autowired" suffix on the activity's class name.
class `ConsultDetailActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as ConsultDetailActivity

        // A missing extra sets data to null, and an extra of another type makes the cast throw.
        target.data = target.intent.getSerializableExtra("data") as Consult?

        target.type = target.intent.getIntExtra("type", target.type)

        // Each field's current value is the fallback, so it stays unchanged when the extras bundle
        // is null or the key is absent.
        target.startTime = target.intent.getExtras()?.getString("startTime", target.startTime) ?: target.startTime

        target.endTime = target.intent.getExtras()?.getString("endTime", target.endTime) ?: target.endTime

        target.recordTime = target.intent.getExtras()?.getString("recordTime", target.recordTime) ?: target.recordTime
    }
}
