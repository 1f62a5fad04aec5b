/*
 * Fills ConsultBackActivity's consultId and videoMeetingCode from the intent extras by key name.
 * When the extras are missing or a key is absent, each field keeps its current value. A target
 * that is not a ConsultBackActivity makes the cast throw.
 */
package cn.ralsavo.lanwon.ui.main.consult.back

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ConsultBackActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ConsultBackActivity
    substitute.consultId = substitute.intent.extras?.getString("consultId", substitute.consultId) ?: substitute.consultId
    substitute.videoMeetingCode = substitute.intent.extras?.getString("videoMeetingCode", substitute.videoMeetingCode) ?: substitute.videoMeetingCode
  }
}
