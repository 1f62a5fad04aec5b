/*
 * Shows a paged list of notices with pull-to-refresh and load-more. Pull-to-refresh, any menu
 * visibility change and the EVENT_MESSAGE_REFRESH bus event set the view model's page back to 1
 * and reload. Load-more moves to the next page. The observed list replaces the adapter data on
 * page 1 and is appended on later pages. Tapping an item's notice layout opens the detail route
 * with that notice serialized to JSON.
 */
package cn.ralsavo.lanwon.ui.main.msg

import android.view.View

import cn.ralsavo.charger.ui.main.bbs.MsgViewModel
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.NoticeAdapter
import cn.ralsavo.lanwon.adapter.NoticeMuliItem
import cn.ralsavo.lanwon.databinding.FragmentNoticeListBinding
import cn.ralsavo.mvvm.base.BaseFragment

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.jeremyliao.liveeventbus.LiveEventBus

class NoticeListFragment : BaseFragment<FragmentNoticeListBinding, MsgViewModel>(),
        OnItemChildClickListener {


    /**
     * Only taps on notice_layout inside a row reach onItemChildClick, because the adapter
     * registers that view id and this fragment as the listener.
     */
    var _adapter = NoticeAdapter().apply {
        addChildClickViewIds(R.id.notice_layout)
        setOnItemChildClickListener(this@NoticeListFragment)
    }

    override fun FragmentNoticeListBinding.initView() {
        rvNotice.adapter = _adapter
        refreshLayout.setOnRefreshListener {
            LiveEventBus.get<Boolean>("refreshMsgCount")
                .post(true)
            // The page is reset before fetching so that the list observer sees page 1 and replaces
            // the data instead of appending to it.
            mViewModel.noticePage = 1;
            mViewModel.getNoticeList()
        }
    }

    override fun initLiveDataObserve() {
        // Any error only stops the refresh spinner; the items already shown stay as they are.
        mViewModel.errorInfo.observe(this) {
            mBinding.refreshLayout.isRefreshing = false
        }
        mViewModel._noticeList.observe(this) {
            // Page 1 swaps in a fresh list, while later pages add their items after the ones
            // already shown.
            if (mViewModel.noticePage == 1) {
                _adapter.setNewInstance(it?.map { NoticeMuliItem(it, R.layout.item_notice_list) }
                        ?.toMutableList())
            } else
                it?.forEach {
                    _adapter.addData(NoticeMuliItem(it, R.layout.item_notice_list))
                }
            // The empty view is set only when nothing is left after the replace or append.
            if (_adapter.data.size == 0) {
                _adapter.setEmptyView(R.layout.item_consult_empty)
            }
            // A batch shorter than 10 is taken as the last page. For example, 7 items calls
            // loadMoreEnd and stops further loading, while 10 items calls loadMoreComplete and the
            // next scroll asks for the following page.
            if (it.size < 10)
                _adapter.loadMoreModule.loadMoreEnd()
            else
                _adapter.loadMoreModule.loadMoreComplete()
            mBinding.refreshLayout.isRefreshing = false
        }

        LiveEventBus.get("EVENT_MESSAGE_REFRESH", Boolean::class.java).observe(this) {
            mViewModel.noticePage = 1;
            mViewModel.getNoticeList()

        }
    }

    override fun initData() {
        // Item taps are handled through the child click listener
        _adapter.setOnItemClickListener { adapter, view, position ->
        }
        // Load-more can fire even when the first page does not fill the screen.
        _adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        _adapter.loadMoreModule.setOnLoadMoreListener {
            // The page is incremented before the fetch, so the observer treats the result as a
            // later page and appends it.
            mViewModel.noticePage++
            mViewModel.getNoticeList()
        }
        mViewModel.getNoticeList()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the adapter's current data, and only the wrapped data object is
        // sent on as JSON.
        val muliItem = (adapter as NoticeAdapter).data[position]
        ARouter.getInstance().build("/app/notify/detail")
                .withString("notice", GsonUtils.toJson(muliItem.data))
                .withBoolean("isNotice", true)
                .navigation(context)
    }
    /**
     * This runs on every change, whether the menu becomes visible or hidden, and each time it
     * reloads page 1.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        LiveEventBus.get<Boolean>("refreshMsgCount")
            .post(true)
        mViewModel.noticePage = 1;
        mViewModel.getNoticeList()
    }
}
