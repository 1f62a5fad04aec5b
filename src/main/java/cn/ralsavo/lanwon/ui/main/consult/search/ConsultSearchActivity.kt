/*
 * Searches consultations by keyword and an optional date range, showing results in a ViewPager2 of
 * ConsultSearchFragment pages with one page per status. initView picks the page set from type,
 * builds the adapter and wires the keyword box and filter button. showShaiXuan edits the shared
 * startTime/endTime in a popup, and confirming feeds them to loadData. loadData sends
 * type-specific requests through the view model. initLiveDataObserve turns count updates into tab
 * labels by attaching a TabLayoutMediator to the pager.
 */
package cn.ralsavo.lanwon.ui.main.consult.search

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.databinding.ActivityConsultSearchBinding
import cn.ralsavo.lanwon.utils.DateUtil
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import com.afollestad.materialdialogs.utils.MDUtil.textChanged
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jeremyliao.liveeventbus.LiveEventBus
import java.text.SimpleDateFormat
import java.util.Date
import timber.log.Timber
import com.alibaba.android.arouter.facade.annotation.Route
import cn.ralsavo.lanwon.utils.RouterConst

@Route(path = RouterConst.APP_CONSULT_SEARCH)
class ConsultSearchActivity() : BaseActivity<ActivityConsultSearchBinding, ConsultSearchViewModel>() {
    /**
     * Holds the page fragments in display order; createFragment returns these exact instances
     * rather than building new ones, so the list must be filled before the adapter is used.
     */
    val fragments = mutableListOf<Fragment>()

    var adapter: FragmentStateAdapter? = null

    //0=我接收的会诊，1=我协助的会诊
    @JvmField
    var type: Int = 0

    //接收的会诊
    var titles = arrayOf("待接收", "待会诊", "会诊中", "已完成", "已退回", "已撤回")

    /**
     * One popup is reused for every filter opening; showShaiXuan replaces its content view each
     * time.
     */
    var popupWindow = PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

    /**
     * Both hold a date as "yyyy-MM-dd", or stay empty to mean no date filter; they are shared by
     * the popup handlers and by every loadData call.
     */
    var startTime = ""
    var endTime = ""

