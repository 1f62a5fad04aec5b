/*
 * Hosts four child pages in a horizontal ViewPager2 under a top row of tab views in llTop, with a
 * fifth tab that shows or hides. Tab clicks and swipes both go through selectIndex, which restyles
 * the tab row. The fifth tab, tvMain5, is shown or hidden from the Boolean that checkExpertClient
 * returns each time the fragment is shown again. Whenever the row's visible tabs change,
 * spilitWidth resizes every child of llTop. joinRoom chains three view-model requests to fill a
 * RoomBean, then opens the calling screen.
 */
package cn.ralsavo.lanwon.ui.main.consult

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.databinding.FragmentConsultBinding
import cn.ralsavo.lanwon.ui.main.consult.collect.CollectFragment
import cn.ralsavo.lanwon.ui.main.consult.help.HelpFragment
import cn.ralsavo.lanwon.ui.main.consult.meet.MeetingManager
import cn.ralsavo.lanwon.ui.main.consult.receive.ReceiveFragment
import cn.ralsavo.lanwon.ui.main.consult.record.RecordFragment
import cn.ralsavo.mvvm.base.BaseFragment
import cn.ralsavo.mvvm.utils.clickDelay

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.tabs.TabLayout

import java.lang.reflect.Field

class ConsultFragment : BaseFragment<FragmentConsultBinding, ConsultViewModel>() {
    /**
     * List order sets the page index: 0 receive, 1 help, 2 record, 3 collect, matching tvMain1 to
     * tvMain4 and the indexes in selectIndex.
     */
    val fragments: MutableList<Fragment> = ArrayList()
    var receiveFragment: ReceiveFragment? = null
    var helpFragment: HelpFragment? = null
    var recordFragment: RecordFragment? = null
    var collectFragment: CollectFragment? = null
    var adapter: FragmentStateAdapter? = null

