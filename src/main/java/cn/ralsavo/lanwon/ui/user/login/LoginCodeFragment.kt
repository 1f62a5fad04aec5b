/*
 * Runs the phone-and-code login screen. It gates code requests on the host LoginActivity's
 * agreement check, a valid phone number and a 60-second cooldown per number. It then shows a
 * sliding-puzzle captcha from the view model, and a solved slide triggers sendCode plus an
 * on-button countdown. Text watchers keep the activity's login button in step with both fields. A
 * dropdown PopupWindow lists saved accounts from SpHelper for filling in or deleting, and
 * isShowAccountPop must stay in sync with that popup and the toggle icon.
 */
package cn.ralsavo.lanwon.ui.user.login

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.AccountAdapter
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.lanwon.widgets.SlidingPuzzleView
import cn.ralsavo.lanwon.databinding.FragmentLoginCodeBinding
import cn.ralsavo.mvvm.base.BaseFragment
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.WindowUtils
import cn.ralsavo.mvvm.utils.clickDelay
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginCodeFragment : BaseFragment<FragmentLoginCodeBinding, LoginViewModel<Any>>() {
    /**
     * Tracks whether the account dropdown is open; every open or close path also swaps the
     * accountShow icon so the two stay matched.
     */
    var isShowAccountPop: Boolean = false
    /**
     * Zero-sized placeholder so dismiss() can be called before the first real popup is built;
     * showAccountRecordPop replaces it on each open.
     */
    var popupWindow = PopupWindow(0, 0)
    var adapter: AccountAdapter = AccountAdapter()
    override fun FragmentLoginCodeBinding.initView() {
        val binding = this

        binding.tvCode.clickDelay {
            // The host is assumed to be LoginActivity; isCheck gates every code request, so
            // nothing is sent before the agreement is accepted.
            if ((activity as LoginActivity).isCheck()) {
                val phone = mBinding.edTel.text.toString()
                when {
                    phone.isEmpty() -> KtHelper.toast(Utils.getApp().getString(R.string.input_telphone))
                    !RegexUtils.isMobileSimple(phone) -> KtHelper.toast(Utils.getApp().getString(R.string.telphone_incorrect))
                    // Cooldown is 60 s from the time stored for this phone. If it was stored at T
                    // and now is T+45_000, count = (T+60_000 − T−45_000)/1000 = 15. Integer
                    // division truncates, so 45.5 s elapsed shows 14.
                    System.currentTimeMillis() < 60_000 + SpHelper.getLastTimeDown(phone) -> {
                        val count =
                            ((60_000 + SpHelper.getLastTimeDown(phone)) - System.currentTimeMillis()) / 1000
                        KtHelper.toast("请在${count}s后重新获取验证码")
                    }
                    else -> {
                        getImageCaptcha()
                    }
                }
            } else {
                KtHelper.toast("请先阅读并同意下方相关协议")
            }
        }
        // Re-evaluates login availability after every edit, including the setText calls in
        // initData and the account picker.
        binding.edTel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkCanLogin()
            }
        })
        binding.edCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkCanLogin()
            }
        })
        binding.accountShow.setOnClickListener {
            if (isShowAccountPop) {
                mBinding.accountShow.setImageResource(R.drawable.bg_three_back)
                isShowAccountPop = false
                popupWindow.dismiss()
            } else {
                // The dropdown opens only when at least one saved account exists, so an empty list
                // leaves the toggle closed.
                if (SpHelper.getLoginPhone().size != 0) {
                    mBinding.accountShow.setImageResource(R.drawable.bg_three)
                    isShowAccountPop = true
                    showAccountRecordPop()
                }

            }
        }
    }

    private fun getImageCaptcha(){
        // The captcha data passed in (it) carries the id and expected percentage; the id is sent
        // back with the user's slide percentage for the server to verify.
        mViewModel.getImageCaptcha {
            val dialog = DialogUtils.showSlidingPuzzle(requireContext(),it)
            val view = dialog.view.findViewById<SlidingPuzzleView>(R.id.slidingPuzzleView)
            view.setOnSlideCompleteListener(object : SlidingPuzzleView.OnSlideCompleteListener {
                override fun onSlideComplete(slidingPuzzleView: SlidingPuzzleView?, percentage: Float) {
                    LogUtils.i("当前比例:" + it.percentage + " 滑动比例:" + percentage )
                    // On success, the dialog closes and the button is disabled. The current time
                    // is passed to SpHelper.getLastTimeDown for this phone, which is the value the
                    // cooldown check reads.
                    mViewModel.sendCode(
                        mBinding.edTel.text.toString(),it.id,
                        percentage.toString(),callback = {
                            dialog.dismiss()
                            mBinding.tvCode.isEnabled = false
                            SpHelper.getLastTimeDown(mBinding.edTel.text.toString(), System.currentTimeMillis())
                            lifecycleScope.launch {
                                // Counts 60 down to 0 with a 1 s delay before each step. Labels
                                // show 60 to 1, and the button re-enables on the 61st tick, so the
                                // wait is about 61 s.
                                var time: Int = 60
                                while (time > -1) {
                                    delay(1_000)
                                    when (time) {
                                        0 -> {
                                            mBinding.tvCode.text = getString(R.string.get_code)
                                            mBinding.tvCode.isEnabled = true
                                        }
                                        else -> {
                                            mBinding.tvCode.text =
                                                getString(R.string.reset_code) + "($time)"
                                        }
                                    }
                                    time--
                                }
                            }
                        },errorCallback = {
                            slidingPuzzleView?.resultText(false)
                            slidingPuzzleView?.postDelayed({
                                // A failed slide shows the failure result for 1 s, then closes
                                // this dialog and requests a fresh captcha in a new one.
                                dialog.dismiss()
                                getImageCaptcha()
                            },1_000)
                        })

                }

                override fun onRefresh() {
                    // Refresh loads a new captcha into the same puzzle view instead of reopening
                    // the dialog.
                    mViewModel.getImageCaptcha {
                        view?.setImageCaptcha(it)
                    }
                }

                override fun onClose() {
                    dialog.dismiss()
                }
            })
        }}

    /**
     * Login is allowed only when both phone and code are non-empty; no format check happens here.
     */
    fun checkCanLogin() {
        (activity as LoginActivity).canLogin(
                mBinding.edTel.text.toString().isNotEmpty() && mBinding.edCode.text.toString().isNotEmpty()
        )
    }

    override fun initLiveDataObserve() {
        (activity as LoginActivity).onLoading(mViewModel.isLoading)


    }

    override fun initData() {
        if (SpHelper.getLoginPhone().size != 0) {
            // Prefills from the first saved entry, putting its password field into the code box.
            mBinding.edTel.setText(SpHelper.getLoginPhone()[0].account)
            mBinding.edCode.setText(SpHelper.getLoginPhone()[0].password)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Re-syncs the activity's login button when this fragment becomes visible again, since
            // another fragment may have changed it.
            checkCanLogin()

        }
    }

    /**
     * 显示账号历史列表
     */
    fun showAccountRecordPop() {
        // Width is the window width minus 64 dp, and height wraps the list.
        popupWindow = PopupWindow(
                WindowUtils.getWindowWidth(requireContext()) - WindowUtils.dp2px(requireContext(), 64f),
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val mContentView = LayoutInflater.from(activity).inflate(R.layout.pop_account, null)
        mContentView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.data.clear()
        adapter.data.addAll(SpHelper.getLoginPhone())
        // Only one entry is dropped per open. For example, 7 saved accounts become 6, and the
        // trimmed list is written back.
        if (adapter.data.size > 5) {
            adapter.data.removeAt(adapter.data.size - 1)
            SpHelper.saveLoginPhone(Gson().toJson(adapter.data))
        }
        adapter.notifyDataSetChanged()

        adapter.setOnItemClickListener { adapter, view, position ->
            popupWindow.dismiss()
            isShowAccountPop = false
            mBinding.accountShow.setImageResource(R.drawable.bg_three_back)
            // this.adapter names the fragment field, because the lambda's own adapter parameter
            // shadows it.
            mBinding.edTel.setText(this.adapter.data[position].account)
            mBinding.edCode.setText(this.adapter.data[position].password)
        }
        popupWindow?.let {
            it.contentView = mContentView
            // PopupWindow的背景
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 设置PopupWindow是否能响应外部点击事件
            it.isOutsideTouchable = false
            // 设置PopupWindow是否能获取焦点
            it.isFocusable = false
            // With outside touches and focus both off, the popup closes only through the toggle,
            // an item pick or deleteAccount.
            it.isClippingEnabled = false

            // 显示PopupWindow
            it.showAsDropDown(mBinding.edTel)

        }

    }

    /**
     * 删除账号
     * @param position Int
     */
    fun deleteAccount(position: Int) {
        // Closes the dropdown first and resets the toggle state, so the confirm dialog is not
        // shown over the list.
        popupWindow.dismiss()
        isShowAccountPop = false
        mBinding.accountShow.setImageResource(R.drawable.bg_three_back)
        DialogUtils.showBottomDeleteDialog(
                requireContext(),
                "确定要删除账号${adapter.data[position].account}？"
        ) {
            if (it) {
                // If the removed account is the one in the phone field, both inputs are cleared,
                // and the watchers then disable login.
                if (adapter.data[position].account == mBinding.edTel.text.toString()) {
                    mBinding.edTel.text!!.clear()
                    mBinding.edCode.text!!.clear()
                }
                // Removes the entry from the adapter's list and then persists the whole remaining
                // list as JSON, overwriting the stored one.
                adapter.data.removeAt(position)
                adapter.notifyDataSetChanged()
                SpHelper.saveLoginPhone(Gson().toJson(adapter.data))
            }
        }
    }


}
