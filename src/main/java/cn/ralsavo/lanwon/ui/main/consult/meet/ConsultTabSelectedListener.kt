/*
 * Switches the screen between two lists when a tab is picked. Tab 0 shows the received-consult
 * list, and any other tab shows the help list. Each branch resets its own page counter to 1 before
 * loading that page for the consult id. Unselecting or reselecting a tab does nothing.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout

class ConsultTabSelectedListener(
    val rvConsult: RecyclerView,
    val rvBeginConsult: RecyclerView,
    val activity: ConsultMeetingActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab has a null position, so it takes the else branch.
        if (tab?.position == 0) {
            rvConsult.visibility = View.VISIBLE
            rvBeginConsult.visibility = View.GONE
            activity.mViewModel.consultPage = 1
            activity.mViewModel.getConsultReceive(activity.roomBean?.consultId ?: "", activity.mViewModel.consultPage)
        } else {
            rvConsult.visibility = View.GONE
            rvBeginConsult.visibility = View.VISIBLE
            activity.mViewModel.consultDoingPage = 1
            activity.mViewModel.getConsultHelp(activity.roomBean?.consultId ?: "", activity.mViewModel.consultDoingPage)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
