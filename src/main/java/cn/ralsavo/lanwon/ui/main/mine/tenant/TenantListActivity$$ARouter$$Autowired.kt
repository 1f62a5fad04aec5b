/*
 * When inject is given the activity, it fills TenantListActivity.tenantId from the launching
 * intent's extras. If there are no extras or no "tenantId" string, the field keeps its current
 * value.
 */
package cn.ralsavo.lanwon.ui.main.mine.tenant

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TenantListActivity$$ARouter$$Autowired`() : ISyringe {

    private var serializationService:SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is not a TenantListActivity.
        var substitute = target as TenantListActivity
        substitute.tenantId = if (substitute.intent.extras == null) substitute.tenantId else substitute.intent.extras?.getString("tenantId",  substitute.tenantId)?: substitute.tenantId
    }

}
