/*
 * Fills InviteChoseActivity.users from the intent's "users" string extra. It looks up ARouter's
 * SerializationService and parses the string into a list of Doctor. When no such service is
 * registered, it logs an error and leaves the field as it was.
 */
package cn.ralsavo.lanwon.ui.main.consult.invite.chose

import android.util.Log
import cn.ralsavo.lanwon.bean.Doctor
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InviteChoseActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val target = `object` as InviteChoseActivity
        target.users = if (null != serializationService) serializationService!!.parseObject(
            target.intent.getStringExtra(
                "users"
            ), object : TypeWrapper<MutableList<Doctor?>?>() {}.type
        )
        else {
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'users' in class 'InviteChoseActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
            // Assigning the current value back keeps the field unchanged.
            target.users
        }
    }
}
