/*
 * Binds saved login accounts into rows, showing each account name with a clear button. A click on
 * the clear button hands the row's position to a fragment of the hosting LoginActivity, which
 * deletes the account, so the adapter works only inside that activity.
 */
package cn.ralsavo.lanwon.adapter

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.LoginAccountInfo
import cn.ralsavo.lanwon.databinding.ItemLoginAccountBinding
import cn.ralsavo.lanwon.ui.user.login.LoginActivity
import cn.ralsavo.lanwon.ui.user.login.LoginCodeFragment
import cn.ralsavo.lanwon.ui.user.login.LoginPasswordFragment
import cn.ralsavo.mvvm.utils.clickDelay
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AccountAdapter : BaseQuickAdapter<LoginAccountInfo, BaseViewHolder>(
    R.layout.item_login_account
) {
    override fun convert(holder: BaseViewHolder, item: LoginAccountInfo) {
        val binding = ItemLoginAccountBinding.bind(holder.itemView)
        binding.tvAccount.text = item.account
        binding.tvClear.clickDelay {
            // An entry with a stored password belongs to the password login list, held at
            // fragments[1]. An entry without one belongs to the code login list at fragments[0].
            // The position is read when the click happens, not when the row is bound.
            if (item.password.isNotEmpty()) {
                (((context as LoginActivity).fragments[1]) as LoginPasswordFragment).deleteAccount(holder.adapterPosition)
            } else {
                (((context as LoginActivity).fragments[0]) as LoginCodeFragment).deleteAccount(holder.adapterPosition)
            }
        }
    }
}
