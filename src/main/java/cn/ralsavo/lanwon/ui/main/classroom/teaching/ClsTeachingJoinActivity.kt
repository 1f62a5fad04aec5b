/*
 * This screen shows one consultation client's published video and status, and lets the user start
 * a teaching record with that client. During initView it keeps the screen awake and forwards
 * touches on the GL view to the video view's gesture detectors. It then takes the client from the
 * injected teachIntent and binds that client's published camera. The receive button checks busy
 * status and connectivity before asking the view model to add a record. Bus messages keep the
 * status label current, open or dismiss a record dialog, navigate to the teaching detail route, or
 * close the screen.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.bean.teach.AddRecordDto
import cn.ralsavo.lanwon.bean.teach.CONSULT_STATUS
import cn.ralsavo.lanwon.bean.teach.ClientOtherLoginMessage
import cn.ralsavo.lanwon.bean.teach.ConsultationClinet
import cn.ralsavo.lanwon.bean.teach.OwnClientStatusMessage
import cn.ralsavo.lanwon.bean.teach.RelateClientStatusChangeMessage
import cn.ralsavo.lanwon.bean.teach.TeachMessage
import cn.ralsavo.lanwon.bean.teach.TeachNewTeachRecordMessage
import cn.ralsavo.lanwon.bean.teach.TeachRecordInvalidMessage
import cn.ralsavo.lanwon.bean.teach.TeachRecordStatusChangeMessage
import cn.ralsavo.lanwon.bean.teach.UpdateTeachStatus
import cn.ralsavo.lanwon.databinding.ActivityClsTeachingJoinBinding
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.NetUtil
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import rtc.MVideo

/**
 * 教研 - 加入会话-视频通话页
 */
@Route(path = RouterConst.APP_CLS_TEACHING_JOIN)
class ClsTeachingJoinActivity : BaseActivity<ActivityClsTeachingJoinBinding, ClsTeachingViewModel>() {

    private val TAG: String = "会诊详情"

    @JvmField
    var teachIntent: ClsTeachIntent? = null

    /**
     * 关联用户详情
     */
    private var consultationClient: ConsultationClinet? = null
    /**
     * Holds the dialog from the latest new-record message so that isCallBegin can dismiss it when
     * the record's status changes.
     */
    private var teachRoomDialog: MaterialDialog? = null

