/*
 * Fills UserInfoNameActivity.userInfo from its launching intent. The "userInfo" string extra is
 * parsed into a UserInfoDetail through the SerializationService obtained from ARouter navigation.
 * That service is looked up again on every inject call and kept in a field. When no service is
 * found, userInfo is left unchanged and an error is logged instead.
 */
package cn.ralsavo.lanwon.ui.main.mine.info.name

import android.util.Log

import cn.ralsavo.lanwon.bean.UserInfoDetail

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserInfoNameActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if the target is any other type.
        val substitute = target as UserInfoNameActivity
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass carries the generic type UserInfoDetail? to the
            // parser. A missing extra hands null to parseObject.
            substitute.userInfo = serializationService!!.parseObject<UserInfoDetail?>(
                substitute.intent.getStringExtra("userInfo"),
                object : TypeWrapper<UserInfoDetail?>() {
                }.type
            )
        } else {
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'userInfo' in class 'UserInfoNameActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
    }
}
