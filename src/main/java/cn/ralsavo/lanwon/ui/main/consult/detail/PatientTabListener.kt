/*
 * Links the patient tabs to the scroll view: selecting a tab smoothly scrolls to the child of
 * layPatient at the same position.
 */
package cn.ralsavo.lanwon.ui.main.consult.detail

import cn.ralsavo.lanwon.databinding.ActivityConsultDetailsBinding
import com.google.android.material.tabs.TabLayout

class PatientTabListener(
    private val binding: ActivityConsultDetailsBinding,
    private val activity: ConsultDetailActivity
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // A tab position at or beyond the child count does nothing, so getChildAt is only called
        // with an existing index.
        if (binding.layPatient.childCount > tab.position) {
            val v = binding.layPatient.getChildAt(tab.position)
            activity.mBinding.scrollview.smoothScrollTo(0, v.y.toInt())
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