    override fun setStatusBarStyle() {
        StatusBarUtil.setDarkMode(this)
        setTranslucentStatus(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun ActivityClsTeachingJoinBinding.initView() { val binding = this
        //屏幕常亮、点亮屏幕并在锁屏上显示
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)

        setupToolbar("会诊详情")

        // If glView is null, no listener is set and the video cannot be zoomed.
        binding.joinVideoView.glView?.setOnTouchListener(MainTouchListener())
        // This call fills consultationClient, which the receive click and status messages depend
        // on, so it must run during view setup.
        showConsultRoomVideo()

        binding.btnReceive.setOnClickListener {
            Log.i(TAG, "isSeleted:" + binding.btnReceive.isSelected + "," + GsonUtils.toJson(teachIntent?.item))
            // The check uses the last status received for the client. When consultationClient is
            // null, the check passes.
            if (consultationClient?.consultationClientStatus == CONSULT_STATUS.CONSULT_STATUS_BUSY) {
                KtHelper.toast("对方正在通话，请稍候拨打")
                return@setOnClickListener
            }
            if (!NetUtil.isOnline()) {
                KtHelper.simpleToast(this@ClsTeachingJoinActivity, "网络连接异常，请重试!")
                return@setOnClickListener
            }
            // The record is created from the item's client id and name. The view model's response
            // does not come back through this screen, which reacts only to bus messages.
            teachIntent?.item?.let {
                mViewModel.addRecordDto(AddRecordDto(it.consultationClientId, it.consultationClientName))
            }
        }
    }

    override fun initData() {
    }

    /**
     * Maps the four known status codes to a tint and a label. Any other value leaves the label as
     * it was.
     */
    private fun updateStatus(userStatus: Int) {
        if (userStatus == CONSULT_STATUS.CONSULT_STATUS_ONLINE) {
            mBinding.tvStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_online)))
            mBinding.tvStatus.setText("在线")
        } else if (userStatus == CONSULT_STATUS.CONSULT_STATUS_BUSY) {
            mBinding.tvStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_busy)))
            mBinding.tvStatus.setText("占线中")
        } else if (userStatus == CONSULT_STATUS.CONSULT_STATUS_CALLING) {
            mBinding.tvStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_call)))
            mBinding.tvStatus.setText("通话中")
        } else if (userStatus == CONSULT_STATUS.CONSULT_STATUS_OFFLINE) {
            mBinding.tvStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_offline)))
            mBinding.tvStatus.setText("离线")
        }
    }


    override fun initLiveDataObserve() {
        onLoading(mViewModel.isLoading)

        LiveEventBus.get("teach_message", TeachMessage::class.java).observe(this, Observer {
            LogUtils.i(TAG + GsonUtils.toJson(it))
            when (it) {
                is TeachNewTeachRecordMessage -> {
                    // The stored user id is compared with the record's creator. If someone else
                    // created the record, a dialog is shown. Accepting navigates with the dialog's
                    // RoomBean, and rejecting sets the record status to -2.
                    val uerId = SPUtils.getInstance().getString("userID")
                    if (uerId != it.content.creatorId) {
                        teachRoomDialog = DialogUtils.showTeachRecordDialog(this, it.content, { roomBean ->
                            ARouter.getInstance().build("/app/cls/teaching/desc").withObject("teachIntent", ClsTeachIntent(consultationClient, it.content, roomBean, it.content.videoMeetingCode)).navigation()
                        }, {
                            //拒绝会诊
                            mViewModel.updateRecordStatus(UpdateTeachStatus(it.content.teachingRecordId, -2))
                        }) {
                            // The dialog's third callback closes this screen.
                            finish()
                        }
                    } else {
                        // When the current user created the record, the screen navigates straight
                        // away with an empty RoomBean.
                        val roomBean = RoomBean()
                        ARouter.getInstance().build("/app/cls/teaching/desc").withObject("teachIntent", ClsTeachIntent(consultationClient, it.content, roomBean, it.content.videoMeetingCode)).navigation()
                    }
                }
                is RelateClientStatusChangeMessage -> {
                    // Only status changes for the displayed client update the label.
                    if (it.content.userId == consultationClient?.consultationClientId) {
                        updateStatus(it.content.userStatus)
                    }
                }
                is OwnClientStatusMessage -> {
                }
                is TeachRecordStatusChangeMessage -> { //会诊状态变化
                    // Both status-change and invalid-record messages go through the same status
                    // check, which decides whether to dismiss the dialog.
                    isCallBegin(it.content.teachingRecordStatus)
                }
                is TeachRecordInvalidMessage -> {
                    isCallBegin(it.content.teachingRecordStatus)
                }
                is ClientOtherLoginMessage -> {
                    DialogUtils.showOtherLoginAlert(this, it.content)
                }
                else -> {}
            }
        })
        // Any payload on "otherLogin" closes this screen.
        LiveEventBus.get<Any>("otherLogin").observe(this, Observer {
            finish()
        })
        //重新绑定会诊图像
        LiveEventBus.get("teach_room_resume", String::class.java).observe(this, Observer {
            // The old render is detached before attaching the id carried in the message, so the
            // view is bound to only one source.
            TeachManager.detachRender(mBinding.joinVideoView)//解绑
            TeachManager.attachRender(mBinding.joinVideoView, it)//绑定
        })

    }

    /**
     * Scans all published cameras and returns the last one whose owner id equals userID. Returns
     * null when mVideo is null or no camera matches.
     */
    fun getPubCarmeraByUerId(userID: String): MVideo.Camera? {
        val listPubVideo = TeachManager.mVideo?.publishedCameras
        var curCamera: MVideo.Camera? = null
        listPubVideo?.forEach {
            if (TeachManager.mVideo?.getOwnerId(it.id).equals(userID)) {
                curCamera = it
            }
        }
        return curCamera
    }

    /**
     * 会诊状态变化时关闭对话框
     */
    private fun isCallBegin(status: Int) {
        // Only statuses -3, -2, -1 and 2 dismiss the dialog; every other value is ignored.
        when (status) {
            -3, -2, -1, 2 -> {
                teachRoomDialog?.dismiss()
            }
        }
    }

    /**
     * 显示教研室画面
     */
    private fun showConsultRoomVideo() {
        // If teachIntent or its item is null, nothing is bound and consultationClient stays null.
        teachIntent?.item?.let { consult ->
            consultationClient = consult
            mBinding.tvTheme.setText(consultationClient?.consultationClientName)
            getPubCarmeraByUerId(consult.consultationClientId)?.let {
                TeachManager.attachRender(mBinding.joinVideoView, it.id)//绑定
            }
        }
    }

    /**
     * 设置缩放比例
     *
     * @param scale
     */
    fun setScale(scale: Float) {
        // The same factor is applied to both axes, and the scaling is centred on the current
        // pivot.
        mBinding.joinVideoView.glView.scaleX = scale
        mBinding.joinVideoView.glView.scaleY = scale
    }

    /**
     * 设置缩放中心点
     *
     * @param x
     * @param y
     */
    fun setPivot(x: Float, y: Float) {
        mBinding.joinVideoView.glView.pivotX = x
        mBinding.joinVideoView.glView.pivotY = y
    }

    /**
     * 按偏移量移动中心点，并限制在画面范围内
     *
     * @param lessX
     * @param lessY
     */
    private fun setSelfPivot(lessX: Float, lessY: Float) {
        // The offsets are added to the current pivot, then the result is clamped. For example, a
        // pivot of (100, 50) with offsets (-150, -80) gives (-50, -30), and both values are reset
        // to 0.
        var x = mBinding.joinVideoView.glView.pivotX + lessX
        var y = mBinding.joinVideoView.glView.pivotY + lessY
        if (x < 0 && y < 0) {
            x = 0f
            y = 0f
        } else if (x > 0 && y < 0) {
            if (x > mBinding.joinVideoView.glView.width) {
                x = mBinding.joinVideoView.glView.width.toFloat()
            }
            y = 0f
        } else if (x < 0 && y > 0) {
            x = 0f
            if (y > mBinding.joinVideoView.glView.height) {
                y = mBinding.joinVideoView.glView.height.toFloat()
            }
        } else {
            if (x > mBinding.joinVideoView.glView.width) {
                x = mBinding.joinVideoView.glView.width.toFloat()
            }
            if (y > mBinding.joinVideoView.glView.height) {
                y = mBinding.joinVideoView.glView.height.toFloat()
            }
        }
        setPivot(x, y)
    }

    private inner class MainTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Both detectors receive every event. Returning true keeps the rest of the gesture
            // coming to this listener.
            mBinding.joinVideoView.gestureDetector.onTouchEvent(event)
            mBinding.joinVideoView.scaleGestureDetector.onTouchEvent(event)
            return true
        }
    }


    /**
     * 还原初始缩放比例和中心点
     */
    fun setInitScale() {
        mBinding.joinVideoView.glView.scaleX = 1f
        mBinding.joinVideoView.glView.scaleY = 1f
        // Integer division centres the pivot; a width of 1081 gives a pivot x of 540.
        setPivot((mBinding.joinVideoView.glView.width / 2).toFloat(), (mBinding.joinVideoView.glView.height / 2).toFloat())
    }

    /**
     * 两点之间距离
     *
     * @param event
     * @return
     */
    private fun spacing(event: MotionEvent): Float {
        // Distance is measured only for exactly two pointers. Pointers at (0,0) and (3,4) give 5,
        // and any other pointer count returns 0.
        if (event.getPointerCount() == 2) {
            val x = event.getX(0) - event.getX(1)
            val y = event.getY(0) - event.getY(1)
            return Math.sqrt((x * x + y * y).toDouble()).toFloat()
        }
        return 0f
    }
}
