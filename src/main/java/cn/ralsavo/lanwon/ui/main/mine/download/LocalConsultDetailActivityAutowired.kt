/*
 * Injects route arguments into LocalConsultDetailActivity, reading the serializable Consult under
 * "data" and the "url" string from the launching intent.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import cn.ralsavo.lanwon.bean.Consult
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by its class name
class `LocalConsultDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws if inject is given any object other than that activity.
        val substitute = `object` as LocalConsultDetailActivity
        // data becomes null when the extra is absent.
        substitute.data =
            substitute.intent.getSerializableExtra("data") as Consult?
        substitute.url = (if (substitute.intent.extras == null) substitute.url else substitute.intent.getExtras()
            ?.getString("url", substitute.url))!!
    }
}
