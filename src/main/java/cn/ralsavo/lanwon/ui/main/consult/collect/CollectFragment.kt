/*
 * Shows the user's saved consult items and lets them filter the list by a date range picked in a
 * popup. Every reload calls collectionQuery with one string: empty when startTime is empty,
 * otherwise "startTime - endTime". Reloads come from pull-to-refresh, the event bus, the fragment
 * becoming menu-visible, confirming the popup and toggling an item's collect button. Results come
 * back through _consultCollect, which updates the count, stops the refresh spinner and refills the
 * adapter. startTime and endTime live on the fragment, so a range stays in effect across popup
 * openings and later reloads.
 */
package cn.ralsavo.lanwon.ui.main.consult.collect

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.ConsultCollectAdapter
import cn.ralsavo.lanwon.databinding.FragmentConsultCollectBinding
import cn.ralsavo.lanwon.ui.main.consult.ConsultViewModel
import cn.ralsavo.lanwon.utils.DateUtil
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.ViewUtils
import cn.ralsavo.mvvm.base.BaseFragment
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.jeremyliao.liveeventbus.LiveEventBus

import java.text.SimpleDateFormat
import java.util.Date

/**
 *我的收藏
 */
class CollectFragment:BaseFragment<FragmentConsultCollectBinding, ConsultViewModel>(),OnItemChildClickListener {

    /**
     * Both click handlers index this adapter's data list by the clicked position, so the list must
     * match what is on screen.
     */
    var consultCollectAdapter: ConsultCollectAdapter = ConsultCollectAdapter()

    /**
     * One popup instance is reused, and showShaiXuan replaces its content view on every call.
     */
    var popupWindow: PopupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Holds a "yyyy-MM-dd" date or is empty; empty means no date filter, and the popup's pickers
     * write here directly.
     */
    var startTime: String = ""
    var endTime: String = ""

