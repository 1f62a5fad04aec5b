/*
 * Builds and shows the app's dialogs and bottom sheets, each from an inflated view binding, and
 * wires their buttons to caller callbacks or to small action objects. Centred dialogs use
 * MaterialDialog capped at the design width, with the custom view padding cleared after show.
 * Bottom sheets use BottomSheetDialog with a transparent sheet background and the collapsed state
 * skipped. The incoming teaching call dialog shares the mediaPlayer and vibrator fields with
 * vibrateAndSound, which starts a looping ring or vibration that the dialog's buttons and dismiss
 * listener stop. The people list dialog follows LiveEventBus events for host and list changes, and
 * the share sheet fetches its link on a coroutine before filling the binding.
 */
package cn.ralsavo.lanwon.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.ItemAdapter
import cn.ralsavo.lanwon.bean.ImageCaptcha
import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.bean.consult.ShareBean
import cn.ralsavo.lanwon.bean.teach.TeachNewTeachRecord
import cn.ralsavo.lanwon.databinding.CustomerSnackbarTopBinding
import cn.ralsavo.lanwon.databinding.DialogAlertBinding
import cn.ralsavo.lanwon.databinding.DialogBottomsheetListBinding
import cn.ralsavo.lanwon.databinding.DialogChatPeopleBinding
import cn.ralsavo.lanwon.databinding.DialogConfrimBinding
import cn.ralsavo.lanwon.databinding.DialogDateBinding
import cn.ralsavo.lanwon.databinding.DialogDropDownListBinding
import cn.ralsavo.lanwon.databinding.DialogInputEdittext2Binding
import cn.ralsavo.lanwon.databinding.DialogInputEdittextBinding
import cn.ralsavo.lanwon.databinding.DialogMeetingPeopleListBinding
import cn.ralsavo.lanwon.databinding.DialogNewTeachBinding
import cn.ralsavo.lanwon.databinding.DialogPrivacyAgreeBinding
import cn.ralsavo.lanwon.databinding.DialogShareLink2Binding
import cn.ralsavo.lanwon.databinding.DialogSlidingpuzzleBinding
import cn.ralsavo.lanwon.databinding.ItemDropDownListBinding
import cn.ralsavo.lanwon.databinding.ItemPeopleAdapterBinding
import cn.ralsavo.lanwon.databinding.PopDeleteAccountBinding
import cn.ralsavo.lanwon.databinding.PopExitMeetingBinding
import cn.ralsavo.lanwon.widgets.TextAgreementClick
import cn.ralsavo.lanwon.widgets.TextPrivacyAgreementClick
import cn.ralsavo.mvvm.base.AppManager
import cn.ralsavo.mvvm.utils.clickDelay
import cn.ralsavo.mvvm.utils.gone
import cn.ralsavo.mvvm.utils.visible
import cn.ralsavo.mvvm.utils.WindowUtils

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jeremyliao.liveeventbus.LiveEventBus

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import me.jessyan.autosize.AutoSizeConfig

object DialogUtils {
    var isFirstShow = false
    /**
     * Player for the looping ring. It is null when no ring is set up and is set back to null each
     * time it is released, so the null checks in the teaching dialog stop and release a given
     * player at most once.
     */
    internal var mediaPlayer: MediaPlayer? = null
    /**
     * Assigned only inside vibrateAndSound; being lateinit, it must have been assigned there
     * before any handler in this object calls cancel on it.
     */
    internal lateinit var vibrator: Vibrator
    /**
     * The value is in dp, so each dialog converts it to pixels with WindowUtils.dp2px before
     * passing it to maxWidth.
     */
    val MAX_WIDTH = AutoSizeConfig.getInstance().designWidthInDp//设计稿宽度(dp)，作为弹窗的最大宽度
    /**
     * Labels paired by index with periodsValue, which holds the same durations in minutes: index 2
     * pairs the third label with 60. Both arrays must keep the same length and order.
     */
    var periods = arrayOf("15分钟", "30分钟", "1小时", "3小时")
    var periodsValue = arrayOf(15, 30, 60, 180)

    /**
     * 通用自定义dialog
     */
    fun showCustomDialog(context: Context, binding: ViewBinding): MaterialDialog {
        // dialogWrapContent lets the dialog size itself to the bound layout, and show runs inside
        // the chain, so the dialog returned is already on screen.
        val dialog = MaterialDialog(context)
        dialog.customView(view = binding.root, dialogWrapContent = true)
            .maxWidth(literal = WindowUtils.dp2px(context, MAX_WIDTH))
            .cornerRadius(16f)
            .show()
        // Runs after show, when the custom view exists, to drop the padding MaterialDialog puts
        // around it so the bound layout controls its own spacing.
        dialog.getCustomView().setPadding(0, 0, 0, 0)
        return dialog
    }

