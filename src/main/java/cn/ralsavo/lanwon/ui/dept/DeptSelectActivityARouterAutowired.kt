/*
 * Fills the activity's orgId and selectOrgId fields from the intent extras under the same names.
 * When the extras bundle is null, or a key is absent, each field keeps its current value, so
 * defaults set on the fields survive.
 */
package cn.ralsavo.lanwon.ui.dept

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DeptSelectActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as DeptSelectActivity
        substitute.orgId = if (substitute.getIntent().getExtras() == null) substitute.orgId else substitute.getIntent().getExtras()!!
            .getString("orgId", substitute.orgId)
        substitute.selectOrgId = if (substitute.getIntent().getExtras() == null) substitute.selectOrgId else substitute.getIntent()
            .getExtras()!!.getString("selectOrgId", substitute.selectOrgId)
    }
}
