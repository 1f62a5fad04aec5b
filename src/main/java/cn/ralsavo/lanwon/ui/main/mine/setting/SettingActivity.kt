/*
 * Settings screen offering logout, password change and a resume action. It shows the injected
 * account name. Logout first leaves the meeting room and calls loginOut only from that callback.
 * The view model's _success then clears the login state through AccountState.loginOut(). The view
 * model's _consultCount decides which account-cancellation notice is shown.
 */
package cn.ralsavo.lanwon.ui.main.mine.setting

import cn.ralsavo.lanwon.utils.RouterConst
import com.alibaba.android.arouter.facade.annotation.Route
import cn.ralsavo.lanwon.databinding.ActivitySettingBinding
import cn.ralsavo.lanwon.databinding.DialogResumeBinding
import cn.ralsavo.lanwon.ui.main.consult.meet.MeetingManager
import cn.ralsavo.lanwon.utils.AccountState
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.clickDelay

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = RouterConst.APP_SETTING)
class SettingActivity : BaseActivity<ActivitySettingBinding, SettingViewModel>() {

    override fun ActivitySettingBinding.initView() {

        clickDelay(mBinding.tvLoginOut) {
            //退出登录
            MeetingManager.getInstance().leaveRoom {
                // Runs only once leaveRoom invokes its callback, so logout never proceeds if that
                // callback is not called.
                mViewModel.loginOut()
            }
        }

        clickDelay(mBinding.layoutPwd) {
            //修改密码
            ARouter.getInstance().build("/app/pwd").navigation()
        }

        clickDelay(mBinding.tvResume) {
            // Each tap inflates a new binding and dialog, and the two button handlers close over
            // that particular dialog.
            val dialogBinding = DialogResumeBinding.inflate(layoutInflater)
            val dialog = DialogUtils.showCustomDialog(this@SettingActivity, dialogBinding)
            clickDelay(dialogBinding.tvSure) {
                // The resume request is made before the dialog is dismissed, while cancel only
                // dismisses.
                mViewModel.resume()
                dialog.dismiss()
            }
            clickDelay(dialogBinding.tvCancel) {
                dialog.dismiss()
            }
        }
    }

    override fun initData() {
        setupToolbar("设置")
        // A null account leaves the name view showing empty text.
        mBinding.tvName.text = account
    }

    @JvmField
    @Autowired
    var account: String? = null

    override fun initLiveDataObserve() {
        val MSG =
            "请将【我收到的】列表中“待会诊”、“会诊中”的会诊处理清零后，再进行注销账号！"
        val MSG2 =
            "请邮件发送您要注销的账号及该账号的姓名至\nxxxx@xxx.com，我们会在14个工作日内与您联系，确认身份后为您注销账号。"
        mViewModel._consultCount.observe(this) {
            // MSG2, the email instructions, appears only when both counts are zero. Any nonzero
            // count, for example toBeConsulted = 1, shows MSG, which asks the user to clear those
            // consultations first. Both dialogs' callbacks do nothing.
            if (it.inConsultation == 0 && it.toBeConsulted == 0) {
                DialogUtils.showAlertDialog(this, MSG2, "我知道了", "提示") {

                }
            } else {
                DialogUtils.showAlertDialog(this, MSG, "我知道了", "提示") {

                }
            }
        }
        // Any _success emission clears the login state.
        mViewModel._success.observe(this) { AccountState.loginOut() }
    }
}