    override fun ActivityConsultSearchBinding.initView() {

        // type 1 gets three pages and any other type gets six, each built with a different first
        // argument in the same order as the tab labels.
        if (type == 1) {
            fragments.add(ConsultSearchFragment(0, type))
            fragments.add(ConsultSearchFragment(1, type))
            fragments.add(ConsultSearchFragment(2, type))
        } else {
            fragments.add(ConsultSearchFragment(-3, type))
            fragments.add(ConsultSearchFragment(0, type))
            fragments.add(ConsultSearchFragment(1, type))
            fragments.add(ConsultSearchFragment(2, type))
            fragments.add(ConsultSearchFragment(-2, type))
            fragments.add(ConsultSearchFragment(-1, type))
        }

        adapter = object : FragmentStateAdapter(this@ConsultSearchActivity) {
            override fun getItemCount(): Int {
                // For type 1 this swaps titles to three entries so the count matches the three
                // fragments; otherwise titles keeps six entries for six fragments. If the two
                // sizes ever differed, createFragment would index past the list.
                if (type == 1) titles = arrayOf("待会诊", "会诊中", "已完成")
                return titles.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }

        viewpager.adapter = adapter
        // Setting the limit to the page count, six or three, keeps every page alive once created.
        viewpager.offscreenPageLimit = fragments.size
        viewpager.setPageTransformer { page, position -> }

        ivBack.clickDelay {
            onBackPressed()
        }

        // Each change reloads with the current keyword and dates, and also posts the keyword on
        // "EVENT_COLLECT_SEARCH" for any listeners.
        tvOther.textChanged { query ->
            Timber.e("query:${query}")
            loadData(tvOther.text.toString(), startTime, endTime)

            // 通过EventBus广播搜索关键字
            LiveEventBus.get<String>("EVENT_COLLECT_SEARCH").post(tvOther.text.toString())
        }

        ivShaixuan!!.clickDelay {
            showShaiXuan()
        }
    }

    /**
     * Builds a date-range filter popup under the top bar; its pickers and shortcuts write straight
     * into startTime/endTime, but data is only reloaded when the confirm button is pressed.
     */
    fun showShaiXuan() {
        val view = LayoutInflater.from(this).inflate(R.layout.pop_select_time, null)

        val tvStart: TextView = view.findViewById(R.id.tv_start)
        val tvEnd: TextView = view.findViewById(R.id.tv_end)
        val tvToday: TextView = view.findViewById(R.id.tv_today)
        val tvZuoTian: TextView = view.findViewById(R.id.tv_zuotian)
        val tvZuiJin: TextView = view.findViewById(R.id.tv_zuijin)
        val tvReset: TextView = view.findViewById(R.id.tv_reset)
        val tvSure: TextView = view.findViewById(R.id.tv_sure)

        // Stored dates are shown only when both are set; otherwise both fields show grey
        // placeholders.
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

        tvStart.clickDelay {
            val time1 = Date()
            // The picker allows dates from now up to the end of 2100.
            val time2 = SimpleDateFormat("yyyy-MM-dd").parse("2100-12-31")
            DialogUtils.showBottomDateDialog(this, "请选择开始时间", time1, time2, false, false, false) { date, _ ->
                startTime = SimpleDateFormat("yyyy-MM-dd").format(date)
                tvStart.text = startTime
                tvStart.setTextColor(Color.parseColor("#000000"))
            }
        }

        tvEnd.clickDelay {
            // The end date needs a start date so it can be checked against it.
            if (startTime.isEmpty()) {
                KtHelper.toast("请先选择开始时间")
                return@clickDelay
            }
            val time1 = Date()
            val time2 = SimpleDateFormat("yyyy-MM-dd").parse("2100-12-31")
            DialogUtils.showBottomDateDialog(this, "请选择结束时间", time1, time2, false, false, false) { date, _ ->
                endTime = SimpleDateFormat("yyyy-MM-dd").format(date)


                // The two dates are compared as timestamps; an end before the start is rejected
                // and endTime is cleared, so confirming will then ask for an end date again.
                if (DateUtil.dateToStamp(endTime, "yyyy-MM-dd") < DateUtil.dateToStamp(startTime, "yyyy-MM-dd")) {
                    KtHelper.toast("结束日期不能早于开始日期")
                    endTime = ""
                    return@showBottomDateDialog
                }

                tvEnd.text = endTime
                tvEnd.setTextColor(Color.parseColor("#000000"))
            }
        }

        tvToday.clickDelay {
            startTime = DateUtil.getYMD(System.currentTimeMillis())
            endTime = startTime
            tvStart.text = startTime
            tvEnd.text = endTime
            tvStart.setTextColor(Color.parseColor("#000000"))
            tvEnd.setTextColor(Color.parseColor("#000000"))
            tvToday.setBackgroundResource(R.drawable.bg_today_bg_select)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg)
        }

        tvZuoTian.clickDelay {
            // Yesterday is derived as now minus 86,400,000 ms (24 × 60 × 60 × 1000), with the same
            // day used for start and end.
            startTime = DateUtil.getYMD(System.currentTimeMillis() - 24 * 60 * 60 * 1000)
            endTime = startTime
            tvStart.text = startTime
            tvEnd.text = endTime
            tvStart.setTextColor(Color.parseColor("#000000"))
            tvEnd.setTextColor(Color.parseColor("#000000"))
            tvToday.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg_select)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg)
        }

        tvZuiJin.clickDelay {
            // The start comes from DateUtil.getOldDate(-30) and the end is today; the chosen
            // shortcut is highlighted and the other two are reset.
            startTime = DateUtil.getOldDate(-30)
            endTime = DateUtil.getYMD(System.currentTimeMillis())
            tvStart.text = startTime
            tvEnd.text = endTime
            tvStart.setTextColor(Color.parseColor("#000000"))
            tvEnd.setTextColor(Color.parseColor("#000000"))
            tvToday.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg_select)
        }

        // Clearing both values leaves later loads unfiltered by date, but nothing reloads until
        // confirm.
        tvReset.clickDelay {
            startTime = ""
            endTime = ""
            tvStart.text = "开始时间"
            tvEnd.text = "结束时间"
            tvStart.setTextColor(Color.parseColor("#c1c6ce"))
            tvEnd.setTextColor(Color.parseColor("#c1c6ce"))
            tvToday.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg)
        }

        // A start date with no end date blocks confirming. An end date is only set after a start
        // date exists, so the remaining cases are both empty or a valid range.
        tvSure.clickDelay {
            if (startTime.isNotEmpty() && endTime.isEmpty()) {
                KtHelper.toast("请选择结束时间")
                return@clickDelay
            }

            if (startTime.isNotEmpty() && endTime.isNotEmpty()) {

                if (DateUtil.dateToStamp(endTime, "yyyy-MM-dd") < DateUtil.dateToStamp(startTime, "yyyy-MM-dd")) {
                    KtHelper.toast("结束日期不能早于开始日期")
                    endTime = ""
                    return@clickDelay
                }
            }
            // The popup closes before the reload, which uses the keyword currently in the search
            // box.
            popupWindow.dismiss()

            loadData(mBinding.tvOther.text.toString(), startTime, endTime)
            // 通过EventBus广播搜索关键字
            LiveEventBus.get<String>("EVENT_COLLECT_SEARCH").post(mBinding.tvOther.text.toString())
        }
        popupWindow.contentView = view
        //点击空白区域popuwindow会消失，如果不设置不会消失
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isOutsideTouchable = true
        // With focus off, the keyword box behind the popup can keep receiving input.
        popupWindow.isFocusable = false
        popupWindow.isClippingEnabled = false
        // The popup is anchored directly below llTop.
        popupWindow.showAsDropDown(mBinding.llTop)
    }


    override fun initLiveDataObserve() {
        // Each count update rebuilds the labels in the same order as the fragments: six for type
        // 0, three for type 1. Type 1 also switches the tabs to fixed mode, because three tabs can
        // share the width.
        mViewModel._consultCount.observe(this) { count ->
            val titlesArr = ArrayList<String>()
            //0=我接收的会诊，1=我协助的会诊
            if (type == 0) titlesArr.add("待接收(${count.toReceive})")
            titlesArr.add("待会诊(${count.toBeConsulted})")
            titlesArr.add("会诊中(${count.inConsultation})")
            titlesArr.add("已完成(${count.completed})")
            if (type == 0) {
                titlesArr.add("已退回(${count.returned})")
                titlesArr.add("已撤回(${count.withdrawn})")
            } else {
                mBinding.tabs.tabMode = TabLayout.MODE_FIXED
            }

            // The mediator maps each tab position to titlesArr, so the labels must match the
            // pager's item count.
            runOnUiThread {
                TabLayoutMediator(mBinding.tabs, mBinding.viewpager, true) { tab, pos ->
                    tab.text = titlesArr[pos]
                }.attach()
            }
        }

    }


    /**
     * The first load uses an empty keyword and the current dates, which are empty unless already
     * set.
     */
    override fun initData() {
        loadData("", startTime, endTime)
    }

    /**
     * type 1 queries assisted consultations and sets the matching search hint; any other type
     * queries received ones. Both calls pass 0 as the first argument.
     */
    fun loadData(searchStr: String, startTime: String, endTime: String) {
        if (type == 1) {
            mViewModel.getConsultHelp(0, searchStr, startTime, endTime)
            mBinding.tvOther.hint = "搜索我协助的会诊"
        } else {
            mViewModel.getConsultReceive(0, searchStr, startTime, endTime)
        }
    }
}
