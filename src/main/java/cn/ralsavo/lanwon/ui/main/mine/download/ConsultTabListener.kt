/*
 * Swaps the content of the consult detail screen's patient container to match the selected tab,
 * using view bindings held by the activity. Each selection clears the container and adds one
 * binding root. The fifth tab also attaches the activity's two adapters to its lists. It wires its
 * two "more" views to the same cut route, which differ only in the isSelf flag.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import cn.ralsavo.lanwon.databinding.ActivityLocalConsultDetailBinding
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout

class ConsultTabListener(
    private val binding: ActivityLocalConsultDetailBinding,
    private val activity: LocalConsultDetailActivity
) : TabLayout.OnTabSelectedListener {

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Removing the previous page first detaches its root, so adding that same root again later
        // does not fail because it still has a parent.
        binding.layPatient.removeAllViews()
        // A null tab or a position outside 0 to 4 leaves the container empty.
        when (tab?.position) {
            0 -> {
                binding.layPatient.addView(activity.consultInfoBinding?.root)
            }

            1 -> {
                binding.layPatient.addView(activity.consultExamineBinding?.root)
            }

            2 -> {
                binding.layPatient.addView(activity.consultClinicalBinding?.root)
            }

            3 -> {
                binding.layPatient.addView(activity.consultFocusBinding?.root)
            }

            4 -> {
                binding.layPatient.addView(activity.consultCutBinding?.root)
                // Adapters and click handlers are reassigned each time this tab is selected,
                // replacing the earlier ones.
                activity.consultCutBinding?.rvHostCut?.adapter =
                    activity.cutMeetingAdapter
                activity.consultCutBinding?.rvOtherCut?.adapter =
                    activity.cutOtherMeetingAdapter
                activity.consultCutBinding?.tvHostMore?.clickDelay {
                    ARouter.getInstance().build("/app/consult/cut/more")
                        .withString("patientId", activity.data?.patientId)
                        .withBoolean("isSelf", true)
                        .navigation()
                }
                activity.consultCutBinding?.tvGuestMore?.clickDelay {
                    ARouter.getInstance().build("/app/consult/cut/more")
                        .withString("patientId", activity.data?.patientId)
                        .withBoolean("isSelf", false)
                        .navigation()
                }
            }
        }
    }
}
