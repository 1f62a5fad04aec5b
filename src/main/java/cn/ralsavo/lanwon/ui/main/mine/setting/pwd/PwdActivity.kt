/*
 * Lets the user change their password. Each of the three input fields is validated as the user
 * types, and each check writes a message into an error TextView. updateButtonState enables submit
 * only when all three fields are filled and every error view is empty. Submit passes the old and
 * confirmed passwords to the view model, and an IllegalArgumentException from it is shown as a
 * toast. When the success LiveData fires, a dialog is shown; confirming it rewrites the first
 * saved login account with the new password and logs out.
 */
package cn.ralsavo.lanwon.ui.main.mine.setting.pwd

import cn.ralsavo.lanwon.utils.RouterConst
import com.alibaba.android.arouter.facade.annotation.Route
import android.text.Editable
import android.text.TextWatcher
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.LoginAccountInfo
import cn.ralsavo.lanwon.databinding.ActivityPwdBinding
import cn.ralsavo.lanwon.utils.AccountState
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import com.google.gson.Gson

@Route(path = RouterConst.APP_PWD)
class PwdActivity : BaseActivity<ActivityPwdBinding, PwdViewModel>() {
    override fun initData() {
        setupToolbar("修改密码")
    }

    override fun ActivityPwdBinding.initView() {
        val binding = this
        binding.inputPwd.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (binding.inputPwd.getText().isNullOrEmpty()) {
                    binding.tvErrorPwd.setText(R.string.input_error_password_old_empty)
                }
            }
            updateButtonState()
        }

        binding.inputPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit either sets or clears the old-password error, so the message set on
                // focus loss is replaced as soon as the user types.
                if (binding.inputPwd.getText().isNullOrEmpty()) {
                    binding.tvErrorPwd.setText(R.string.input_error_password_empty)
                } else {
                    binding.tvErrorPwd.setText("")
                }
                updateButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 新密码输入框的文本改变监听
        binding.inputNewPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The account is read on each keystroke and may be null when no user info is
                // stored; it is passed to checkPassword unchanged.
                val account = SpHelper.getUserInfo()?.userAccount
                //验证密码
                AccountState.checkPassword(
                    binding.inputNewPwd,
                    binding.inputNewPwd,
                    binding.tvErrorNewPwd,
                    binding.inputConfirmNewPwd,
                    binding.tvErrorNewConfirmPwd,
                    account,
                    getString(R.string.input_error_password_new_empty)
                ) { updateButtonState() }

            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // 确认新密码输入框的文本改变监听
        binding.inputConfirmNewPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This is the same check with the roles swapped: this field and its error view
                // come first, and the new-password field and its error view are passed as the
                // counterpart.
                val account = SpHelper.getUserInfo()?.userAccount
                //验证密码
                AccountState.checkPassword(
                    binding.inputConfirmNewPwd,
                    binding.inputConfirmNewPwd,
                    binding.tvErrorNewConfirmPwd,
                    binding.inputNewPwd,
                    binding.tvErrorNewPwd,
                    account,
                    getString(R.string.input_error_password_new_empty)
                ) { updateButtonState() }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        //适配
        AccountState.adjustLayoutHeight(binding.tvErrorNewPwd, binding.layoutNewPwd)
        AccountState.adjustLayoutHeight(binding.tvErrorNewConfirmPwd, binding.layoutNewConfrimPwd)

        //提交按钮点击监听
        mBinding.submitButton.clickDelay {
            val oldPwd = binding.inputPwd.text.toString()
            val newPwd = binding.inputNewPwd.text.toString()
            val newConfirmPwd = binding.inputConfirmNewPwd.text.toString()
            // Only IllegalArgumentException is caught here; any other exception propagates.
            try {
                mViewModel.updatePwd(oldPwd, newConfirmPwd)
            } catch (e: IllegalArgumentException) {
                // The message may be null, and it is passed to toast as is.
                KtHelper.toast(e.message)
            }
        }
    }

    /**
     * 更新按钮状态
     */
    fun updateButtonState() {
        // For example, old "a", new "b", confirm "b" with no error text enables the button.
        // Clearing any field, or any error view holding text, disables it.
        mBinding.submitButton.isEnabled = !(mBinding.inputPwd.text.toString().isEmpty() ||
                mBinding.inputNewPwd.text.toString().isEmpty() ||
                mBinding.inputConfirmNewPwd.text.toString().isEmpty() ||
                !mBinding.tvErrorPwd.text.isNullOrEmpty() ||
                !mBinding.tvErrorNewPwd.text.isNullOrEmpty() ||
                !mBinding.tvErrorNewConfirmPwd.text.isNullOrEmpty())
    }

    override fun initLiveDataObserve() {
        onLoading(mViewModel.isLoading)
        mViewModel._success.observe(this) {
            // The lambda runs when the dialog's button is pressed, so the account update and
            // logout wait for the user.
            DialogUtils.showAlertDialog(this, "修改成功，请重新登录", "确定") {
                //获取已登录的账号密码
                val list =
                    SpHelper.getLoginAccount()
                // With no saved accounts, nothing is stored, but logout still happens.
                if (list.size > 0) {
                    // Only the first entry is replaced. Removing it and inserting at index 0 keeps
                    // its position, so [A(old), B] becomes [A(new), B]. The password comes from
                    // the new-password field.
                    val curr = list.get(0)
                    list.removeAt(0)
                    //存储最后一次修改 的 密码
                    list.add(
                        0, LoginAccountInfo(
                            curr.account, mBinding.inputNewPwd
                                .text.toString()
                        )
                    )
                    // The whole list is serialised back to JSON, overwriting the stored value.
                    val loginAccountsJson = Gson().toJson(list)
                    SpHelper.saveLoginAccount(loginAccountsJson)
                }
                //退出登录
                AccountState.loginOut()

            }
        }
    }
}
