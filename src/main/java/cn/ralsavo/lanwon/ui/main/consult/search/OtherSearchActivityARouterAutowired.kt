/*
 * Sets the target OtherSearchActivity's type field from its intent's "type" int extra, keeping the
 * field's current value when that extra is absent; any other target class makes the cast throw.
 */
package cn.ralsavo.lanwon.ui.main.consult.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OtherSearchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OtherSearchActivity
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
