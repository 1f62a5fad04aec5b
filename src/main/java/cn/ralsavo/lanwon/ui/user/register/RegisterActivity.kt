/*
 * Runs the phone-number registration screen, from filling in the form to handing off to a second
 * registration step. Edits to any of the four text fields re-check that all four are filled, and
 * that result enables or disables the register button. The code button checks the agreement box
 * and the phone format, asks the view model to send a code, and then runs a countdown on the
 * button. The register button checks the password rules, then calls verifyRegisterInfo. Errors
 * from either side arrive through _errorInfo, and a _success event moves on with the phone, code
 * and password read from the fields at that moment.
 */
package cn.ralsavo.lanwon.ui.user.register

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.VerifyRegisterInfo
import cn.ralsavo.lanwon.databinding.ActivityRegisterBinding
import cn.ralsavo.lanwon.databinding.DialogConfrimBinding
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.WindowUtils
import cn.ralsavo.mvvm.utils.clickDelay
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The route path lets ARouter open this screen by path instead of by class.
 */
@Route(path = RouterConst.APP_REGISTER)
class RegisterActivity : BaseActivity<ActivityRegisterBinding, RegisterViewModel>() {

    override fun initData() {
        setupToolbar("注册")
    }

    /**
     * Every listener is attached once here; the receiver is the binding, so binding and mBinding
     * refer to the same views.
     */
    override fun ActivityRegisterBinding.initView() {
        val binding = this

        // All four watchers run the same check in afterTextChanged, so the button state always
        // reflects every field after any edit, pasting and clearing included.
        binding.edPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


            override fun afterTextChanged(s: Editable?) {
                mBinding.tvRegister.isEnabled = canRegister()
            }

        })

        binding.edCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


            override fun afterTextChanged(s: Editable?) {
                mBinding.tvRegister.isEnabled = canRegister()
            }

        })
        binding.edPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


            override fun afterTextChanged(s: Editable?) {
                mBinding.tvRegister.isEnabled = canRegister()
            }

        })

        // The view's selected flag holds the toggle state: unselected restores masked password
        // input, selected shows the text.
        binding.edPasswordShow.setOnClickListener {
            it.isSelected = !it.isSelected
            if (!it.isSelected) {
                binding.edPassword.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                binding.edPassword.inputType =
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
        }

        binding.edRepassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


            override fun afterTextChanged(s: Editable?) {
                mBinding.tvRegister.isEnabled = canRegister()
            }

        })
        // Same toggle as above, applied to the repeat-password field.
        binding.edRepasswordShow.setOnClickListener {
            it.isSelected = !it.isSelected
            if (!it.isSelected) {
                binding.edRepassword.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                binding.edRepassword.inputType =
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
        }

        // Both agreement links open the same route; only the tag extra differs, 0 here and 1 for
        // the privacy link.
        binding.tvService.clickDelay {
            ARouter.getInstance().build("/app/protocol").withInt("tag", 0).navigation()
        }
        binding.tvPrivacy.clickDelay {
            ARouter.getInstance().build("/app/protocol").withInt("tag", 1).navigation()
        }
        binding.tvCode.clickDelay {

            // The agreement checkbox must be ticked before a code can be requested, the same rule
            // the register button enforces.
            if (!binding.cbRead.isChecked) {
                KtHelper.toast("请先阅读并同意下方相关协议")
                return@clickDelay
            }
            val telPhone = mBinding.edPhone.text.toString()
            if (telPhone.isEmpty()) {
                KtHelper.toast(Utils.getApp().getString(R.string.input_telphone))
                return@clickDelay
            }
            // An empty phone gets its own message above; only non-empty input reaches this looser
            // format check.
            if (!RegexUtils.isMobileSimple(telPhone)) {
                KtHelper.toast(Utils.getApp().getString(R.string.telphone_incorrect))
                return@clickDelay
            }

            // The button is disabled only inside this callback, so it stays clickable until
            // sendCode invokes it.
            mViewModel.sendCode(telPhone) {
                binding.tvCode.isEnabled = false
                // 60-second countdown before the code can be requested again
                this@RegisterActivity.lifecycleScope.launch {
                    // The loop runs 61 times, from 60 down to 0, each after a one-second delay:
                    // after 1 s the label shows the reset text with (60), and after 61 s i reaches
                    // 0, the original label returns and the button is enabled again.
                    // lifecycleScope cancels the loop if the activity is destroyed.
                    for (i in 60 downTo 0) {
                        delay(1000)
                        if (i == 0) {
                            binding.tvCode.text = getString(R.string.get_code)
                            binding.tvCode.isEnabled = true
                        } else {
                            binding.tvCode.text = getString(R.string.reset_code) + "(${i})"
                        }
                    }
                }
            }

        }

        // canRegister only proves the fields are non-empty; the password rules are checked here on
        // click.
        mBinding.tvRegister.clickDelay {
            if (!binding.cbRead.isChecked) {
                KtHelper.toast("请先阅读并同意下方相关协议")
                return@clickDelay
            }
            val telPhone = binding.edPhone.text.toString()
            val password = binding.edPassword.text.toString()
            val passwordRe = binding.edRepassword.text.toString()
            val code = binding.edCode.text.toString()
            try {

                // The lookaheads need at least one digit and one ASCII letter, and the overall
                // length must be 8 to 30 characters of any kind. For example, "abc12345" passes,
                // while "12345678" and "abc1234" fail.
                if (!RegexUtils.isMatch("^(?=.*[0-9])(?=.*[a-zA-Z]).{8,30}$", password)) {
                    throw  IllegalArgumentException("密码必须包含字母+数字， 8-30个字符，区分大小写")
                }
                if (password != passwordRe) {
                    throw  IllegalArgumentException("新密码两次输入不一致")
                }
                // The phone and code are not checked again here beyond being non-empty, which the
                // button state already ensured.
                mViewModel.verifyRegisterInfo(telPhone, code, password)

            } catch (e: IllegalArgumentException) {
                // Local validation failures go through the same LiveData as view-model errors, so
                // a single observer shows both kinds.
                mViewModel._errorInfo.postValue(e.message)
            }
        }
    }

    /**
     * Decides only whether the register button is enabled; whitespace counts as content.
     */
    private fun canRegister(): Boolean {
        return mBinding.edPhone.text.toString().isNotEmpty() &&
                mBinding.edCode.text.toString().isNotEmpty() &&
                mBinding.edPassword.text.toString().isNotEmpty() &&
                mBinding.edRepassword.text.toString().isNotEmpty()
    }

    override fun initLiveDataObserve() {
        mViewModel._errorInfo.observe(this, Observer {
            // Only a message exactly equal to this string opens the account-exists dialog; any
            // other text falls through to a plain alert.
            when (it) {
                "手机号已存在" -> {
                    // A new dialog and binding are built each time this message arrives.
                    val dialogBinding = DialogConfrimBinding.inflate(LayoutInflater.from(this))
                    dialogBinding.title.text = "账号${mBinding.edPhone.text}已经存在，无需重复注册"
                    val materialDialog = MaterialDialog(this)
                    materialDialog.customView(view = dialogBinding.root, dialogWrapContent = true)
                        .maxWidth(literal = WindowUtils.dp2px(this@RegisterActivity, 260f))
                        .cornerRadius(12f)
                    dialogBinding.tvSure.text = "立即登录"
                    dialogBinding.tvCancel.text = "换号注册"
                    materialDialog.show()
                    materialDialog.getCustomView().setPadding(0, 0, 0, 0)
                    // Opens login with the current phone passed as the account extra.
                    dialogBinding.tvSure.clickDelay {
                        ARouter.getInstance()
                            .build("/app/login")
                            .withString("account", mBinding.edPhone.text.toString())
                            .navigation()
                        materialDialog.dismiss()
                    }
                    // Clears the phone and code but keeps both passwords; the text watchers then
                    // disable the register button.
                    dialogBinding.tvCancel.clickDelay {
                        mBinding.edPhone.text?.clear()
                        mBinding.edCode.text?.clear()
                        materialDialog.dismiss()
                    }
                }
                else -> {
                    KtHelper.alert(this, it)
                }
            }

        })
        // The emitted value is ignored; the info sent on is rebuilt from the fields when the event
        // arrives, so it carries whatever they hold at that moment.
        mViewModel._success.observe(this, Observer {
            ARouter.getInstance()
                .build("/app/register2")
                .withObject(
                    "registerInfo",
                    VerifyRegisterInfo(
                        mBinding.edPhone.text.toString(),
                        mBinding.edCode.text.toString(),
                        mBinding.edPassword.text.toString()
                    )
                )
                .navigation()
        })
    }
}
