/*
 * Shows a searchable, paged list of doctors who can be invited to a consultation, keeps the user's
 * picks and submits them. initData asks the view model for the first page only when both patientId
 * and videoMeetingId are set. The _doctors observer fills both the adapter and totalDoctor. The
 * search box then swaps filtered copies of totalDoctor into the adapter. Rows toggle isChecked on
 * the same Doctor objects that totalDoctor holds, so a pick made under one filter survives a
 * change of filter. Two LiveEventBus events, an invite success and a removal made elsewhere, close
 * the screen or clear a pick.
 */
package cn.ralsavo.lanwon.ui.main.consult.invite

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.Doctor
import cn.ralsavo.lanwon.bean.InviteUser
import cn.ralsavo.lanwon.databinding.ActivityInviteBinding
import cn.ralsavo.lanwon.databinding.ItemInviteBinding
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import timber.log.Timber

@Route(path = RouterConst.APP_INVITE)
class InviteActivity :
    BaseActivity<ActivityInviteBinding, InviteViewModel>() {


    /**
     * Chooses how every back path ends: when true, the screen is finished directly; when false,
     * the default back handling is used.
     */
    @Autowired
    @JvmField
    var isVideo: Boolean = false

    /**
     * Both this and videoMeetingId must be non-null, or no doctors are requested and load-more is
     * never wired.
     */
    @Autowired
    @JvmField
    var patientId: String? = null

    @Autowired
    @JvmField
    var videoMeetingId: String? = null

    //所有的专家列表
    var totalDoctor = mutableListOf<Doctor>()

    /**
     * Called after each checkbox toggle so that the count label and the confirm button follow the
     * new selection.
     */
    var inviteAdapter = InviteAdapter {
        checkPersonNum()
    }

    /**
     * Holds the list the adapter is showing now, which may be a filtered subset of totalDoctor; it
     * is used only to find a row's position.
     */
    private val doctorData: MutableList<Doctor>
        get() = inviteAdapter.data

    override fun ActivityInviteBinding.initView() {

        //初始化RecyclerView
        mBinding.rvInvite.adapter = inviteAdapter
        val divider =
            DividerItemDecoration(this@InviteActivity, DividerItemDecoration.VERTICAL)
        mBinding.rvInvite.addItemDecoration(divider)

        //发送邀请
        mBinding.tvConfirm.clickDelay {

            Timber.e(Gson().toJson(inviteAdapter.data))

            // Checked doctors are taken from totalDoctor, so selections hidden by the current
            // filter are sent as well.
            val users = totalDoctor.filter { it.isChecked }
            // Names and ids are joined from the same users list, so their order matches; for
            // example, checked doctors A(1) and B(2) give "A;B" and "1;2".
            val mUserNames = users.map { it.userName }.joinToString(";")
            val mUserIds = users.map { it.userId }.joinToString(";")
            val user = InviteUser(
                inviterList = mUserNames,
                inviterDoctorList = mUserIds,
                videoMeetingId = videoMeetingId ?: ""
            )
            // The response is not read here; the screen closes only when EVENT_INVITE_SUCCESS
            // arrives in initLiveDataObserve.
            mViewModel.inviteDoctor(user)
        }

        //查看邀请人员
        mBinding.tvChose.clickDelay {
            val users = totalDoctor.filter { it.isChecked }
            // Passes the checked Doctor objects under the key "users"; removals are taken back
            // through the EVENT_INVITE_DEL observer, keyed by userId.
            ARouter.getInstance().build("/app/invite/user")
                .withObject("users", users)
                .navigation()
        }

        edInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // An empty query shows the full list again. A copy of totalDoctor is handed over,
                // so the adapter and totalDoctor keep separate lists.
                if (s.toString().isEmpty()) {
                    //空的就显示全部
                    inviteAdapter.setNewInstance(totalDoctor.toMutableList())
                } else {
                    // The match is a case-sensitive substring test on the name or the
                    // organisation: "Li" matches "Li Wei" but not "li wei".
                    val list = totalDoctor.filter {
                        it.userName.contains(s.toString()) || it.orgName.contains(s.toString())

                    }
                    inviteAdapter.setNewInstance(list.toMutableList())
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun initLiveDataObserve() {
        onLoading(mViewModel.isLoading)

        // Page 1 replaces both lists, while later pages are appended to both, so the adapter and
        // totalDoctor stay in step while no filter is active.
        mViewModel._doctors.observe(this) {
            if (mViewModel.page == 1) {
                inviteAdapter.setNewInstance(it)

                totalDoctor.clear()
                totalDoctor.addAll(it)
            } else {
                inviteAdapter.addData(it)
                totalDoctor.addAll(it)
            }
            // A page shorter than 100 items is treated as the last page and stops load-more, with
            // no end footer.
            if (it.size < 100) {
                inviteAdapter.loadMoreModule.loadMoreEnd(true)
            } else {
                inviteAdapter.loadMoreModule.loadMoreComplete()
            }
        }

        mViewModel.totalCount.observe(this) {
        }

        //邀请成功返回到详情
        LiveEventBus.get("EVENT_INVITE_SUCCESS", Boolean::class.java)
            .observe(this) {
                // Only a true payload closes the screen; isVideo decides between finishing
                // directly and normal back handling.
                if (it) {
                    if (isVideo) {
                        onBack()
                    } else {
                        onBackPressed()
                    }
                }
            }

        //通知取消勾选状态
        LiveEventBus.get("EVENT_INVITE_DEL", String::class.java)
            .observe(this) {
                // Clears a selection removed on the chosen-users screen, also for a doctor that the
                // current filter hides; only a shown row is redrawn.
                val doctor = totalDoctor.find { doctor -> doctor.userId == it }
                if (doctor != null) {
                    doctor.isChecked = false
                    val indexOf = doctorData.indexOf(doctor)
                    if (indexOf != -1) inviteAdapter.notifyItemChanged(indexOf)
                    // Recounts from totalDoctor so the label and the confirm button drop the
                    // cleared doctor.
                    checkPersonNum()
                }
            }
    }


    override fun initData() {

        setupToolbar("邀请专家")

        if (patientId != null && videoMeetingId != null) {
            mViewModel.getDoctorList(patientId!!, videoMeetingId!!)
            // Each load-more asks for the next page, which the observer appends.
            inviteAdapter.loadMoreModule.setOnLoadMoreListener {
                // The page is raised before the request, so the observer sees a page above 1 and
                // appends instead of replacing.
                mViewModel.page++
                mViewModel.getDoctorList(patientId!!, videoMeetingId!!)
            }
        }

    }

    //检查人员数量
    private fun checkPersonNum() {
        // Counting totalDoctor instead of the adapter list includes picks that the current filter
        // hides.
        val num = totalDoctor.count { it.isChecked }
        println("查看人数:$num")

        mBinding.tvPerson.text = num.toString() + "人"
        // Confirm is enabled only while at least one doctor is checked.
        mBinding.tvConfirm.isEnabled = num > 0
    }


    /**
     * Binds Doctor rows and flips isChecked on the shared objects; callback lets the activity
     * refresh its totals.
     */
    class InviteAdapter(var callback: () -> Unit) : BaseQuickAdapter<Doctor, BaseViewHolder>
        (R.layout.item_invite), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: Doctor) {
            val binding = ItemInviteBinding.bind(holder.itemView)
            binding.tvName.text = item.userName
            binding.tvAddress.text = item.orgName + " | " + item.deptName
            binding.tvTitle.text = item.jobTileName
            // An already invited doctor (isInvite == 1) gets a hidden checkbox and a disabled
            // label instead of a selectable state.
            if (item.isInvite == 1) {
                binding.cbChose.visibility = View.GONE
                binding.tvDisable.visibility = View.VISIBLE
            } else {
                binding.cbChose.visibility = View.VISIBLE
                binding.tvDisable.visibility = View.GONE
                binding.cbChose.isChecked = item.isChecked
                if (item.isChecked) {
                    binding.tvName.setTextColor(Color.parseColor("#3E93F3"))
                } else {
                    binding.tvName.setTextColor(Color.parseColor("#0C233C"))
                }
            }

            // The guard stops an invited doctor from being toggled; otherwise the row is redrawn
            // from the flipped flag before the callback runs.
            binding.cbChose.setOnClickListener {
                if (item.isInvite == 1) {
                    return@setOnClickListener
                }
                //取反
                item.isChecked = !item.isChecked
                notifyItemChanged(holder.adapterPosition)
                callback()
            }

            binding.root.setOnClickListener {
                // A tap anywhere on the row goes through the checkbox listener, so the same
                // isInvite guard and toggle apply.
                binding.cbChose.performClick()
            }
        }
    }

    /**
     * 重写返回事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Acts only on the first down event of a back press, so a held key does not repeat; it
        // always returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            if (isVideo) {
                onBack()
            } else {
                onBackPressed()
            }
        }

        return false
    }

    fun onBack() {
        finish()
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * With isVideo, back just finishes the activity instead of running the default back behaviour.
     */
    override fun onBackPressed() {
        if (isVideo) {
            onBack()
        } else {
            super.onBackPressed()
        }

    }

}