    override fun FragmentConsultCollectBinding.initView() {
        rvCollect.apply {
            // Registering tv_collect sends taps on that view to onItemChildClick; taps elsewhere
            // on the row reach the item click listener.
            consultCollectAdapter.addChildClickViewIds(R.id.tv_collect)
            consultCollectAdapter.setOnItemChildClickListener(this@CollectFragment)
            // A row tap opens the detail route with the tapped item as "data" and type 3; any
            // exception thrown during navigation is printed and not rethrown.
            consultCollectAdapter.setOnItemClickListener { adapter, view, i ->
                when(adapter){
                    is ConsultCollectAdapter ->{
                        try {
                            ARouter.getInstance().build("/app/consult/detail")
                                .withSerializable("data",consultCollectAdapter.data[i])
                                .withInt("type",3)
                                .navigation(requireContext())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            adapter = consultCollectAdapter
        }
        refreshLayout.apply {
            setOnRefreshListener {
                // Builds the filter from the fields as they currently stand, the same way as every
                // other reload in this class.
                mViewModel.collectionQuery(if (startTime.isEmpty()) "" else "$startTime - $endTime")
            }
        }
        tvOther.clickDelay {
            ARouter.getInstance().build("/app/consult/otherSearch")
                .withInt("type",3)
                .navigation(requireContext())
        }
        ivShaixuan.clickDelay {
            showShaiXuan()
        }
    }

    /**
     * 按时间筛选收藏的弹窗
     */
    fun showShaiXuan() {
        // The view is inflated again on each call, so the listeners below capture this call's
        // views, while the dates they write go to the fragment fields.
        val view = LayoutInflater.from(activity).inflate(R.layout.pop_select_time, null)
        val startTimeTv = view.findViewById<TextView>(R.id.tv_start)
        val stopTimeTv = view.findViewById<TextView>(R.id.tv_end)
        val tvToday = view.findViewById<TextView>(R.id.tv_today)
        val tvZuoTian = view.findViewById<TextView>(R.id.tv_zuotian)
        val tvZuiJin = view.findViewById<TextView>(R.id.tv_zuijin)
        val tvReset = view.findViewById<TextView>(R.id.tv_reset)
        val tvSure = view.findViewById<TextView>(R.id.tv_sure)

        // A previous range is shown only when both ends are set; otherwise the placeholder labels
        // and their colour are restored.
        if (this@CollectFragment.startTime.isNotEmpty() && this@CollectFragment.endTime.isNotEmpty()){
            startTimeTv.text = this@CollectFragment.startTime
            stopTimeTv.text = this@CollectFragment.endTime
            startTimeTv.setTextColor(Color.parseColor("#000000"))
            stopTimeTv.setTextColor(Color.parseColor("#000000"))
        } else {
            startTimeTv.text = "开始时间"
            stopTimeTv.text = "结束时间"
            startTimeTv.setTextColor(Color.parseColor("#c1c6ce"))
            stopTimeTv.setTextColor(Color.parseColor("#c1c6ce"))
        }
        startTimeTv.clickDelay {

            // The picked date is stored in startTime as soon as it is chosen, before the user
            // confirms, so a later refresh uses it even if the popup is closed without confirming.
            DialogUtils.showBottomDateDialog(requireContext(), "请选择开始时间",
                Date(), SimpleDateFormat("yyyy-MM-dd").parse("2100-12-31"), false, false, false) { date, _ ->
                this@CollectFragment.startTime = SimpleDateFormat("yyyy-MM-dd").format(date)
                startTimeTv.text = this@CollectFragment.startTime
                startTimeTv.setTextColor(Color.parseColor("#000000"))

            }
        }
        stopTimeTv.clickDelay {
            // An end date can only be picked after a start date exists.
            if (this@CollectFragment.startTime.isEmpty()) {
                KtHelper.toast("请先选择开始时间")
                return@clickDelay
            }

            DialogUtils.showBottomDateDialog(requireContext(), "请选择结束时间",
                Date(), SimpleDateFormat("yyyy-MM-dd").parse("2100-12-31"), false, false, false) { date, _ ->
                this@CollectFragment.endTime = SimpleDateFormat("yyyy-MM-dd").format(date)
                // Both dates are turned into timestamps with the same pattern; if the end is
                // earlier, endTime is cleared and the end label keeps its previous text.
                if (DateUtil.dateToStamp(
                        this@CollectFragment.endTime,
                        "yyyy-MM-dd"
                    ) < DateUtil.dateToStamp(
                        this@CollectFragment.startTime,
                        "yyyy-MM-dd"
                    )
                ) {
                    KtHelper.toast("结束日期不能早于开始日期")
                    this@CollectFragment.endTime = ""
                    return@showBottomDateDialog
                }
                stopTimeTv.text = this@CollectFragment.endTime
                stopTimeTv.setTextColor(Color.parseColor("#000000"))

            }
        }
        tvToday.clickDelay {
            // "Today" sets start and end to the same day and highlights only this button.
            this@CollectFragment.startTime = DateUtil.getYMD(System.currentTimeMillis())
            this@CollectFragment.endTime = this@CollectFragment.startTime
            startTimeTv.text = this@CollectFragment.startTime
            stopTimeTv.text = this@CollectFragment.endTime
            startTimeTv.setTextColor(Color.parseColor("#000000"))
            stopTimeTv.setTextColor(Color.parseColor("#000000"))

            tvToday.setBackgroundResource(R.drawable.bg_today_bg_select)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg)
        }
        tvZuoTian.clickDelay {
            // 86400 * 1000 is 86,400,000 ms, one day, which fits in Int and is widened to Long by
            // the subtraction, giving yesterday's date.
            this@CollectFragment.startTime =
                DateUtil.getYMD(System.currentTimeMillis() - 86400 * 1000)
            this@CollectFragment.endTime = this@CollectFragment.startTime
            startTimeTv.text = this@CollectFragment.startTime
            stopTimeTv.text = this@CollectFragment.endTime
            startTimeTv.setTextColor(Color.parseColor("#000000"))
            stopTimeTv.setTextColor(Color.parseColor("#000000"))

            tvToday.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg_select)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg)
        }
        tvZuiJin.clickDelay {
            // Start is taken from DateUtil.getOldDate(-30) and end from today's date.
            this@CollectFragment.startTime = DateUtil.getOldDate(-30)
            this@CollectFragment.endTime = DateUtil.getYMD(System.currentTimeMillis())
            startTimeTv.text = this@CollectFragment.startTime
            stopTimeTv.text = this@CollectFragment.endTime
            startTimeTv.setTextColor(Color.parseColor("#000000"))
            stopTimeTv.setTextColor(Color.parseColor("#000000"))

            tvToday.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg_select)
        }
        // Reset only clears the fields and labels; the list is not reloaded until the user
        // confirms.
        tvReset.clickDelay {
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
            // A start date without an end date is rejected; with both empty, confirming loads the
            // unfiltered list.
            if (startTime.isNotEmpty() && endTime.isEmpty()){
                KtHelper.toast("请选择结束时间")
                return@clickDelay
            }


            // The order is checked again on confirm, and a bad end date is cleared so the user
            // must pick it again.
            if (startTime.isNotEmpty()&& endTime.isNotEmpty() &&
                DateUtil.dateToStamp(
                    endTime,
                    "yyyy-MM-dd"
                ) < DateUtil.dateToStamp(
                    startTime,
                    "yyyy-MM-dd"
                )
            ) {
                KtHelper.toast("结束日期不能早于开始日期")
                endTime = ""
                return@clickDelay
            }
            // The popup closes before the query, and the list updates when _consultCollect emits.
            popupWindow.dismiss()
            mViewModel.collectionQuery(if (startTime.isNotEmpty()) "$startTime - $endTime" else "")

        }
        popupWindow.contentView = view
        // Setting a background together with isOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = false
        popupWindow.isClippingEnabled = false
        // The popup opens directly below llTop.
        popupWindow.showAsDropDown(mBinding.llTop)

    }

