/*
 * Runs the login screen, which pages between an SMS-code fragment and a password fragment. It also
 * holds a consent checkbox for the terms, and a login button that acts on whichever page is shown.
 * Password login first fetches a sliding puzzle captcha through the view model, and the
 * credentials are sent only after the slide completes. SMS login checks the phone number and
 * submits right away. Both paths end with the view model posting a token. The observer then moves
 * the account to the front of a stored history list and opens the main screen in a fresh task.
 */
package cn.ralsavo.lanwon.ui.user.login

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.jpush.android.api.JPushInterface
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.LoginAccountInfo
import cn.ralsavo.lanwon.databinding.ActivityLoginBinding
import cn.ralsavo.lanwon.databinding.DialogLoginProtocolBinding
import cn.ralsavo.lanwon.databinding.FragmentLoginCodeBinding
import cn.ralsavo.lanwon.databinding.FragmentLoginPasswordBinding
import cn.ralsavo.lanwon.utils.AccountState
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.lanwon.widgets.SlidingPuzzleView
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.clickDelay
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil

@Route(path = "/app/login")
class LoginActivity :
    BaseActivity<ActivityLoginBinding, LoginViewModel<Any>>() {
    /**
     * Page list owned by the activity. Index 0 must stay the SMS fragment and index 1 the password
     * fragment, because the page callback casts by index and the titles follow the same order.
     */
    val fragments: MutableList<Fragment> = ArrayList()

    /**
     * Tab labels for SMS login and password login, indexed by pager position.
     */
    val titles = arrayOf("短信登录", "密码登录")
    var adapter: FragmentStateAdapter? = null
    /**
     * Set from the "account" intent extra by the injector class in this package, and handed to the
     * password fragment as its "account" argument.
     */
    @JvmField
    @Autowired(name = "account")
    var account: String? = null
    /**
     * Pager position, kept current by the page callback. The login button reads it to pick the
     * fragment whose fields to submit.
     */
    var curIndex = 0

    /**
     * Inputs captured when login is pressed and read again after the async reply. The captcha
     * login and the history use accounts and password, and the SMS history uses telPhone.
     */
    var accounts = ""
    var password = ""
    var telPhone = ""
    /**
     * 0 means password login and 1 means SMS login. The token observer uses it to choose which
     * history list to update.
     */
    var loginType = 0

    override fun ActivityLoginBinding.initView() {
        val fragment =
            LoginPasswordFragment()
        // The password fragment gets the injected account through its arguments before it is added
        // to the list.
        fragment.arguments = android.os.Bundle().apply { putString("account", account) }
        fragments.add(LoginCodeFragment())
        fragments.add(fragment)
        // The adapter returns the stored instances instead of creating new ones, so the casts and
        // field reads elsewhere reach the fragments that are actually shown.
        adapter = object : FragmentStateAdapter(this@LoginActivity) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
        // Restores the saved consent state before the checkbox listener is attached, so this
        // assignment is not written back.
        cbRead.isChecked = AccountState.isAgree()
        apply {
            viewpager.adapter = adapter
            // A limit of 2 keeps both pages alive, so their bindings stay readable when login is
            // pressed on either page.
            viewpager.offscreenPageLimit = 2
            viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    curIndex = position
                    // On each page switch, the target fragment's checkCanLogin runs again. If its
                    // popupWindow is showing, it is dismissed and its accountShow image is reset.
                    // The register note is visible only on page 0.
                    if (curIndex == 0) {
                        val f = fragments[0] as LoginCodeFragment
                        f.checkCanLogin()
                        if(f.popupWindow.isShowing){
                            f.popupWindow.dismiss()
                            (f.mBinding as FragmentLoginCodeBinding).accountShow.setImageResource(R.drawable.bg_three_back)
                        }
                        mBinding.tvRegisterNote.visibility = View.VISIBLE
                    } else {
                        val f = fragments[1] as LoginPasswordFragment
                        f.checkCanLogin()
                        if(f.popupWindow.isShowing){
                            f.popupWindow.dismiss()
                            (f.mBinding as FragmentLoginPasswordBinding).accountShow.setImageResource(R.drawable.bg_three_back)
                        }
                        mBinding.tvRegisterNote.visibility = View.INVISIBLE
                    }
                }
            })
            // Each tab takes its label from titles at the same position.
            TabLayoutMediator(
                tabs, viewpager, true
            ) { tab: TabLayout.Tab, position: Int -> tab.setText(titles[position]) }.attach()
            // tvService opens the protocol route with tag 0 and tvPrivacy with tag 1, the same
            // tags the consent dialog's links use.
            tvService.clickDelay {
                ARouter.getInstance().build("/app/protocol")
                    .withInt("tag", 0).navigation()
            }
            tvPrivacy.clickDelay {
                ARouter.getInstance().build("/app/protocol")
                    .withInt("tag", 1).navigation()
            }
            imageView2.setOnClickListener{

            }
            //勾选监听
            cbRead.setOnCheckedChangeListener { _, isChecked ->
                AccountState.saveAgree(isChecked)
            }
            //点协议区域,切换勾选
            layRead.setOnClickListener { cbRead.isChecked = !cbRead.isChecked }
            //点立即注册
            tvRegister.clickDelay {
                ARouter.getInstance().build("/app/register").navigation()
            }
            //点忘记密码
            tvForget.clickDelay { }
            //点登录
            tvLogin.clickDelay {
                KeyboardUtils.hideSoftInput(this@LoginActivity)
                // Without consent, a dialog blocks login. Its agree button checks the box, which
                // also saves consent through the checkbox listener. It then calls performClick on
                // tvLogin, so this same handler runs again and gets past this check.
                if (!cbRead.isChecked)
                {
                    val pbinding = DialogLoginProtocolBinding.inflate(layoutInflater)
                    val dialog = DialogUtils.showCustomDialog(this@LoginActivity, pbinding)
                    pbinding.tvSure.clickDelay {
                        this@initView.cbRead.isChecked = true
                        this@initView.tvLogin.performClick()
                        dialog.dismiss()
                    }
                    pbinding.tvSure.text = "同意并登录"
                    SpanUtils.with(pbinding.tvProtocl)
                        .append("请先阅读并同意").append("《用户协议》").setBackgroundColor(Color.TRANSPARENT)
                        .setClickSpan(Color.parseColor("#ff3e93f3"), false) {
                            ARouter.getInstance().build("/app/protocol")
                                .withInt("tag", 0).navigation()
                        }
                        .append(",").append("《隐私政策》").setBackgroundColor(Color.TRANSPARENT)
                        .setClickSpan(Color.parseColor("#ff3e93f3"), false) {
                            ARouter.getInstance().build("/app/protocol")
                                .withInt("tag", 1).navigation()
                        }.create()
                    // Returns before any fragment is read, so nothing is submitted until consent
                    // is given.
                    return@clickDelay
                }

                // Takes the fragment at curIndex and branches on its type rather than on the
                // index.
                val fragment = fragments[curIndex]
                try {
                    if (fragment is LoginPasswordFragment) {
                        loginType = 0
                        accounts =
                            fragment.mBinding.edAccount.text.toString()
                        password =
                            fragment.mBinding.edPassword.text.toString()
                        // Password login does not submit here. accounts and password are stored
                        // and are sent only when the captcha slide completes in showCaptcha.
                        showCaptcha()
                    } else if (fragment is LoginCodeFragment) {
                        loginType = 1
                        telPhone =
                            fragment.mBinding.edTel.text.toString()
                        val code =
                            fragment.mBinding.edCode.text.toString()
                        // require throws IllegalArgumentException with the format message for a
                        // bad number. It is caught below and posted to _errorInfo, which the
                        // observer shows in tvTips. The code field is not checked here.
                        require(
                            RegexUtils.isMobileSimple(
                                telPhone
                            )
                        ) { "手机号码格式错误" }
                        //验证码登录
                        mViewModel.loginBySms(telPhone, code)
                    }
                } catch (e: IllegalArgumentException) {
                    mViewModel._errorInfo.postValue(e.message)
                }

            }
        }

    }

    /**
     * Each call fetches a new puzzle through getImageCaptcha and opens a dialog for it. Every
     * retry path dismisses the current dialog before calling this method again.
     */
    private fun showCaptcha(){
        mViewModel.getImageCaptcha {
            val dialog: MaterialDialog = DialogUtils.showSlidingPuzzle(
                this@LoginActivity,
                it
            )
            //滑动验证码
            val slidingPuzzleView =
                dialog.view.findViewById<SlidingPuzzleView>(R.id.slidingPuzzleView)
            slidingPuzzleView.setOnSlideCompleteListener(object :
                SlidingPuzzleView.OnSlideCompleteListener {
                override fun onSlideComplete(
                    slidingPuzzleView: SlidingPuzzleView?,
                    percentage: Float
                ) {
                    LogUtils.i("当前比例:" + it.percentage + " 滑动比例:" + percentage)
                    // Sends the slide percentage along with the puzzle id. The three callbacks
                    // handle success with a token, failure with a flag saying whether a new puzzle
                    // is needed, and an error message.
                    mViewModel.login(accounts, password,
                        percentage, it.id,
                        {
                            // View updates from these callbacks go through runOnUiThread.
                            runOnUiThread {
                                slidingPuzzleView?.resultText(true)
                                // The 500 ms delay keeps the success result visible before the
                                // dialog closes. The token is then posted, which triggers the
                                // observer's navigation.
                                slidingPuzzleView?.postDelayed(
                                    {
                                        dialog.dismiss()
                                        //登录成功
                                        mViewModel._loginToken.postValue(it)
                                    }, 500
                                )
                            }
                        },
                        { needNewCaptcha ->
                            runOnUiThread {
                                slidingPuzzleView?.resultText(
                                    false
                                )
                                // If a new puzzle is needed, the failure stays visible for 1000 ms
                                // before a fresh captcha loads. Otherwise the dialog closes at
                                // once.
                                if (needNewCaptcha) {
                                    slidingPuzzleView?.postDelayed(
                                        {
                                            dialog.dismiss()
                                            showCaptcha()
                                        }, 1000
                                    )
                                } else {
                                    dialog.dismiss()
                                }
                            }
                        }, {
                            // Closes the dialog and shows the error message as a toast.
                            dialog.dismiss()
                            ToastUtils.showShort(it)
                        })
                }

                // A refresh request also waits 1000 ms, then replaces the dialog with a newly
                // fetched puzzle.
                override fun onRefresh() {
                    slidingPuzzleView?.postDelayed(
                        {
                            dialog.dismiss()
                            showCaptcha()
                        }, 1000
                    )
                }

                override fun onClose() {
                    dialog.dismiss()
                }
            })
        }
    }
    /**
     * Reports the consent checkbox state.
     */
    fun isCheck(): Boolean {
        return mBinding.cbRead.isChecked
    }

    /**
     * Only toggles whether the button is enabled; the consent check still happens in the click
     * handler.
     */
    fun canLogin(enable: Boolean) {
        mBinding.tvLogin.isEnabled = enable
    }

    override fun initData() {}

    override fun setStatusBarStyle() {
        StatusBarUtil.setTranslucentForImageView(this@LoginActivity, 0, null)
        StatusBarUtil.setDarkMode(this@LoginActivity)
    }

    override fun initLiveDataObserve() {
        onLoading(mViewModel.isLoading)
        // Each history list is kept most-recent-first with no duplicates. A matching entry is
        // removed, then the new one is inserted at 0. For example, a saved list [b, a, c] becomes
        // [a, b, c] after logging in as a.
        mViewModel._loginToken.observe(this, {
            if (loginType == 0) {
                //密码登录成功
                val data = SpHelper.getLoginAccount()
                // The break right after removeAt stops the loop before the shifted indices are
                // visited.
                for (i in data.indices) {
                    var s = data[i]
                    if(accounts == s.account){
                        data.removeAt(i)
                        break
                    }
                }
                data.add(0, LoginAccountInfo(accounts, password))
                val json = Gson().toJson(data)
                SpHelper.saveLoginAccount(json)


            } else if (loginType == 1) {
                //短信登录成功
                val data = SpHelper.getLoginPhone()
                for (i in data.indices) {
                    var s = data[i]
                    if(telPhone == s.account){
                        data.removeAt(i)
                        break
                    }
                }
                // SMS history entries store an empty string where password history stores the
                // password.
                data.add(0, LoginAccountInfo(telPhone, ""))
                val json = Gson().toJson(data)
                SpHelper.saveLoginPhone(json)
            }
            // CLEAR_TASK together with NEW_TASK discards this screen and any earlier ones, so Back
            // does not return to login.
            ARouter.getInstance().build("/app/main")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                ).navigation()
        })
        // Messages from the view model and from the phone-number check both end up in tvTips.
        mViewModel._errorInfo.observe(this) { s -> mBinding.tvTips.text = s }
    }

    override fun onStart() {
        super.onStart()
        // Reaching this screen logs the user out. The cached token entries are removed, token and
        // login_token are set to empty, and the push alias is deleted with sequence 1000.
        SPUtils.getInstance().remove("token_cache_time")
        SPUtils.getInstance().remove("token_info")
        SPUtils.getInstance().put("token", "")
        SPUtils.getInstance().put("login_token", "")
        //删除极光推送别名设置
        JPushInterface.deleteAlias(this, 1000)
    }
}
