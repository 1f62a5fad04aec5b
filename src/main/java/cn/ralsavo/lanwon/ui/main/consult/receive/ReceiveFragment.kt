/*
 * Runs a six-tab list of received consults. Each tab position (1 to 6) pairs with its own adapter
 * and a status code: -3, 0, 1, 2, -2 and -1 in that order. Requests go out through
 * ConsultViewModel, whose page field serves as the shared paging cursor. Results come back through
 * one LiveData per status, whose observer either replaces or appends that tab's list, and through
 * a count LiveData that fills the six tab badges. The fields isRefresh, isDataing,
 * currentPosition, startTime and endTime link these paths and are set before each request is
 * issued. A date-range popup edits startTime and endTime and reloads the current tab, while row
 * buttons lead to collect, enter, invite, accept, result, back and detail actions.
 */
package cn.ralsavo.lanwon.ui.main.consult.receive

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
import cn.ralsavo.lanwon.bean.SaveBackRequest
import cn.ralsavo.lanwon.databinding.FragmentConsultReceiveBinding
import cn.ralsavo.lanwon.ui.main.consult.ConsultViewModel
import cn.ralsavo.lanwon.utils.DateUtil
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.mvvm.base.BaseFragment
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus

import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref

import timber.log.Timber

/**
 * The fragment acts as the OnItemChildClickListener for all six adapters, so onItemChildClick
 * tells rows apart only by the clicked view id, not by which adapter sent the click.
 */
class ReceiveFragment : BaseFragment<FragmentConsultReceiveBinding, ConsultViewModel>(), OnItemChildClickListener {

    /**
     * Busy flag for tab switching. Tab clicks, pull-to-refresh and load-more set it. Every list
     * observer, the error observer and the count observer clear it, so whichever of those
     * responses arrives first releases the tab clicks again.
     */
    var isDataing = false

    /**
     * 待接收
     */
    var beforeReceiverAdapter = ConsultReceiveAdapter(true)
    /**
     * 待会诊
     */
    var beforeAdapter = ConsultReceiveAdapter(true)

    /**
     * Adapter for position 3, which requests status 1. Its observer tags every item with 1 when it
     * builds ConsultReceiveMuliItem.
     */
    var doingAdapter = ConsultReceiveAdapter(true)

    /**
     * 会诊完成
     */
    var finishAdapter = ConsultReceiveAdapter(true)

    /**
     * 会诊退回
     */
    var returnAdapter = ConsultReceiveAdapter(true)

    /**
     * 会诊退出
     */
    var exitAdapter = ConsultReceiveAdapter(true)

    /**
     * True when the next list response should replace the adapter's data as page 1. False when it
     * should be appended after a load-more. The error observer also reads it, and only treats a
     * failure as a load-more failure when it is false.
     */
    var isRefresh = true

