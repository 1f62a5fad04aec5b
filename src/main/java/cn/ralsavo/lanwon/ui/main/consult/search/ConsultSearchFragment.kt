/*
 * Shows consultation search results as a paged, refreshable list and handles the buttons on each
 * row. The host ConsultSearchActivity supplies the time range, and the view model fetches either
 * received or help consultations depending on curType, while its page counter decides whether a
 * result replaces or extends the list. Pull-to-refresh, a bus event carrying new search text, and
 * a status update each reset the page to 1 before reloading, and load-more increments it. Row
 * buttons open routed screens, enter a video room, update the consultation status or toggle
 * collection.
 */
package cn.ralsavo.lanwon.ui.main.consult.search

import android.view.View
import android.widget.TextView

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.ConsultReceiveAdapter
import cn.ralsavo.lanwon.adapter.ConsultReceiveMuliItem
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.bean.SaveBackRequest
import cn.ralsavo.lanwon.databinding.FragmentConsultSearchBinding
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.mvvm.base.BaseFragment

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.jeremyliao.liveeventbus.LiveEventBus

class ConsultSearchFragment(var status:Int,var curType: Int = 0) : BaseFragment<FragmentConsultSearchBinding, ConsultSearchViewModel>(), OnItemChildClickListener {
    var searchStr : String = ""
    /**
     * The adapter is built during construction, so it already sees curType from the constructor;
     * only the listed child views report clicks to this fragment.
     */
    var adapter = ConsultReceiveAdapter(true).apply {
        addChildClickViewIds(
            R.id.tv_invite,
            R.id.tv_result,
            R.id.tv_enter,
            R.id.tv_collect,
            R.id.tv_back,
            R.id.tv_return,
            R.id.tv_receiver
        )
        setOnItemChildClickListener(this@ConsultSearchFragment)
        type = curType
    }
    override fun FragmentConsultSearchBinding.initView() {
        rvConsult.adapter = adapter
        refreshLayout.setOnRefreshListener {
            //刷新了重置页数
            mViewModel.page = 1
            loadData()
        }
    }

    override fun initLiveDataObserve() {
        mViewModel.let {
            // Inside this observer it is the view model, so page 1 means a fresh query and
            // replaces the whole list, while later pages are appended item by item; each row is
            // wrapped with this fragment's status.
            it._consultList.observe(this) {  resp->
                if(it.page == 1) adapter.setNewInstance(
                    resp?.map { ConsultReceiveMuliItem(it,status) }?.toMutableList()
                )
                else
                    resp?.forEach {
                        adapter.addData(ConsultReceiveMuliItem(it,status))
                    }
                // The empty layout is set only when nothing is shown after merging, for example
                // when page 1 returns no rows.
                if(adapter.data.size == 0){
                    adapter.setEmptyView(R.layout.item_search_consult_empty)
                }
                // A page with fewer than 10 rows counts as the last one: 7 rows ends load-more,
                // while exactly 10 allows another request.
                if(resp!!.size < 10)
                    adapter.loadMoreModule.loadMoreEnd()
                else adapter.loadMoreModule.loadMoreComplete()
                // Clears the refresh spinner whichever path started the load.
                mBinding.refreshLayout.isRefreshing = false
            }
            it._updateConsultStatus.observe(this) {
                // After a status change, this list reloads from page 1 and the host activity
                // reloads with this fragment's search text and its own time range; the cast
                // requires the host to be ConsultSearchActivity.
                mViewModel.page = 1
                loadData()
                val c = context as ConsultSearchActivity
                c.loadData(searchStr,c.startTime,c.endTime)
            }
        }
        LiveEventBus.get("EVENT_COLLECT_SEARCH", String::class.java).observe(
            this
        ) { p->
            mViewModel.page = 1
            // New search text from the bus replaces searchStr before the reload from page 1.
            searchStr = p
            loadData()
        }
    }

    override fun initData() {
        adapter.setOnItemClickListener { _, view, _ -> }
        // Lets load-more fire even when the first page does not fill the screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        adapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.page += 1
            loadData()
        }
        loadData()
    }

    fun loadData(){
        val p = (context as ConsultSearchActivity)
        // curType 0 queries received consultations and any other value queries help consultations;
        // both use the status and the activity's start and end times.
        if(curType == 0){
            mViewModel.getConsultReceive(
                status,
                searchStr,
                p.startTime,
                p.endTime
            )
        }else{
            mViewModel.getConsultHelp(
                status,
                searchStr,
                p.startTime,
                p.endTime
            )
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast relies on the adapter holding only ConsultReceiveMuliItem rows.
        val item = adapter.data[position] as ConsultReceiveMuliItem
        when (view.id) {
            R.id.tv_invite -> {
                DialogUtils.showBottomMenuDialog(
                    requireContext(),
                    arrayListOf("专家", "系统外人员")
                ) { p ->
                    if (p == 0) {
                        ARouter.getInstance().build("/app/invite")
                            .withString("patientId",item.data.patientId)
                            .withString("videoMeetingId",item.data.videoMeetingId)
                            .withBoolean("isVideo",false)
                            .navigation()
                    } else {
                        DialogUtils.showShareDialog(requireContext(),item.data?.consultId?:"")
                    }
                }
            }
            R.id.tv_receiver->{
                // Sends a status update with code 0 for this consultation; the
                // _updateConsultStatus observer then reloads both lists.
                mViewModel.updateConsultStatus(
                    SaveBackRequest(
                        item.data.consultId?:"",
                        0,
                        "",
                        item.data.videoMeetingCode,
                        ""
                    )
                )
            }
            R.id.tv_result -> {
                ARouter.getInstance().build("/app/consult/result")
                    .withString("videoMeetingCode",item.data.videoMeetingCode)
                    .withString("consultId",item.data.consultId)
                    .withString("doctorName",item.data.receiveDoctorName)
                    .navigation()
            }
            R.id.tv_enter -> {
                val model = item.data
                // The room payload is built from the patient fields first, and the room details
                // are filled in once the room lookup returns.
                val roomBean = model.run {
                    RoomBean(
                        patientAge,
                        patientName,
                        patientSex,
                        patientAgeUnit
                    ).apply {
                        patientId = this@run.patientId
                    }
                }
                mViewModel.getRoomRead(model.videoMeetingCode){ room->
                    SPUtils.getInstance().getString("userID")
                    // Stores the room host id under master_id before navigating to the call
                    // screen.
                    SPUtils.getInstance().put("master_id", room.host_id)
                    roomBean.run {
                        topic = room.topic
                        presiderId = room.host_id
                        roomId = model.videoMeetingCode
                        applyHospitalName = model.applyHospitalName
                    }
                    ARouter.getInstance().build("/app/consult/calling")
                        .withSerializable("roomBean", roomBean)
                        .withString("roomId",model.videoMeetingCode)
                        .navigation()
                }
            }
            R.id.tv_return -> {
                ARouter.getInstance().build("/app/consult/back")
                    .withString("videoMeetingCode",item.data.videoMeetingCode)
                    .withString("consultId",item.data.consultId)
                    .navigation()
            }
            R.id.tv_collect -> {
                // The request receives the button's selected state before it is toggled; the
                // selection and label flip only when the callback runs.
                mViewModel.collectOrUnCollect(
                    item.data.consultId,
                    view.isSelected
                ) {
                    if (view is TextView) {
                        view.isSelected = !view.isSelected
                        if (view.isSelected) view.text = "已收藏"
                        else view.text = "收藏"
                    }
                }
            }
            else -> {}
        }
    }
}
