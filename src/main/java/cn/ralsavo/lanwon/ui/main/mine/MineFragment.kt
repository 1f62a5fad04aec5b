/*
 * Runs the "mine" tab of the main screen. initView wires each entry to an ARouter route; some
 * resolve a web link through the view model first and open it in the web page with a fixed title.
 * initLiveDataObserve renders _userInfo and copies some of its fields into SPUtils. onResume
 * requests fresh user info and, with onHiddenChanged, keeps forcing the host activity's bottom
 * navigation visible for about a second.
 */
package cn.ralsavo.lanwon.ui.main.mine

import android.os.Handler
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.databinding.FragmentMineBinding
import cn.ralsavo.lanwon.ui.main.MainActivity
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.lanwon.utils.ViewUtils.loadHead
import cn.ralsavo.mvvm.base.BaseFragment
import cn.ralsavo.mvvm.utils.clickDelay
import cn.ralsavo.mvvm.utils.isVisible
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MineFragment : BaseFragment<FragmentMineBinding, MineViewModel>() {
    override fun FragmentMineBinding.initView() {
        // Opens user info only once _userInfo holds a value, and passes that object along; taps
        // before the first load do nothing.
        this.view.clickDelay {
            if (mViewModel._userInfo.value != null) ARouter.getInstance()
                .build("/app/user/info")
                .withObject("userInfo", mViewModel._userInfo.value)
                .navigation()
        }
        tvLearn.clickDelay {
            // The four web entries share one pattern: the view model resolves a link for a key and
            // calls back with it. The web page opens with a fixed title only when that link is
            // non-empty, so a null or empty result is silently ignored.
            mViewModel.getVideoLink("myStudy"){
                if (!it.isNullOrEmpty()){
                    LogUtils.i(it)
                    ARouter.getInstance()
                        .build("/app/webview")
                        .withString("url",it)
                        .withString("title","我的学习")
                        .navigation()
                }
            }
        }
        tvJs.clickDelay {
            // Loads a page bundled in the app's assets instead of a resolved link.
            ARouter.getInstance()
                .build("/app/webview")
                .withString("url","file:///android_asset/test.html")
                .withString("title","测试")
                .navigation()
        }
        tvOrder.clickDelay {
            mViewModel.getVideoLink("orderRecord"){
                if (!it.isNullOrEmpty()){
                    LogUtils.i(it)
                    ARouter.getInstance()
                        .build("/app/webview")
                        .withString("url",it)
                        .withString("title","订单记录")
                        .navigation()
                }
            }

        }
        tvFeedback.clickDelay {
            mViewModel.getVideoLink("feedback"){
                if (!it.isNullOrEmpty()){
                    LogUtils.i(it)
                    ARouter.getInstance()
                        .build("/app/webview")
                        .withString("url",it)
                        .withString("title","意见反馈")
                        .navigation()
                }
            }

        }
        tvContact.clickDelay {
            mViewModel.getVideoLink("customerService"){
                if (!it.isNullOrEmpty()){
                    LogUtils.i(it)
                    ARouter.getInstance()
                        .build("/app/webview")
                        .withString("url",it)
                        .withString("title","联系客服")
                        .navigation()
                }
            }

        }
        tvDownload.clickDelay {
            ARouter.getInstance()
                .build("/app/download")
                .navigation()
        }
        tvProtocol.clickDelay {
            ARouter.getInstance()
                .build("/app/protocol")
                .withInt("tag",0)
                .navigation()
        }
        tvPrivacy.clickDelay {
            ARouter.getInstance()
                .build("/app/protocol")
                .withInt("tag",1)
                .navigation()
        }
        tvSetting.clickDelay {
            ARouter.getInstance()
                .build("/app/setting")
                .withString("account",mViewModel._userInfo.value?.userAccount)
                .navigation()
        }
        tvAbout.clickDelay {
            ARouter.getInstance()
                .build("/app/about/us")
                .navigation()
        }
        layoutTenant.clickDelay {
            ARouter.getInstance()
                .build("/app/tenant/list")
                .withString("tenantId",mViewModel._userInfo.value?.tenantId)
                .navigation()
        }
    }

    /**
     * Left empty; user info is requested in onResume instead.
     */
    override fun initData() {
    }

    override fun initLiveDataObserve() {
        // Fires on each new user info value; the avatar falls back to ic_head.
        mViewModel._userInfo.observe(this) {
            mBinding.ivLogo.loadHead(
                it.avatarUrl, 0,true,
                R.mipmap.ic_head
            )
            mBinding.tvName.text = it.userName
            // The avatar path is stored with the HTTP base prefixed, and the name with the org
            // prefixed, e.g. org "A" and user "B" give "A-B".
            SPUtils.getInstance().put("userUrl",SpHelper.getHttpUrl()+it.avatarUrl)
            SPUtils.getInstance().put("userID",it.userId)
            SPUtils.getInstance().put("userName",it.defTopOrgName+"-"+it.userName)
            // This check runs on every emission, so while the account stays empty, each refresh
            // from onResume opens the update page again.
            if (it.userAccount.isNullOrEmpty()) {
                ARouter.getInstance()
                    .build("/app/user/info/update")
                    .navigation()
            }
            mBinding.tvTenant.text = it.tenantName
        }
    }

    override fun onResume() {
        super.onResume()
        // Requested on every resume, which feeds the observer above.
        mViewModel.getUserInfo()
        // Re-shows the bottom navigation a few times while the page settles
        lifecycleScope.launch {
            // Ten checks 100 ms apart cover about one second. Each one posts through a no-argument
            // Handler, which binds to the current thread's looper, the main one under
            // lifecycleScope.
            repeat(10) {
                delay(100)
                // Uses the fragment's own visibility, so nothing is posted while the tab is
                // hidden.
                if (this@MineFragment.isVisible)
                Handler().post {
                    if (requireActivity() is MainActivity)
                        (requireActivity() as MainActivity).findViewById<BottomNavigationView>(
                            R.id.navigation
                        ).apply {
                            // Only a hidden bar is changed; a visible one is left alone.
                            if (!isVisible){
                                visibility = View.VISIBLE
                            }
                        }
                }

            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.i("onHiddenChanged $hidden")
        // Same one-second loop as onResume, for tab switches that show the fragment without
        // resuming it.
        lifecycleScope.launch {
            repeat(10) {
                delay(100)
                // Checks the hidden argument captured at call time rather than re-reading it, so
                // all ten passes follow that one state.
                if (!hidden)
                    Handler().post {
                        if (requireActivity() is MainActivity)
                            (requireActivity() as MainActivity).findViewById<BottomNavigationView>(
                                R.id.navigation
                            ).apply {
                                if (!isVisible){
                                    visibility = View.VISIBLE
                                }
                            }
                    }
            }
        }
    }

}
