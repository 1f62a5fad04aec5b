/*
 * Shows the doctors already chosen, which arrive in the users field, and lets the user delete
 * entries while the toolbar count stays in step. initView binds the adapter to the RecyclerView
 * and fills it from users. initData sets the title with the starting count. Each delete removes
 * the row, posts the doctor's userId on the EVENT_INVITE_DEL bus channel, and rewrites the title
 * from the adapter's remaining data.
 */
package cn.ralsavo.lanwon.ui.main.consult.invite.chose

import androidx.recyclerview.widget.DividerItemDecoration
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.Doctor
import cn.ralsavo.lanwon.databinding.ActivityInviteChoseBinding
import cn.ralsavo.lanwon.databinding.ItemInviteChoseBinding
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus

@Route(path = RouterConst.APP_INVITE_USER)
class InviteChoseActivity : BaseActivity<ActivityInviteChoseBinding, InviteChoseViewModel>() {

    // Filled in by InviteChoseActivity$$ARouter$$Autowired from the "users" extra
    @JvmField
    var users: List<Doctor>? = null


    override fun ActivityInviteChoseBinding.initView() {

        mBinding.rvInvite.adapter = inviteAdapter

        val itemDecoration = DividerItemDecoration(this@InviteChoseActivity, DividerItemDecoration.VERTICAL)
        mBinding.rvInvite.addItemDecoration(itemDecoration)

        inviteAdapter.setNewInstance(users as MutableList<Doctor>?)
    }

    override fun initLiveDataObserve() {

    }

    override fun initData() {
        // If users is null, the string concatenation puts the text "null" into the title.
        setupToolbar("已选择:" + users?.size + "人")
    }

    val inviteAdapter: BaseQuickAdapter<Doctor, BaseViewHolder> =
        object: BaseQuickAdapter<Doctor, BaseViewHolder>(
            R.layout.item_invite_chose
        ) {

            override fun convert(holder: BaseViewHolder, item: Doctor) {

                val binding = ItemInviteChoseBinding.bind(holder.itemView)

                binding.tvName.text = item.userName
                binding.tvAddress.text = item.orgName + " | " + item.deptName
                binding.tvTitle.text = item.consultUserType

                // Remove the doctor, notify listeners and refresh the selected count
                binding.ivDel.clickDelay {
                    // adapterPosition gives the row's current position, so a removal still hits
                    // the right row after earlier rows were deleted.
                    removeAt(holder.adapterPosition)
                    LiveEventBus.get<String>("EVENT_INVITE_DEL").post(item.userId)
                    mBinding.toolbar.tvTitle.text = "已选择:" + data.size + "人"
                }

            }

        }

}
