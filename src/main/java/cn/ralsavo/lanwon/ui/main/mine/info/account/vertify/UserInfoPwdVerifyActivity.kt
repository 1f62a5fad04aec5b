/*
 * Drives a password-verification screen where the user enters a phone number, an SMS code and a
 * password, then submits them through UserInfoViewModel.updatePhone. Each text change re-evaluates
 * which buttons are enabled, based on the three inputs and three error labels. Tapping tvCode
 * validates the phone, enforces a 60-second wait per phone, then shows a sliding-puzzle captcha. A
 * completed slide requests the SMS code and starts a visible countdown on tvCode, while a failed
 * slide shows a failure result and reopens a fresh captcha after one second. Any emission from the
 * view model's success LiveData closes the screen.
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
import cn.ralsavo.lanwon.databinding.ActivityUserPwdVertifyBinding
import cn.ralsavo.lanwon.ui.main.mine.info.UserInfoViewModel
import cn.ralsavo.lanwon.utils.AESUtil
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.lanwon.widgets.SlidingPuzzleView
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 密码验证页面
 *
 */
@Route(path = RouterConst.APP_USER_INFO_ACCOUNT_VERIFY_PWD)
class UserInfoPwdVerifyActivity :
    BaseActivity<ActivityUserPwdVertifyBinding, UserInfoViewModel>(), TextWatcher {
    /**
     * The activity itself is the TextWatcher for all three inputs, so every edit runs
     * onTextChanged below.
     */
    override fun ActivityUserPwdVertifyBinding.initView() {
        inputPwd.addTextChangedListener(this@UserInfoPwdVerifyActivity)
        inputPhone.addTextChangedListener(this@UserInfoPwdVerifyActivity)
        inputCode.addTextChangedListener(this@UserInfoPwdVerifyActivity)
        tvCode.clickDelay {
            val phone = mBinding.inputPhone.text.toString()
            if (phone.isEmpty()) {
                KtHelper.toast(Utils.getApp().getString(R.string.input_telphone))
                return@clickDelay
            }
            if (!RegexUtils.isMobileSimple(phone)) {
                KtHelper.toast(Utils.getApp().getString(R.string.telphone_incorrect))
                return@clickDelay
            }
            val currentTimeMillis = System.currentTimeMillis()
            // Example: if getLastTimeDown(phone) returns T and now is T + 45000 ms, the check
            // holds and the toast reports (T + 60000 - now) / 1000 = 15 s; integer division
            // truncates, so 59.9 s left shows as 59.
            if (currentTimeMillis < SpHelper.getLastTimeDown(phone) + 60 * 1000L) {
                KtHelper.toast("请在${(SpHelper.getLastTimeDown(phone) + 60 * 1000L - System.currentTimeMillis()) / 1000}s后重新获取验证码")
            } else {
                getImageCaptcha(tvCode, phone)
            }
        }
        submitButton.clickDelay {
            // The password is AES-encrypted before sending, phone and code go as typed, and the
            // last argument is the literal "passwd".
            mViewModel.updatePhone(
                UpdatePhoneDto(
                    mBinding.inputPhone.text.toString(),
                    mBinding.inputCode.text.toString(),
                    "",
                    AESUtil.encrypt(mBinding.inputPwd.text.toString()),
                    "passwd"
                )
            )
        }
    }


    /**
     * The inputCode parameter receives tvCode from the caller, the button whose label and enabled
     * state the countdown drives.
     */
    fun getImageCaptcha(inputCode: TextView, phone: String) {
        mViewModel.getImageCaptcha { imageCaptcha ->
            val dialog = DialogUtils.showSlidingPuzzle(this, imageCaptcha)
            val slidingPuzzleView =
                dialog.view.findViewById<SlidingPuzzleView>(R.id.slidingPuzzleView)
            slidingPuzzleView.setOnSlideCompleteListener(object :
                SlidingPuzzleView.OnSlideCompleteListener {
                override fun onSlideComplete(view: SlidingPuzzleView?, percentage: Float) {
                    LogUtils.i("当前比例:${imageCaptcha.percentage} 滑动比例:$percentage")
                    mViewModel.sendCode(phone, imageCaptcha.id, percentage.toString(), {
                        dialog.dismiss()
                        val countTime = 60
                        //开启倒计时
                        inputCode.isEnabled = false
                        // Called with the phone and the current time only after the code was sent,
                        // next to the one-argument read that initView compares against for the
                        // 60-second wait.
                        SpHelper.getLastTimeDown(phone, System.currentTimeMillis())
                        lifecycleScope.launch {
                            // Runs 61 times, each after a one-second delay: it = 0 shows
                            // reset_code(60), it = 59 shows (1), and it = 60 restores get_code and
                            // re-enables the button, so the countdown spans 61 seconds.
                            repeat(countTime + 1) {
                                delay(1000)
                                inputCode.text = if (countTime - it == 0) {
                                    getString(R.string.get_code).also {
                                        inputCode.isEnabled = true
                                    }
                                } else
                                    getString(R.string.reset_code) + "(" + (countTime - it) + ")"
                            }
                        }
                    },
                        error@{
                            view?.resultText(false)
                            // Waits one second so the failure result stays visible, then replaces
                            // the dialog with a new captcha by calling getImageCaptcha again.
                            view?.postDelayed({
                                dialog.dismiss()
                                getImageCaptcha(inputCode, phone)
                            }, 1000L)
                        })
                }

                override fun onRefresh() {
                    // Loads a new captcha into the same puzzle view without reopening the dialog.
                    mViewModel.getImageCaptcha { imageCaptcha ->
                        slidingPuzzleView?.setImageCaptcha(imageCaptcha)
                    }
                }

                override fun onClose() {
                    dialog.dismiss()
                }
            })
        }
    }

    override fun initLiveDataObserve() {
        onLoading(mViewModel.isLoading)
        // Any success value finishes the activity; the value itself is ignored.
        mViewModel._success.observe(this) {
            finish()
        }
    }


    override fun initData() {
        setupToolbar("密码验证")
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Submit is enabled only when all three error labels are empty and all three inputs are
        // non-empty; tvCode needs only an empty phone error and a non-empty phone.
        mBinding.submitButton.isEnabled = mBinding.tvErrorPwd.text.toString()
            .isEmpty() && mBinding.tvErrorPhone.text.toString()
            .isEmpty() && mBinding.tvErrorCode.text.toString()
            .isEmpty() && mBinding.inputPwd.text.toString().length > 0 && mBinding.inputPhone.text.toString().length > 0 && mBinding.inputCode.text.toString().length > 0
        mBinding.tvCode.isEnabled = mBinding.tvErrorPhone.text.toString()
            .isEmpty() && mBinding.inputPhone.text.toString().length > 0
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }


}
