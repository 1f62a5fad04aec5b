/*
 * Mirrors the selected tab's position onto the two lists' visibility. Unselect and reselect need
 * nothing, because visibility already matches the current tab.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout

/**
 * Tabs of the screenshot list dialog: tab 0 shows the user's own snapshots, tab 1 the other
 * participants'.
 */
internal class ConsultMeetingTabSelectedListener(private val activity: ConsultMeetingActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab hides both lists, and a null binding makes both lines no-ops.
        activity.dialogConsultMeetingCutBinding?.rvHostCut?.isVisible = tab?.position == 0
        activity.dialogConsultMeetingCutBinding?.rvOtherCut?.isVisible = tab?.position == 1
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