    override fun initLiveDataObserve() {
        // pageCount is shown as the total number of saved items.
        mViewModel._consultCollect.observe(this,{ vo ->
            mBinding.tvCount.text = "共" + vo.pageCount + "个收藏"
            // The spinner is stopped on both success and error, so a failed load does not leave it
            // spinning.
            mBinding.refreshLayout.isRefreshing = false
            // ViewUtils.run brings refreshAdapter into scope for the adapter.
            ViewUtils.run { consultCollectAdapter.refreshAdapter(vo) }
        })
        mViewModel.errorInfo.observe(this, {
            mBinding.refreshLayout.isRefreshing = false
        })
    }

    private fun getAdapter(rv: RecyclerView): ConsultCollectAdapter? {

        // Returns null only when the RecyclerView has no adapter; any other adapter type makes the
        // cast throw.
        return if (rv.adapter != null) rv.adapter as ConsultCollectAdapter else null
    }


    override fun initData() {
        // Every post on this key, whatever its Boolean value, reloads the list with the current
        // filter.
        LiveEventBus.get("EVENT_COLLECT_REFRESH", Boolean::class.java).observe(this, {
            mViewModel.collectionQuery(if (startTime.isEmpty()) "" else "$startTime - $endTime")
        })
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Runs each time menuVisible becomes true, so the list reloads with the current filter
        // whenever the fragment is shown this way.
        if (menuVisible){
            mViewModel.collectionQuery(if (startTime.isEmpty()) "" else "$startTime - $endTime")
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(adapter){
            is ConsultCollectAdapter ->{

                // The view's current selected state is passed as the flag; only in the callback is
                // the selection flipped, the label switched and the list reloaded.
                mViewModel.collectOrUnCollect(adapter.data[position].consultId, view.isSelected){
                    if (view is TextView){
                        view.isSelected = !view.isSelected
                        if (view.isSelected){
                            view.text = "已收藏"
                        }else{
                            view.text = "收藏"
                        }
                        KtHelper.toastSuccess("取消收藏成功")
                        mViewModel.collectionQuery(if (startTime.isEmpty()) "" else "$startTime - $endTime")
                    }
                }
            }
        }
    }

}//end 我的收藏
