/*
 * Copies the "tag" int extra from the launching intent into a ProtocolActivity.
 */
package cn.ralsavo.lanwon.ui.user.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProtocolActivity$$ARouter$$Autowired` : ISyringe {

  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(
      SerializationService::class.java
    )
    target as ProtocolActivity
    // The field's current value is the default, so tag stays 0 when the extra is absent.
    target.tag = target.getIntent().getIntExtra("tag", target.tag)
  }

}