    /**
     * 显示移动端权限弹窗
     */
    fun showPermissionDialog(
        context: Context,
        title: String,
        content: String
    ): AlertDialog {
        // Shown as a top banner; the transparent window background lets the bound layout draw its
        // own shape.
        val binding = CustomerSnackbarTopBinding.inflate(LayoutInflater.from(context))
        val dialog = AlertDialog.Builder(context).create()
        dialog.setView(binding.root)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.window?.setGravity(Gravity.NO_GRAVITY)
        dialog.setCancelable(true)
        // Asks the window to show the soft keyboard when it gains focus.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.show()
        // Gravity is set again after show, once the window exists on screen, so the dialog ends up
        // anchored at the top.
        dialog.window?.setGravity(Gravity.TOP)
        binding.tvSnackTitle.text = title
        binding.tvSnackMessage.text = content
        return dialog
    }

    /**
     * 新教学通知弹窗
     */
    fun showTeachRecordDialog(
        context: Context,
        newTeachRecord: TeachNewTeachRecord,
        callback: (RoomBean) -> Unit,
        overCallback: () -> Unit,
        backCallback: () -> Unit
    ): MaterialDialog {
        val binding = DialogNewTeachBinding.inflate(LayoutInflater.from(context))
        binding.tvName.text = newTeachRecord.creator
        //麦克风是否静音
        val isMuteEnable = Ref.BooleanRef().apply { element = true }
        //相机是否关闭
        val isCameraEnable = Ref.BooleanRef().apply { element = true }
        // The mute button's state is the inverse of its flag, while the camera button matches its
        // flag, so with both flags true the mute button starts unselected and the camera button
        // selected. Each flag lives in a Ref.BooleanRef, a mutable box that the toggle actions
        // share with the receive handler.
        binding.layoutReceiveBoard.btnMute.isSelected = !isMuteEnable.element
        binding.layoutReceiveBoard.btnCamera.isSelected = isCameraEnable.element
        // showCustomDialog already shows the dialog, so the listeners below are attached to a
        // dialog that is on screen.
        val dialog = showCustomDialog(context, binding)
        //接收
        binding.layoutReceiveBoard.btnReceive.clickDelay {
            // Stops the ring before handing control to the caller. The player is released here
            // only if it is playing; otherwise the dismiss listener below resets and releases it
            // when dialog.dismiss runs.
            vibrator.cancel()
            mediaPlayer?.let { player ->
                if (player.isPlaying) {
                    player.stop()
                    player.release()
                    mediaPlayer = null
                }
            }
            // RoomBean carries the values in the two boxes at the moment of the tap, so any change
            // the toggle actions make before accepting reaches the caller.
            callback(
                RoomBean(
                    isOpenMicrophone = isMuteEnable.element,
                    isOpenCamera = isCameraEnable.element
                )
            )
            // Dismissing triggers the onDismiss listener below, which cancels the vibration again
            // and finishes any player cleanup this handler skipped.
            dialog.dismiss()
        }
        //静音
        binding.layoutReceiveBoard.btnMute.clickDelay(ToggleMicAction(binding, isMuteEnable))
        //拒绝
        binding.layoutReceiveBoard.btnOver.clickDelay {
            vibrator.cancel()
            mediaPlayer?.let { player ->
                if (player.isPlaying) {
                    player.stop()
                    player.release()
                    mediaPlayer = null
                }
            }
            overCallback()
            dialog.dismiss()
        }
        //开启摄像头
        binding.layoutReceiveBoard.btnCamera.clickDelay(ToggleCameraAction(binding, isCameraEnable))
        // VibrateOnShowAction receives the context and runs when the dialog appears.
        dialog.onShow(VibrateOnShowAction(context))
        // Accept, reject, back and outside tap all close the dialog through dismiss, so this
        // listener runs on each of them. Exceptions from the player are caught, so a failing stop,
        // reset or release does not escape the listener.
        dialog.onDismiss {
            vibrator.cancel()
            try {
                mediaPlayer?.let { player ->
                    if (player.isPlaying) {
                        player.stop()
                    }
                    player.reset()
                    player.release()
                    mediaPlayer = null
                }
            } catch (e: Exception) {
            }
        }
        dialog.show()
        // The padding here is 12dp on each side, unlike the zero padding set in showCustomDialog,
        // so the call layout keeps a margin inside the dialog.
        val padding12 = SizeUtils.dp2px(12f)
        dialog.getCustomView().setPadding(
            padding12,
            padding12,
            padding12,
            padding12
        )
        // A tap outside closes the dialog, which runs the dismiss listener but calls neither
        // overCallback nor backCallback.
        dialog.cancelOnTouchOutside(true)
        //设置返回键监听
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                backCallback()
            }
            // Returning false leaves the key unconsumed, so the dialog still handles back in its
            // usual way after backCallback runs. The ACTION_UP check makes backCallback fire once
            // per press rather than on both down and up.
            false
        }
        //设置dialog宽高及位置
        val attrs = dialog.window?.attributes as WindowManager.LayoutParams?
        attrs?.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f)
        // The width is the screen width less 32dp, for example 1080 - 96 = 984 pixels on a
        // 1080-pixel screen at density 3. The height fills the screen, and the window sits at the
        // top.
        attrs?.height = ViewGroup.LayoutParams.MATCH_PARENT
        attrs?.gravity = Gravity.TOP or Gravity.CENTER
        dialog.window?.attributes = attrs
        //背景透明
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        return dialog
    }

    /**
     * Reads the system ringer mode, which vibrateAndSound uses to choose between nothing,
     * vibration or sound.
     */
    private fun getRingerMode(context: Context): Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.ringerMode
    }

    // 震动和响铃
    internal fun vibrateAndSound(context: Context) {
        // The vibrator is fetched on every call, even in silent mode, so the later cancel calls
        // have an assigned object to act on.
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Silent mode does nothing, vibrate mode only vibrates, and normal mode only plays sound
        // and does not vibrate.
        when (getRingerMode(context)) {
            AudioManager.RINGER_MODE_SILENT -> {
            }
            AudioManager.RINGER_MODE_VIBRATE -> {
                //震动
                val pattern = longArrayOf(0, 300, 400, 300) // 循环震动
                // The pattern alternates off and on times in milliseconds: wait 0, vibrate 300,
                // pause 400, vibrate 300. A repeat index of 0 loops from the start until
                // vibrator.cancel is called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0))
                } else {
                    vibrator.vibrate(pattern, 0)
                }
            }
            AudioManager.RINGER_MODE_NORMAL -> {
                // Each call creates a new player for the field. The raw resource is read through
                // its file descriptor with its start offset and length because the resource sits
                // inside the app package.
                mediaPlayer = MediaPlayer()
                val sound = context.resources.openRawResourceFd(R.raw.test)
                mediaPlayer?.apply {
                    setDataSource(sound.fileDescriptor, sound.startOffset, sound.length)
                    //false,播放一次就结束了；true，则会循环播放。
                    isLooping = true
                    // prepareAsync returns at once and playback starts only when the prepared
                    // listener fires, so the caller is not blocked while the file is prepared.
                    setOnPreparedListener { it.start() }
                    prepareAsync()
                    // On error the player is released and the field cleared, so the teaching
                    // dialog's handlers skip it. Returning true marks the error as handled.
                    setOnErrorListener { mp, what, extra ->
                        Log.e("MediaPlayer", "Error: what=$what, extra=$extra")
                        mp.release()
                        mediaPlayer = null
                        true
                    }
                }
            }
        }
    }

    /**
     * 自定义弹窗
     */
    fun showAlertDialog(
        context: Context,
        content: String,
        sureText: String,
        title: String = "温馨提示",
        callback: () -> Unit = AlertDialogNoOpAction
    ): MaterialDialog {
        val binding = DialogAlertBinding.inflate(LayoutInflater.from(context))
        val dialog = MaterialDialog(context)
        dialog.customView(view = binding.root, dialogWrapContent = true)
            .maxWidth(literal = WindowUtils.dp2px(context, MAX_WIDTH))
            .cornerRadius(12f)
            .cancelable(false)
        // Because the dialog is not cancelable, a back press or an outside tap does not close it;
        // the sure button's action is the only way out this method provides.
        dialog.show()
        binding.tvTitle.text = title
        binding.tvContent.text = content
        binding.tvSure.text = sureText
        dialog.getCustomView().setPadding(0, 0, 0, 0)

        //确认按钮监听
        binding.tvSure.clickDelay(AlertDialogOkAction(callback, dialog))
        return dialog
    }

    /**
     * 确认窗口
     */
    fun showConfirm(
        context: Context,
        title: String,
        callback: (Boolean) -> Unit
    ): DialogConfrimBinding {
        // The binding is returned so the caller can change its texts after the dialog is shown.
        // The same callback goes to both button actions, one for confirm and one for cancel.
        val binding = DialogConfrimBinding.inflate(LayoutInflater.from(context))
        binding.title.text = title
        val dialog = MaterialDialog(context)
        dialog.customView(view = binding.root, dialogWrapContent = true)
            .maxWidth(literal = WindowUtils.dp2px(context, MAX_WIDTH))
            .cornerRadius(12f)
        dialog.show()
        dialog.getCustomView().setPadding(0, 0, 0, 0)
        //确认
        binding.tvSure.clickDelay(ConfirmYesAction(callback, dialog))
        //取消
        binding.tvCancel.clickDelay(ConfirmNoAction(callback, dialog))
        return binding
    }

    fun showPrivacyAgreeConfirm(
        context: Context,
        callback: (Boolean) -> Unit
    ): DialogPrivacyAgreeBinding {
        // Follows the same flow as showConfirm, but with a clickable agreement text and no closing
        // by an outside tap.
        val binding = DialogPrivacyAgreeBinding.inflate(LayoutInflater.from(context))
        //设置用户协议和隐私政策
        val privacyAgreement =
            "本产品尊重并保护所有用户的个人信息及隐私安全。在您使用我们的服务前，请务必打开链接并审慎阅读《用户协议》、《隐私政策》的全部内容，同意并接受全部条款后方可开始使用我们的服务。"
        val protocolString =
            SpannableStringBuilder(privacyAgreement)
        // The span bounds are fixed character offsets into privacyAgreement, so any edit to that
        // text means moving these numbers too.
        protocolString.setSpan(
            TextAgreementClick(),
            46,
            52,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        protocolString.setSpan(
            TextPrivacyAgreementClick(),
            53,
            59,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod routes taps on the text to the clickable spans in it; without it the
        // spans are drawn but never receive clicks.
        binding.title.movementMethod = LinkMovementMethod.getInstance()
        binding.title.text = protocolString

        val dialog = MaterialDialog(context)
        // This is set before customView and show, so taps around the dialog are ignored from the
        // start and only the two buttons react.
        dialog.cancelOnTouchOutside(false)
        dialog.customView(view = binding.root, dialogWrapContent = true)
            .maxWidth(literal = WindowUtils.dp2px(context, MAX_WIDTH))
            .cornerRadius(12f)
        dialog.show()
        dialog.getCustomView().setPadding(0, 0, 0, 0)
        //确认
        binding.tvSure.clickDelay(PrivacyAgreeAction(callback, dialog))
        //取消
        binding.tvCancel.clickDelay(PrivacyDisagreeAction(callback, dialog))
        return binding
    }

    /**
     * 自定义输入窗口
     */
    fun showInput2Dialog(
        context: Context,
        callback: (String) -> Unit
    ) {
        // Prefills the field with the value from SpHelper.getHttpUrl, so the user edits the
        // current address rather than typing it fresh.
        val binding = DialogInputEdittext2Binding.inflate(LayoutInflater.from(context))
        binding.etName.hint = "请输入服务地址"
        binding.etName.setText(SpHelper.getHttpUrl())
        val dialog = MaterialDialog(context)
        dialog.customView(view = binding.root)
            .maxWidth(literal = WindowUtils.dp2px(context, MAX_WIDTH))
            .cornerRadius(12f)
        dialog.show()
        dialog.getCustomView().setPadding(0, 0, 0, 0)

        //确认按钮
        binding.tvSure.clickDelay(Input2ConfirmAction(binding, callback, dialog))
        //取消按钮
        binding.tvCancel.clickDelay(Input2CancelAction(dialog))
    }

    /**
     * 滑块弹窗
     */
    fun showSlidingPuzzle(context: Context, imageCaptcha: ImageCaptcha): MaterialDialog {
        val binding = DialogSlidingpuzzleBinding.inflate(LayoutInflater.from(context))
        // The captcha data is handed to the puzzle view before the dialog is built, and the dialog
        // is returned so the caller can close it.
        binding.slidingPuzzleView.setImageCaptcha(imageCaptcha)
        val dialog = MaterialDialog(context)
        dialog.customView(view = binding.root)
            .maxWidth(literal = WindowUtils.dp2px(context, MAX_WIDTH))
            .cornerRadius(12f)
        dialog.show()
        dialog.getCustomView().setPadding(0, 0, 0, 0)
        return dialog
    }

    /**
     * 自定义输入窗口
     */
    fun showInputDialog(
        context: Context,
        name: String,
        callback: (String) -> Unit
    ) {
        val binding = DialogInputEdittextBinding.inflate(LayoutInflater.from(context))
        // The field starts with the given name, and the confirm action receives the binding
        // together with the callback.
        binding.etName.setText(name)
        val dialog = MaterialDialog(context)
        dialog.customView(view = binding.root)
            .maxWidth(literal = WindowUtils.dp2px(context, MAX_WIDTH))
            .cornerRadius(12f)
        dialog.show()
        dialog.getCustomView().setPadding(0, 0, 0, 0)

        //确认按钮
        binding.tvSure.clickDelay(InputConfirmAction(binding, callback, dialog))
        //取消按钮
        binding.tvCancel.clickDelay(InputCancelAction(dialog))
    }

    /**
     * 底部列表选择
     */
    fun showListDialog(
        context: Context,
        index: Int,
        list: List<String>,
        callback: (Int) -> Unit
    ) {
        val binding = DialogBottomsheetListBinding.inflate(LayoutInflater.from(context))
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_drop_down_list,
            list.toMutableList()
        ) {
            // selectedPosition starts at index, the caller's current choice (-1 for none).
            var selectedPosition = index

            init {
                // A tap only moves the highlight; nothing is reported until the sure button is
                // pressed. notifyDataSetChanged redraws every row, so the old highlight is cleared
                // too.
                setOnItemClickListener { _, _, position ->
                    selectedPosition = position
                    notifyDataSetChanged()
                }
            }

            override fun convert(holder: BaseViewHolder, item: String) {
                val itemBinding = ItemDropDownListBinding.bind(holder.itemView)
                itemBinding.tvTitle.text = item
                // A row is highlighted only when its position equals selectedPosition, so with
                // index -1 and no tap, no row is highlighted.
                itemBinding.tvTitle.isSelected = holder.layoutPosition == selectedPosition
            }
        }
        binding.layoutDropDown.adapter = adapter

        // Passing BottomSheet() makes MaterialDialog show as a bottom sheet instead of a centred
        // dialog.
        val dialog = MaterialDialog(context, BottomSheet())
        dialog.customView(view = binding.root, dialogWrapContent = true)
        dialog.show()
        dialog.getCustomView().setPadding(0, 0, 0, 0)

        //取消按钮
        binding.tvCancel.clickDelay(ListCancelAction(dialog))

        //确定按钮
        binding.tvSure.clickDelay {
            // Reports the last tapped position, or index unchanged if no row was tapped. For
            // example, when the list is opened with index 2 and no row is tapped, the callback
            // gets 2.
            callback.invoke(adapter.selectedPosition)
            dialog.dismiss()
        }

    }

    fun showBottomExitDialog(
        context: Context,
        title: String,
        activityCallback: (isExit: Boolean) -> Unit
    ): BottomSheetDialog {
        // In this exit sheet the delete button reports true, and the cancel button only closes the
        // sheet without calling the callback.
        val binding = PopExitMeetingBinding.inflate(LayoutInflater.from(context))
        val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogStyle)
//加载布局文件
        bottomSheetDialog.setContentView(binding.root)
//解决bottom_sheet内部背景为白色的问题
        bottomSheetDialog.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            ?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // skipCollapsed makes a downward drag go straight to hidden instead of stopping at the
        // peek height.
        bottomSheetDialog.behavior.skipCollapsed = true

        binding.tvTitle.text = title
        //监听dialog已经显示出来的事件,获取到dialog的bottom_sheet
        bottomSheetDialog.setOnShowListener {
            val bottomSheet =
                (it as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // Runs after show, when the sheet view exists and has its measured height; setting
            // peekHeight to that height opens the sheet fully. The !! assumes the
            // design_bottom_sheet view is present.
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            //bottom_sheet的弹出高度设为其完整高度
            behavior.peekHeight = bottomSheet.height
        }

        //移除
        binding.tvDelete.setOnClickListener {
            // Dismiss runs before the callback, so the sheet is already closing when the caller
            // acts on the exit.
            bottomSheetDialog.dismiss()
            activityCallback(true)
        }

        //取消
        binding.tvCancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.show()
        return bottomSheetDialog
    }

    /**
     * 被顶下线的弹窗
     */
    fun showOtherLoginAlert(
        context: Context,
        content: String
    ) {
        // Shows nothing unless context is an Activity whose class name matches the one AppManager
        // reports as current, so an activity that is not in front does not show the alert.
        if (context !is Activity) return
        if (context.javaClass.name != AppManager.getAppManager()?.currentActivity()?.javaClass?.name) return
        // Goes through showAlertDialog, which cannot be cancelled, using its default title.
        showAlertDialog(context, content, "返回", callback = {
            OtherLoginAlertAction()
        })
    }

    /**
     * 下方菜单
     */
    fun showBottomMenuDialog(
        context: Context,
        list: List<String>,
        enableList: ArrayList<Int>? = null,
        callback: (Int) -> Unit
    ): BottomSheetDialog {
        val binding = DialogDropDownListBinding.inflate(LayoutInflater.from(context))
        LogUtils.i("当前禁用:" + GsonUtils.toJson(enableList))
        // The positions in enableList are copied into unableList, and the click listener below
        // ignores taps on them.
        val adapter = ItemAdapter()
        if (enableList != null) {
            adapter.unableList.addAll(enableList)
        }
        adapter.setNewInstance(list.toMutableList())
        binding.recyclerView.adapter = adapter

        val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogStyle)
//加载布局文件
        bottomSheetDialog.setContentView(binding.root)
//解决bottom_sheet内部背景为白色的问题
        bottomSheetDialog.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            ?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // The sheet opens fully expanded, and a downward drag hides it without a collapsed stop.
        bottomSheetDialog.behavior.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        // With an enableList of [1], a tap on row 1 does nothing, while a tap on row 0 closes the
        // sheet and reports 0.
        adapter.setOnItemClickListener { _, view, position ->
            if (adapter.unableList.isNotEmpty() && adapter.unableList.contains(position)) {
                return@setOnItemClickListener
            }
            bottomSheetDialog.dismiss()
            callback.invoke(position)
        }

        //取消
        binding.tvCancel.clickDelay(BottomMenuDismissAction(bottomSheetDialog))

        bottomSheetDialog.show()
        return bottomSheetDialog
    }

    fun showBottomDeleteDialog(
        context: Context,
        title: String,
        activityCallback: (isExit: Boolean) -> Unit
    ): BottomSheetDialog {
        // Unlike showBottomExitDialog, cancel here also reports, with false, before closing;
        // delete reports true after closing.
        val binding = PopDeleteAccountBinding.inflate(LayoutInflater.from(context))
        val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogStyle)
