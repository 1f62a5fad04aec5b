/*
 * Screen for switching the current tenant. initData requests the tenant list, and the observer
 * loads it into the adapter and marks the row that matches the routed tenantId. Confirm asks the
 * view model to change to the selected tenant. Its callback then closes the screen and posts true
 * on the "changeTenant" bus.
 */
package cn.ralsavo.lanwon.ui.main.mine.tenant

import cn.ralsavo.lanwon.utils.RouterConst
import com.alibaba.android.arouter.facade.annotation.Route
import cn.ralsavo.lanwon.adapter.TenantAdapter
import cn.ralsavo.lanwon.databinding.ActivityTenantListBinding
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 切换租户
 */
@Route(path = RouterConst.APP_TENANT_LIST)
class TenantListActivity : BaseActivity<ActivityTenantListBinding, TenantViewModel>() {
    @JvmField
    @Autowired(name = "tenantId")
    var tenantId: String? = null
    var adapter = TenantAdapter()

    override fun ActivityTenantListBinding.initView() {
        rvTenant.adapter = adapter
        tvCancel.clickDelay {
            finish()
        }
        tvConfrim.clickDelay {
            // Runs only when a row is selected and its index is still inside the data. For
            // example, with 3 items an index of 3 or -1 is rejected, so getItem stays in range.
            if (adapter.data.size > adapter.selectedIndex && adapter.selectedIndex != -1) {
                mViewModel.changeTenant(adapter.getItem(adapter.selectedIndex).tenantId){
                    finish()
                    LiveEventBus.get<Boolean>("changeTenant").post(true)
                }
            }
        }
    }

    override fun initLiveDataObserve() {
        onLoading(mViewModel.isLoading)
        mViewModel._tenantList.observe(this) {
            adapter.setNewInstance(it.toMutableList())
            // If several tenants match, the last one becomes selectedIndex. If none match, the
            // selection is left as it was.
            adapter.data.forEachIndexed { i, tenant ->
                if (tenant.tenantId == tenantId) {
                    adapter.selectedIndex = i
                    adapter.notifyItemChanged(i)
                }
            }
        }
    }

    override fun initData() {
        setupToolbar("租户切换")
        mViewModel.getTenantList()


    }


}
