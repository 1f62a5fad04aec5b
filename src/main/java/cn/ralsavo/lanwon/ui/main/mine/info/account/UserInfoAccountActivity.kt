/*
 * Shows the user's phone number and opens the password or SMS verification screens; each resume
 * re-requests self info, whose observer updates both the label and the mobile later passed to the
 * phone route.
 */
package cn.ralsavo.lanwon.ui.main.mine.info.account

import cn.ralsavo.lanwon.utils.RouterConst
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import cn.ralsavo.lanwon.databinding.ActivityUserAccountBinding
import cn.ralsavo.lanwon.ui.main.mine.info.UserInfoViewModel
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.clickDelay

@Route(path = RouterConst.APP_USER_INFO_ACCOUNT)
class UserInfoAccountActivity : BaseActivity<ActivityUserAccountBinding, UserInfoViewModel>() {
    /**
     * Stays null until selfInfo first emits, so an early tap sends null as the userMobile extra.
     */
    var userMobile: String? = null
    override fun ActivityUserAccountBinding.initView() {
        tvPwdVerify.clickDelay {
            ARouter.getInstance().build("/app/user/info/account/pwd").navigation()
        }
        layoutSmsVerify.clickDelay {
            ARouter.getInstance().build("/app/user/info/account/phone")
                .withString("userMobile", userMobile)
                .navigation()
        }
    }

    override fun onResume() {
        super.onResume()
        mViewModel.getSelfInfo()
    }

    override fun initLiveDataObserve() {
        mViewModel.apply {
            _selfInfo.observe(this@UserInfoAccountActivity) {
                // A null info object clears both the stored mobile and the label.
                userMobile = it?.userMobile
                mBinding.tvPhone.text = userMobile
            }
        }
    }


    override fun initData() {
        setupToolbar("个人信息")
    }
}
