/*
 * Runs the password-login form for a host that must be a LoginActivity, whose canLogin receives
 * whether the account and password fields both hold text. Saved accounts from SpHelper drive three
 * paths: typing an exact saved account fills its password, the first saved account prefills the
 * form on load, and a dropdown popup lists saved accounts for picking or deletion. The popup, its
 * adapter and the isShowAccountPop flag are shared state that every open and close path updates
 * together. The image next to the code field is redrawn from CodeUtils on load and on each tap.
 */
package cn.ralsavo.lanwon.ui.user.login

import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.AccountAdapter
import cn.ralsavo.lanwon.databinding.FragmentLoginPasswordBinding
import cn.ralsavo.lanwon.utils.CodeUtils
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.mvvm.base.BaseFragment
import cn.ralsavo.mvvm.utils.WindowUtils
import com.google.gson.Gson

class LoginPasswordFragment : BaseFragment<FragmentLoginPasswordBinding, LoginViewModel<Any>>() {
    /**
     * True while the account popup is open; it picks both the arrow icon and whether the next
     * accountShow tap opens or closes the popup.
     */
    var isShowAccountPop = false
    /**
     * Starts as a zero-size window, so dismiss calls made before any popup was shown have a window
     * to act on.
     */
    var popupWindow = PopupWindow(0, 0)
    var adapter = AccountAdapter()
    override fun FragmentLoginPasswordBinding.initView() {
        ivCode.setOnClickListener {
            createCodeBitmap()
        }
        // Checks the trimmed account text against each saved account and copies the first match's
        // password; a text with no match leaves the password as it is.
        edAccount.doAfterTextChanged {
            for (info in SpHelper.getLoginAccount()) {
                if (info.account == edAccount.text.toString().trim()) {
                    edPassword.setText(info.password)
                    break
                }
            }
            checkCanLogin()
        }
        edPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkCanLogin()
            }
        })
        edCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkCanLogin()
            }

        })
        // Opens only when at least one account is saved, so with an empty list the tap does
        // nothing and the flag stays false.
        accountShow.setOnClickListener {
            if (isShowAccountPop) {
                mBinding!!.accountShow.setImageResource(R.drawable.bg_three_back)
                isShowAccountPop = false
                popupWindow.dismiss()
            } else {
                if (SpHelper.getLoginAccount().size != 0) {
                    mBinding!!.accountShow.setImageResource(R.drawable.bg_three)
                    isShowAccountPop = true
                    showAccountRecordPop()
                }
            }
        }
        // The selected state means visible, so the first tap shows the password and the second
        // hides it.
        passwordShow.setOnClickListener {
            it.isSelected = !it.isSelected
            // hidden password text, or visible password text
            if (!it.isSelected) {
                edPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                edPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
        }
    }

    /**
     * Whitespace still counts as text here, because neither field is trimmed; the code field plays
     * no part in the result.
     */
    fun checkCanLogin() {
        (activity as LoginActivity).canLogin((mBinding!!.edAccount.text.toString().isNotEmpty()
                && mBinding!!.edPassword.text.toString().isNotEmpty()))
    }

    override fun initData() {
        createCodeBitmap()
        val account = arguments?.getString("account")
        if (!account.isNullOrBlank()) {
            mBinding!!.edAccount.setText(account)
        }

        // Runs after the argument check, so any saved account replaces the passed-in account with
        // the first saved entry and its password.
        val loginInfos = SpHelper.getLoginAccount()
        if (loginInfos.isNotEmpty()) {
            mBinding!!.edAccount.setText(loginInfos[0].account)
            mBinding!!.edPassword.setText(loginInfos[0].password)
        }
    }

    private fun createCodeBitmap() {
        mBinding!!.ivCode.setImageBitmap(CodeUtils.getInstance().createBitmap())
    }

    /**
     * Re-sends the login state when this fragment is shown again, since the activity's canLogin
     * may have been changed while it was hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            checkCanLogin()
        }
    }

    override fun initLiveDataObserve() {
    }

    fun showAccountRecordPop() {
        // The width is the window width less 64dp, so on a 1080px-wide screen at density 3 the
        // popup is 1080 − 192 = 888px.
        popupWindow = PopupWindow(
            WindowUtils.getWindowWidth(requireContext()) - WindowUtils.dp2px(
                requireContext(),
                64f
            ), ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val view = LayoutInflater.from(activity).inflate(R.layout.pop_account, null)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.data.clear()
        adapter.data.apply {
            addAll(SpHelper.getLoginAccount())
            // The list shown is capped: six saved accounts lose the last one, and the shorter list
            // is written back to storage as JSON.
            if (size > 5) {
                removeAt(size - 1)
                val newAccounts = Gson().toJson(adapter.data)
                SpHelper.saveLoginAccount(newAccounts)
            }
            adapter.notifyDataSetChanged()
        }
        // Picking an entry closes the popup, resets the flag and arrow, and fills both fields.
        adapter.setOnItemClickListener { _, _, position ->
            popupWindow.dismiss()
            isShowAccountPop = false
            mBinding!!.accountShow.setImageResource(R.drawable.bg_three_back)
            mBinding!!.edAccount.setText(adapter.data[position].account)
            mBinding!!.edPassword.setText(adapter.data[position].password)
        }
        popupWindow.contentView = view
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isOutsideTouchable = false
        popupWindow.isFocusable = false
        popupWindow.isClippingEnabled = false
        popupWindow.showAsDropDown(mBinding!!.edAccount)
    }

    /**
     * Closes the popup and resets the arrow before asking, so the dialog is not shown over the
     * open list.
     */
    fun deleteAccount(position: Int) {
        popupWindow.dismiss()
        isShowAccountPop = false
        mBinding!!.accountShow.setImageResource(R.drawable.bg_three_back)
        DialogUtils.showBottomDeleteDialog(
            requireContext(),
            "确定要删除账号" + adapter.data[position].account + "？"
        ) { isDelete ->
            if (isDelete) {
                // Clears the form only when the deleted account exactly equals the untrimmed
                // account text.
                if (adapter.data[position].account == mBinding!!.edAccount.text.toString()) {
                    mBinding!!.edAccount.text.clear()
                    mBinding!!.edPassword.text.clear()
                }
                adapter.data.removeAt(position)
                adapter.notifyDataSetChanged()
                // Storage is overwritten with the adapter's list, so it becomes the saved account
                // list.
                val newAccounts = Gson().toJson(adapter.data)
                SpHelper.saveLoginAccount(newAccounts)
            }
        }
    }
}
