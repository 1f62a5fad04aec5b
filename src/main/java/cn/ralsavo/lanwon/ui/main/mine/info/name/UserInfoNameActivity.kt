/*
 * Lets the user edit their name. The field is prefilled from the injected userInfo, and the submit
 * button is enabled only while the field is non-empty. A submit writes the text back into userInfo
 * and passes it to the view model's updateUser, and the activity closes once _success emits. If
 * userInfo is null, the field starts empty and the submit passes null, because the safe-call
 * assignment is skipped.
 */
package cn.ralsavo.lanwon.ui.main.mine.info.name

import cn.ralsavo.lanwon.utils.RouterConst
import com.alibaba.android.arouter.facade.annotation.Route
import android.text.Editable
import android.text.TextWatcher

import cn.ralsavo.lanwon.bean.UserInfoDetail
import cn.ralsavo.lanwon.databinding.ActivityUserNameBinding
import cn.ralsavo.lanwon.ui.main.mine.info.UserInfoViewModel
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.clickDelay

import com.alibaba.android.arouter.facade.annotation.Autowired

@Route(path = RouterConst.APP_USER_INFO_NAME)
class UserInfoNameActivity :
    BaseActivity<ActivityUserNameBinding, UserInfoViewModel>() {
    override fun ActivityUserNameBinding.initView() {

        this.let { binding ->
            binding.nameInput.setText(userInfo?.userName)
            binding.nameInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Reads the EditText's own text rather than s. The prefilled setText above
                    // does not reach this listener, since the listener is added after it, so the
                    // button's state before the first edit is whatever it already was.
                    binding.submitButton.isEnabled = binding.nameInput.text!!.isNotEmpty()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
            clickDelay(binding.submitButton) {
                // Writes into the same userInfo instance that is then sent, so the injected object
                // itself carries the new name.
                userInfo?.userName = binding.nameInput.text.toString()
                mViewModel.updateUser(userInfo)
            }
        }
    }

    @JvmField
    @Autowired(name = "userInfo")
    var userInfo: UserInfoDetail? = null

    override fun initLiveDataObserve() {
        onLoading(mViewModel.isLoading)
        // Any emission of _success, whatever its value, closes the screen.
        mViewModel._success.observe(this) { finish() }
    }

    override fun initData() {
        setupToolbar("个人信息")
    }
}
