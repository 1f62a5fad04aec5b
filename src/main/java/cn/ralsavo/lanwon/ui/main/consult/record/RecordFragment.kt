/*
 * Shows two paged lists of consultation video records, one per tab, and filters both by an
 * optional day range picked in a drop-down popup. Chosen days are kept as yyyy-MM-dd strings in
 * startTime and endTime, and rangeStart and rangeEnd widen them to whole-day bounds for each
 * ViewModel query. Every fresh query sets the shared ViewModel page to 1, while load-more raises
 * it. LiveData observers feed the results back into the adapter of the matching tab. A separate
 * event patches a single record in place once its video data arrives.
 */
package cn.ralsavo.lanwon.ui.main.consult.record

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.ConsultRecordAdapter
import cn.ralsavo.lanwon.adapter.ConsultTeachRecordAdapter
import cn.ralsavo.lanwon.databinding.FragmentConsultRecordBinding
import cn.ralsavo.lanwon.ui.main.consult.ConsultViewModel
import cn.ralsavo.lanwon.utils.DateUtil
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.ViewUtils
import cn.ralsavo.mvvm.base.BaseFragment
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.tabs.TabLayout
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import timber.log.Timber

/**
 * Only the first-tab adapter registers this fragment as its item click listener, so onItemClick
 * never runs for rows in the second tab.
 */
class RecordFragment : BaseFragment<FragmentConsultRecordBinding, ConsultViewModel>(), OnItemClickListener {
    var isFirst=false
    var adapter = ConsultRecordAdapter();
    var teachAdapter = ConsultTeachRecordAdapter()
    /**
     * One popup instance is reused for the filter, and showShaiXuan gives it a newly inflated
     * content view on each call.
     */
    var popupWindow: PopupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * An empty string means that side of the range is unset, and then the matching range function
     * passes an empty bound to the query.
     */
    var startTime = ""
    var endTime = ""
    /**
     * With a day D, rangeStart gives "D 00:00:00" and rangeEnd gives "D 23:59:59", so a one-day
     * range such as today covers that whole day.
     */
    private fun rangeStart(): String = if (startTime.isEmpty()) "" else "$startTime 00:00:00"
    private fun rangeEnd(): String = if (endTime.isEmpty()) "" else "$endTime 23:59:59"

