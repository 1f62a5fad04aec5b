/*
 * The pager holds a single NoticeListFragment page, so the tab row shows one tab. The view model's
 * readAll does the marking.
 */
package cn.ralsavo.lanwon.ui.main.msg

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.ralsavo.charger.ui.main.bbs.MsgViewModel
import cn.ralsavo.lanwon.databinding.FragmentMsgBinding
import cn.ralsavo.mvvm.base.BaseFragment
import cn.ralsavo.mvvm.utils.clickDelay

import com.google.android.material.tabs.TabLayoutMediator

/**
 * 消息 tab: the notice list in a pager under its tab, and the top-bar icon that marks all read.
 */
class MsgFragment : BaseFragment<FragmentMsgBinding, MsgViewModel>() {

    override fun FragmentMsgBinding.initView() {
        // The adapter is bound to this fragment, so the page's lifecycle follows the fragment.
        viewpager.adapter = object : FragmentStateAdapter(this@MsgFragment) {
            override fun getItemCount(): Int = 1
            override fun createFragment(position: Int): Fragment = NoticeListFragment()
        }
        // attach needs the adapter already set; the mediator then makes one tab per page and names
        // each one through the lambda.
        TabLayoutMediator(tabs, viewpager) { tab, _ -> tab.text = "公告" }.attach()
        ivFlush.clickDelay { mViewModel.readAll() }
    }

    override fun initLiveDataObserve() {
    }

    override fun initData() {
    }
}
