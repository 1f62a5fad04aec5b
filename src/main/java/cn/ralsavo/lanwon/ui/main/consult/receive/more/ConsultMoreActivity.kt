/*
 * Shows one status's consultations as a paged list and sends each row's buttons to their screens.
 * The injected status picks the status, and type picks whether received or help consultations are
 * loaded. The view model's page counter decides whether a result replaces the list or is added to
 * it. Two observers decide when paging ends: one checks the batch size, the other checks the total
 * count for the status, which also sets the toolbar title. The load-more listener raises page
 * before it requests, so each request must read the new page.
 */
package cn.ralsavo.lanwon.ui.main.consult.receive.more

import android.view.View
import android.widget.TextView
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.ConsultReceiveAdapter
import cn.ralsavo.lanwon.adapter.ConsultReceiveMuliItem
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.databinding.ActivityConsultMoreBinding
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.alibaba.android.arouter.facade.annotation.Route
import cn.ralsavo.lanwon.utils.RouterConst

@Route(path = RouterConst.APP_CONSULT_MORE)
class ConsultMoreActivity : BaseActivity<ActivityConsultMoreBinding, ConsultMoreViewModel>(), OnItemChildClickListener {

    // Filled from the intent by ConsultMoreActivity$$ARouter$$Autowired
    @JvmField
    var status = 0

    /**
     * With 0, received consultations are requested; with any other value, help consultations are
     * requested. It stays 0 when the intent has no "type" extra.
     */
    @JvmField
    var type = 0

    /**
     * Built as a field initializer, before onCreate. Only the view ids listed here reach
     * onItemChildClick.
     */
    var adapter = ConsultReceiveAdapter(true).apply {
        addChildClickViewIds(
            R.id.tv_invite,
            R.id.tv_result,
            R.id.tv_enter,
            R.id.tv_collect
        , R.id.tv_return)
        setOnItemChildClickListener(this@ConsultMoreActivity)
    }


    override fun ActivityConsultMoreBinding.initView() {
        rvControl.adapter = adapter
        mBinding.toolbar.ivBack.clickDelay { onBackPressed() }
    }