    override fun FragmentConsultReceiveBinding.initView() {
        // The refresh gesture starts only when the list can no longer scroll up (direction -1),
        // that is, when it is at its top. A null child counts as unable to scroll, so pulling
        // still refreshes.
        smartRefreshLayout.setOnChildScrollUpCallback { parent, child ->
            child?.canScrollVertically(-1) ?: false
        }

        rvReceiverBefore.run {
            // Accept and back are registered here. tv_receiver is registered on no other adapter,
            // so every accept handled in onItemChildClick comes from a position-1 row.
            beforeReceiverAdapter.addChildClickViewIds(R.id.tv_return, R.id.tv_receiver)
            beforeReceiverAdapter.setOnItemChildClickListener(this@ReceiveFragment)
            adapter = beforeReceiverAdapter
        }

        rvConsultBefore.run {
            // tv_return is registered here as well, so the back screen is reachable from both
            // position 1 and position 2.
            beforeAdapter.addChildClickViewIds(R.id.tv_invite, R.id.tv_return, R.id.tv_enter)
            beforeAdapter.setOnItemChildClickListener(this@ReceiveFragment)
            adapter = beforeAdapter
        }

        rvConsultDoing.run {
            // The in-progress list is the only one that offers invite, result, enter and collect
            // together.
            doingAdapter.addChildClickViewIds(R.id.tv_invite, R.id.tv_result, R.id.tv_enter, R.id.tv_collect)
            doingAdapter.setOnItemChildClickListener(this@ReceiveFragment)
            adapter = doingAdapter
        }

        rvConsultFinish.run {
            // The finished list offers collect, enter and result, but not invite.
            finishAdapter.addChildClickViewIds(R.id.tv_collect, R.id.tv_enter, R.id.tv_result)
            finishAdapter.setOnItemChildClickListener(this@ReceiveFragment)
            adapter = finishAdapter
        }

        // The returned list offers its back reason. No child ids are registered for the exit list.
        rvConsultReturn.run {
            returnAdapter.addChildClickViewIds(R.id.tv_return_reason)
            returnAdapter.setOnItemChildClickListener(this@ReceiveFragment)
            adapter = returnAdapter
        }

        rvConsultExit.run {
            // The exit list is bound like the others and shares the same load-more and observer
            // pattern.
            exitAdapter.setOnItemChildClickListener(this@ReceiveFragment)
            adapter = exitAdapter
        }



        // Pull-to-refresh restarts the visible tab at page 1. It first requests the counts, then
        // the list for the current position. For example, currentPosition 5 requests status -2.
        // This position-to-status chain is repeated in refresh() and in the popup's confirm
        // handler, so a change to the mapping has to be made in all three places and in initData.
        mBinding.smartRefreshLayout.setOnRefreshListener {
            isRefresh = true
            mViewModel.page = 1
            isDataing = true
            getData()
            if (currentPosition == 1) {
                mViewModel.getConsultReceive(-3, startTime, endTime)
            } else if (currentPosition == 2) {
                mViewModel.getConsultReceive(0, startTime, endTime)
            } else if (currentPosition == 3) {
                mViewModel.getConsultReceive(1, startTime, endTime)
            } else if (currentPosition == 4) {
                mViewModel.getConsultReceive(2, startTime, endTime)
            } else if (currentPosition == 5) {
                mViewModel.getConsultReceive(-2, startTime, endTime)
            } else if (currentPosition == 6) {
                mViewModel.getConsultReceive(-1, startTime, endTime)
            }
        }

        // Opens the search route with type 0. No state of this fragment is passed along.
        tvOther.clickDelay {
            ARouter.getInstance().build("/app/consult/search")
                .withInt("type", 0)
                .navigation(context)
        }
        // Opens the date-range popup below the top bar.
        ivShaixuan.clickDelay {
            showShaiXuan()
        }


        //待接收
        llReceiverBefore.clickDelay {
            // A tap while a request is pending is ignored completely. Neither the highlight nor
            // currentPosition changes.
            if (isDataing) {
                return@clickDelay
            }

            isDataing = true
            // The tab handlers all follow the same pattern. The chosen tab gets the highlighted
            // background, the selected text colour and a visible indicator view, and its list
            // becomes VISIBLE. The other five get white, the unselected colour, an INVISIBLE
            // indicator and a GONE list.
            llReceiverBefore.setBackgroundColor(resources.getColor(R.color.F1F7FF))
            llBefore.setBackgroundColor(resources.getColor(R.color.white))
            llDoing.setBackgroundColor(resources.getColor(R.color.white))
            llFinish.setBackgroundColor(resources.getColor(R.color.white))
            llExit.setBackgroundColor(resources.getColor(R.color.white))
            llReturn.setBackgroundColor(resources.getColor(R.color.white))

            tvReceiverBefore.setTextColor(resources.getColor(R.color.item_select))
            tvReceiverBeforeSize.setTextColor(resources.getColor(R.color.item_select))
            tvBefore.setTextColor(resources.getColor(R.color.item_unselect))
            tvBeforeSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvDoing.setTextColor(resources.getColor(R.color.item_unselect))
            tvDoingSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvFinish.setTextColor(resources.getColor(R.color.item_unselect))
            tvFinishSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvExit.setTextColor(resources.getColor(R.color.item_unselect))
            tvExitSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvReturn.setTextColor(resources.getColor(R.color.item_unselect))
            tvReturnSize.setTextColor(resources.getColor(R.color.item_unselect))
            viewReceiverBefore.visibility = View.VISIBLE
            viewBefore.visibility = View.INVISIBLE
            viewDoing.visibility = View.INVISIBLE
            viewFinish.visibility = View.INVISIBLE
            viewExit.visibility = View.INVISIBLE
            viewReturn.visibility = View.INVISIBLE

            rvReceiverBefore.visibility = View.VISIBLE
            rvConsultBefore.visibility = View.GONE
            rvConsultDoing.visibility = View.GONE
            rvConsultFinish.visibility = View.GONE
            rvConsultExit.visibility = View.GONE
            rvConsultReturn.visibility = View.GONE
            // Only a change of tab reloads the list from page 1. Tapping the tab already shown
            // just asks for counts again, and it is the count response that clears isDataing in
            // that case.
            if (currentPosition != 1) {
                mViewModel.page = 1
                isRefresh = true
                mViewModel.getConsultReceive(-3, startTime, endTime)
            }
            getData()
            // currentPosition is updated after the request is issued. The request itself uses the
            // literal status -3, and the -3 observer fills beforeReceiverAdapter.
            currentPosition = 1
        }

        //待会诊
        llBefore.clickDelay {
            // The guard works as in the first tab. The background, text colour, indicator and list
            // switches below make position 2 the selected tab.
            if (isDataing) {
                return@clickDelay
            }
            isDataing = true
            llReceiverBefore.setBackgroundColor(resources.getColor(R.color.white))
            llBefore.setBackgroundColor(resources.getColor(R.color.F1F7FF))
            llDoing.setBackgroundColor(resources.getColor(R.color.white))
            llFinish.setBackgroundColor(resources.getColor(R.color.white))
            llExit.setBackgroundColor(resources.getColor(R.color.white))
            llReturn.setBackgroundColor(resources.getColor(R.color.white))

            tvReceiverBefore.setTextColor(resources.getColor(R.color.item_unselect))
            tvReceiverBeforeSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvBefore.setTextColor(resources.getColor(R.color.item_select))
            tvBeforeSize.setTextColor(resources.getColor(R.color.item_select))
            tvDoing.setTextColor(resources.getColor(R.color.item_unselect))
            tvDoingSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvFinish.setTextColor(resources.getColor(R.color.item_unselect))
            tvFinishSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvExit.setTextColor(resources.getColor(R.color.item_unselect))
            tvExitSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvReturn.setTextColor(resources.getColor(R.color.item_unselect))
            tvReturnSize.setTextColor(resources.getColor(R.color.item_unselect))
            viewReceiverBefore.visibility = View.INVISIBLE
            viewBefore.visibility = View.VISIBLE
            viewDoing.visibility = View.INVISIBLE
            viewFinish.visibility = View.INVISIBLE
            viewExit.visibility = View.INVISIBLE
            viewReturn.visibility = View.INVISIBLE

            rvReceiverBefore.visibility = View.GONE
            rvConsultBefore.visibility = View.VISIBLE
            rvConsultDoing.visibility = View.GONE
            rvConsultFinish.visibility = View.GONE
            rvConsultExit.visibility = View.GONE
            rvConsultReturn.visibility = View.GONE

            // Leaving another tab for position 2 requests status 0 from page 1. The status-0
            // observer fills beforeAdapter.
            if (currentPosition != 2) {
                mViewModel.page = 1
                isRefresh = true
                mViewModel.getConsultReceive(0, startTime, endTime)
            }

            getData()
            currentPosition = 2

        }

        //进行中
        llDoing.clickDelay {
            // The guard works as in the first tab. The block below makes position 3 the selected
            // tab.
            if (isDataing) {
                return@clickDelay
            }
            isDataing = true
            llReceiverBefore.setBackgroundColor(resources.getColor(R.color.white))
            llBefore.setBackgroundColor(resources.getColor(R.color.white))
            llDoing.setBackgroundColor(resources.getColor(R.color.F1F7FF))
            llFinish.setBackgroundColor(resources.getColor(R.color.white))
            llExit.setBackgroundColor(resources.getColor(R.color.white))
            llReturn.setBackgroundColor(resources.getColor(R.color.white))

            tvReceiverBefore.setTextColor(resources.getColor(R.color.item_unselect))
            tvReceiverBeforeSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvBefore.setTextColor(resources.getColor(R.color.item_unselect))
            tvBeforeSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvDoing.setTextColor(resources.getColor(R.color.item_select))
            tvDoingSize.setTextColor(resources.getColor(R.color.item_select))
            tvFinish.setTextColor(resources.getColor(R.color.item_unselect))
            tvFinishSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvExit.setTextColor(resources.getColor(R.color.item_unselect))
            tvExitSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvReturn.setTextColor(resources.getColor(R.color.item_unselect))
            tvReturnSize.setTextColor(resources.getColor(R.color.item_unselect))
            viewReceiverBefore.visibility = View.INVISIBLE
            viewBefore.visibility = View.INVISIBLE
            viewDoing.visibility = View.VISIBLE
            viewFinish.visibility = View.INVISIBLE
            viewExit.visibility = View.INVISIBLE
            viewReturn.visibility = View.INVISIBLE

            rvReceiverBefore.visibility = View.GONE
            rvConsultBefore.visibility = View.GONE
            rvConsultDoing.visibility = View.VISIBLE
            rvConsultFinish.visibility = View.GONE
            rvConsultExit.visibility = View.GONE
            rvConsultReturn.visibility = View.GONE

            // Switching to position 3 requests status 1, which _consulting delivers to
            // doingAdapter.
            if (currentPosition != 3) {
                mViewModel.page = 1
                isRefresh = true
                mViewModel.getConsultReceive(1, startTime, endTime)
            }
            getData()
            currentPosition = 3

        }

        //完成
        llFinish.clickDelay {
            // The guard works as in the first tab. The block below makes position 4 the selected
            // tab.
            if (isDataing) {
                return@clickDelay
            }
            isDataing = true
            // Only this tab sets the row backgrounds from literal hex strings; the other five tabs
            // use the white and F1F7FF colour resources. A change to those resources therefore
            // does not reach this handler.
            llReceiverBefore.setBackgroundColor(Color.parseColor("#FFFFFF"))
            llBefore.setBackgroundColor(Color.parseColor("#FFFFFF"))
            llDoing.setBackgroundColor(Color.parseColor("#FFFFFF"))
            llFinish.setBackgroundColor(Color.parseColor("#F1F7FF"))
            llExit.setBackgroundColor(Color.parseColor("#FFFFFF"))
            llReturn.setBackgroundColor(Color.parseColor("#FFFFFF"))

            tvReceiverBefore.setTextColor(resources.getColor(R.color.item_unselect))
            tvReceiverBeforeSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvBefore.setTextColor(resources.getColor(R.color.item_unselect))
            tvBeforeSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvDoing.setTextColor(resources.getColor(R.color.item_unselect))
            tvDoingSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvFinish.setTextColor(resources.getColor(R.color.item_select))
            tvFinishSize.setTextColor(resources.getColor(R.color.item_select))
            tvExit.setTextColor(resources.getColor(R.color.item_unselect))
            tvExitSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvReturn.setTextColor(resources.getColor(R.color.item_unselect))
            tvReturnSize.setTextColor(resources.getColor(R.color.item_unselect))
            viewReceiverBefore.visibility = View.INVISIBLE
            viewBefore.visibility = View.INVISIBLE
            viewDoing.visibility = View.INVISIBLE
            viewFinish.visibility = View.VISIBLE
            viewExit.visibility = View.INVISIBLE
            viewReturn.visibility = View.INVISIBLE

            rvReceiverBefore.visibility = View.GONE
            rvConsultBefore.visibility = View.GONE
            rvConsultDoing.visibility = View.GONE
            rvConsultFinish.visibility = View.VISIBLE
            rvConsultExit.visibility = View.GONE
            rvConsultReturn.visibility = View.GONE

            // Switching to position 4 requests status 2, which _consultFinish delivers to
            // finishAdapter.
            if (currentPosition != 4) {
                mViewModel.page = 1
                isRefresh = true
                mViewModel.getConsultReceive(2, startTime, endTime)
            }
            getData()
            currentPosition = 4
        }

        //退回
        llReturn.clickDelay {
            // The guard works as in the first tab. The block below makes position 5 the selected
            // tab.
            if (isDataing) {
                return@clickDelay
            }
            isDataing = true
            llReceiverBefore.setBackgroundColor(resources.getColor(R.color.white))
            llBefore.setBackgroundColor(resources.getColor(R.color.white))
            llDoing.setBackgroundColor(resources.getColor(R.color.white))
            llFinish.setBackgroundColor(resources.getColor(R.color.white))
            llExit.setBackgroundColor(resources.getColor(R.color.white))
            llReturn.setBackgroundColor(resources.getColor(R.color.F1F7FF))

            tvReceiverBefore.setTextColor(resources.getColor(R.color.item_unselect))
            tvReceiverBeforeSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvBefore.setTextColor(resources.getColor(R.color.item_unselect))
            tvBeforeSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvDoing.setTextColor(resources.getColor(R.color.item_unselect))
            tvDoingSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvFinish.setTextColor(resources.getColor(R.color.item_unselect))
            tvFinishSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvExit.setTextColor(resources.getColor(R.color.item_unselect))
            tvExitSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvReturn.setTextColor(resources.getColor(R.color.item_select))
            tvReturnSize.setTextColor(resources.getColor(R.color.item_select))
            viewReceiverBefore.visibility = View.INVISIBLE
            viewBefore.visibility = View.INVISIBLE
            viewDoing.visibility = View.INVISIBLE
            viewFinish.visibility = View.INVISIBLE
            viewExit.visibility = View.INVISIBLE
            viewReturn.visibility = View.VISIBLE

            rvReceiverBefore.visibility = View.GONE
            rvConsultBefore.visibility = View.GONE
            rvConsultDoing.visibility = View.GONE
            rvConsultFinish.visibility = View.GONE
            rvConsultExit.visibility = View.GONE
            rvConsultReturn.visibility = View.VISIBLE

            // Switching to position 5 requests status -2, which _consultReturn delivers to
            // returnAdapter.
            if (currentPosition != 5) {
                mViewModel.page = 1
                isRefresh = true
                mViewModel.getConsultReceive(-2, startTime, endTime)
            }
            getData()
            currentPosition = 5
        }

        //退出
        llExit.clickDelay {
            // The guard works as in the first tab. The block below makes position 6 the selected
            // tab.
            if (isDataing) {
                return@clickDelay
            }
            isDataing = true
            llReceiverBefore.setBackgroundColor(resources.getColor(R.color.white))
            llBefore.setBackgroundColor(resources.getColor(R.color.white))
            llDoing.setBackgroundColor(resources.getColor(R.color.white))
            llFinish.setBackgroundColor(resources.getColor(R.color.white))
            llExit.setBackgroundColor(resources.getColor(R.color.F1F7FF))
            llReturn.setBackgroundColor(resources.getColor(R.color.white))

            tvReceiverBefore.setTextColor(resources.getColor(R.color.item_unselect))
            tvReceiverBeforeSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvBefore.setTextColor(resources.getColor(R.color.item_unselect))
            tvBeforeSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvDoing.setTextColor(resources.getColor(R.color.item_unselect))
            tvDoingSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvFinish.setTextColor(resources.getColor(R.color.item_unselect))
            tvFinishSize.setTextColor(resources.getColor(R.color.item_unselect))
            tvExit.setTextColor(resources.getColor(R.color.item_select))
            tvExitSize.setTextColor(resources.getColor(R.color.item_select))
            tvReturn.setTextColor(resources.getColor(R.color.item_unselect))
            tvReturnSize.setTextColor(resources.getColor(R.color.item_unselect))
            viewReceiverBefore.visibility = View.INVISIBLE
            viewBefore.visibility = View.INVISIBLE
            viewDoing.visibility = View.INVISIBLE
            viewFinish.visibility = View.INVISIBLE
            viewExit.visibility = View.VISIBLE
            viewReturn.visibility = View.INVISIBLE

            rvReceiverBefore.visibility = View.GONE
            rvConsultBefore.visibility = View.GONE
            rvConsultDoing.visibility = View.GONE
            rvConsultFinish.visibility = View.GONE
            rvConsultExit.visibility = View.VISIBLE
            rvConsultReturn.visibility = View.GONE

            // Switching to position 6 requests status -1, which _consultExit delivers to
            // exitAdapter.
            if (currentPosition != 6) {
                mViewModel.page = 1
                isRefresh = true
                mViewModel.getConsultReceive(-1, startTime, endTime)
            }
            getData()
            currentPosition = 6
        }


    }

