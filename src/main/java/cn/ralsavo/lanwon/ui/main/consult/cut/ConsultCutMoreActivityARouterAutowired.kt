/*
 * Fills the activity's patientId and isSelf from its launching intent when ARouter calls inject
 * with that activity as the target.
 */
package cn.ralsavo.lanwon.ui.main.consult.cut

import android.os.Bundle
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `ConsultCutMoreActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  public override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: ConsultCutMoreActivity = target as ConsultCutMoreActivity
    val bundle: Bundle? = substitute.getIntent().getExtras()
    // With no extras, or no such key, patientId keeps its current value. isSelf likewise falls
    // back to its own value below.
    substitute.patientId = if (null == bundle) substitute.patientId else bundle.getString("patientId", substitute.patientId) 
    substitute.isSelf = substitute.getIntent().getBooleanExtra("isSelf", substitute.isSelf) 
  }
}
