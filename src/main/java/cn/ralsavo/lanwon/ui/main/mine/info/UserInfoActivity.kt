/*
 * Shows the user's profile and career details. The name and account rows open other screens
 * through ARouter, and two tabs swap between two view groups. Career info is loaded once in
 * initData and arrives through _careerInfo in the tenant adapter. Self info is fetched again on
 * every onResume and fills the header fields. Binding the selected tenant row pushes that tenant's
 * organisations into the org adapter, and each org row builds its own nested adapter for areas and
 * departments.
 */
package cn.ralsavo.lanwon.ui.main.mine.info

import cn.ralsavo.lanwon.utils.RouterConst
import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.CareerTopOrgVo
import cn.ralsavo.lanwon.bean.ItemOrg
import cn.ralsavo.lanwon.bean.UserCaeerInfo
import cn.ralsavo.lanwon.databinding.ActivityUserInfoBinding
import cn.ralsavo.lanwon.databinding.ItemUserInfoOrgBinding
import cn.ralsavo.lanwon.databinding.ItemUserInfoOrgDescBinding
import cn.ralsavo.lanwon.databinding.ItemUserInfoRentBinding
import cn.ralsavo.lanwon.utils.NetUtil
import cn.ralsavo.lanwon.utils.ViewUtils.loadHead
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.clickDelay

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout

/**
 * description 个人信息
 */
@Route(path = RouterConst.APP_USER_INFO)
class UserInfoActivity : BaseActivity<ActivityUserInfoBinding, UserInfoViewModel>() {
    override fun ActivityUserInfoBinding.initView() {
        val ib = backButton
        ib.clickDelay {
            finish()
        }
        val itemName = layoutUsername
        itemName.clickDelay {
            if (NetUtil.isOnline()) {
                // The name screen opens only when the device is online and self info has loaded,
                // and it receives that user object as "userInfo".
                if (mViewModel._selfInfo?.value != null) {
                    ARouter.getInstance().build("/app/user/info/name")
                        .withObject("userInfo", mViewModel._selfInfo?.value)
                        .navigation()
                }
            }
        }
        val itemAccount = layoutAccount
        itemAccount.clickDelay {
            ARouter.getInstance().build("/app/user/info/account").navigation()
        }
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab position 0 shows groupInfo and hides groupEdu; any other position does the
                // reverse.
                if (tablayout.selectedTabPosition == 0) {
                    groupInfo.visibility = View.VISIBLE
                    groupEdu.visibility = View.GONE
                } else {
                    groupInfo.visibility = View.GONE
                    groupEdu.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        });
        //机构和描述信息
        val orgAdapter = object :
            BaseQuickAdapter<CareerTopOrgVo, BaseViewHolder>(R.layout.item_user_info_org) {
            override fun convert(holder: BaseViewHolder, item: CareerTopOrgVo) {
                val bd = ItemUserInfoOrgBinding.bind(holder.itemView)
                // Each time an org row is bound it gets a new inner adapter, so the areas and
                // departments shown always come from the current item's itemOrgList.
                val orgDescAdapter = object :
                    BaseQuickAdapter<ItemOrg, BaseViewHolder>(R.layout.item_user_info_org_desc) {
                    override fun convert(holder: BaseViewHolder, item: ItemOrg) {
                        val bdDes = ItemUserInfoOrgDescBinding.bind(holder.itemView)
                        // Labels are numbered from one by adapter position, so the row at position
                        // 0 reads "片区1：" and "科室1：".
                        bdDes.area1.text = "片区" + (holder.adapterPosition + 1) + "："
                        bdDes.area2.text = item.areaName
                        bdDes.department1.text = "科室" + (holder.adapterPosition + 1) + "："
                        bdDes.department2.text = item.deptName
                    }
                }
                bd.rvOrgDesc.adapter = orgDescAdapter
                orgDescAdapter.setNewInstance(item.itemOrgList)
                bd.title.text = "机构" + (holder.adapterPosition + 1) + "："
                bd.title2.text = item.topOrgName
            }
        }
        //租户列表
        val rentAdapter = object :
            BaseQuickAdapter<UserCaeerInfo, BaseViewHolder>(R.layout.item_user_info_rent) {
            // Adapter position of the selected tenant; it starts at 0, so the first tenant is
            // selected before any click.
            var rentIndex = 0
            override fun convert(holder: BaseViewHolder, item: UserCaeerInfo) {
                val binding = ItemUserInfoRentBinding.bind(holder.itemView)
                binding.tvRentName.text = item.tenantName
                // Only the selected row refreshes the org list, so the org list changes only when
                // that row is bound.
                if (rentIndex == holder.adapterPosition) {
                    binding.tvRentName.isSelected = true
                    orgAdapter.setNewInstance(item.careerTopOrgVoList)
                } else {
                    binding.tvRentName.isSelected = false
                }
            }

        }
        mBinding.rvRent.adapter = rentAdapter
        rentAdapter.setOnItemClickListener { adapter, view, i ->
            rentAdapter.rentIndex = i
            // Rebinding every row clears the old selection, marks the new one and loads the new
            // tenant's organisations into rvOrg.
            rentAdapter.notifyDataSetChanged()
        }
        mBinding.rvOrg.adapter = orgAdapter
        val ivBack = backButton
        ivBack.clickDelay {
            finish()
        }

    }

    override fun initLiveDataObserve() {
        // The cast expects rvRent to already hold the tenant adapter set in initView.
        mViewModel._careerInfo.observe(this) {
            (mBinding.rvRent.adapter as BaseQuickAdapter<UserCaeerInfo, BaseViewHolder>).setNewInstance(it?.toMutableList())
        }
        mViewModel._selfInfo.observe(this){
            // A null self info leaves the header fields as they are.
            if (it != null){
                mBinding.tvName.text = it.userName
                mBinding.tvAccount.text = it.userAccount
                mBinding.tvPhone.text = it.userMobile
                mBinding.ivAvatar.loadHead(it.avatarUrl, 0, false, R.mipmap.ic_head1)
            }
        }
    }

    override fun initData() {
        setupToolbar(text = "个人信息")
        // Career info is requested once per creation of the screen.
        mViewModel.getUserCareerInfo()
    }

    override fun onResume() {
        super.onResume()
        // Self info is fetched on every resume, so changes made on the name screen show up after
        // returning.
        mViewModel.getSelfInfo()
    }
}
