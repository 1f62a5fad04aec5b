/*
 * Fills a MsgDetailActivity's fields from its intent. The notice JSON string and the isNotice flag
 * each keep their current value when the matching extra is absent.
 */
package cn.ralsavo.lanwon.ui.main.msg.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `MsgDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MsgDetailActivity
        // With no extras bundle the field is left untouched, and getString's default also keeps it
        // unchanged when the key is missing.
        substitute.notice = if (null == substitute.intent.extras) substitute.notice else substitute.intent.extras!!.getString("notice" ,
                substitute.notice)
        substitute.isNotice = substitute.intent.getBooleanExtra("isNotice" ,
                substitute.isNotice)
    }
}