    override fun FragmentConsultBinding.initView() {
        receiveFragment = ReceiveFragment()
        helpFragment = HelpFragment()
        recordFragment = RecordFragment()
        collectFragment = CollectFragment()
        fragments.add(receiveFragment!!)
        fragments.add(helpFragment!!)
        fragments.add(recordFragment!!)
        fragments.add(collectFragment!!)

        viewpager.orientation = ViewPager2.ORIENTATION_HORIZONTAL

        // createFragment hands back the instances already built in fragments, so the
        // receiveFragment, helpFragment, recordFragment and collectFragment fields point at the
        // same objects the pager shows.
        adapter = object : FragmentStateAdapter(this@ConsultFragment) {
            override fun getItemCount(): Int = fragments.size

            override fun createFragment(position: Int): Fragment = fragments[position]


        }
        viewpager.adapter = adapter
        // With four pages and a limit of four, every page stays within range of any selected page,
        // so none is dropped when the user swipes away.
        viewpager.offscreenPageLimit = fragments.size
        // Swipes change the page without a tab click, so this callback keeps the tab styling in
        // step with the visible page.
        viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectIndex(position)
            }
        })



        // selectIndex runs here and again from onPageSelected when the page changes; since it
        // resets all tabs first, the repeat gives the same look.
        mBinding.tvMain1.clickDelay {
            selectIndex(0)
            viewpager.currentItem = 0
        }
        mBinding.tvMain2.clickDelay {
            selectIndex(1)
            viewpager.currentItem = 1
        }
        mBinding.tvMain3.clickDelay {
            selectIndex(2)
            viewpager.currentItem = 2
        }
        mBinding.tvMain4.clickDelay {
            selectIndex(3)
            viewpager.currentItem = 3
        }
        // Navigation sits inside the leaveRoom callback, so the teaching screen opens only after
        // leaveRoom invokes it.
        mBinding.tvMain5.clickDelay {
            MeetingManager.getInstance().leaveRoom {
                ARouter.getInstance().build("/app/cls/teaching").navigation(context)
            }
        }
        // Widths depend on the row having been laid out. The listener removes itself on the first
        // pass, so spilitWidth runs once from here; later changes come through teachAuthUpdate.
        mBinding.llTop.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mBinding.llTop.viewTreeObserver.removeOnGlobalLayoutListener(this)
                spilitWidth()
            }

        })
    }


    private fun updateTabTextView(tab: TabLayout.Tab, isSelect: Boolean) {
        if (isSelect) {
            val field: Field
            try {
                field = tab.javaClass.getDeclaredField("view")
                field.isAccessible = true
                val view: View = field.get(tab) as View
                val f = view.javaClass.getDeclaredField("textView");//在LinearLayout中找textview属性
                f.isAccessible = true
                val textView = f.get(view) as TextView;
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))//加粗
                textView.setTextSize(150F)//字号
                textView.text = tab.text
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            val field: Field
            try {
                field = tab.javaClass.getDeclaredField("view")
                field.isAccessible = true
                val view: View = field.get(tab) as View
                val f = view.javaClass.getDeclaredField("textView");//在LinearLayout中找textview属性
                f.isAccessible = true
                val textView = f.get(view) as TextView;
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))//常规
                textView.setTextSize(12F)//字号
                textView.text = tab.text
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    override fun initLiveDataObserve() {

    }

    override fun initData() {
        setHeight(mBinding.llTop)
    }

    /**
     * 选择
     */
    fun selectIndex(index: Int) {
        // Every tab is first set to the dimmed colour and unselected icon, then only the one
        // matching index is highlighted; an index outside 0 to 3 leaves all four unselected.
        mBinding.tvMain1.setTextColor(Color.parseColor("#70ffffff"))
        mBinding.tvMain1.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_main1_unselect, 0, 0)
        mBinding.tvMain2.setTextColor(Color.parseColor("#70ffffff"))
        mBinding.tvMain2.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_main2_unselect, 0, 0)
        mBinding.tvMain3.setTextColor(Color.parseColor("#70ffffff"))
        mBinding.tvMain3.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_main3_unselect, 0, 0)
        mBinding.tvMain4.setTextColor(Color.parseColor("#70ffffff"))
        mBinding.tvMain4.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_main4_unselect, 0, 0)
        when (index) {
            0 -> {
                mBinding.tvMain1.setTextColor(Color.parseColor("#ffffff"))
                mBinding.tvMain1.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_main1_select, 0, 0)
            }
            1 -> {
                mBinding.tvMain2.setTextColor(Color.parseColor("#ffffff"))
                mBinding.tvMain2.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_main2_select, 0, 0)
            }
            2 -> {
                mBinding.tvMain3.setTextColor(Color.parseColor("#ffffff"))
                mBinding.tvMain3.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_main3_select, 0, 0)
            }
            3 -> {
                mBinding.tvMain4.setTextColor(Color.parseColor("#ffffff"))
                mBinding.tvMain4.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_main4_select, 0, 0)
            }
        }
    }


    /**
     * Each time the fragment is shown again, the teaching permission is rechecked and tvMain5 is
     * shown or hidden from the result.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.i("onHiddenChanged $hidden")
        if (!hidden) {
            mViewModel.checkExpertClient {
                teachAuthUpdate(it)
            }
        }
    }

    /**
     * 进入房间呼叫
     */
    fun joinRoom(roomId: String) {
        // Each request starts only inside the previous one's callback, so roomBean is filled in
        // stages: patient data, then the hospital from the consult detail, then topic and presider
        // from the room. Navigation happens only after all three have returned.
        mViewModel.getUsMeetingInfo(roomId) {
            var roomBean = RoomBean(it.patientAge, it.patientName, it.patientSex, it.patientAgeUnit)
            roomBean.patientId = it.patientId
            mViewModel.getConsultDetail(it.consultId) { consult ->
                roomBean.applyHospitalName = consult.clinicHospital
                mViewModel.getRoomRead(roomId) { room ->
                    SPUtils.getInstance().getString("userID")
                    // The room's user_id is stored under "master_id" in the default SPUtils
                    // preferences.
                    SPUtils.getInstance().put("master_id", room.user_id)
                    roomBean.topic = room.topic
                    roomBean.presiderId = room.user_id
                    roomBean.roomId = roomId
                    // The screen receives the assembled roomBean as a Serializable extra, with
                    // roomId passed again as its own string.
                    ARouter.getInstance().build("/app/consult/calling")
                        .withSerializable("roomBean", roomBean)
                        .withString("roomId", roomId)
                        .navigation()
                }
            }
        }
    }

    /**
     * A visibility change alters how many tabs share the row, so widths are recomputed straight
     * away.
     */
    fun teachAuthUpdate(teachAuth: Boolean) {
        mBinding.tvMain5.visibility = if (teachAuth) View.VISIBLE else View.GONE
        spilitWidth()
    }

    /**
     * For a 1080-pixel-wide screen: with tvMain5 visible on a phone, 1080 / 4.5f gives 240 per
     * tab; on a pad, 1080 / 5 gives 216; with tvMain5 hidden, 1080 / 4 gives 270. The Int branches
     * use integer division and the Float branch is truncated by toInt.
     */
    private fun spilitWidth() {
        val splitWidth = if (mBinding.tvMain5.visibility == View.VISIBLE) {
            if (isPad()) {
                ScreenUtils.getScreenWidth() / 5
            } else {
                ScreenUtils.getScreenWidth() / 4.5f
            }
        } else {
            ScreenUtils.getScreenWidth() / 4
        }
        (mBinding.llTop as ViewGroup).forEach {
            val lpt = it.layoutParams
            lpt.width = splitWidth.toInt()
        }
    }

    /**
     * 是否是平板
     */
    fun isPad(): Boolean {
        // Infix and binds tighter than >=, so the size bits are masked first; large and xlarge
        // screens count as a pad.
        return resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

}
