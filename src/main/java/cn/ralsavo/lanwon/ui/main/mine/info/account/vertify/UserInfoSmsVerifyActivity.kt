/*
 * Lets the user change the account's phone number by confirming SMS codes sent to both the old and
 * the new number. Each "get code" tap checks the number and a per-number cooldown kept through
 * SpHelper. It then fetches an image captcha from UserInfoViewModel and shows it as a sliding
 * puzzle. A solved puzzle sends the SMS and starts a countdown on the tapped label. One shared
 * TextWatcher recomputes which buttons are enabled. Submit hands the collected values to the view
 * model, whose _success event closes the screen.
 */
package cn.ralsavo.lanwon.ui.main.mine.info.account.vertify

import cn.ralsavo.lanwon.utils.RouterConst
import com.alibaba.android.arouter.facade.annotation.Route
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.update.UpdatePhoneDto
import cn.ralsavo.lanwon.databinding.ActivityUserSmsVertifyBinding
import cn.ralsavo.lanwon.ui.main.mine.info.UserInfoViewModel
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.lanwon.widgets.SlidingPuzzleView
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper.toast
import cn.ralsavo.mvvm.utils.clickDelay

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.Utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = RouterConst.APP_USER_INFO_ACCOUNT_VERIFY_PHONE)
class UserInfoSmsVerifyActivity : BaseActivity<ActivityUserSmsVertifyBinding, UserInfoViewModel>(),
    TextWatcher {
    /**
     * Injected by ARouter from the route's extras and copied into the old-number field when the
     * view is set up.
     */
    @JvmField
    @Autowired
    var userMobile: String? = null

    override fun ActivityUserSmsVertifyBinding.initView() {
        inputOldPhone.setText(userMobile)
        // All four inputs register this activity as their watcher, so any edit in any of them
        // reruns onTextChanged.
        inputOldPhone.addTextChangedListener(this@UserInfoSmsVerifyActivity)
        inputNewPhone.addTextChangedListener(this@UserInfoSmsVerifyActivity)
        inputNewCode.addTextChangedListener(this@UserInfoSmsVerifyActivity)
        inputOldCode.addTextChangedListener(this@UserInfoSmsVerifyActivity)
        tvOldCode.clickDelay {
            var mobile = mBinding.inputOldPhone.getText().toString()
            if (mobile.isEmpty()) {
                toast(Utils.getApp().getString(R.string.input_telphone))
                return@clickDelay
            }
            if (!RegexUtils.isMobileSimple(mobile)) {
                toast(Utils.getApp().getString(R.string.telphone_incorrect))
                return@clickDelay
            }

            // A new code may only be requested 60 s after the previous one
            if (System.currentTimeMillis() < SpHelper.getLastTimeDown(mobile) + 60000L) {
                // The remaining wait is truncated to whole seconds. For example, 20,500 ms after
                // the last send it shows (60000 − 20500) / 1000 = 39.
                toast(
                    "请在" + ((SpHelper.getLastTimeDown(mobile) + 60000L - System.currentTimeMillis()) / 1000) + "s后重新获取验证码"
                )
                return@clickDelay
            }
            // Passes tvOldCode so that the captcha result, the countdown and the re-enabling all
            // land on the old-number label.
            getImageCaptcha(tvOldCode, mobile)
        }
        tvNewCode.clickDelay {
            var mobile = mBinding.inputNewPhone.getText().toString()
            if (mobile.isEmpty()) {
                toast(Utils.getApp().getString(R.string.input_telphone))
                return@clickDelay
            }
            if (!RegexUtils.isMobileSimple(mobile)) {
                toast(Utils.getApp().getString(R.string.telphone_incorrect))
                return@clickDelay
            }

            if (System.currentTimeMillis() < SpHelper.getLastTimeDown(mobile) + 60000L) {
                toast(
                    "请在" + ((SpHelper.getLastTimeDown(mobile) + 60000L - System.currentTimeMillis()) / 1000) + "s后重新获取验证码"
                )
                return@clickDelay
            }
            // Same flow as the old number, but the cooldown is keyed by the new number and the
            // countdown runs on tvNewCode.
            getImageCaptcha(tvNewCode, mobile)
        }
        submitButton.clickDelay {
            // No password is sent: the two SMS codes and the new number carry the request.
            mViewModel.updatePhone(
                UpdatePhoneDto(
                    newMobile = inputNewPhone.getText().toString(),
                    newSmsCode = inputNewCode.getText().toString(),
                    oldSmsCode = inputOldCode.getText().toString(),
                    userPasswd = "",
                    validMode = "sms",
                )
            )
        }
    }

    override fun initLiveDataObserve() {
        // Hands the view model's isLoading state to BaseActivity's onLoading.
        onLoading(mViewModel.isLoading)
        // Any emission finishes the activity; the emitted value is not inspected.
        mViewModel._success.observe(this) {
            finish()
        }
    }

    /**
     * Fetches a captcha, then opens the puzzle dialog. The slide result goes to sendCode together
     * with the phone, and the outcome drives either a countdown on inputCode or a retry with a
     * fresh captcha.
     */
    fun getImageCaptcha(inputCode: TextView, phone: String) {
        mViewModel.getImageCaptcha { imageCaptcha ->
            val dialog: MaterialDialog = DialogUtils.showSlidingPuzzle(this@UserInfoSmsVerifyActivity, imageCaptcha)
            val view = dialog.view.findViewById<SlidingPuzzleView>(R.id.slidingPuzzleView)
            view.setOnSlideCompleteListener(object : SlidingPuzzleView.OnSlideCompleteListener {
                override fun onSlideComplete(slidingPuzzleView: SlidingPuzzleView?, percentage: Float) {
                    LogUtils.i("当前比例:" + imageCaptcha.percentage + " 滑动比例:" + percentage)
                    // The slide percentage, sent as a string, is the captcha answer for
                    // imageCaptcha.id. The first lambda runs on success and the second on failure.
                    mViewModel.sendCode(phone, imageCaptcha.id, percentage.toString(), {
                        dialog?.dismiss()
                        inputCode.setEnabled(false)
                        // Called with a timestamp, this stores the send time under this phone;
                        // that stored value is what the 60 s check before each request reads.
                        SpHelper.getLastTimeDown(phone, System.currentTimeMillis())
                        lifecycleScope.launch {
                            // Each step waits before updating, so the label shows "(60)" after 1 s
                            // and is restored and re-enabled at i == 0, about 61 s after the send.
                            // The coroutine runs in lifecycleScope, so leaving the screen cancels
                            // it.
                            for (i in 60 downTo 0) {
                                delay(1000)
                                if (i == 0) {
                                    inputCode.setText(getString(R.string.get_code))
                                    inputCode.setEnabled(true)
                                } else {
                                    inputCode.setText(getString(R.string.reset_code) + "(" + i + ")")
                                }
                            }
                        }
                    }, {
                        // On a failed check, the result is shown for 1 s. The dialog is then
                        // dismissed and getImageCaptcha recurses, which opens a new dialog with a
                        // fresh captcha.
                        slidingPuzzleView?.resultText(false)
                        slidingPuzzleView?.postDelayed({
                            dialog.dismiss()
                            getImageCaptcha(inputCode, phone)
                        }, 1000)
                    })
                }

                override fun onRefresh() {
                    // Refresh swaps the image inside the existing dialog instead of opening a new
                    // one.
                    mViewModel.getImageCaptcha { imageCaptcha ->
                        view?.setImageCaptcha(imageCaptcha)
                    }
                }

                override fun onClose() {
                    dialog.dismiss()
                }
            })
        }
    }

    override fun initData() {
        setupToolbar("短信验证")
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Submit is enabled only when all three error labels are empty and all four inputs are
        // non-empty.
        mBinding.submitButton.isEnabled = mBinding.tvErrorNewCode.getText().isEmpty()
                && mBinding.tvErrorOldCode.getText().isEmpty()
                && mBinding.tvErrorOldPhone.getText().isEmpty()
                && mBinding.inputNewPhone.getText().toString().length > 0
                && mBinding.inputOldPhone.getText().toString().length > 0
                && mBinding.inputNewCode.getText().toString().length > 0
                && mBinding.inputOldCode.getText().toString().length > 0
        // The old-number code button only needs a non-empty old number; format and cooldown are
        // checked on click.
        mBinding.tvOldCode.isEnabled = mBinding.inputOldPhone.getText().toString().length > 0
        // The new-number code button also requires tvErrorNewCode to be empty.
        mBinding.tvNewCode.isEnabled = mBinding.tvErrorNewCode.getText().isEmpty() && mBinding.inputNewPhone.getText().toString().length > 0
    }
}