    /**
     * Both observers are registered on this activity as lifecycle owner, so updates arrive only
     * while it is active.
     */
    override fun initLiveDataObserve() {
        mViewModel.consults.observe(this) {
            // On page 1 the list is replaced, so a fresh load never piles onto old rows; later
            // pages are added to the end.
            if (mViewModel.page == 1) {
                adapter.setNewInstance(it.map { d -> ConsultReceiveMuliItem(d, d.status) }
                    .toMutableList())
            } else {
                adapter.addData(it.map { d -> ConsultReceiveMuliItem(d, d.status) }
                    .toMutableList())
            }

            // The empty layout is set only when the adapter holds no rows after this update.
            if (adapter.data.size == 0)
                adapter.setEmptyView(R.layout.item_consult_empty)
            // A batch of fewer than 10 is taken as the last page. For example, 7 rows end paging,
            // while 10 rows leave it open.
            if (it.size < 10)
                adapter.loadMoreModule.loadMoreEnd()
            else
                adapter.loadMoreModule.loadMoreComplete()
        }
        mViewModel.consultCount.observe(this) {
            // Statuses -2 to 2 each set a title and pick their own total. Any other status gives 0
            // and leaves the title as it was.
            val count = when (status) {
                -2 -> {
                    mBinding.toolbar.tvTitle.text = "已退回"
                    it.returned
                }
                -1 -> {
                    mBinding.toolbar.tvTitle.text = "已撤回"
                    it.withdrawn
                }
                0 -> {
                    mBinding.toolbar.tvTitle.text = "待会诊"
                    it.toBeConsulted
                }
                1 -> {
                    mBinding.toolbar.tvTitle.text = "会诊中"
                    it.inConsultation
                }
                2 -> {
                    mBinding.toolbar.tvTitle.text = "已完成"
                    it.completed
                }
                else -> 0
            }
            // Paging ends once the rows held equal the total. For example, a total of 23 ends
            // after pages of 10, 10 and 3.
            if (count == adapter.data.size) adapter.loadMoreModule.loadMoreEnd()
            else adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initData() {

        adapter.setOnItemClickListener { adapter, view, position ->
        }
        adapter.loadMoreModule.run {
            // Load-more may fire even when the first page does not fill the screen.
            isEnableLoadMoreIfNotFullPage = true
            setOnLoadMoreListener {
                // The page is raised before the request, and the same type rule as the first load
                // picks the request.
                mViewModel.page++
                if (type == 0) mViewModel.getConsultReceive(status)
                else mViewModel.getConsultHelp(status)
            }
        }
        if (type == 0) mViewModel.getConsultReceive(status)
        else mViewModel.getConsultHelp(status)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast holds because the consults observer only inserts ConsultReceiveMuliItem rows.
        val item = (adapter.data[position] as ConsultReceiveMuliItem)
        when (view.id) {
            R.id.tv_invite -> {
                //邀请
                val select = arrayListOf("专家", "系统外人员")
                // Choice 0 opens the invite screen with the patient and meeting ids, not as video.
                // Any other choice shares the consult id, or "" when there is none.
                DialogUtils.showBottomMenuDialog(context = this, list = select) {
                    if (it == 0) {
                        ARouter.getInstance()
                            .build("/app/invite")
                            .withString("patientId", item.data.patientId)
                            .withString("videoMeetingId", item.data.videoMeetingId)
                            .withBoolean("isVideo", false)
                            .navigation()
                    } else {
                        val consultId = item.data?.consultId ?: ""
                        DialogUtils.showShareDialog(this@ConsultMoreActivity, consultId)
                    }
                }
            }
            R.id.tv_collect -> {
                // The view's current selected state is passed in. The callback flips that state
                // and the label, so selection tracks whether the row is collected.
                mViewModel.collectOrUnCollect(
                    item.data.consultId,
                    view.isSelected
                ) {
                    (view as? TextView)?.run {
                        isSelected = !isSelected
                        if (isSelected) text = "已收藏"
                        else text = "收藏"
                    }

                }
            }
            R.id.tv_result -> {
                //会诊意见
                ARouter.getInstance()
                    .build("/app/consult/result")
                    .withString("videoMeetingCode", item.data.videoMeetingCode)
                    .withString("consultId", item.data.consultId)
                    .withString("doctorName" , item.data.receiveDoctorName)
                    .navigation()
            }
            R.id.tv_enter -> {
                //进入会诊
                val data = item.data
                // Patient fields fill the room bean now; room fields are added only after the room
                // details come back.
                val roomBean = RoomBean(
                    data.patientAge,
                    data.patientName,
                    data.patientSex,
                    data.patientAgeUnit
                ).apply {
                    this.patientId = data.patientId
                }
                mViewModel.getRoomRead(data.videoMeetingCode) {
                    val userID = SPUtils.getInstance().getString("userID")
                    // The host id is stored under "master_id" before the call screen opens.
                    SPUtils.getInstance().put("master_id", it.host_id)
                    roomBean.run {
                        topic = it.topic
                        presiderId = it.host_id
                        roomId = data.videoMeetingCode
                        applyHospitalName = data.applyHospitalName
                    }
                    // The bean is passed with withObject, which goes through ARouter's
                    // serialization service.
                    ARouter.getInstance()
                        .build("/app/consult/calling")
                        .withObject("roomBean", roomBean)
                        .withString("roomId", data.videoMeetingCode)
                        .navigation()
                }
            }
            R.id.tv_return -> {
                //退回申请
                ARouter.getInstance()
                    .build("/app/consult/back")
                    .withString("videoMeetingCode",item.data.videoMeetingCode)
                    .withString("consultId",item.data.consultId)
                    .navigation()
            }
        }
    }
}
