/*
 * Lets a user fill in a name, account, password, repeated password and code, then sends them to
 * the view model to complete their profile. Each field's listener writes an error message into its
 * matching error view or clears it, then calls updateButtonState. The texts of those five error
 * views are the shared state: the submit button is enabled only when all of them are empty. On
 * submit, both passwords are encrypted with AESUtil and packed with the other raw values into a
 * PerfectInfoDto. View model results come back through LiveData: errors open an alert and success
 * closes the screen.
 */
package cn.ralsavo.lanwon.ui.main.mine.info.update

import cn.ralsavo.lanwon.utils.RouterConst
import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.update.PerfectInfoDto
import cn.ralsavo.lanwon.databinding.ActivityUserInfoUpdateBinding
import cn.ralsavo.lanwon.ui.main.mine.info.UserInfoViewModel
import cn.ralsavo.lanwon.utils.AESUtil
import cn.ralsavo.lanwon.utils.AccountState
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.RegexUtils

/**
 * ARouter opens this screen by this route path rather than by class name.
 */
@Route(path = RouterConst.APP_USER_INFO_UPDATE)
class UserInfoUpdateActivity : BaseActivity<ActivityUserInfoUpdateBinding, UserInfoViewModel>() {

    override fun ActivityUserInfoUpdateBinding.initView() {
        val binding = this
        // The account watcher is registered further down, so filling in the stored mobile here
        // runs none of the account checks.
        binding.inputAccount.setText(SpHelper.getUserInfo()?.userMobile)
        // Losing focus only shows the "enter" error for an empty name and does not call
        // updateButtonState, so the button state is refreshed only on the next edit.
        binding.inputName.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus && binding.inputName.text.toString().isEmpty()) {
                binding.tvErrorName.text = getString(R.string.input_error_enter)
            }
        }
        binding.inputName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Checks run in order: empty first, then length, where more than 20 characters shows
            // the limit error. For example, 21 characters gives the limit message and 20 clears
            // the error. Every branch ends in updateButtonState, so the button follows each
            // keystroke.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var name = binding.inputName.text.toString()
                if (name.isEmpty()){
                    binding.tvErrorName.text = getString(R.string.input_error_enter)
                    updateButtonState()
                }else{
                    binding.tvErrorName.text = ""
                    if (binding.inputName.text.toString().length >20) {
                        binding.tvErrorName.text = getString(R.string.input_error_number_limit)
                        updateButtonState()
                    } else {
                        binding.tvErrorName.text = ""
                        updateButtonState()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.inputAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Account checks run in order: empty, then a match by RegexUtils.isZh, then more than
            // 20 characters. The first check that fails sets the message and the later ones are
            // skipped. Every branch refreshes the button.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                var account = binding.inputAccount.text.toString()
                if (account.isEmpty()){
                    binding.tvErrorAccount.text = getString(R.string.input_error_enter)
                    updateButtonState()
                }else {
                    binding.tvErrorAccount.text = ""
                    if (RegexUtils.isZh(binding.inputAccount.text.toString())) {
                        binding.tvErrorAccount.text =
                            getString(R.string.input_error_account_not_letter)
                        updateButtonState()
                    } else {
                        binding.tvErrorAccount.text = ""
                        if (binding.inputAccount.text.toString().length > 20) {
                            binding.tvErrorAccount.text = getString(R.string.input_error_number_limit)
                            updateButtonState()
                        } else {
                            binding.tvErrorAccount.text = ""
                            updateButtonState()
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        binding.inputAccount.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus && binding.inputAccount.text.toString().isEmpty()) {
                binding.tvErrorAccount.text = getString(R.string.input_error_enter)
            }
        }
        binding.inputPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Both password watchers call AccountState.checkPassword with the same field pair but
            // swap the edited field and the error views. An edit to either field therefore passes
            // the other field and its error view in as well, together with the current account
            // text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AccountState.checkPassword(
                    binding.inputPwd,
                    binding.inputPwd,
                    binding.tvErrorPwd,
                    binding.inputPwd2,
                    binding.tvErrorPwd2,
                    binding.inputAccount.text.toString(),
                    null
                ) {
                    updateButtonState()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        binding.inputPwd2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AccountState.checkPassword(
                    binding.inputPwd,
                    binding.inputPwd2,
                    binding.tvErrorPwd2,
                    binding.inputPwd,
                    binding.tvErrorPwd,
                    binding.inputAccount.text.toString(),
                    null
                ) {
                    updateButtonState()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        AccountState.adjustLayoutHeight(binding.tvErrorPwd, binding.layoutPwd)
        AccountState.adjustLayoutHeight(binding.tvErrorPwd2, binding.layoutConfrimPwd)
        // The code field has only a length check on the text it is given.
        binding.inputCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An error shows only for 1 to 5 characters. For example, "123" sets the limit
                // error, "123456" clears it, and an empty field also clears it, so an empty code
                // does not block the button.
                if (s.toString().length<6&&s.toString().length>0) {
                    binding.tvErrorCode.text = getString(R.string.input_error_code_limit)
                    updateButtonState()
                } else {
                    binding.tvErrorCode.text = ""
                    updateButtonState()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The name, account and code are sent as typed. Only the two passwords go through
        // AESUtil.encrypt, and each is encrypted separately.
        binding.submitButton.clickDelay {
            val code=  binding.inputCode.text.toString()
           var pwd= AESUtil.encrypt(binding.inputPwd.text.toString())
            var pwd2= AESUtil.encrypt(binding.inputPwd2.text.toString())
            var userMobile= binding.inputAccount.text.toString()
            var userName= binding.inputName.text.toString()
            mViewModel.perfectInfo(PerfectInfoDto(code,pwd,pwd2,userMobile,userName))
        }
        // The route is built with CLEAR_TASK together with NEW_TASK, so the current task is
        // cleared and the login screen starts a fresh one.
        binding.logoutButton.clickDelay {
            ARouter.getInstance().build("/app/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
        }

    }
    /**
     * Reads mBinding, so it must run only after the binding exists. It is called from the watchers
     * set up in initView. A field that was never edited adds no error of its own, because only its
     * error view's current text is checked.
     */
    fun updateButtonState() {
        val binding = mBinding
        //判断错误提示文本是否为空，如果都为空，就证明一切都正确
        binding.submitButton.setEnabled(binding.tvErrorName.text.isNullOrEmpty() &&binding.tvErrorAccount.text.isNullOrEmpty() &&
                                binding.tvErrorPwd.text.isNullOrEmpty() && binding.tvErrorPwd2.text.isNullOrEmpty()&&binding.tvErrorCode.text.isNullOrEmpty())
    }
    /**
     * onLoading is handed the view model's isLoading. A null error message is shown as an empty
     * alert. Any value posted to _success finishes the activity, whatever that value is.
     */
    override fun initLiveDataObserve() {
        onLoading(mViewModel.isLoading)
        mViewModel._errorInfo.observe(this, Observer {
            KtHelper.alert(this, it.orEmpty());
        })
        mViewModel._success.observe(this, Observer {
           finish()
        })
    }

    override fun initData() {
        // Hides the back icon with id iv_back, so it takes no space in the layout.
        findViewById<ImageView>(R.id.iv_back).visibility=View.GONE
    }
}
