/*
 * Takes the index picked from a choice for one received consult. It either opens the invite route
 * or shows the share dialog, and both are keyed by ids from the item's data.
 */
package cn.ralsavo.lanwon.ui.main.consult.receive

import cn.ralsavo.lanwon.adapter.ConsultReceiveMuliItem
import cn.ralsavo.lanwon.utils.DialogUtils
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.internal.Ref

/**
 * Click handler for an item's child action; it reads the item through a shared reference, so it
 * sees whatever item the reference holds when invoked.
 */
internal class ReceiveFragmentOnItemChildClickInvite(private val consult: Ref.ObjectRef<ConsultReceiveMuliItem>, private val fragment: ReceiveFragment) : Function1<Int, Unit> {
    override fun invoke(option: Int) {
        // Index 0 opens the invite screen as a non-video invite; every other index, including
        // negatives, falls through to sharing the consult.
        if (option == 0) {
            // The invite screen gets the patient and meeting ids, while the share dialog below
            // gets the consult id instead.
            ARouter.getInstance().build("/app/invite")
                    .withString("patientId", consult.element.data.patientId)
                    .withString("videoMeetingId",
                            consult.element.data.videoMeetingId)
                    .withBoolean("isVideo", false)
                    .navigation()
        } else {
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when the choice arrives.
            DialogUtils
                    .showShareDialog(fragment.requireContext(),
                            consult.element.data.consultId)
        }
    }

}