//加载布局文件
        bottomSheetDialog.setContentView(binding.root)
//解决bottom_sheet内部背景为白色的问题
        bottomSheetDialog.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            ?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        bottomSheetDialog.behavior.skipCollapsed = true

        binding.tvTitle.text = title
        //移除
        binding.tvDelete.setOnClickListener {
            bottomSheetDialog.dismiss()
            activityCallback(true)
        }

        //取消
        binding.tvCancel.setOnClickListener {
            activityCallback(false)
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.show()
        return bottomSheetDialog
    }

    fun showPeopleListDialog(
        context: Context,
        list: List<MeetingPeopleBean>?,
        callback: (MeetingPeopleBean, DialogMeetingPeopleListBinding) -> Unit,
        inviteCallback: (MaterialDialog) -> Unit
    ): DialogMeetingPeopleListBinding {
        // peopleList is the base that searches and refresh events read. It starts as the given
        // list and is replaced on EVENT_UPDATE_PEOPLE.
        var peopleList = list
        // Both ids come from SPUtils. master_id is a var because the refreshPeople observer reads
        // it again, and rows bound after that compare against the new value.
        val userID = SPUtils.getInstance().getString("userID")
        var master_id = SPUtils.getInstance().getString("master_id")
        val binding = DialogMeetingPeopleListBinding.inflate(LayoutInflater.from(context))
        val dialog = MaterialDialog(context, BottomSheet())
        dialog.customView(view = binding.root, dialogWrapContent = true)
            .cornerRadius(10f)

        val adapter = object : BaseQuickAdapter<MeetingPeopleBean, BaseViewHolder>(
            R.layout.item_people_adapter,
            list?.toMutableList()
        ) {
            override fun convert(holder: BaseViewHolder, item: MeetingPeopleBean) {
                val itemBinding = ItemPeopleAdapterBinding.bind(holder.itemView)
                itemBinding.tvName.text =
                    item.user_name
                // Each icon is selected when its matching mute flag is off. The hand icon is
                // INVISIBLE, keeping its space, when no hand is raised.
                itemBinding.ivVideo.isSelected = !item.camMute
                itemBinding.ivMute.isSelected = !item.micMute
                itemBinding.ivSpeaker.isSelected = !item.speakMute
                itemBinding.ivHandUp.visibility =
                    if (item.handFlag) View.VISIBLE else View.INVISIBLE

                // The click action receives the row's item and the dialog's binding, and passes
                // both to the callback.
                itemBinding.layout.clickDelay(PeopleListItemClickAction(callback, item, binding))
                //是否是主持人
                itemBinding.tvMaster.visibility =
                    if (item.user_id == master_id) View.VISIBLE else View.INVISIBLE
                //是否在线
                itemBinding.tvName.alpha = if (item.online) 1.0f else 0.5f
            }
        }

        binding.rvPeople.adapter = adapter
        dialog.show()
        dialog.getCustomView().setPadding(0, 0, 0, 0)
        //搜索输入框监听
        binding.tvSearch.doAfterTextChanged {
            // Matching is a substring test of the trimmed text against user_name. Empty text
            // matches every name, so clearing the box restores all of peopleList.
            val content = binding.tvSearch.text?.toString()?.trim()
            val filterList =
                peopleList?.filter { account ->
                    account.user_name.contains(
                        content ?: ""
                    )
                }
            // setList replaces the adapter's rows with the filtered copy and leaves peopleList
            // itself unchanged.
            adapter.setList(filterList)
            adapter.notifyDataSetChanged()
        }

        //非主持人-隐藏功能
        if (!userID.equals(master_id)) {
            binding.tvMute.gone()
            binding.tvUnmute.gone()
            binding.space1.gone()
            binding.space2.gone()
        }

        //取消按钮
        binding.tvCancel.clickDelay(PeopleListDismissAction(dialog))
        //邀请按钮
        binding.tvInvite.clickDelay(PeopleListInviteAction(inviteCallback, dialog))

        // The cast requires context to be a LifecycleOwner; the observer is bound to that owner's
        // lifecycle, not to the dialog.
        LiveEventBus.get("refreshPeople", Boolean::class.java)
            .observe(context as LifecycleOwner) {
                // Reads the host id again, shows or hides the host-only mute controls to match,
                // and reloads the rows from peopleList.
                master_id = SPUtils.getInstance().getString("master_id")

                if (!userID.equals(master_id)) {
                    binding.tvMute.gone()
                    binding.tvUnmute.gone()
                    binding.space1.gone()
                    binding.space2.gone()
                } else {
                    binding.tvMute.visible()
                    binding.tvUnmute.visible()
                    binding.space1.visible()
                    binding.space2.visible()
                }
                // A null peopleList clears the shown list.
                adapter.setList(peopleList)
                adapter.notifyDataSetChanged()
            }

        LiveEventBus.get("EVENT_UPDATE_PEOPLE", Boolean::class.java)
            .observe(context as LifecycleOwner) {
                // Copies the rows the adapter holds at that moment into peopleList, so later
                // searches and refreshes start from those rows.
                peopleList = adapter.data.toList()
            }

        return binding
    }

    /**
     * A generic sheet for any binding, returned so the caller can close it; the sheet can be
     * dragged but, once the posted step runs, a drag cannot hide it.
     */
    fun showCustomBottomDialog(context: Context, binding: ViewBinding): BottomSheetDialog {
        val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogStyle)
