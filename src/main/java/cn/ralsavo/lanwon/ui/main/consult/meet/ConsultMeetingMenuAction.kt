/*
 * Dispatches a tapped meeting-menu entry by comparing the label text at the given position in the
 * shared list reference. Each branch works through the activity's room manager, view model and
 * binding. The branches cover screen sharing, cloud recording, the screenshot-list bottom dialog,
 * and locking or unlocking the room. Locking and unlocking pass their outcome to separate callback
 * objects. The screenshot dialog hands tab switching and its close button to listener classes that
 * also receive the activity.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import android.view.View
import androidx.core.view.isVisible
import cn.ralsavo.lanwon.databinding.ActivityConsultMeetingBinding
import cn.ralsavo.lanwon.databinding.DialogConsultMeetingCutBinding
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import com.blankj.utilcode.util.EncodeUtils
import kotlin.jvm.internal.Ref

/**
 * Handles a click on an entry of the meeting menu; the entry is looked up by its position in [menuItems].
 */
internal class ConsultMeetingMenuAction(
    private val activity: ConsultMeetingActivity,
    private val menuItems: Ref.ObjectRef<ArrayList<String>>,
    private val binding: ActivityConsultMeetingBinding,
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Runs before the label is examined, so every tap, including one that matches no branch,
        // calls restartDown on the view model.
        activity.mViewModel.restartDown()
        // Branching is on the label text itself, so labels placed in menuItems must equal these
        // literals exactly; any other label falls into the empty else branch, and position must
        // lie within the list's bounds.
        when (menuItems.element[position]) {
            "停止共享" -> {
                activity.manager.mScreen?.unpublishedScreens()
                activity.manager.screenUserID = ""
                binding.tvShare.visibility = View.INVISIBLE
            }
            "共享屏幕" -> {
                // Sharing is refused while any screen is already published; when the screen module
                // is null the check is skipped and capture starts.
                val shares = activity.manager.mScreen?.publishedScreens
                if (shares != null && shares.size > 0) {
                    KtHelper.toast("他人正在共享，此时无法发起共享")
                    return
                }
                activity.startScreenCapture()
            }
            "云录制" -> {
                // A non-null recorder id means a recording is already running, so no second mixed
                // recording is started.
                if (activity.manager.currentRecordUserId != null) {
                    KtHelper.toast("当前会诊正在被录制，请勿重复录制")
                    return
                }
                val shares = activity.manager.mScreen?.publishedScreens
                val cameras = activity.manager.mVideo?.publishedCameras
                // Recording needs at least one published camera or screen: both lists null, or
                // both present and empty, give the same toast and stop.
                if (shares == null && cameras == null) {
                    KtHelper.toast("当前没有视频或者共享屏幕，无法录制")
                    return
                }
                if (shares != null && cameras != null) {
                    if (shares.size <= 0 && cameras.size <= 0) {
                        KtHelper.toast("当前没有视频或者共享屏幕，无法录制")
                        return
                    }
                }
                activity.mViewModel.startMixRecord(activity.roomId)
            }
            "停止录制" -> {
                activity.stopRecord()
            }
            "截图列表" -> {
                // A new dialog binding is inflated on each tap, but the activity's two adapters
                // are reused, so their load-more listeners are set again each time the dialog
                // opens.
                val cutBinding = DialogConsultMeetingCutBinding.inflate(activity.layoutInflater)
                activity.cutDialog = DialogUtils.showCustomBottomDialog(activity, cutBinding)
                cutBinding.rvHostCut.adapter = activity.cutMeetingAdapter
                cutBinding.rvOtherCut.adapter = activity.cutOtherMeetingAdapter
                cutBinding.rvHostCut.itemAnimator = null
                cutBinding.rvOtherCut.itemAnimator = null
                // Load more may fire even when a page does not fill the list; each load raises
                // that list's page counter before querying the same patient again.
                activity.cutMeetingAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
                activity.cutMeetingAdapter.loadMoreModule.setOnLoadMoreListener {
                    activity.mViewModel.currentSelfPage++
                    activity.mViewModel.querySelfAccessory(activity.roomBean?.patientId ?: "")
                }
                activity.cutOtherMeetingAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
                activity.cutOtherMeetingAdapter.loadMoreModule.setOnLoadMoreListener {
                    activity.mViewModel.currentOtherPage++
                    activity.mViewModel.queryOtherAccessory(activity.roomBean?.patientId ?: "")
                }
                cutBinding.tabs.addTab(cutBinding.tabs.newTab().setText("本人截图(0)"))
                cutBinding.tabs.addTab(cutBinding.tabs.newTab().setText("其他参会人截图(0)"))
                cutBinding.tabs.addOnTabSelectedListener(
                    ConsultMeetingTabSelectedListener(
                        activity
                    )
                )
                activity.dialogConsultMeetingCutBinding?.rvHostCut?.isVisible =
                    cutBinding.tabs.selectedTabPosition == 0
                activity.dialogConsultMeetingCutBinding?.rvOtherCut?.isVisible =
                    cutBinding.tabs.selectedTabPosition == 1
                // Every opening resets both page counters to 1 and queries the first page of both
                // lists for the room's patient.
                activity.mViewModel.currentSelfPage = 1
                activity.mViewModel.querySelfAccessory(activity.roomBean?.patientId ?: "")
                activity.mViewModel.currentOtherPage = 1
                activity.mViewModel.queryOtherAccessory(activity.roomBean?.patientId ?: "")
                cutBinding.ivClose.clickDelay(ConsultMeetingCloseClick(activity))
                // Stored so other activity code can reach the binding of the dialog now showing.
                activity.dialogConsultMeetingCutBinding = cutBinding
            }
            "锁定会议" -> {
                // The Base64 bytes go to the callback together with the binding, while
                // roomUpdateTopic receives the plain topic word.
                val bs = EncodeUtils.base64Encode("locking")
                activity.mViewModel.roomUpdateTopic(
                    activity.roomId,
                    "locking",
                    activity.roomBean?.presiderId,
                    ConsultMeetingLockCallback(activity, bs, binding)
                )
            }
            "解锁会议" -> {
                // Mirrors the lock branch, with the unlock word and the unlock callback.
                val bs = EncodeUtils.base64Encode("unlock")
                activity.mViewModel.roomUpdateTopic(
                    activity.roomId,
                    "unlock",
                    activity.roomBean?.presiderId,
                    ConsultMeetingUnlockCallback(activity, bs, binding)
                )
            }
            else -> {}
        }
    }
}
