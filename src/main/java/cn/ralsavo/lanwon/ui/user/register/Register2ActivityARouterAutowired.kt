/*
 * Fills Register2Activity.registerInfo by getting ARouter's SerializationService and parsing the
 * "registerInfo" string extra as a VerifyRegisterInfo. If no such service is registered, it only
 * logs an error and the field stays null.
 */
package cn.ralsavo.lanwon.ui.user.register

import android.util.Log
import cn.ralsavo.lanwon.bean.VerifyRegisterInfo
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by the target class name plus "$$ARouter$$Autowired"
class `Register2Activity$$ARouter$$Autowired` : ISyringe {
  /**
   * Reassigned on each inject and not read anywhere else in this class.
   */
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    // The cast throws ClassCastException if the target is not a Register2Activity.
    val substitute = target as Register2Activity
    if (service != null) {
      substitute.registerInfo = service.parseObject(substitute.intent.getStringExtra("registerInfo"),
          object : TypeWrapper<VerifyRegisterInfo>() {}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'registerInfo' in class 'Register2Activity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