//加载布局文件
        bottomSheetDialog.setContentView(binding.root)
//解决bottom_sheet内部背景为白色的问题
        bottomSheetDialog.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            ?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        bottomSheetDialog.behavior.skipCollapsed = true
        // Posted to the root view's queue, so isHideable is cleared on the UI thread after this
        // method, including show, has returned.
        binding.root.post {
            //禁止下滑隐藏
            bottomSheetDialog.behavior.isHideable = false
        }

        bottomSheetDialog.show()
        return bottomSheetDialog
    }

    /**
     * 发起会话的人员列表弹窗
     */
    fun showPrivateChatPeopleDialog(
        context: Context,
        list: List<MeetingPeopleBean>?,
        userID: String,
        callback: (item: MeetingPeopleBean) -> Unit
    ): MaterialDialog {
        val binding = DialogChatPeopleBinding.inflate(LayoutInflater.from(context))
        val dialog = MaterialDialog(context, BottomSheet())
        // The current user is removed from the list up front, so they never appear as a chat
        // target.
        val adapter =
            object : BaseQuickAdapter<MeetingPeopleBean, BaseViewHolder>(
                R.layout.item_people_adapter,
                list?.filter { it.user_id != userID }?.toMutableList()
            ) {
                override fun convert(holder: BaseViewHolder, item: MeetingPeopleBean) {
                    val itemBinding = ItemPeopleAdapterBinding.bind(holder.itemView)
                    itemBinding.tvName.text =
                        item.user_name
                    //需要发起会话的人员回调
                    itemBinding.layout.clickDelay(PrivateChatItemClickAction(callback, item, dialog))
                }
            }
        binding.rvPeople.adapter = adapter
        dialog.customView(view = binding.root, dialogWrapContent = true)
            .cornerRadius(10f)
        dialog.show()
        dialog.getCustomView().setPadding(0, 0, 0, 0)

        //搜索输入框监听
        binding.tvSearch.doAfterTextChanged {
            val content = binding.tvSearch.text?.toString()?.trim()
            // The search filters the original list and again leaves out the current user; a null
            // content becomes the text "null".
            val filterList =
                list?.filter { item ->
                    item.user_id != userID && item.user_name.contains(
                        content.toString()
                    )
                }
            // setList replaces the rows with the filtered copy; the list passed in is left as it
            // was, so every search starts from the full list.
            adapter.setList(filterList)
        }

        //取消按钮
        binding.tvCancel.clickDelay(PrivateChatDismissAction(dialog))
        return dialog
    }

    /**
     * 选择时间弹窗
     */
    fun showBottomDateDialog(
        context: Context,
        title: String,
        currentDate: Date,
        endDate: Date,
        isLunar: Boolean = false,
        showLunar: Boolean = false,
        isShowHour: Boolean = false,
        confirmCallback: (date: Date, isLunar: Boolean) -> Unit
    ): BottomSheetDialog {
        // The wheel, the lunar checkbox and the confirm button all work on two locals, resultDate
        // and resultIsLunar, which start from currentDate and isLunar.
        val binding = DialogDateBinding.inflate(LayoutInflater.from(context))
        binding.tvTitle.text = title
        val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogStyle)
