/*
 * Shows consultations in three tabs, each with its own list and adapter, plus per-tab counts, a
 * date-range filter, pull-to-refresh and paged load-more. Tab clicks, refresh and load-more all
 * call the shared ConsultViewModel with a status of currentPosition minus one, the shared page
 * counter and the startTime/endTime range. Results come back through LiveData observers that fill
 * the matching adapter. The isRefresh flag chooses between replacing and appending, and isDataing
 * blocks tab switches while a request is pending. Child views inside list items route to collect,
 * enter-room, invite, result and return actions.
 */
package cn.ralsavo.lanwon.ui.main.consult.help

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.ConsultReceiveAdapter
import cn.ralsavo.lanwon.adapter.ConsultReceiveMuliItem
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.databinding.FragmentConsultHelpBinding
import cn.ralsavo.lanwon.ui.main.consult.ConsultViewModel
import cn.ralsavo.lanwon.utils.DateUtil
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.mvvm.base.BaseFragment
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus

import java.text.SimpleDateFormat
import java.util.Date

import timber.log.Timber

class HelpFragment : BaseFragment<FragmentConsultHelpBinding, ConsultViewModel>(),
    OnItemChildClickListener {

    /**
     * Set to true before a tab switch, pull-to-refresh or load-more request, and cleared by every
     * observer, including the error one; while it is true, tab clicks return at once.
     */
    var isDataing = false
    /**
     * There is one adapter per tab, each built with true and given type 1 in initView; they share
     * this fragment as the child-click listener.
     */
    var beforeAdapter = ConsultReceiveAdapter(true)
    var doingAdapter = ConsultReceiveAdapter(true)
    var finishAdapter = ConsultReceiveAdapter(true)

    /**
     * True means the next list result replaces the adapter's data, and false means it is appended.
     * It is shared by all three tabs and set to false only by the load-more listeners.
     */
    var isRefresh = true

    /**
     * The selected tab is 1, 2 or 3, and requests pass it as status 0, 1 or 2.
     */
    var currentPosition = 1

    /**
     * The popup is created once and reused; showShaiXuan swaps in a freshly inflated content view
     * on each call.
     */
    var popupWindow: PopupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Both dates are "yyyy-MM-dd" strings or empty, and every list and count request passes them
     * unchanged.
     */
    var startTime = ""
    var endTime = ""

    override fun FragmentConsultHelpBinding.initView() {
        // Each adapter registers only the child ids its tab reacts to, which limits which
        // onItemChildClick branches can fire; the finish tab, for example, offers only collect and
        // enter.
        rvConsultBefore.adapter = beforeAdapter.also {
            it.addChildClickViewIds(R.id.tv_invite,R.id.tv_return,R.id.tv_enter)
            it.setOnItemChildClickListener(this@HelpFragment)
            it.type = 1
        }
        rvConsultDoing.adapter = doingAdapter.also {
            it.addChildClickViewIds(R.id.tv_invite,R.id.tv_result,R.id.tv_enter,R.id.tv_collect)
            it.setOnItemChildClickListener(this@HelpFragment)
            it.type = 1
        }
        rvConsultFinish.adapter = finishAdapter.also {
            it.addChildClickViewIds(R.id.tv_collect,R.id.tv_enter)
            it.setOnItemChildClickListener(this@HelpFragment)
            it.type = 1
        }
        // Pull-to-refresh marks the fragment busy and reloads page 1 of the current tab together
        // with the counts.
        smartRefreshLayout.setOnRefreshListener {
            isRefresh = true
            isDataing = true
            refresh()
        }

        // Opens the search screen with type 1.
        tvOther.clickDelay {
            ARouter.getInstance().build("/app/consult/search").withInt("type",1).navigation(context)
        }
        // Tab click: it is ignored while a request is pending, then it restyles the three headers
        // and shows only this tab's list.
        llBefore.clickDelay {
            if(isDataing){
                return@clickDelay
            }
            isDataing = true
            llBefore.setBackgroundColor(resources.getColor(R.color.F1F7FF))
            llDoing.setBackgroundColor(resources.getColor(R.color.white))
            llFinish.setBackgroundColor(resources.getColor(R.color.white))
            tvBefore.setTextColor(resources.getColor(R.color.item_select))
            tvBeforeSize.setTextColor(resources.getColor(R.color.item_select))
            tvDoing.setTextColor(resources.getColor(R.color.item_unselect))
            tvDoingSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvFinish.setTextColor(resources.getColor(R.color.item_unselect))
            tvFinishSize.setTextColor(resources.getColor(R.color.item_unselect))

            viewBefore.visibility = View.VISIBLE
            viewDoing.visibility = View.INVISIBLE
            viewFinish.visibility = View.INVISIBLE

            rvConsultBefore.visibility = View.VISIBLE
            rvConsultDoing.visibility = View.GONE
            rvConsultFinish.visibility = View.GONE

            // The list is reloaded from page 1 only when coming from another tab. For example,
            // tapping this tab from tab 2 calls getConsultHelp(0, …), while tapping it again on
            // tab 1 only refreshes the counts.
            if(currentPosition != 1){
                mViewModel.page = 1
                isRefresh = true
                mViewModel.getConsultHelp(0,startTime,endTime)
            }
            // Counts are always requested with 2, whichever tab is selected.
            mViewModel.getConsultHelpSize(2,startTime,endTime)
            currentPosition = 1
        }

        // Same flow as the first tab, with status 1 and currentPosition 2.
        llDoing.clickDelay {
            if(isDataing){
                return@clickDelay
            }
            isDataing = true
            llBefore.setBackgroundColor(resources.getColor(R.color.white))
            llDoing.setBackgroundColor(resources.getColor(R.color.F1F7FF))
            llFinish.setBackgroundColor(resources.getColor(R.color.white))
            tvBefore.setTextColor(resources.getColor(R.color.item_unselect))
            tvBeforeSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvDoing.setTextColor(resources.getColor(R.color.item_select))
            tvDoingSize.setTextColor(resources.getColor(R.color.item_select))
            tvFinish.setTextColor(resources.getColor(R.color.item_unselect))
            tvFinishSize.setTextColor(resources.getColor(R.color.item_unselect))

            viewBefore.visibility = View.INVISIBLE
            viewDoing.visibility = View.VISIBLE
            viewFinish.visibility = View.INVISIBLE

            rvConsultBefore.visibility = View.GONE
            rvConsultDoing.visibility = View.VISIBLE
            rvConsultFinish.visibility = View.GONE

            if(currentPosition != 2){
                mViewModel.page = 1
                isRefresh = true
                mViewModel.getConsultHelp(1,startTime,endTime)
            }
            mViewModel.getConsultHelpSize(2,startTime,endTime)
            currentPosition = 2
        }
        // Same flow with status 2 and currentPosition 3; its backgrounds are set from parsed hex
        // colours instead of resources.
        llFinish.clickDelay {
            if(isDataing){
                return@clickDelay
            }
            isDataing = true
            llBefore.setBackgroundColor(Color.parseColor("#FFFFFF"))
            llDoing.setBackgroundColor(Color.parseColor("#FFFFFF"))
            llFinish.setBackgroundColor(Color.parseColor("#F1F7FF"))
            tvBefore.setTextColor(resources.getColor(R.color.item_unselect))
            tvBeforeSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvDoing.setTextColor(resources.getColor(R.color.item_unselect))
            tvDoingSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvFinish.setTextColor(resources.getColor(R.color.item_select))
            tvFinishSize.setTextColor(resources.getColor(R.color.item_select))

            viewBefore.visibility = View.INVISIBLE
            viewDoing.visibility = View.INVISIBLE
            viewFinish.visibility = View.VISIBLE

            rvConsultBefore.visibility = View.GONE
            rvConsultDoing.visibility = View.GONE
            rvConsultFinish.visibility = View.VISIBLE

            if(currentPosition != 3){
                mViewModel.page = 1
                isRefresh = true
                mViewModel.getConsultHelp(2,startTime,endTime)
            }
            mViewModel.getConsultHelpSize(2,startTime,endTime)
            currentPosition = 3
        }
        ivShaixuan.clickDelay {
            showShaiXuan()
        }
    }

    // Date range filter popup shown below the top bar
    fun showShaiXuan(){
        // The stored range is shown in black when both ends are set; otherwise both fields show
        // grey placeholder prompts.
        val view = LayoutInflater.from(activity).inflate(R.layout.pop_select_time,null)
        val startTimeTv = view.findViewById<TextView>(R.id.tv_start)
        val stopTimeTv = view.findViewById<TextView>(R.id.tv_end)
        val tvToday = view.findViewById<TextView>(R.id.tv_today)
        val tvZuoTian = view.findViewById<TextView>(R.id.tv_zuotian)
        val tvZuiJin = view.findViewById<TextView>(R.id.tv_zuijin)
        val tvReset = view.findViewById<TextView>(R.id.tv_reset)
        val tvSure = view.findViewById<TextView>(R.id.tv_sure)
        if(startTime.isNotEmpty() && endTime.isNotEmpty()){
            startTimeTv.text = startTime
            stopTimeTv.text = endTime
            startTimeTv.setTextColor(Color.parseColor("#000000"))
            stopTimeTv.setTextColor(Color.parseColor("#000000"))
        }else{
            startTimeTv.text = "开始时间"
            stopTimeTv.text = "结束时间"
            startTimeTv.setTextColor(Color.parseColor("#c1c6ce"))
            stopTimeTv.setTextColor(Color.parseColor("#c1c6ce"))
        }

        // The chosen date is written to startTime at once, before confirmation, so closing the
        // popup without confirming still leaves the new value set; only tvSure re-requests the
        // lists.
        startTimeTv.clickDelay {
            DialogUtils.showBottomDateDialog(requireContext(),"请选择开始时间",Date(),SimpleDateFormat("yyyy-MM-dd").parse("2100-12-31"),false,false,false) { date, v ->
                startTime = SimpleDateFormat("yyyy-MM-dd").format(date)
                startTimeTv.text = startTime
                startTimeTv.setTextColor(Color.parseColor("#000000"))
            }
        }
        // An end date needs a start date first. The picked day is compared by timestamp, so a day
        // earlier than the start shows a toast, clears endTime and leaves the field unchanged.
        stopTimeTv.clickDelay {
            if(startTime.isEmpty()){
                KtHelper.toast("请先选择开始时间")
                return@clickDelay
            }
            DialogUtils.showBottomDateDialog(requireContext(),"请选择结束时间",Date(),SimpleDateFormat("yyyy-MM-dd").parse("2100-12-31"),false,false,false) { date, v ->
                endTime = SimpleDateFormat("yyyy-MM-dd").format(date)
                if(DateUtil.dateToStamp(endTime,"yyyy-MM-dd") < DateUtil.dateToStamp(startTime,"yyyy-MM-dd")){
                    KtHelper.toast("结束日期不能早于开始日期")
                    endTime = ""
                    return@showBottomDateDialog
                }
                stopTimeTv.text = endTime
                stopTimeTv.setTextColor(Color.parseColor("#000000"))
            }
        }
        // "Today" shortcut: both ends become today's date, and this shortcut's background is
        // highlighted while the other two are reset.
        tvToday.clickDelay{
            val todayTime = DateUtil.getYMD(System.currentTimeMillis())
            startTime = todayTime
            endTime = todayTime

            startTimeTv.text = startTime
            stopTimeTv.text = endTime
            startTimeTv.setTextColor(Color.parseColor("#000000"))
            stopTimeTv.setTextColor(Color.parseColor("#000000"))

            tvToday.setBackgroundResource(R.drawable.bg_today_bg_select)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg)
        }
        tvZuoTian.clickDelay{
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day back, so start and end both become
            // yesterday; the product fits in an Int.
            val todayTime = DateUtil.getYMD(System.currentTimeMillis() - 24 * 60 * 60 * 1000)
            startTime = todayTime
            endTime = todayTime

            startTimeTv.text = startTime
            stopTimeTv.text = endTime
            startTimeTv.setTextColor(Color.parseColor("#000000"))
            stopTimeTv.setTextColor(Color.parseColor("#000000"))

            tvToday.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg_select)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg)
        }
        tvZuiJin.clickDelay{
            // Recent-range shortcut: the start is getOldDate(-30) and the end is today.
            val todayTime = DateUtil.getOldDate(30 * -1)
            startTime = todayTime
            endTime = DateUtil.getYMD(System.currentTimeMillis())

            startTimeTv.text = startTime
            stopTimeTv.text = endTime
            startTimeTv.setTextColor(Color.parseColor("#000000"))
            stopTimeTv.setTextColor(Color.parseColor("#000000"))

            tvToday.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg_select)
        }
        // Reset empties both dates, restores the grey placeholders and unhighlights all shortcuts;
        // confirming after this sends empty dates.
        tvReset.clickDelay{
            startTime  = ""
            endTime  = ""

            startTimeTv.text = "开始时间"
            stopTimeTv.text = "结束时间"
            startTimeTv.setTextColor(Color.parseColor("#c1c6ce"))
            stopTimeTv.setTextColor(Color.parseColor("#c1c6ce"))

            tvToday.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg)
        }
        // Confirm allows both dates set or both empty. A start without an end is blocked, and an
        // end before the start clears endTime and is blocked. If the checks pass, the popup closes
        // and refresh reloads page 1.
        tvSure.clickDelay {
            if(startTime.isNotEmpty()){
                if(endTime.isEmpty()){
                    KtHelper.toast("请选择结束时间")
                    return@clickDelay
                }
            }
            if(startTime.isNotEmpty() && endTime.isNotEmpty() && DateUtil.dateToStamp(endTime,"yyyy-MM-dd") < DateUtil.dateToStamp(startTime,"yyyy-MM-dd")){
                KtHelper.toast("结束日期不能早于开始日期")
                endTime = ""
                return@clickDelay
            }
            popupWindow.dismiss()
            refresh()
        }

        // The transparent background and outside-touchable setting go together; showAsDropDown
        // anchors the popup under llTop.
        popupWindow.contentView = view
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = false
        popupWindow.isClippingEnabled = false
        popupWindow.showAsDropDown(mBinding.llTop)
    }

    /**
     * Each time the menu becomes visible, the current tab and the counts are reloaded with the
     * stored range.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if(menuVisible){
            refresh()
        }
    }

    /**
     * Resets paging to page 1 in replace mode, then requests the counts and the current tab's
     * list; for currentPosition 3 this calls getConsultHelp(2, …). It does not set isDataing.
     */
    fun refresh() {
        isRefresh = true
        mViewModel.page = 1
        mViewModel.getConsultHelpSize(2,startTime,endTime)
        if(currentPosition == 1){
            mViewModel.getConsultHelp(0,startTime,endTime)
        }else if(currentPosition == 2){
            mViewModel.getConsultHelp(1,startTime,endTime)
        }else if(currentPosition == 3){
            mViewModel.getConsultHelp(2,startTime,endTime)
        }
    }

    override fun initLiveDataObserve() {
        // Any "refresh_consult" event posted elsewhere reloads this fragment's data.
        LiveEventBus.get<Boolean>("refresh_consult").observe(this){
            refresh()
        }
        mViewModel.apply {
            // The first-tab result is logged as JSON, wrapped as item type 0, and then replaces or
            // appends to the adapter data according to isRefresh.
            _beforeConsults.observe(this@HelpFragment){
                isDataing = false
                mBinding.smartRefreshLayout.isRefreshing = false
                Timber.e("待会诊:${Gson().toJson(it)}")
                val list = it.pageResult.data.map { ConsultReceiveMuliItem(it,0) }
                if(isRefresh){
                    beforeAdapter.data.clear()
                    beforeAdapter.data.addAll(list)
                }else{
                    beforeAdapter.data.addAll(list)
                }
                // viewEmpty is shared by all three tabs; each observer shows it when its own
                // adapter ends up empty.
                if(beforeAdapter.data.size == 0){
                    mBinding.viewEmpty.viewParent.visibility = View.VISIBLE
                    mBinding.rvConsultBefore.visibility = View.GONE
                }else{
                    mBinding.viewEmpty.viewParent.visibility = View.GONE
                    mBinding.rvConsultBefore.visibility = View.VISIBLE
                }
                // Paging ends when the current page equals pageSum. Page 3 of 3 calls loadMoreEnd,
                // and page 2 of 3 calls loadMoreComplete, which allows the next load.
                if(it.pageResult.currentPage == it.pageResult.pageSum){
                    beforeAdapter.loadMoreModule.loadMoreEnd()
                }else{
                    beforeAdapter.loadMoreModule.loadMoreComplete()
                }
                beforeAdapter.notifyDataSetChanged()
            }
            // Same handling for the second tab, with item type 1.
            _consulting.observe(this@HelpFragment){
                isDataing = false
                mBinding.smartRefreshLayout.isRefreshing = false
                val list = it.pageResult.data.map { ConsultReceiveMuliItem(it,1) }
                if(isRefresh){
                    doingAdapter.data.clear()
                    doingAdapter.data.addAll(list)
                }else{
                    doingAdapter.data.addAll(list)
                }
                if(doingAdapter.data.size == 0){
                    mBinding.viewEmpty.viewParent.visibility = View.VISIBLE
                    mBinding.rvConsultDoing.visibility = View.GONE
                }else{
                    mBinding.viewEmpty.viewParent.visibility = View.GONE
                    mBinding.rvConsultDoing.visibility = View.VISIBLE
                }
                if(it.pageResult.currentPage == it.pageResult.pageSum){
                    doingAdapter.loadMoreModule.loadMoreEnd()
                }else{
                    doingAdapter.loadMoreModule.loadMoreComplete()
                }
                doingAdapter.notifyDataSetChanged()
            }
            // Same handling for the third tab, with item type 2.
            _consultFinish.observe(this@HelpFragment){
                isDataing = false
                mBinding.smartRefreshLayout.isRefreshing = false
                val list = it.pageResult.data.map { ConsultReceiveMuliItem(it,2) }
                if(isRefresh){
                    finishAdapter.data.clear()
                    finishAdapter.data.addAll(list)
                }else{
                    finishAdapter.data.addAll(list)
                }
                if(finishAdapter.data.size == 0){
                    mBinding.viewEmpty.viewParent.visibility = View.VISIBLE
                    mBinding.rvConsultFinish.visibility = View.GONE
                }else{
                    mBinding.viewEmpty.viewParent.visibility = View.GONE
                    mBinding.rvConsultFinish.visibility = View.VISIBLE
                }
                if(it.pageResult.currentPage == it.pageResult.pageSum){
                    finishAdapter.loadMoreModule.loadMoreEnd()
                }else{
                    finishAdapter.loadMoreModule.loadMoreComplete()
                }
                finishAdapter.notifyDataSetChanged()
            }
            // Fills all three tab badges from one count result and clears the busy flag.
            _helpCount.observe(this@HelpFragment){
                isDataing = false
                mBinding.tvBeforeSize.text = it.toBeConsulted.toString()
                mBinding.tvDoingSize.text = it.inConsultation.toString()
                mBinding.tvFinishSize.text = it.completed.toString()
            }
            errorInfo.observe(this@HelpFragment){
                // On error the spinner stops, the busy flag clears and a pending load-more footer
                // shows the failed state, with its page step undone so a retry asks for it again.
                isDataing = false
                mBinding.smartRefreshLayout.isRefreshing = false
                if(!isRefresh){
                    // For example, a load-more request that moved page from 2 to 3 and failed sets
                    // page back to 2; the page never drops below 1.
                    if(mViewModel.page > 1){
                        mViewModel.page = mViewModel.page - 1
                    }
                    when(currentPosition){
                        1 -> beforeAdapter.loadMoreModule.loadMoreFail()
                        2 -> doingAdapter.loadMoreModule.loadMoreFail()
                        3 -> finishAdapter.loadMoreModule.loadMoreFail()
                    }
                }
            }
        }
    }

    override fun initData() {
        // Load-more is allowed even when the first page does not fill the screen. Each listener
        // raises the shared page before requesting, and isRefresh false makes the observer append.
        beforeAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        beforeAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.page++
            isRefresh = false
            isDataing = true
            mViewModel.getConsultHelp(0,startTime,endTime)
        }
        doingAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        doingAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.page++
            isRefresh = false
            isDataing = true
            mViewModel.getConsultHelp(1,startTime,endTime)
        }
        finishAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        finishAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.page++
            isRefresh = false
            isDataing = true
            mViewModel.getConsultHelp(2,startTime,endTime)
        }
    }

    /**
     * The item at the clicked position is cast to ConsultReceiveMuliItem, and the clicked view id
     * picks the action.
     */
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = adapter.data[position] as ConsultReceiveMuliItem
        var dialog : BottomSheetDialog? = null
        when(view.id){
            R.id.tv_collect->{
                // Sends the current selected state. Only on the success callback does it flip the
                // view's selection, label and the item's collectionStatus ("1" collected, "0"
                // not), so later navigation sees the new status.
                mViewModel.collectOrUnCollect(item.data.consultId,view.isSelected){
                    if(view is TextView){
                        view.isSelected = !view.isSelected
                        if(view.isSelected){
                            view.text = "已收藏"
                            item.data.collectionStatus = "1"
                            KtHelper.toast("收藏成功")
                        }else{
                            view.text = "收藏"
                            item.data.collectionStatus = "0"
                            KtHelper.toast("取消收藏成功")
                        }
                    }
                }
            }
            R.id.tv_enter->{
                // The patient fields go into a RoomBean, and the room details are then fetched by
                // videoMeetingCode. The callback adds topic, host and room id, saves host_id under
                // "master_id" and opens the calling screen.
                val roomData = item.data
                val roomBean = RoomBean(roomData.patientAge,roomData.patientName,roomData.patientSex,roomData.patientAgeUnit)
                roomBean.patientId = roomData.patientId
                mViewModel.getRoomRead(roomData.videoMeetingCode){
                    roomBean.topic = it.topic
                    roomBean.presiderId = it.host_id
                    roomBean.roomId = roomData.videoMeetingCode
                    roomBean.applyHospitalName = item.data.applyHospitalName
                    SPUtils.getInstance().getString("userID")
                    SPUtils.getInstance().put("master_id",it.host_id)
                    ARouter.getInstance().build("/app/consult/calling").withSerializable("roomBean",roomBean).withString("roomId",roomData.videoMeetingCode).navigation()
                }
            }
            // Option 0 opens expert invitation with isVideo false, option 1 opens the share dialog
            // for consultId, and any other index dismisses the menu. The dialog variable is
            // assigned from the return value and read later inside the callback.
            R.id.tv_invite->{
                dialog = DialogUtils.showBottomMenuDialog(requireContext(), arrayListOf("专家","系统外人员")){
                    when(it){
                        0->{
                            ARouter.getInstance().build("/app/invite")
                                .withString("patientId",item.data.patientId)
                                .withString("videoMeetingId",item.data.videoMeetingId)
                                .withBoolean("isVideo",false)
                                .navigation()
                        }
                        1->{
                            DialogUtils.showShareDialog(requireContext(),item.data.consultId)
                        }
                        else->{
                            dialog!!.dismiss()
                        }
                    }
                }
            }
            // Opens the result screen with meeting code, consult id, receiving doctor name and the
            // item's current collectionStatus.
            R.id.tv_result->{
                ARouter.getInstance().build("/app/consult/result")
                    .withString("videoMeetingCode",item.data.videoMeetingCode)
                    .withString("consultId",item.data.consultId)
                    .withString("doctorName",item.data.receiveDoctorName)
                    .withString("collectionStatus",item.data.collectionStatus)
                    .navigation()
            }
            // Opens the return screen with the meeting code and consult id.
            R.id.tv_return->{
                ARouter.getInstance().build("/app/consult/back")
                    .withString("videoMeetingCode",item.data.videoMeetingCode)
                    .withString("consultId",item.data.consultId)
                    .navigation()
            }
        }
    }

}
