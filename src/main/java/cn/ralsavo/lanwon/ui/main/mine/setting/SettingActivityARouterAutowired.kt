/*
 * Fills SettingActivity.account from the launching intent's "account" string extra. When the
 * intent has no extras or no such key, the field's current value is kept by passing it as the
 * default.
 */
package cn.ralsavo.lanwon.ui.main.mine.setting

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if the target is not a SettingActivity.
        val substitute = target as SettingActivity
        substitute.account =
            if (substitute.intent.extras == null) substitute.account else substitute.intent.extras!!.getString(
                "account",
                substitute.account
            )
    }
}
