/*
 * Copies the "account" intent extra into LoginActivity.account when ARouter injects that activity.
 */
package cn.ralsavo.lanwon.ui.user.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LoginActivity
        // If there are no extras or the key is missing, the current value is kept.
        substitute.account =
            if (null == substitute.intent.extras) substitute.account else substitute.intent.extras!!.getString(
                "account",
                substitute.account
            )
    }
}
