/*
 * Hosts a search screen over one of three paged lists chosen by the integer type: consult video
 * records when it is 2, collected consults when it is 3, and teaching video records for any other
 * value. Typing in the search field, pulling to refresh, scrolling to the end and confirming a
 * date range in the popup all set mViewModel.page and call loadData, which sends searchStr and the
 * startTime/endTime fields to a view-model query. LiveData observers then replace the list on page
 * 1, append on later pages, and end or complete load-more. Because type is read once to pick the
 * adapter, hint and load-more listener, it must hold its final value before initView and
 * initLiveDataObserve run.
 */
package cn.ralsavo.lanwon.ui.main.consult.search

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.ConsultCollectAdapter
import cn.ralsavo.lanwon.adapter.ConsultRecordAdapter
import cn.ralsavo.lanwon.adapter.ConsultTeachRecordAdapter
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.teach.PersonVideoBean
import cn.ralsavo.lanwon.databinding.ActivityOtherSearchBinding
import cn.ralsavo.lanwon.utils.DateUtil
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import timber.log.Timber
import com.alibaba.android.arouter.facade.annotation.Route
import cn.ralsavo.lanwon.utils.RouterConst

@Route(path = RouterConst.APP_OTHER_SEARCH)
class OtherSearchActivity :
    BaseActivity<ActivityOtherSearchBinding, ConsultSearchViewModel>(),
    OnItemClickListener, OnItemChildClickListener {

    /**
     * Record list used when type is 2; its item clicks go to onItemClick, which opens the detail
     * screen only once a record file is attached.
     */
    var adapter = ConsultRecordAdapter().apply {
        setOnItemClickListener(this@OtherSearchActivity)
    }
    var teachAdapter = ConsultTeachRecordAdapter().apply {
        setOnItemClickListener(this@OtherSearchActivity)
    }
    /**
     * One popup is reused for every opening of the date filter; showShaiXuan replaces its content
     * view each time, so the chosen range persists only in startTime and endTime.
     */
    var popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    /**
     * Dates as "yyyy-MM-dd"; an empty string means no bound, and loadData then sends no range at
     * all.
     */
    var startTime = ""
    var endTime = ""
    var collectAdapter = ConsultCollectAdapter().apply {
        addChildClickViewIds(R.id.tv_collect)
        setOnItemChildClickListener(this@OtherSearchActivity)
        // Collected items open the detail screen with type 3; any exception from indexing or
        // navigation is printed and the click is dropped.
        setOnItemClickListener { adapter, view, position ->
            if (adapter is ConsultCollectAdapter) {
                try {
                    Log.i("testttttt", Gson().toJson(adapter.data[position]))
                    ARouter.getInstance().build("/app/consult/detail").withSerializable(
                            "data",
                            adapter.data[position]
                        ).withInt("type", 3).navigation(this@OtherSearchActivity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @JvmField
    var type = 2

    var searchStr = ""
    override fun ActivityOtherSearchBinding.initView() {
        if (type == 2) {
            rvConsult.adapter = adapter
            tvOther.hint = "请输入患者姓名"
        }
          else if (type == 3) {
            rvConsult.adapter = collectAdapter
        }
         else {
            rvConsult.adapter = teachAdapter
            tvOther.hint = "请输入示教专家"
        }
        //刷新走初始化方法
        refreshLayout.setOnRefreshListener {
            // A refresh restarts from the first page so the observers replace the list instead of
            // appending to it.
            mViewModel.page = 1
            loadData()
        }

        ivBack.clickDelay {
            onBackPressed()
        }

        //输入框弹出键盘
        tvOther.requestFocus()
        tvOther.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every text change starts a new query from page 1 with the full current text, so
                // each keystroke sends one request.
                mViewModel.page = 1
                searchStr = s.toString()
                loadData()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        if (type == 3) {
            tvOther.hint = "搜索收藏的会诊"
        }
        ivShaixuan.clickDelay {
            showShaiXuan()
        }
    }

    fun showShaiXuan() {
        val view = LayoutInflater.from(this).inflate(R.layout.pop_select_time, null)
        val startTimeTv = view.findViewById<TextView>(R.id.tv_start)
        val stopTimeTv = view.findViewById<TextView>(R.id.tv_end)
        val tvToday = view.findViewById<TextView>(R.id.tv_today)
        val tvZuoTian = view.findViewById<TextView>(R.id.tv_zuotian)
        val tvZuiJin = view.findViewById<TextView>(R.id.tv_zuijin)
        val tvReset = view.findViewById<TextView>(R.id.tv_reset)
        val tvSure = view.findViewById<TextView>(R.id.tv_sure)

        // Reopening the popup shows the range already chosen, or grey placeholders when there is
        // none.
        if (startTime.isNotEmpty() && endTime.isNotEmpty()) {
            startTimeTv.text = startTime
            stopTimeTv.text = endTime
            startTimeTv.setTextColor(Color.parseColor("#000000"))
            stopTimeTv.setTextColor(Color.parseColor("#000000"))
        } else {
            startTimeTv.text = "开始时间"
            stopTimeTv.text = "结束时间"
            startTimeTv.setTextColor(Color.parseColor("#c1c6ce"))
            stopTimeTv.setTextColor(Color.parseColor("#c1c6ce"))
        }

        startTimeTv.clickDelay {
            DialogUtils.showBottomDateDialog(
                this,
                "请选择开始时间",
                Date(),
                SimpleDateFormat("yyyy-MM-dd").parse("2100-12-31"),
                isLunar = false,
                showLunar = false,
                isShowHour = false
            ) { date, time ->
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                // Only the day is kept; the hour and minute added later in loadData make the range
                // cover whole days.
                startTime = sdf.format(date)
                startTimeTv.text = startTime
                startTimeTv.setTextColor(Color.parseColor("#000000"))
            }
        }
        stopTimeTv.clickDelay {
            // The end date can only be picked after a start date, so that it can be compared with
            // it.
            if (startTime.isEmpty()) {
                KtHelper.toast("请先选择开始时间")
                return@clickDelay
            }

            DialogUtils.showBottomDateDialog(
                this,
                "请选择结束时间",
                Date(),
                SimpleDateFormat("yyyy-MM-dd").parse("2100-12-31"),
                isLunar = false,
                showLunar = false,
                isShowHour = false
            ) { date, time ->
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                endTime = sdf.format(date)
                // An end date earlier than the start is rejected and cleared, and the label keeps
                // its previous text.
                if (DateUtil.dateToStamp(
                        endTime,
                        "yyyy-MM-dd"
                    ) < DateUtil.dateToStamp(startTime, "yyyy-MM-dd")
                ) {
                    KtHelper.toast("结束日期不能早于开始日期")
                    endTime = ""
                    return@showBottomDateDialog
                }
                stopTimeTv.text = endTime
                stopTimeTv.setTextColor(Color.parseColor("#000000"))
            }
        }

        tvToday.clickDelay {
            startTime = DateUtil.getYMD(System.currentTimeMillis())
            endTime = startTime
            startTimeTv.text = startTime
            stopTimeTv.text = endTime
            startTimeTv.setTextColor(Color.parseColor("#000000"))
            stopTimeTv.setTextColor(Color.parseColor("#000000"))
            tvToday.setBackgroundResource(R.drawable.bg_today_bg_select)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg)
        }

        tvZuoTian.clickDelay {
            // Subtracts 86400000 ms, which is 24 hours, from the current time to get yesterday's
            // date; start and end are then the same day.
            startTime = DateUtil.getYMD(System.currentTimeMillis() - 86400000)
            endTime = startTime
            startTimeTv.text = startTime
            stopTimeTv.text = endTime
            startTimeTv.setTextColor(Color.parseColor("#000000"))
            stopTimeTv.setTextColor(Color.parseColor("#000000"))
            tvToday.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg_select)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg)
        }

        tvZuiJin.clickDelay {
            // Start comes from DateUtil.getOldDate(-30) and end is today; the selected background
            // moves to this button.
            startTime = DateUtil.getOldDate(-30)
            endTime = DateUtil.getYMD(System.currentTimeMillis())
            startTimeTv.text = startTime
            stopTimeTv.text = endTime
            startTimeTv.setTextColor(Color.parseColor("#000000"))
            stopTimeTv.setTextColor(Color.parseColor("#000000"))
            tvToday.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg_select)
        }

        tvReset.clickDelay {
            // Clearing both fields removes the date filter, but nothing reloads until the confirm
            // button is pressed.
            startTime = ""
            endTime = ""
            startTimeTv.text = "开始时间"
            stopTimeTv.text = "结束时间"
            startTimeTv.setTextColor(Color.parseColor("#c1c6ce"))
            stopTimeTv.setTextColor(Color.parseColor("#c1c6ce"))
            tvToday.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg)
        }

        tvSure.clickDelay {
            // Confirming is blocked when only the start is set; with neither date set it reloads
            // without a range.
            if (startTime.isNotEmpty() && endTime.isEmpty()) {
                KtHelper.toast("请选择结束时间")
                return@clickDelay
            }
            if (startTime.isNotEmpty() && endTime.isNotEmpty() && DateUtil.dateToStamp(
                    endTime,
                    "yyyy-MM-dd"
                ) < DateUtil.dateToStamp(startTime, "yyyy-MM-dd")
            ) {
                KtHelper.toast("结束日期不能早于开始日期")
                // Clears only the end date, so the start survives and the user has to pick the end
                // date again.
                endTime = ""
                return@clickDelay
            }
            // Confirming resets to page 1 and reloads with the new range.
            popupWindow.dismiss()
            mViewModel.page = 1
            loadData()
        }

        popupWindow.contentView = view
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //点击外部消失
        popupWindow.isOutsideTouchable = true
        // A transparent background together with isOutsideTouchable lets taps outside close the
        // popup; being non-focusable, it does not take focus from the activity's views.
        popupWindow.isFocusable = false
        popupWindow.isClippingEnabled = false
        // Drops down under the top bar and is not clipped to the screen edges.
        popupWindow.showAsDropDown(mBinding.llTop)
    }


    override fun initLiveDataObserve() {
        if (type == 2) {
            // Load-more is attached only to the adapter that initView chose, and it advances the
            // page before loading the next batch.
            adapter.loadMoreModule.setOnLoadMoreListener {
                mViewModel.page += 1
                loadData()
            }
        }else if (type == 3) {
            collectAdapter.loadMoreModule.setOnLoadMoreListener {
                mViewModel.page += 1
                loadData()
            }
        } else {
            teachAdapter.loadMoreModule.setOnLoadMoreListener {
                mViewModel.page += 1
                loadData()
            }
        }


        // Collection results are pageless: a batch of fewer than 10 items is treated as the last
        // one, so load-more ends.
        mViewModel._collectionList.observe(this) {
            if (mViewModel.page == 1) {
                collectAdapter.setNewInstance(it.toMutableList())
            } else {
                collectAdapter.addData(it)
            }
            // The empty view is set only when the whole list is empty, not merely the latest
            // batch.
            if (collectAdapter.data.size == 0) {
                collectAdapter.setEmptyView(R.layout.item_search_consult_empty)
            }

            if (it.size < 10) { //判断是否全部加载结束
                collectAdapter.loadMoreModule.loadMoreEnd(false)
            } else {
                collectAdapter.loadMoreModule.loadMoreComplete()
            }
            mBinding.refreshLayout.isRefreshing = false
        }

        mViewModel.errorInfo.observe(this) {
            mBinding.refreshLayout.isRefreshing = false
        }
        // currentPage 1 replaces the list, 0 clears it and shows the empty view, and any other
        // page appends; load-more ends when currentPage equals pageSum.
        mViewModel._consultRecord.observe(this) {
            mBinding.refreshLayout.isRefreshing = false
            // isfin is reset to false on every page load and set back to true by the
            // isVideounFinish observer when a recording update arrives.
            adapter.isfin = false
            if (it.currentPage == 1) {
                adapter.setNewInstance(it.data as MutableList<Consult>)
            } else if (it.currentPage == 0) {
                //当前页为0时清空数据并显示空布局
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                adapter.setEmptyView(R.layout.item_consult_empty)
            } else {
                adapter.addData(it.data)
            }
            //再次判断adpter中是否没有数据
            if (adapter.data.size == 0) {
                adapter.setEmptyView(R.layout.item_consult_empty)
            } else {
                adapter.notifyDataSetChanged()
            }
            //判断是否全部加载完毕
            if (it.currentPage == it.pageSum) {
                adapter.loadMoreModule.loadMoreEnd(false)
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        }

        // Same page handling as the record observer, applied to the teaching adapter.
        mViewModel._teachPersonVideos.observe(this) {
            mBinding.refreshLayout.isRefreshing = false
            teachAdapter.isfin = false
            if (it.currentPage == 1) {
                teachAdapter.setNewInstance(it.data as MutableList<PersonVideoBean>)
            } else if (it.currentPage == 0) {
                //当前页为0时清空数据并显示空布局
                teachAdapter.data.clear()
                teachAdapter.notifyDataSetChanged()
                teachAdapter.setEmptyView(R.layout.item_consult_empty)
            } else {
                teachAdapter.addData(it.data)
            }
            //再次判断adpter中是否没有数据
            if (teachAdapter.data.size == 0) {
                teachAdapter.setEmptyView(R.layout.item_consult_empty)
            } else {
                teachAdapter.notifyDataSetChanged()
            }
            //判断是否全部加载完毕
            if (it.currentPage == it.pageSum) {
                teachAdapter.loadMoreModule.loadMoreEnd(false)
            } else {
                teachAdapter.loadMoreModule.loadMoreComplete()
            }
        }

        // Matches an item whose threeTeeRecordId equals the update's record_id; firstOrNull gives
        // null when nothing matches, indexOf(null) then returns -1, and the update is ignored.
        mViewModel.isVideounFinish.observe(this) {
            Timber.e(" id:" + it.record_id + "  ")

            //根据录像id更新对应条目的录制信息
            if (type == 2) {
                adapter.isfin = true
                var bean =
                    adapter.data.firstOrNull { data -> data.threeTeeRecordId == it.record_id }
                val indexOf = adapter.data.indexOf(bean)
                if (indexOf != -1) {
                    bean?.recordFile = it
                    // The duration has its "s" removed and is truncated to whole seconds, e.g.
                    // "125.7s" gives 125 and then "2分5秒"; a null duration falls back to 0.5, which
                    // becomes 0, giving "0秒".
                    bean?.recordTime = getDate((it.duration?.replace("s", "")?.toDouble() ?: 0.5).toInt())

                    bean?.let { it1 ->
                        adapter.setData(
                                indexOf,
                                it1
                        )
                    }
                }
            } else if (type == 4) {
                teachAdapter.isfin = true
                var bean = teachAdapter.data.firstOrNull { data -> data.threeTeeRecordId == it.record_id }
                val indexOf = teachAdapter.data.indexOf(bean)
                if (indexOf != -1) {
                    bean?.recordFile = it
                    bean?.recordTime = getDate((it.duration?.replace("s", "")?.toDouble() ?: 0.5).toInt())

                    bean?.let { it1 ->
                        teachAdapter.setData(
                            indexOf,
                            it1
                        )
                    }
                }
            }
        }
    }

    /**
     * Formats a count of seconds. Example: 3725 gives 3725/3600 = 1 hour, remainder 125, then
     * 125/60 = 2 minutes and 125%60 = 5 seconds, so "1小时2分5秒".
     */
    fun getDate(date: Int): String {
        if (date < 60) {
            return "${date}秒"
        } else if (date >= 60 && date < 3600) {
            return "${date / 60}分${date % 60}秒"
        } else {
            return "${date / 3600}小时${(date % 3600) / 60}分${(date % 3600) % 60}秒"
        }
    }

    override fun initData() {
        // The first load uses an empty search and whatever page the view model starts with.
        searchStr = ""
        loadData()
    }

    fun loadData() {
        if (type == 2) {
            // Widens the day-only dates to "yyyy-MM-dd 00:00:00" and "yyyy-MM-dd 23:59:59", so
            // both end days are included; these locals shadow the fields.
            var startTime = if (startTime.isEmpty()) "" else "$startTime 00:00:00"
            var endTime = if (endTime.isEmpty()) "" else "$endTime 23:59:59"
            mViewModel.getVideoRecordPage(startTime, endTime, searchStr)
        } else if (type == 3) {
            // Collections take the range as one "start - end" string, or an empty string when no
            // start date is set.
            mViewModel.collectionQuery(searchStr, if (startTime.isEmpty()) "" else "$startTime - $endTime")
        } else {
            var startTime = if (startTime.isEmpty()) "" else "$startTime 00:00:00"
            var endTime = if (endTime.isEmpty()) "" else "$endTime 23:59:59"
            mViewModel.getTeachVideoRecordPage(startTime, endTime, searchStr)
        }
    }

    /**
     * Handles only record items; clicks that come from any other adapter do nothing here.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        if (adapter is ConsultRecordAdapter) {
            try {


                // A record with no recordFile is still being transcoded, so the user gets a toast
                // instead of navigation.
                if (adapter.data[position] != null && adapter.data[position].recordFile != null) {
                    ARouter.getInstance().build("/app/consult/detail")
                        .withSerializable("data", adapter.data[position])
                        .withString(
                            "startTime",
                            adapter.data[position].recordBeginTime
                        ).withString(
                            "endTime",
                            adapter.data[position].recordEndTime
                        ).withString("recordTime",adapter.data[position].recordTime)
                        .withInt("type", 2)
                        .navigation(this)
                } else {
                    KtHelper.toast("视频转码中,请稍后")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter is ConsultCollectAdapter) {
            // The current selected state is passed to the view model; in its callback the label is
            // toggled and the collection list is reloaded from page 1 with the current filters.
            mViewModel.collectOrUnCollect(adapter.data[position].consultId, view.isSelected) {
                if (view is TextView) {
                    view.isSelected = !view.isSelected
                    view.text = if (view.isSelected) "已收藏" else "收藏"
                    mViewModel.page = 1
                    KtHelper.toastSuccess("取消收藏成功")
                    mViewModel.collectionQuery(searchStr, if (startTime.isEmpty()) "" else "$startTime - $endTime")
                }
            }
        }
    }
}
