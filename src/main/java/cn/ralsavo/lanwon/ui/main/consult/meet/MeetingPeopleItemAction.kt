/*
 * Builds the action menu for one participant in the meeting's people list. It takes a hospital and
 * a display name from the participant's user name and labels the entry for self or host. It then
 * adds actions that depend on whose entry it is, whether chat is shown and whether the current
 * user is host. The chosen label's text picks what runs, and most actions delegate to the
 * activity, its manager or its view model.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.lanwon.databinding.ActivityConsultMeetingBinding
import cn.ralsavo.lanwon.databinding.DialogMeetingPeopleListBinding
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.StringUtils
import cn.ralsavo.mvvm.utils.KtHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.jvm.internal.Ref
import rtc.Device

class MeetingPeopleItemAction(private val activity: ConsultMeetingActivity, private val activityBinding: ActivityConsultMeetingBinding) :
    Function2<MeetingPeopleBean, DialogMeetingPeopleListBinding, Unit> {

    override fun invoke(bean: MeetingPeopleBean, binding: DialogMeetingPeopleListBinding) {
        var name = ""
        var hospital = ""
        // The hospital is the text before the first hyphen, so "A-B" gives "A". With no hyphen, it
        // is the whole user name.
        bean.user_name.split("-").let {
            hospital = it[0]
        }
        name = StringUtils.getName(bean.user_name)
        var select = arrayListOf("$name - $hospital")
        if (bean.user_id == activity.myID) {
            select = arrayListOf("$name(我) - $hospital")
        }
        // This check runs after the self check, so a user who is both self and host gets the host
        // label.
        if (bean.user_id == activity.roomBean?.presiderId) {
            select = arrayListOf("$name(主持人) - $hospital")
        }
        var operation = arrayListOf<String>()
        operation.addAll(select)
        val remoteMicrophoneStatus = activity.manager.mAudio?.getRemoteMicrophoneStatus(bean.user_id)
        val stillText = "静音"
        var micText = "取消静音"
        // For other participants, the toggle offers mute only while their microphone is published.
        // Any other status, including a null one, offers unmute.
        if (remoteMicrophoneStatus == Device.DeviceStatus.published) {
            micText = "静音"
        }
        if (bean.user_id == activity.myID) {
            // With no audio object, your own microphone counts as closed.
            micText =
                if (activity.manager.mAudio == null || !activity.manager.mAudio!!.isOpenMicrophone) "取消静音" else stillText
            operation.add(micText)
            operation.add("修改显示名称")
        } else {
            if (activity.chatShown) {
                operation.add("私聊")
            }
            // Only the host gets mute, hand-over, removal and rename for other participants.
            // Otherwise the menu holds the name label, plus private chat when chat is shown.
            if (activity.myID == activity.roomBean?.presiderId) {
                operation.add(micText)
                operation.add("移交主持人")
                operation.add("移出会诊")
                operation.add("修改显示名称")
            }
        }

        // Actions are matched on label text, so each added label must equal its branch exactly.
        // Tapping the name label falls to the empty branch.
        DialogUtils.showBottomMenuDialog(activity, operation) { index ->
            when (operation[index]) {
                "修改显示名称" -> {
                    DialogUtils.showInputDialog(activity, name) {
                        // The hospital prefix is kept, so the new name stays in hospital-name
                        // form.
                        activity.manager.mUserManager?.updateUserName(
                            bean.user_id, "$hospital-$it"
                        )

                        activity.mViewModel.participateList(activity.roomId)
                        // The refreshed list updates the dialog adapter, the video tiles and the
                        // chat, and posts an update event.
                        activity.mViewModel.participateListCallBack(activity.roomId) {
                            (binding.rvPeople.adapter as BaseQuickAdapter<MeetingPeopleBean, BaseViewHolder>)
                                .setNewInstance(it.toMutableList())
                            activity.getVideoAdapteData(it.toMutableList())
                            LiveEventBus.get<Boolean>("EVENT_UPDATE_PEOPLE").post(true)
                            activity.chatAdapter.notifyDataSetChanged()
                        }

                        if (bean.user_id == activity.roomBean?.presiderId) {
                            activity.roomBean?.patientName = it
                            activityBinding.tvMasterName.text = "主持人:  $it"
                        }
                    }
                }

                "取消静音" -> {
                    // Unmuting a remote participant whose status is none shows a toast and stops.
                    if (bean.user_id != activity.myID && remoteMicrophoneStatus == Device.DeviceStatus.none) {
                        KtHelper.toast("对方没有麦克风")
                        return@showBottomMenuDialog
                    }
                    activity.openMicrophone(bean.user_id)
                }

                "静音" -> {
                    activity.closeMicrophone(bean.user_id)
                }

                "移出会诊" -> {
                    DialogUtils.showConfirm(activity,
                        "确定将${name}移出会诊？",
                        KickOutUserAction(activity, bean))
                }

                "移交主持人" -> {
                    // The name is passed wrapped in a reference object.
                    DialogUtils.showConfirm(activity,
                        "确定将${name}设置为主持人？",
                        TransferHostConfirmAction(activity, bean, activityBinding, Ref.ObjectRef<String>().also { it.element = name }))
                }

                "私聊" -> activity.chatAction(bean.user_id)

                else -> {}
            }
        }
    }

}