//加载布局文件
        bottomSheetDialog.setContentView(binding.root)
//解决bottom_sheet内部背景为白色的问题
        bottomSheetDialog.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            ?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        bottomSheetDialog.behavior.skipCollapsed = true
        binding.layoutTime.post {
            //禁止下滑隐藏
            bottomSheetDialog.behavior.isHideable = false
        }

        var resultDate = currentDate
        var resultIsLunar = isLunar
        // Five visibility flags are passed: the first three are always on, and the last two follow
        // isShowHour, matching the HH:mm part that confirm parses when isShowHour is true.
        binding.layoutTime.setDate(
            currentDate,
            endDate,
            booleanArrayOf(true, true, true, isShowHour, isShowHour),
            isLunar
        )
        binding.cbLunar.isChecked = isLunar

        //农历阳历选中转化监听
        binding.cbLunar.setOnClickListener {
            // Switching calendars reads the wheel again and parses it with only the yyyy-MM-dd
            // pattern. SimpleDateFormat.parse reads from the start and ignores trailing text, so
            // resultDate loses any hour and minute before the wheel is set to that day in the
            // chosen calendar.
            val time = binding.layoutTime.wheel.getTime(true)
            resultDate =
                SimpleDateFormat("yyyy-MM-dd").parse(time)

            if (binding.cbLunar.isChecked) {
                resultIsLunar = true
                binding.layoutTime.setDate(
                    resultDate,
                    visibleList = booleanArrayOf(true, true, true, isShowHour, isShowHour),
                    isLunar = true
                )
            } else {
                resultIsLunar = false
                binding.layoutTime.setDate(
                    resultDate,
                    visibleList = booleanArrayOf(true, true, true, isShowHour, isShowHour),
                    isLunar = false
                )
            }
        }

        //取消按钮
        binding.btnCancel.setOnClickListener { // 取消
            bottomSheetDialog.dismiss()
        }

        //确定按钮
        binding.btnConfirm.setOnClickListener { // 确认
            // Confirm reads the wheel again rather than using resultDate, so the reported date is
            // whatever the wheel shows; only resultIsLunar carries over from the checkbox handler.
            val time = binding.layoutTime.wheel.getTime(true)
            resultDate = if (isShowHour)
                SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time)
            else {
                //不显示时间
                SimpleDateFormat("yyyy-MM-dd").parse(time)
            }

            confirmCallback(
                resultDate,
                resultIsLunar
            )
            bottomSheetDialog.dismiss()
        }


        // INVISIBLE keeps the lunar row's space in the layout, so the sheet's height does not
        // depend on showLunar.
        if (!showLunar) {
            binding.layLunar.visibility = View.INVISIBLE
        } else {
            binding.layLunar.visibility = View.VISIBLE
        }

        bottomSheetDialog.show()
        return bottomSheetDialog
    }

    /**
     * 获取分享链接
     */
    private fun getShareUrl(
        consultId: String,
        period: Int = 15,
        callback: (ShareBean) -> Unit
    ) {
        // GlobalScope ties the request to no screen, so it keeps running after the sheet closes.
        // The callback is called only from onSuccess, and a failure leaves the shown info as it
        // was.
        GlobalScope.launch {
            FRequest.GetShareUrl(consultId = consultId, period = period).execute {
                onSuccess { response ->
                    callback(response)
                }
                onFailure {

                }
            }
        }
    }

    /**
     * 生成二维码
     */
    fun getCodeBitmap(imageUrl: String): Bitmap {
        // The side length is 162dp converted to pixels, for example 486 pixels at density 3.
        return QrcodeUtil.encodeAsBitmap(
            imageUrl,
            SizeUtils.dp2px(162f)
        )
    }

    /**
     * 显示分享信息
     */
    fun showShareInfo(
        context: Context,
        consultId: String,
        shareLinkBinding: DialogShareLink2Binding,
        outdate: Int
    ) {
        // The labels, link, password and QR code (with its copy and save actions) change only
        // after a successful reply, so the shown period and code always come from the same
        // response.
        getShareUrl(
            consultId,
            outdate,
            callback = ShareInfoBinder(shareLinkBinding, context, outdate)
        )
    }

    /**
     * 分享的弹窗
     */
    fun showShareDialog(
        context: Context,
        consultId: String,
    ) {
        // period is the current validity in minutes and starts at 15, the first entry of
        // periodsValue. The selector callback below updates it, and each reopening of the selector
        // reads it.
        var period = 15
        val shareLinkBinding = DialogShareLink2Binding.inflate(LayoutInflater.from(context))
        val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogStyle)
//加载布局文件
        bottomSheetDialog.setContentView(shareLinkBinding.root)
//解决bottom_sheet内部背景为白色的问题
        bottomSheetDialog.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            ?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        bottomSheetDialog.behavior.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        // The first request is sent before show below, so its reply may fill the binding before or
        // after the sheet appears.
        showShareInfo(
            context,
            consultId,
            shareLinkBinding,
            period
        )

        // indexOf maps the current period to its list position, for example 15 to 0 and 60 to 2,
        // and gives -1 for a value not in periodsValue. The value the selector reports becomes
        // period and is sent in a new request.
        shareLinkBinding.layoutOutDate.clickDelay {
            // 有效期选择
            TimeSelector().showDialog(
                context = context, index = periodsValue.indexOf(period),
                callback = {
                    period = it
                    showShareInfo(context, consultId, shareLinkBinding, period)
                },
            )
        }

        //关闭
        shareLinkBinding.ivClose.clickDelay {
            // Closing only dismisses the sheet; a request still in flight keeps running.
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.show()
    }


}