    /**
     * Index of the selected tab, from 1 to 6. It starts at 1, so the first refresh() from initData
     * loads status -3. A value outside 1 to 6 would make every if-else chain skip the list
     * request.
     */
    var currentPosition = 1

    /**
     * A pager host calls this with true when this page becomes the current one. Each time that
     * happens, the counts and the current tab's list are reloaded from page 1.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            refresh()
        }
    }

    /**
     * Reloads the badges and restarts the current tab at page 1. Unlike a tab click, it does not
     * set isDataing, so it runs even while another load is pending.
     */
    fun refresh() {
        getData()
        isRefresh = true
        mViewModel.getConsultReceiveSize(-3, startTime, endTime)
        // The page is reset before the list request below is issued, so the request starts from
        // the first page and not from a page left behind by load-more.
        mViewModel.page = 1
        if (currentPosition == 1) {
            mViewModel.getConsultReceive(-3, startTime, endTime)
        } else if (currentPosition == 2) {
            mViewModel.getConsultReceive(0, startTime, endTime)
        } else if (currentPosition == 3) {
            mViewModel.getConsultReceive(1, startTime, endTime)
        } else if (currentPosition == 4) {
            mViewModel.getConsultReceive(2, startTime, endTime)
        } else if (currentPosition == 5) {
            mViewModel.getConsultReceive(-2, startTime, endTime)
        } else if (currentPosition == 6) {
            mViewModel.getConsultReceive(-1, startTime, endTime)
        }
    }