    override fun FragmentConsultRecordBinding.initView() {
        mBinding.rvRecord.adapter = adapter
        mBinding.rvTeachRecord.adapter = teachAdapter
        // 关闭 RecyclerView 的条目动画
        mBinding.rvRecord.itemAnimator = null
        mBinding.rvTeachRecord.itemAnimator = null
        adapter.setOnItemClickListener(this@RecordFragment)
        // Pull-to-refresh reloads page 1 of whichever list is visible, keeping the current range;
        // the list observers or errorInfo turn the spinner off again.
        refreshLayout.setOnRefreshListener {
            mViewModel.page = 1
            if (mBinding.tablayout.selectedTabPosition == 0) {
                mViewModel.getVideoRecordPage(rangeStart(), rangeEnd())
            } else {
                mViewModel.getTeachVideoRecordPage(rangeStart(), rangeEnd())
            }
        }

        // The search screen gets type 2 from the first tab and type 4 from the second.
        tvOther.clickDelay {
            if (mBinding.tablayout.selectedTabPosition == 0) {
                ARouter.getInstance().build("/app/consult/otherSearch")
                    .withInt("type", 2).navigation(requireContext())
            } else {
                ARouter.getInstance().build("/app/consult/otherSearch")
                    .withInt("type", 4).navigation(requireContext())
            }
        }

        // 筛选按钮
        ivShaixuan.clickDelay {
            showShaiXuan()
        }

        // 切换tab
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab?) {
                // A null tab is treated as the second tab. Switching tabs fetches page 1 with the
                // current filter.
                mViewModel.page = 1
                if (p0?.position == 0) {
                    mBinding.rvRecord.visibility = View.VISIBLE
                    mBinding.rvTeachRecord.visibility = View.GONE
                    mViewModel.getVideoRecordPage(rangeStart(), rangeEnd())
                } else {
                    mBinding.rvRecord.visibility = View.GONE
                    mBinding.rvTeachRecord.visibility = View.VISIBLE
                    mViewModel.getTeachVideoRecordPage(rangeStart(), rangeEnd())
                }
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

        })

    }

    /**
     * Each time the fragment reports itself visible again, the visible list reloads from page 1
     * with the current range.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            mViewModel.page = 1
            if (mBinding.tablayout.selectedTabPosition == 0) {
                mViewModel.getVideoRecordPage(rangeStart(), rangeEnd())
            } else {
                mViewModel.getTeachVideoRecordPage(rangeStart(), rangeEnd())
            }
        }
    }

    /**
     * The popup edits startTime and endTime directly, so picks made here stay in the fields even
     * if the popup is closed without confirming, and later refreshes or load-more calls use them.
     * Only the confirm button starts a query.
     */
    fun showShaiXuan() {
        var view = LayoutInflater.from(activity).inflate(R.layout.pop_select_time, null);
        val tvStart = view.findViewById<TextView>(R.id.tv_start)
        val tvEnd = view.findViewById<TextView>(R.id.tv_end)
        val tvToday = view.findViewById<TextView>(R.id.tv_today)
        val tvZuoTian = view.findViewById<TextView>(R.id.tv_zuotian)
        val tvZuiJin = view.findViewById<TextView>(R.id.tv_zuijin)
        val tvReset = view.findViewById<TextView>(R.id.tv_reset)
        val tvSure = view.findViewById<TextView>(R.id.tv_sure)

        // 恢复已选状态
        if (startTime.isNotEmpty() && endTime.isNotEmpty()) {
            tvStart.text = startTime
            tvEnd.text = endTime
            tvStart.setTextColor(Color.parseColor("#000000"))
            tvEnd.setTextColor(Color.parseColor("#000000"))
        } else {
            tvStart.text = "开始时间"
            tvEnd.text = "结束时间"
            tvStart.setTextColor(Color.parseColor("#c1c6ce"))
            tvEnd.setTextColor(Color.parseColor("#c1c6ce"))
        }

        // 点击开始时间
        tvStart.clickDelay {
            // The callback stores the picked date as yyyy-MM-dd and ignores its second argument.
            DialogUtils.showBottomDateDialog(
                requireContext(),
                "请选择开始时间",
                Date(),
                SimpleDateFormat("yyyy-MM-dd").parse("2100-12-31"),
                false, false, false
            ) { date, time ->
                startTime = SimpleDateFormat("yyyy-MM-dd").format(date)
                tvStart.text = startTime
                tvStart.setTextColor(Color.parseColor("#000000"))
            }
        }

        // 点击结束时间
        tvEnd.clickDelay {
            // An end date can only be picked after a start date, because the end date is checked
            // against it.
            if (startTime.isEmpty()) {
                KtHelper.toast("请先选择开始时间")
                return@clickDelay
            }
            DialogUtils.showBottomDateDialog(
                requireContext(),
                "请选择结束时间",
                Date(),
                SimpleDateFormat("yyyy-MM-dd").parse("2100-12-31"),
                false, false, false
            ) { date, time ->
                endTime = SimpleDateFormat("yyyy-MM-dd").format(date)
                // The same day for start and end passes, since only a strictly earlier end is
                // rejected. On rejection endTime is cleared, but the label keeps whatever text it
                // showed before.
                if (DateUtil.dateToStamp(endTime, "yyyy-MM-dd") < DateUtil.dateToStamp(startTime, "yyyy-MM-dd")) {
                    KtHelper.toast("结束日期不能早于开始日期")
                    endTime = ""
                } else {
                    tvEnd.text = endTime
                    tvEnd.setTextColor(Color.parseColor("#000000"))
                }
            }
        }

        // 今天
        tvToday.clickDelay {
            // The shortcut buttons set both bounds and show exactly one of the three in the
            // selected style; picking dates by hand does not clear that highlight, and reopening
            // the popup starts from the default style.
            startTime = DateUtil.getYMD(System.currentTimeMillis())
            endTime = startTime
            tvStart.text = startTime; tvEnd.text = endTime
            tvStart.setTextColor(Color.parseColor("#000000"))
            tvEnd.setTextColor(Color.parseColor("#000000"))
            tvToday.setBackgroundResource(R.drawable.bg_today_bg_select)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg)
        }

        // 昨天
        tvZuoTian.clickDelay {
            startTime = DateUtil.getYMD(System.currentTimeMillis() - 86400000L)
            endTime = startTime
            tvStart.text = startTime; tvEnd.text = endTime
            tvStart.setTextColor(Color.parseColor("#000000"))
            tvEnd.setTextColor(Color.parseColor("#000000"))
            tvToday.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg_select)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg)
        }

        // 最近一个月
        tvZuiJin.clickDelay {
            // The start date comes from DateUtil.getOldDate(-30), and the end date is today.
            startTime = DateUtil.getOldDate(-30)
            endTime = DateUtil.getYMD(System.currentTimeMillis())
            tvStart.text = startTime; tvEnd.text = endTime
            tvStart.setTextColor(Color.parseColor("#000000"))
            tvEnd.setTextColor(Color.parseColor("#000000"))
            tvToday.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg_select)
        }

        // 重置
        tvReset.clickDelay {
            // Reset clears the range and shows the placeholder text. Pressing confirm after reset
            // therefore queries an unfiltered list.
            startTime = ""
            endTime = ""
            tvStart.text = "开始时间"; tvEnd.text = "结束时间"
            tvStart.setTextColor(Color.parseColor("#c1c6ce"))
            tvEnd.setTextColor(Color.parseColor("#c1c6ce"))
            tvToday.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg)
        }

        // 确定
        tvSure.clickDelay {
            // Confirm refuses a start date without an end date and a reversed range. When both
            // dates are empty it passes and queries the unfiltered list, which is the state that
            // Reset leaves.
            if (startTime.isNotEmpty() && endTime.isEmpty()) {
                KtHelper.toast("请选择结束时间")
                return@clickDelay
            }
            if (startTime.isNotEmpty() && endTime.isNotEmpty() && DateUtil.dateToStamp(endTime, "yyyy-MM-dd") < DateUtil.dateToStamp(startTime, "yyyy-MM-dd")) {
                KtHelper.toast("结束日期不能早于开始日期")
                endTime = ""
                return@clickDelay
            }
            // The popup closes before the query for the selected tab is sent, always from page 1.
            popupWindow.dismiss()
            mViewModel.page = 1
            if (mBinding.tablayout.selectedTabPosition == 0) {
                mViewModel.getVideoRecordPage(rangeStart(), rangeEnd())
            } else {
                mViewModel.getTeachVideoRecordPage(rangeStart(), rangeEnd())
            }
        }

        popupWindow.contentView = view
        // Touches outside the popup may dismiss it, and because it is not focusable the screen
        // underneath still gets input.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = false
        popupWindow.isClippingEnabled = false

        // The popup opens below the top bar.
        popupWindow.showAsDropDown(mBinding.llTop)
    }

    /**
     * Each list observer stops the refresh spinner, clears isfin on its adapter and passes the new
     * data to refreshAdapter. Paging is handled by the ViewModel page counter.
     */
    override fun initLiveDataObserve() {
        mViewModel._teachPersonVideos.observe(this) {
            mBinding.refreshLayout.isRefreshing = false
            teachAdapter.isfin = false
            ViewUtils.run { teachAdapter.refreshAdapter(it) }
        }
        mViewModel._consultRecord.observe(this) {
            Log.i("testttttt", "11111111111")
            mBinding.refreshLayout.isRefreshing = false
            adapter.isfin = false
            ViewUtils.run { adapter.refreshAdapter(it) }
        }
        //视频记录总数
        mViewModel._recordCount.observe(this) { count ->
            SpanUtils.with(mBinding.tvCount)
                .append("共")
                .setForegroundColor(ContextCompat.getColor(requireContext(), R.color.black1))
                .append(count.toString())
                .setForegroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                .append("个视频")
                .setForegroundColor(ContextCompat.getColor(requireContext(), R.color.black1))
                .create()
        }
        // An error only stops the spinner; the list keeps what it showed before.
        mViewModel.errorInfo.observe(this){
            mBinding.refreshLayout.isRefreshing = false
        }
        // The target adapter is chosen by the tab selected when this event arrives, and that
        // adapter's isfin is set true whether or not a row matches.
        mViewModel.isVideounFinish.observe(this){ result ->
            Timber.e(" id:${result.record_id}  ")
            if (mBinding.tablayout.selectedTabPosition==0){
                adapter.isfin=true
                // The first row whose threeTeeRecordId equals record_id is used. With no match,
                // temp is null and indexOf(null) gives -1 for a list without null entries, so
                // nothing changes.
                val temp=adapter.data.filter { it.threeTeeRecordId==result.record_id }.firstOrNull()
                val index=adapter.data.indexOf(temp)
                if (index!=-1){
                    temp?.recordFile=result
                    // 时长形如 "12.5s"，缺省按 0.5 秒
                    temp?.recordTime=getDate((result.duration?.replace("s","")?.toDouble() ?: 0.5).toInt())
                    // setData replaces the row at the same index, so only that row is rebound.
                    if (temp != null) adapter.setData(index, temp)
                }

            }else{
                teachAdapter.isfin=true
                val temp=teachAdapter.data.filter { it.threeTeeRecordId==result.record_id }.firstOrNull()
                val index=teachAdapter.data.indexOf(temp)
                if (index!=-1){
                    temp?.recordFile=result
                    temp?.recordTime=getDate((result.duration?.replace("s","")?.toDouble() ?: 0.5).toInt())
                    if (temp != null) teachAdapter.setData(index, temp)
                }
            }
        }
    }
    /**
     * Turns whole seconds into text. For example 45 gives "45秒", 125 gives "2分5秒", and 3725 gives
     * "1小时2分5秒". Values below 60, including negative ones, take the first branch.
     */
    fun getDate(date:Int):String{
        return if (date<60){
            "${date}秒"
        }else if (date>=60&&date<3600){
            "${date/60}分${date%60}秒"
        }else{
            "${date/3600}小时${(date%3600)/60}分${(date%3600)%60}秒"
        }
    }
    override fun initData() {
        // Load-more may fire even when the first page does not fill the screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Both adapters advance the same page counter on the ViewModel. Every path that starts
            // a fresh query (refresh, visibility change, confirm, tab switch) resets it to 1.
            mViewModel.page++
            mViewModel.getVideoRecordPage(rangeStart(), rangeEnd())
        }
        // The second-tab list pages the same way, using the same shared page counter.
        teachAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        teachAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.page++
            mViewModel.getTeachVideoRecordPage(rangeStart(), rangeEnd())
        }
    }

    /**
     * A row opens the detail screen only when its recordFile is set, either by the server data or
     * by the isVideounFinish patch. Without it, a toast says the video is still being transcoded.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter is ConsultRecordAdapter) {
            val data = adapter.data.get(position)
            if (data != null && data.recordFile!=null) {
                // The item is sent whole as Serializable, with its begin time, end time, formatted
                // duration and type 2. Any exception thrown while building or navigating, such as
                // a failed cast, is caught and printed, and no screen opens.
                try {
                    ARouter.getInstance().build("/app/consult/detail")
                        .withSerializable("data", adapter.data[position] as Serializable)
                        .withString("startTime", adapter.data[position].recordBeginTime)
                        .withString("endTime", adapter.data[position].recordEndTime)
                        .withString("recordTime", adapter.data[position].recordTime)
                        .withInt("type", 2)
                        .navigation(requireContext())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                KtHelper.toast("视频转码中,请稍后")
            }
        }
    }
}
