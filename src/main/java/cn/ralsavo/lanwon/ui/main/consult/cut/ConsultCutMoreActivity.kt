/*
 * Shows a paged list of one patient's snapshot collections, with a title that names the host or
 * the other side depending on isSelf. initData builds the adapter and starts the first query. Each
 * load-more advances the view model's currentPage before querying again. The observer in
 * initLiveDataObserve reads that same currentPage to decide whether to replace, clear or append
 * the list. patientId and isSelf come from the launching intent, and with a null patientId no
 * query is ever made.
 */
package cn.ralsavo.lanwon.ui.main.consult.cut

import android.app.SharedElementCallback
import android.content.Intent
import android.view.View
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.ConsultMeetingCutAdapter
import cn.ralsavo.lanwon.databinding.ActivityConsultCutMoreBinding
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.jaeger.library.StatusBarUtil

@Route(path = RouterConst.APP_CONSULT_CUT_MORE)
class ConsultCutMoreActivity :
    BaseActivity<ActivityConsultCutMoreBinding, ConsultCutMoreViewModel>() {
    @JvmField
    var patientId: String? = null

    @JvmField
    var isSelf: Boolean = false

    /**
     * Stays null until initData runs, so every use goes through a safe call.
     */
    var cutMeetingAdapter: ConsultMeetingCutAdapter? = null

    override fun setStatusBarStyle() {
        super.setStatusBarStyle()
        StatusBarUtil.setDarkMode(this)
        // An alpha of 0 makes the status bar fully transparent.
        StatusBarUtil.setTranslucent(this, 0)
    }

    override fun ActivityConsultCutMoreBinding.initView() {
        clickDelay(ivBack) { finish() }
    }

    override fun initLiveDataObserve() {
        mViewModel._snapshotColls.observe(this) { page ->
            if (isSelf) {
                mBinding.tvTitle.text = String.format(
                    getString(
                        R.string.host_cut,
                    ), page.pageCount
                )
            } else {
                mBinding.tvTitle.text = String.format(
                    getString(
                        R.string.other_cut,
                    ), page.pageCount
                )
            }
            // Page 1 replaces the list and page 0 clears it to the empty layout. Any higher page
            // appends, so page 3 adds its items after those of pages 1 and 2.
            if (mViewModel.currentPage == 1) {
                cutMeetingAdapter?.setNewInstance(page.data.toMutableList());
            } else if (mViewModel.currentPage == 0) {
                cutMeetingAdapter?.setNewInstance(null);
                cutMeetingAdapter?.setEmptyView(R.layout.item_consult_empty);
            } else {
                cutMeetingAdapter?.addData(page.data);
            }
            // Checks the adapter's whole data after the merge, so an empty first page shows the
            // empty layout.
            if (cutMeetingAdapter?.data?.isEmpty() == true) {
                cutMeetingAdapter?.setEmptyView(R.layout.item_consult_empty);
            } else {
                cutMeetingAdapter?.notifyDataSetChanged();
            }
            // Once currentPage reaches pageSum, for example page 4 of 4, the footer reports no
            // more data. Otherwise it is ready for the next load.
            if (mViewModel.currentPage == page.pageSum) {
                cutMeetingAdapter?.loadMoreModule?.loadMoreEnd();
            } else {
                cutMeetingAdapter?.loadMoreModule?.loadMoreComplete();
            }
        }
        // A failed load-more shows the failed footer with its page step undone, so a retry asks
        // for that page again.
        mViewModel.errorInfo.observe(this) {
            if (mViewModel.currentPage > 1) {
                mViewModel.currentPage--
                cutMeetingAdapter?.loadMoreModule?.loadMoreFail()
            }
        }
    }

    override fun initData() {
        cutMeetingAdapter = ConsultMeetingCutAdapter(isSelf, R.color.white)
        mBinding.rvHostCut.adapter = cutMeetingAdapter;
        // Lets load-more fire even when the first page does not fill the screen.
        cutMeetingAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = true;
        cutMeetingAdapter?.loadMoreModule?.setOnLoadMoreListener {
            // The page is advanced before the query because queryAccessory reads currentPage. The
            // errorInfo observer undoes this step on failure.
            mViewModel.currentPage++;
            patientId?.let {
                mViewModel.queryAccessory(
                    it,
                    isSelf
                )
            }
        }
        // The first load runs with currentPage still at 1.
        patientId?.let { mViewModel.queryAccessory(it, isSelf) };

    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        val bundle = data ?: return
          // A result without the index extra falls back to item 0.
          val index = bundle.getIntExtra("index", 0)
        val recyclerView = mBinding.rvHostCut
        // findViewByPosition returns null when that item is not laid out, and then no callback is
        // set.
        val selectedView = recyclerView.layoutManager?.findViewByPosition(index)
        LogUtils.i("返回图片：${selectedView?.id} $index")
        //当返回第二个页面时，将第二个页面传过来的index设置到该类的setExitSharedElementCallback中
        //这样Activity转场动画结束后，是在列表中该index对应的一项进行渐变缩小的
        if (selectedView != null) {
            setExitSharedElementCallback(object : SharedElementCallback() {
                override fun onMapSharedElements(
                    names: MutableList<String>,
                    shardElements: MutableMap<String, View>
                ) {
                    // Map the shared element name to the item view at the returned index.
                    names.clear()
                    shardElements.clear()
                    shardElements["shared_element"] = selectedView
                    // Clearing the callback after one mapping keeps later exits from reusing this
                    // view.
                    setExitSharedElementCallback(null as SharedElementCallback?)
                }
            })
        }
    }
}
