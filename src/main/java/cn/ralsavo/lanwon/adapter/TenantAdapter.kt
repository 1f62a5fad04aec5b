/*
 * Lists tenants and marks one selection: the selected row shows its icon and primary colour, and
 * disabled tenants are grey. Tapping an active tenant moves the selection and redraws the whole
 * list.
 */
package cn.ralsavo.lanwon.adapter

import android.view.View
import androidx.core.content.ContextCompat
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.tenant.Tenant
import cn.ralsavo.lanwon.databinding.ItemTenantListBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 用户租户
 */
class TenantAdapter() :
    BaseQuickAdapter<Tenant, BaseViewHolder>(R.layout.item_tenant_list) {

    /**
     * -1 means nothing is selected; it holds an adapter position, not a tenant ID.
     */
    var selectedIndex = -1

    override fun convert(holder: BaseViewHolder, item: Tenant) {
        val binding = ItemTenantListBinding.bind(holder.itemView)
        binding.tvName.text = item.tenantName
        binding.ivTenant.visibility =
            if (selectedIndex == holder.adapterPosition) View.VISIBLE else View.GONE
        // Selection takes precedence over status, so even a tenant with status -1 shows the
        // primary colour if it is at selectedIndex.
        if (selectedIndex == holder.adapterPosition) {
            binding.tvName.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        } else if (item.tenantStatus == -1) {//已停用
            binding.tvName.setTextColor(ContextCompat.getColor(context, R.color.color_gray))
        } else {
            binding.tvName.setTextColor(ContextCompat.getColor(context, R.color.black1))
        }

        binding.root.setOnClickListener {
            // Only status 1 can be selected; taps on any other status, not just -1, are ignored.
            if (item.tenantStatus != 1) {
                return@setOnClickListener
            }

            // Stores the tapped position, then notifyDataSetChanged rebinds every row so the old
            // selection clears.
            selectedIndex = holder.adapterPosition
            notifyDataSetChanged()
        }
    }
}
