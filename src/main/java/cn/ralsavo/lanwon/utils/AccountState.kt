/*
 * Keeps no state itself: agreement and login data sit in SPUtils under SpHelper keys.
 * checkPassword writes its results straight into the given TextViews.
 */
package cn.ralsavo.lanwon.utils

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import cn.ralsavo.lanwon.R
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils

/**
 * 账号状态：登录页协议的勾选、退出登录，以及设置密码时的输入校验
 */
object AccountState {

    /**
     * 新密码规则：8-20位，同时包含字母和数字（服务端只接受6-20位）
     */
    private const val PASSWORD_REGEX = "^(?=.*[0-9])(?=.*[a-zA-Z]).{8,20}$"

    /**
     * 登录页是否已勾选同意《用户协议》《隐私政策》
     */
    fun isAgree(): Boolean {
        return SPUtils.getInstance().getBoolean(SpHelper.LOGIN_AGREE, false)
    }

    fun saveAgree(isAgree: Boolean) {
        SPUtils.getInstance().put(SpHelper.LOGIN_AGREE, isAgree)
    }

    /**
     * 退出登录：清掉本地的登录凭证和用户信息，清空任务栈后打开登录页。
     * 保存的历史账号（登录页下拉列表）保留。
     */
    fun loginOut() {
        val sp = SPUtils.getInstance()
        // The two tokens are overwritten with empty strings rather than removed, so a read returns
        // "" instead of the caller's default; the other keys are removed.
        sp.put(SpHelper.LOGIN_TOKEN, "")
        sp.put(SpHelper.TOKEN, "")
        sp.remove(SpHelper.VIDEO_TOKEN)
        sp.remove(SpHelper.TOKEN_INFO)
        sp.remove(SpHelper.TOKEN_CACHE_TIME)
        sp.remove(SpHelper.USER_INFO)
        // CLEAR_TASK works only together with NEW_TASK; withFlags sets the first flag and addFlags
        // adds the second.
        ARouter.getInstance().build("/app/login")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation()
    }

    /**
     * 校验一对“密码 / 确认密码”输入框中刚被编辑的那个，结果写进各自的错误提示，最后回调 [callback]
     * （调用方据提示是否为空来更新提交按钮）。
     *
     * @param password 要设置的密码所在的输入框；只有它的内容按密码规则校验
     * @param input 刚被编辑的输入框（可以就是 [password]）
     * @param inputError [input] 的错误提示
     * @param other 同一对中的另一个输入框
     * @param otherError [other] 的错误提示
     * @param account 当前账号，密码中不能包含它；为空时不检查
     * @param emptyTip [input] 为空时的提示，null 时用“请输入密码”
     *
     * 两个框都有内容且不一致时，“两次输入的密码不一致”显示在不是 [password] 的那个框下
     * （[input] 就是 [password] 时显示在 [otherError]，且不覆盖那里已有的其他错误）；一致后这条提示被清掉。
     */
    fun checkPassword(
        password: EditText,
        input: EditText,
        inputError: TextView,
        other: EditText,
        otherError: TextView,
        account: String?,
        emptyTip: String?,
        callback: () -> Unit
    ) {
        val context = input.context
        val text = input.text?.toString().orEmpty()
        val otherText = other.text?.toString().orEmpty()
        // The checks run in order and only the first failure shows. For example, with account
        // "user01", "abc" fails the rule, while "User01abc" passes the rule but fails the account
        // check because matching ignores case.
        inputError.text = when {
            text.isEmpty() -> emptyTip ?: context.getString(R.string.login_password_empty)
            input === password && !RegexUtils.isMatch(PASSWORD_REGEX, text) ->
                context.getString(R.string.login_password_rule)
            input === password && !account.isNullOrBlank() && text.contains(account, true) ->
                context.getString(R.string.login_password_contains_account)
            else -> ""
        }

        val mismatch = context.getString(R.string.login_password_mismatch)
        // The mismatch hint belongs under the confirm field: that is the other box when the
        // password box is edited, and otherwise the edited box itself.
        val confirmError = if (input === password) otherError else inputError
        if (text.isNotEmpty() && otherText.isNotEmpty() && text != otherText) {
            // The hint is set only when it is empty, so a rule or empty-input message is not
            // hidden.
            if (confirmError.text.isNullOrEmpty()) {
                confirmError.text = mismatch
            }
        } else if (confirmError.text?.toString() == mismatch) {
            confirmError.text = ""
        }
        callback()
    }

    /**
     * 让输入行 [layout] 的高度跟随其错误提示 [errorView]：行高写死时，提示超过一行就改为自适应高度，
     * 回到一行以内再恢复原来的高度；行高本就是自适应/填充时只重新布局。
     */
    fun adjustLayoutHeight(errorView: TextView, layout: View) {
        // Read once, so the height restored later is the one at call time. WRAP_CONTENT and
        // MATCH_PARENT are negative, so <= 0 below means the height is not fixed.
        val fixedHeight = layout.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        errorView.doAfterTextChanged {
            // post waits until the new text is laid out, since lineCount is only valid then.
            errorView.post {
                val params = layout.layoutParams ?: return@post
                if (fixedHeight <= 0) {
                    layout.requestLayout()
                    return@post
                }
                // Example: with a fixed 48 px row, a hint wrapping to two lines switches it to
                // WRAP_CONTENT, and going back to one line restores 48.
                val height = if (errorView.lineCount > 1) ViewGroup.LayoutParams.WRAP_CONTENT else fixedHeight
                if (params.height != height) {
                    params.height = height
                    layout.layoutParams = params
                }
            }
        }
    }
}