    /**
     * A single popup instance reused on every open. showShaiXuan inflates a fresh view each time
     * and installs it as the content view before showing it.
     */
    var popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Selected start date as a yyyy-MM-dd string; the confirm handler parses it with that pattern.
     * An empty value means no date has been chosen, and the popup then shows its grey placeholder
     * text.
     */
    var startTime = ""

    /**
     * Selected end date in the same format. The start and end dates are sent together with every
     * list and count request.
     */
    var endTime = ""

    /**
     * Builds and shows the date-range popup. Quick picks and date pickers write startTime and
     * endTime straight into the fragment's fields, so a value chosen and then abandoned by
     * dismissing the popup still applies to later requests. Only the confirm button validates the
     * range and reloads.
     */
    fun showShaiXuan() {
        val popView = LayoutInflater.from(activity).inflate(R.layout.pop_select_time, null)
        val startTimeTv = popView.findViewById<TextView>(R.id.tv_start)
        val stopTimeTv = popView.findViewById<TextView>(R.id.tv_end)
        val tvToday = popView.findViewById<TextView>(R.id.tv_today)
        val tvZuoTian = popView.findViewById<TextView>(R.id.tv_zuotian)
        val tvZuiJin = popView.findViewById<TextView>(R.id.tv_zuijin)
        val tvReset = popView.findViewById<TextView>(R.id.tv_reset)
        val tvSure = popView.findViewById<TextView>(R.id.tv_sure)

        // If a range is already chosen it is shown in black. Otherwise the placeholders are shown
        // in grey.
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

        // The start picker is given the current date and a fixed upper bound parsed with
        // yyyy-MM-dd. Its callback receives this fragment and the start label wrapped in a
        // Ref.ObjectRef.
        startTimeTv.clickDelay {
            DialogUtils.showBottomDateDialog(
                requireContext(),
                "请选择开始时间",
                Date(),
                SimpleDateFormat("yyyy-MM-dd").parse("2100-12-31"),
                false,
                false,
                false,
                ReceiveFragmentShowShaiXuanStartDate(this@ReceiveFragment, Ref.ObjectRef<TextView>().apply { element = startTimeTv })
            )
        }

        stopTimeTv.clickDelay {

            // The end date cannot be picked before a start date exists. The handler shows a toast
            // and returns without opening the picker.
            if (startTime.isEmpty()) {
                KtHelper.toast("请先选择开始时间")
                return@clickDelay
            }

            DialogUtils.showBottomDateDialog(
                requireContext(),
                "请选择结束时间",
                Date(),
                SimpleDateFormat("yyyy-MM-dd").parse("2100-12-31"),
                false,
                false,
                false,
                ReceiveFragmentShowShaiXuanEndDate(this@ReceiveFragment, Ref.ObjectRef<TextView>().apply { element = stopTimeTv })
            )

        }

        tvToday.clickDelay {
            // Today sets start and end to the same day and highlights only this quick pick.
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
            // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. It stays within Int range, so the
            // product does not overflow before it is subtracted from the Long time. Start and end
            // both become yesterday.
            startTime = DateUtil.getYMD(System.currentTimeMillis() - 24 * 60 * 60 * 1000)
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
            // The recent quick pick uses DateUtil.getOldDate(-30) as the start and today as the
            // end.
            startTime = DateUtil.getOldDate(-30)
            endTime = DateUtil.getYMD((System.currentTimeMillis()))
            startTimeTv.text = startTime
            stopTimeTv.text = endTime
            startTimeTv.setTextColor(Color.parseColor("#000000"))
            stopTimeTv.setTextColor(Color.parseColor("#000000"))
            tvToday.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuoTian.setBackgroundResource(R.drawable.bg_today_bg)
            tvZuiJin.setBackgroundResource(R.drawable.bg_today_bg_select)
        }

        // Reset only clears the fields and the labels. Nothing is reloaded until the confirm
        // button is pressed.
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
            // A start date without an end date is rejected with a toast, and the popup stays open.
            if (startTime.isNotEmpty()) {
                if (endTime.isEmpty()) {
                    KtHelper.toast("请选择结束时间")
                    return@clickDelay
                }
            }
            if (startTime.isNotEmpty() && endTime.isNotEmpty()) {
                // Both dates are turned into timestamps with yyyy-MM-dd. If the end is, for
                // example, one day before the start, its stamp is smaller. The handler then shows
                // a toast, clears endTime and returns without dismissing the popup.
                if (DateUtil.dateToStamp(endTime, "yyyy-MM-dd") < DateUtil.dateToStamp(
                        startTime,
                        "yyyy-MM-dd"
                    )
                ) {
                    KtHelper.toast("结束日期不能早于开始日期")
                    endTime = ""
                    return@clickDelay
                }
            }

            // Once the range is valid, or both dates are empty, the popup closes. The counts and
            // the current tab are then reloaded from page 1 with the new range.
            popupWindow.dismiss()

            getData()
            isRefresh = true
            mViewModel.page = 1
            if (currentPosition == 1) {
                mViewModel.getConsultReceive(-3, startTime, endTime)
            } else if (currentPosition == 2) {
                mViewModel.getConsultReceive(0, startTime, endTime)
            } else if (currentPosition == 3) {
                mViewModel.getConsultReceive(1, startTime, endTime)
            } else if (currentPosition == 4) {
                mViewModel.getConsultReceive(2, startTime, endTime)
            } else if (currentPosition == 5) {
                mViewModel.getConsultReceive(-2, startTime, endTime)
            } else if (currentPosition == 6) {
                mViewModel.getConsultReceive(-1, startTime, endTime)
            }

        }
        // The transparent background and isOutsideTouchable let a tap outside close the popup.
        // Because it is not focusable, the screen underneath keeps its input. The popup is
        // anchored below llTop.
        popupWindow.contentView = popView
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = false
        popupWindow.isClippingEnabled = false
        popupWindow.showAsDropDown(mBinding.llTop)

    }

    /**
     * Requests only the badge counts for the current date range, always passing -3. The result
     * arrives through _consultCount.
     */
    private fun getData() {
        mViewModel.getConsultReceiveSize(-3, startTime, endTime)
    }


    override fun initLiveDataObserve() {
        // Any "refresh_consult" event on the bus reloads the counts and the current tab while this
        // fragment is observing.
        LiveEventBus.get<Boolean>("refresh_consult").observe(this, { refresh() })
        mViewModel.run {

            // State changes are only logged.
            _state.observe(this@ReceiveFragment, {
                Timber.e("state:$it")
            })

            // Position-1 results. The observer clears the busy flag and stops the refresh spinner,
            // then merges the page into beforeReceiverAdapter.
            _beforeReceiverConsults.observe(this@ReceiveFragment, {
                isDataing = false
                //结束加载动画
                mBinding.smartRefreshLayout.isRefreshing = false
                Timber.e("待接收:" + Gson().toJson(it))
                // Every item is tagged -3, the status this list was requested with.
                val newData = it.pageResult.data.map { consult ->
                    ConsultReceiveMuliItem(consult, -3)
                }
                // On a refresh the existing rows are replaced. On load-more the new page is added
                // after them.
                if (isRefresh) {
                    beforeReceiverAdapter.data.apply {
                        clear()
                        addAll(newData)
                    }
                } else {
                    beforeReceiverAdapter.data.addAll(newData)
                }
                // All six lists share one empty view, so the observer that reports last decides
                // whether it is shown, whichever tab is selected at that moment.
                if (beforeReceiverAdapter.data.size == 0) {
                    mBinding.viewEmpty.viewParent.visibility = View.VISIBLE
                    mBinding.rvReceiverBefore.visibility = View.GONE
                } else {
                    mBinding.viewEmpty.viewParent.visibility = View.GONE
                    mBinding.rvReceiverBefore.visibility = View.VISIBLE
                }
                //判断是否到底了
                if (it.pageResult.currentPage == it.pageResult.pageSum) {
                    // If currentPage equals pageSum, for example 2 of 2, load-more is ended. If it
                    // is 1 of 2, load-more is only completed so the next page can be requested. If
                    // pageSum is 0 while currentPage is 1, load-more is completed rather than
                    // ended.
                    beforeReceiverAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    beforeReceiverAdapter.loadMoreModule.loadMoreComplete()
                }
                // The data list was changed directly rather than through the adapter's update
                // methods, so a full notify is needed for the rows to redraw.
                beforeReceiverAdapter.notifyDataSetChanged()
            })

            // Position-2 results, tagged 0, follow the same replace-or-append, empty-view and
            // end-of-data steps for beforeAdapter.
            _beforeConsults.observe(this@ReceiveFragment, {
                isDataing = false
                //结束加载动画
                mBinding.smartRefreshLayout.isRefreshing = false
                Timber.e("待会诊:" + Gson().toJson(it))
                val newData = it.pageResult.data.map { consult ->
                    ConsultReceiveMuliItem(consult, 0)
                }
                if (isRefresh) {
                    beforeAdapter.data.apply {
                        clear()
                        addAll(newData)
                    }
                } else {
                    beforeAdapter.data.addAll(newData)
                }
                if (beforeAdapter.data.size == 0) {
                    mBinding.viewEmpty.viewParent.visibility = View.VISIBLE
                    mBinding.rvConsultBefore.visibility = View.GONE
                } else {
                    mBinding.viewEmpty.viewParent.visibility = View.GONE
                    mBinding.rvConsultBefore.visibility = View.VISIBLE
                }
                //判断是否到底了
                if (it.pageResult.currentPage == it.pageResult.pageSum) {
                    beforeAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    beforeAdapter.loadMoreModule.loadMoreComplete()
                }
                beforeAdapter.notifyDataSetChanged()
            })

            // Position-3 results, tagged 1, follow the same steps for doingAdapter. Unlike the
            // first two observers, this one does not log the payload.
            _consulting.observe(this@ReceiveFragment, {
                isDataing = false
                //结束加载动画
                mBinding.smartRefreshLayout.isRefreshing = false
                val newData = it.pageResult.data.map { consult ->
                    ConsultReceiveMuliItem(consult, 1)
                }
                if (isRefresh) {
                    doingAdapter.data.apply {
                        clear()
                        addAll(newData)
                    }
                } else {
                    doingAdapter.data.addAll(newData)
                }
                if (doingAdapter.data.size == 0) {
                    mBinding.viewEmpty.viewParent.visibility = View.VISIBLE
                    mBinding.rvConsultDoing.visibility = View.GONE
                } else {
                    mBinding.viewEmpty.viewParent.visibility = View.GONE
                    mBinding.rvConsultDoing.visibility = View.VISIBLE
                }
                //判断是否到底了
                if (it.pageResult.currentPage == it.pageResult.pageSum) {
                    doingAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    doingAdapter.loadMoreModule.loadMoreComplete()
                }
                doingAdapter.notifyDataSetChanged()
            })

            // Position-5 results, tagged -2, follow the same steps for returnAdapter.
            _consultReturn.observe(this@ReceiveFragment, {
                isDataing = false
                //结束加载动画
                mBinding.smartRefreshLayout.isRefreshing = false
                val newData = it.pageResult.data.map { consult ->
                    ConsultReceiveMuliItem(consult, -2)
                }
                if (isRefresh) {
                    returnAdapter.data.apply {
                        clear()
                        addAll(newData)
                    }
                } else {
                    returnAdapter.data.addAll(newData)
                }
                if (returnAdapter.data.size == 0) {
                    mBinding.viewEmpty.viewParent.visibility = View.VISIBLE
                    mBinding.rvConsultReturn.visibility = View.GONE
                } else {
                    mBinding.viewEmpty.viewParent.visibility = View.GONE
                    mBinding.rvConsultReturn.visibility = View.VISIBLE
                }
                //判断是否到底了
                if (it.pageResult.currentPage == it.pageResult.pageSum) {
                    returnAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    returnAdapter.loadMoreModule.loadMoreComplete()
                }
                returnAdapter.notifyDataSetChanged()
            })

            // Position-4 results, tagged 2, follow the same steps for finishAdapter.
            _consultFinish.observe(this@ReceiveFragment, {
                isDataing = false
                //结束加载动画
                mBinding.smartRefreshLayout.isRefreshing = false
                val newData = it.pageResult.data.map { consult ->
                    ConsultReceiveMuliItem(consult, 2)
                }
                if (isRefresh) {
                    finishAdapter.data.apply {
                        clear()
                        addAll(newData)
                    }
                } else {
                    finishAdapter.data.addAll(newData)
                }
                if (finishAdapter.data.size == 0) {
                    mBinding.viewEmpty.viewParent.visibility = View.VISIBLE
                    mBinding.rvConsultFinish.visibility = View.GONE
                } else {
                    mBinding.viewEmpty.viewParent.visibility = View.GONE
                    mBinding.rvConsultFinish.visibility = View.VISIBLE
                }
                //判断是否到底了
                if (it.pageResult.currentPage == it.pageResult.pageSum) {
                    finishAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    finishAdapter.loadMoreModule.loadMoreComplete()
                }
                finishAdapter.notifyDataSetChanged()
            })

            // Position-6 results, tagged -1, follow the same steps for exitAdapter.
            _consultExit.observe(this@ReceiveFragment, {
                isDataing = false
                //结束加载动画
                mBinding.smartRefreshLayout.isRefreshing = false
                val newData = it.pageResult.data.map { consult ->
                    ConsultReceiveMuliItem(consult, -1)
                }
                if (isRefresh) {
                    exitAdapter.data.apply {
                        clear()
                        addAll(newData)
                    }
                } else {
                    exitAdapter.data.addAll(newData)
                }
                if (exitAdapter.data.size == 0) {
                    mBinding.viewEmpty.viewParent.visibility = View.VISIBLE
                    mBinding.rvConsultExit.visibility = View.GONE
                } else {
                    mBinding.viewEmpty.viewParent.visibility = View.GONE
                    mBinding.rvConsultExit.visibility = View.VISIBLE
                }
                //判断是否到底了
                if (it.pageResult.currentPage == it.pageResult.pageSum) {
                    exitAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    exitAdapter.loadMoreModule.loadMoreComplete()
                }
                exitAdapter.notifyDataSetChanged()
            })


            // On an error the refresh spinner stops, the tab guard is cleared, and a failed
            // load-more is marked failed with its page step undone so a retry asks for it again.
            errorInfo.observe(this@ReceiveFragment, {
                isDataing = false
                //结束加载动画
                mBinding.smartRefreshLayout.isRefreshing = false
                if (!isRefresh) {
                    // The page is stepped back, but never below 1. For example, a failed load of
                    // page 3 leaves page at 2, so the next load-more asks for page 3 again. A
                    // failure on page 1 leaves page at 1.
                    if (mViewModel.page > 1) {
                        mViewModel.page = mViewModel.page - 1
                    }
                    // The adapter marked as failed is chosen by the tab shown now, not by which
                    // request failed.
                    when (currentPosition) {
                        1 -> beforeReceiverAdapter.loadMoreModule.loadMoreFail()
                        2 -> beforeAdapter.loadMoreModule.loadMoreFail()
                        3 -> doingAdapter.loadMoreModule.loadMoreFail()
                        4 -> finishAdapter.loadMoreModule.loadMoreFail()
                        5 -> returnAdapter.loadMoreModule.loadMoreFail()
                        6 -> exitAdapter.loadMoreModule.loadMoreFail()
                    }
                }
            })

            // Fills the six badges from the count response. This observer also clears isDataing,
            // which is what releases a tap on the tab already shown.
            _consultCount.observe(this@ReceiveFragment, {
                isDataing = false
                mBinding.tvReceiverBeforeSize.text = it.toReceive.toString()
                mBinding.tvBeforeSize.text = it.toBeConsulted.toString()
                mBinding.tvDoingSize.text = it.inConsultation.toString()
                mBinding.tvFinishSize.text = it.completed.toString()
                mBinding.tvReturnSize.text = it.returned.toString()
                mBinding.tvExitSize.text = it.withdrawn.toString()
            })

            //会诊接收
            _updateConsultStatus.observe(this@ReceiveFragment, {
                // Runs after an accept. The counts are reloaded.
                getData()
                // Page 1 is requested and replaces the list.
                isRefresh = true
                mViewModel.page = 1
                // Status -3 is requested whatever tab is shown. Accept exists only on position-1
                // rows, and the -3 observer refills beforeReceiverAdapter and makes its list
                // visible.
                mViewModel.getConsultReceive(-3, startTime, endTime)
            })
        }

        // A successful invite from another screen only shows a success toast. No list is reloaded.
        LiveEventBus.get("EVENT_INVITE_SUCCESS", Boolean::class.java).observe(this, {
            KtHelper.toastSuccess("邀请成功")
        })

        // After a result is submitted, a success toast is shown and only the badge counts are
        // reloaded.
        LiveEventBus.get("EVENT_SUBMIT_RESULT", Boolean::class.java).observe(this, {
            KtHelper.toastSuccess("提交成功")
            getData()
        })

    }

    /**
     * Sets up load-more for all six adapters and then performs the first load.
     */
    override fun initData() {
        // Load-more may start even when the first page does not fill the screen.
        beforeReceiverAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        beforeReceiverAdapter.loadMoreModule.setOnLoadMoreListener {
            // The page moves forward before the request is issued. isRefresh false makes the
            // observer append, and an error steps the page back. The other five listeners follow
            // the same steps with their own status.
            mViewModel.page = mViewModel.page + 1
            isRefresh = false
            isDataing = true
            mViewModel.getConsultReceive(-3, startTime, endTime)
        }

        beforeAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        beforeAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.page = mViewModel.page + 1
            isRefresh = false
            isDataing = true
            mViewModel.getConsultReceive(0, startTime, endTime)
        }

        doingAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        doingAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.page = mViewModel.page + 1
            isRefresh = false
            isDataing = true
            mViewModel.getConsultReceive(1, startTime, endTime)
        }

        finishAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        finishAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.page = mViewModel.page + 1
            isRefresh = false
            isDataing = true
            mViewModel.getConsultReceive(2, startTime, endTime)
        }

        exitAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        exitAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.page = mViewModel.page + 1
            isRefresh = false
            isDataing = true
            mViewModel.getConsultReceive(-1, startTime, endTime)
        }

        returnAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        returnAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.page = mViewModel.page + 1
            isRefresh = false
            isDataing = true
            mViewModel.getConsultReceive(-2, startTime, endTime)
        }

        // The first load of counts and of the position-1 list. It runs after the load-more
        // listeners are in place.
        refresh()
    }

    /**
     * Handles every row button from every list. The adapter argument supplies the row's data, and
     * the clicked view id picks the action.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {


        // Every adapter holds ConsultReceiveMuliItem, as built by the observers, so the cast holds
        // for any list.
        val item = adapter.data[position] as ConsultReceiveMuliItem
        // The row handlers read the item through a shared reference.
        val consult = Ref.ObjectRef<ConsultReceiveMuliItem>()
        consult.element = item
        when (view.id) {

            //收藏
            R.id.tv_collect -> {
                // The button's isSelected state is sent as the current collect state. The callback
                // receives the button and the shared item reference.
                mViewModel.collectOrUnCollect(item.data.consultId, view.isSelected, ReceiveFragmentOnItemChildClickCollect(view, consult))
            }

            //进入会诊
            R.id.tv_enter -> {
                item.data.run {
                    val roomBean = Ref.ObjectRef<RoomBean>()
                    // The room data is built from the row's patient age, name, sex, age unit and
                    // id. It is passed to the callback through a Ref.ObjectRef.
                    roomBean.element = RoomBean(patientAge, patientName, patientSex, patientAgeUnit)
                    roomBean.element.patientId = patientId
                    // Navigation to the calling screen happens only inside the getRoomRead
                    // callback, keyed by the meeting code.
                    mViewModel.getRoomRead(videoMeetingCode, ReceiveFragmentOnItemChildClickEnter(roomBean, this))

                }

            }

            //邀请
            R.id.tv_invite -> {
                // Index 0 opens the expert invite screen. Any other index shares the consult with
                // people outside the system.
                DialogUtils.showBottomMenuDialog(requireContext(), arrayListOf("专家", "系统外人员"),
                    callback = ReceiveFragmentOnItemChildClickInvite(consult, this))
            }

            //接收
            R.id.tv_receiver -> {
                // Accept sends the consultId and videoMeetingCode together with the fixed values
                // shown. The result returns through _updateConsultStatus.
                val request = SaveBackRequest(
                    item.data.consultId,
                    0, "", item.data.videoMeetingCode, ""
                )
                mViewModel.updateConsultStatus(request)
            }

            //填写结果
            R.id.tv_result -> {
                // The result screen receives the meeting code, the consultId, the receiving
                // doctor's name and the collectionStatus as strings.
                ARouter.getInstance().build("/app/consult/result")
                    .withString("videoMeetingCode", item.data.videoMeetingCode)
                    .withString("consultId", item.data.consultId)
                    .withString("doctorName", item.data.receiveDoctorName)
                    .withString("collectionStatus", item.data.collectionStatus)
                    .navigation()
            }

            R.id.tv_return -> {
                // The back screen receives the meeting code and the consultId.
                ARouter.getInstance().build("/app/consult/back")
                    .withString("videoMeetingCode", item.data.videoMeetingCode)
                    .withString("consultId", item.data.consultId)
                    .navigation()
            }
            //查看退回原因
            R.id.tv_return_reason -> {
                // The detail screen receives the whole row data as a Serializable, with type 0.
                ARouter.getInstance().build("/app/consult/detail")
                    .withSerializable("data", item.data)
                    .withInt("type", 0)
                    .navigation()
            }
        }
    }

}
