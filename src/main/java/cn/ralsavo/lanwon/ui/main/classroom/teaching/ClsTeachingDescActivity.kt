/*
 * Runs a teaching video session screen. initData takes the room settings and teach record from
 * teachIntent, joins the RTC room and registers the orientation helpers and broadcast receivers.
 * The join callback attaches the five RTC listeners, restores mic and camera state and subscribes
 * existing streams. Server messages from LiveEventBus topics and view-model LiveData drive the
 * call-status UI through isCallBegin, which closes the screen on terminal statuses. Shared-screen
 * and recording owners are kept in MeetingManager fields, and recording state reaches other
 * members as base64 public data.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import cn.ralsavo.lanwon.App
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.MeetingVideoAdapter
import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.bean.teach.AddVideoRecordDto
import cn.ralsavo.lanwon.bean.teach.CONSULT_STATUS
import cn.ralsavo.lanwon.bean.teach.ClientOtherLoginMessage
import cn.ralsavo.lanwon.bean.teach.OwnClientStatusMessage
import cn.ralsavo.lanwon.bean.teach.RelateClientStatusChangeMessage
import cn.ralsavo.lanwon.bean.teach.TeachMessage
import cn.ralsavo.lanwon.bean.teach.TeachNewTeachRecord
import cn.ralsavo.lanwon.bean.teach.TeachNewTeachRecordMessage
import cn.ralsavo.lanwon.bean.teach.TeachRecordInvalidMessage
import cn.ralsavo.lanwon.bean.teach.TeachRecordStatusChangeMessage
import cn.ralsavo.lanwon.bean.teach.TeachRoomInitMessage
import cn.ralsavo.lanwon.bean.teach.UpdateTeachStatus
import cn.ralsavo.lanwon.databinding.ActivityClsTeachingDescBinding
import cn.ralsavo.lanwon.service.ScreenRecordService
import cn.ralsavo.lanwon.service.TeachRoomService
import cn.ralsavo.lanwon.ui.main.consult.meet.ConsultAnimManager
import cn.ralsavo.lanwon.ui.main.consult.meet.MeetingManager
import cn.ralsavo.lanwon.ui.main.consult.meet.ScreenOrientationDetector
import cn.ralsavo.lanwon.ui.main.consult.meet.ScreenRotationSettingObserver
import cn.ralsavo.lanwon.utils.AudioUtils
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.lanwon.widgets.T3VideoView
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Timer

import kotlin.concurrent.timer
import kotlin.text.Charsets

import rtc.Device
import rtc.MAudio
import rtc.MScreen
import rtc.MUserManager
import rtc.MVideo
import rtc.Room
import rtc.RoomInfo
import rtc.Tlog
import rtc.User

import timber.log.Timber

/**
 * The activity registers itself as both the rotation-setting listener and the orientation-change
 * listener in initScreenShare. Most state lives either in the mutable fields below or in the
 * MeetingManager singleton, and the RTC listener callbacks read and write both.
 */
@Route(path = RouterConst.APP_CLS_TEACHING_DESC)
class ClsTeachingDescActivity : BaseActivity<ActivityClsTeachingDescBinding, ClsTeachingViewModel>(),
    ScreenRotationSettingObserver.ScreenRotationSettingListener, ScreenOrientationDetector.OrientationChangeListener {
    /**
     * Set to false when a screen subscription succeeds and to true when it ends, in
     * screenListener.
     */
    var isRotateHiden: Boolean = false
    /**
     * Replaced by initOpenClose after each successful join, and cancelled and nulled on every
     * terminal call status and in onDestroy.
     */
    var timer: Timer? = null

    /**
     * Shared MeetingManager instance. It holds the room and media modules plus the fields this
     * screen coordinates through: currentUserID (whose video fills the main view), screenUserID
     * (who shares) and currentRecordUserId (who records).
     */
    var manager = MeetingManager.getInstance()
    /**
     * Coordinates and pinch distance written by MainTouchListener while a finger moves over the
     * main video view.
     */
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    private var moveRawX: Float = 0.toFloat()
    private var moveRawY: Float = 0.toFloat()
    private var moveX: Float = 0.toFloat()
    private var moveY: Float = 0.toFloat()
    private var oldDist: Float = 0.toFloat()
    /**
     * Drag state shared by StopShareListener and StopRecordeListener; each ACTION_DOWN resets it,
     * so the two draggable badges never mix values.
     */
    private var mStartX: Int = 0
    private var mStartY: Int = 0
    private var mStopX: Int = 0
    private var mStopY: Int = 0
    /**
     * Return value of the drag listeners. When true on ACTION_UP, the view's own touch handling
     * never sees the release, so a drag does not also fire the badge's click.
     */
    private var isMove: Boolean = false
    private var mTouchStartX: Int = 0
    private var mTouchStartY: Int = 0
    private var mTouchCurrentX: Int = 0
    private var mTouchCurrentY: Int = 0
    private var firstClick: Long = 0
    private var secondClick: Long = 0
    private var count: Int = 0
    /**
     * Thumbnail list under the main video, rebuilt by getVideoAdapteData and emptied by the
     * default branch of isCallBegin.
     */
    var videoAdapter: MeetingVideoAdapter = MeetingVideoAdapter()
    /**
     * Room preferences from the intent; the mic and camera buttons write their choices back here.
     * initOpenClose and the screen-on receiver read it to restore devices, and a null value leaves
     * camera and mic off.
     */
    private var roomBean: RoomBean? = null
    @JvmField
    var teachIntent: ClsTeachIntent? = null
    /**
     * Room to join, copied from the record's videoMeetingCode in beginVideo; it stays empty when
     * no teach record was passed in.
     */
    var roomId = ""
    private var teamRecordId = ""
    /**
     * When non-null, initData joins the room and btnReceive reports a status for this record on
     * leaving.
     */
    private var curNewTeachRecord: TeachNewTeachRecord? = null
    /**
     * Read once when the activity is built. It is compared with screenUserID and
     * currentRecordUserId to tell whether this device owns the share or the recording.
     */
    val myID = SPUtils.getInstance().getString("userID")
    /**
     * Camera used whenever the local camera is (re)published; ivCameraSwitch toggles it between
     * front and back.
     */
    private var defaultCamera: MVideo.CameraType = MVideo.CameraType.front
    /**
     * Number of fingers currently down on the main video view, kept by MainTouchListener.
     */
    private var point_num = 0

    /**
     * 0/1 横竖屏切换 10086 方向传感器检测后延时重置横竖屏
     */

    private val TAG = "会诊房间详情"
    /**
     * Posted 500 ms after the detector reports the orientation the configuration already has.
     * Handling it sets the orientation back to UNSPECIFIED and disables the detector.
     */
    private val CHANGE_ORIENTATION = 10086
    private var mScreenOrientationDetector: ScreenOrientationDetector? = null
    private var mScreenRotationSettingObserver: ScreenRotationSettingObserver? = null
    private var mHandler: Handler? = null
    /**
     * Both sets are cloned from the portrait and landscape layouts in initView and applied to
     * contraintLayout by onConfigurationChanged, so rotating swaps constraints without inflating a
     * new layout.
     */
    var portSet = ConstraintSet()
    var landSet = ConstraintSet()
    /**
     * Formatted as yyyy-MM-dd HH:mm:ss from the createTime of a TeachRoomInitMessage.
     */
    var teachStartTime = ""

    /**
     * Wires the controls. Each media button first checks the manager's live device state, so
     * repeated taps never publish or close a device twice.
     */
    override fun ActivityClsTeachingDescBinding.initView() {
        setupToolbar("会诊详情")
        portSet.clone(this@ClsTeachingDescActivity, R.layout.activity_cls_teaching_desc)
        landSet.clone(this@ClsTeachingDescActivity, R.layout.activity_cls_teaching_desc_land)
        videoView.setOnTouchListener(MainTouchListener())
        rcVideo.adapter = videoAdapter
        // btnMic is selected while the mic is muted, the reverse of the camera button. The
        // roomBean flag is updated too, so a later initOpenClose restores the same choice.
        btnMic.setOnClickListener {
            //开麦
            if (manager.mAudio?.isOpenMicrophone == true) {
                manager.mAudio?.closeMicrophone()
                roomBean?.isOpenMicrophone = false
                btnMic.isSelected = true
            } else {
                manager.mAudio?.openMicrophone()
                roomBean?.isOpenMicrophone = true
                btnMic.isSelected = false
            }
        }

        // Selected means the loud route. Turning it on routes to the Bluetooth headset when A2DP
        // is active and to the speaker otherwise; turning it off routes to the earpiece.
        btnSound.setOnClickListener {
            //扬声器
            LogUtils.i("mode:" + manager.mAudio?.isHandFree)
            if (btnSound.isSelected) {
                btnSound.isSelected = false
                AudioUtils.changeToReceiver(this@ClsTeachingDescActivity)
            } else {
                //扬声器
                btnSound.isSelected = true
                if (AudioUtils.isBluetoothA2dpOn(this@ClsTeachingDescActivity)) {
                    AudioUtils.changeToHeadset(this@ClsTeachingDescActivity)
                } else {
                    AudioUtils.changeToSpeaker(this@ClsTeachingDescActivity)
                }
            }
        }

        // Before the room is joined mVideo is null and the tap does nothing. ivCameraSwitch is
        // shown only while the camera is published, because switching needs a live local camera.
        btnCamera.setOnClickListener {
            //打开摄像头
            if (manager.mVideo == null) {
                return@setOnClickListener
            }
            if (btnCamera.isSelected) {
                if (manager.mVideo?.ispublishedLocalCamera() == true) {
                    manager.mVideo?.unpublishLocalCamera()
                }

                btnCamera.isSelected = false
                roomBean?.isOpenCamera = false

                ivCameraSwitch.visibility = View.GONE
            } else {
                if (manager.mVideo?.ispublishedLocalCamera() == false) {
                    manager.mVideo?.publishLocalCamera(defaultCamera)
                }

                btnCamera.isSelected = true
                roomBean?.isOpenCamera = true
                ivCameraSwitch.visibility = View.VISIBLE
            }
        }

        btnReceive.setOnClickListener {
            // While calling, leaving marks the record as -1, user cancelled; otherwise as 2, call
            // ended. Without a new teach record, leaving only closes the screen.
            if (mViewModel._calling.value == true && curNewTeachRecord != null) {
                //呼叫中
                mViewModel.updateRecordStatus(
                    UpdateTeachStatus(
                        curNewTeachRecord!!.teachingRecordId,
                        -1
                    )
                )
                // Only the status update is sent here; leaving the RTC room, stopping the
                // websocket service and unregistering receivers happen in onDestroy after
                // finish().
                finish()
            } else {
                //离开
                curNewTeachRecord?.let {
                    mViewModel.updateRecordStatus(
                        UpdateTeachStatus(
                            it.teachingRecordId,
                            2
                        )
                    )
                }
                finish()
            }
        }

        //切换横竖屏
        btnRotate.setOnClickListener {
            // changeOrientation reads the current configuration, not requestedOrientation, so the
            // flip always goes away from what is on screen now.
            Timber.e("当前横切屏状态:${requestedOrientation}")
            changeOrientation()
        }

        //功能设置
        tvMore.clickDelay {
            // Menu entry 0 toggles sharing and entry 1 toggles recording. Labels depend on whether
            // myID owns each one. Recording is disabled only when someone else records: with
            // currentRecordUserId "u2" and myID "u1", disableList becomes [1]; with null or "u1"
            // it stays empty.
            val menuRes = ArrayList<String>()
            menuRes.add(if (manager.screenUserID == myID) "停止共享" else "共享屏幕")
            menuRes.add(if (manager.currentRecordUserId == myID) "停止录制" else "录制")
            val disableList = ArrayList<Int>()

            if (manager.currentRecordUserId == null || manager.currentRecordUserId == myID) {
            } else {
                disableList.add(1)
            }

            DialogUtils.showBottomMenuDialog(
                this@ClsTeachingDescActivity,
                menuRes,
                disableList
            ) { index ->
                when (index) {
                    // Stopping a share unpublishes the screens and clears screenUserID locally.
                    // Starting one goes through the system screen-capture consent in
                    // startScreenCapture.
                    0 -> if (manager.screenUserID == myID) {
                        withPermissions(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) {
                            manager.mScreen?.unpublishedScreens()
                            manager.screenUserID = ""
                            tvShare.visibility = View.INVISIBLE
                        }
                    } else {
                        startScreenCapture()
                    }
                    1 -> {
                        if (manager.currentRecordUserId == myID) {
                            //停止录制
                            stopRecord()
                        } else {
                            //选择录制类型
                            withPermissions(
                                android.Manifest.permission.CAMERA,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) {
                                // The server's reply arrives on startMixRecordLiveData; that
                                // observer stores the record id, marks this user as recorder and
                                // tells the room.
                                mViewModel.startMixRecord(roomId)
                            }
                        }
                    }
                }
            }
        }
        // stopRecord returns at once unless this user is the recorder, so tapping someone else's
        // dimmed badge changes nothing.
        tvRecord.clickDelay {
            //停止录制
            stopRecord()
        }
        //屏幕共享停止，录屏按钮拖动设置
        tvShare.setOnTouchListener(StopShareListener())
        // The touch listeners run before the click listeners. They return true only after a drag,
        // so moving a badge does not also stop the share or the recording.
        tvRecord.setOnTouchListener(StopRecordeListener())
        //停止共享
        tvShare.setOnClickListener {
            // Same steps as menu entry 0 when this user shares: unpublish, clear screenUserID,
            // hide the badge.
            Log.e("tag", "onTouch : 点击了停止共享")
            manager.mScreen?.unpublishedScreens()
            manager.screenUserID = ""
            tvShare.visibility = View.INVISIBLE
        }
        // Republishes the local camera with the other lens, then calls restartDown on the view
        // model.
        ivCameraSwitch.setOnClickListener {
            if (manager.mVideo == null) {
                return@setOnClickListener
            }
            defaultCamera = if (defaultCamera == MVideo.CameraType.front) {
                MVideo.CameraType.back
            } else {
                MVideo.CameraType.front
            }
            manager.mVideo?.switchToLocalCamera(defaultCamera)
            videoAdapter.notifyDataSetChanged()
            //重置超时时的时间
            mViewModel.restartDown()
        }
    }

    /**
     * Creates the orientation listener if missing. onPause disables and drops it, so every resume
     * gets a fresh, not yet enabled instance; only startScreenOrientationListen enables it.
     */
    override fun onResume() {
        super.onResume()
        initOrientation()
    }

    override fun onPause() {
        super.onPause()
        if (listener != null) {
            listener?.disable()
            listener = null
        }
    }

    /**
     * 横竖屏切换
     */
    private fun changeOrientation() {
        // Removing the pending CHANGE_ORIENTATION message first stops an earlier delayed release
        // from undoing this flip. The thumbnail list is shown only in portrait. The detector is
        // re-armed afterwards, which needs mHandler, so this must run after initData.
        Tlog.w("qqq", "横竖屏切换 ==============")
        mHandler?.removeMessages(CHANGE_ORIENTATION)

        if (isLandscape()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            mBinding.tvRotate.text = "切换横屏"
            mBinding.rcVideo.visibility = View.VISIBLE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            mBinding.tvRotate.text = "切换竖屏"
            mBinding.rcVideo.visibility = View.GONE
        }


        startScreenOrientationListen()
    }

    private fun isLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    var listener: OrientationEventListener? = null

    private fun initOrientation() {
        if (listener == null) {
            listener = object : OrientationEventListener(this@ClsTeachingDescActivity) {
                override fun onOrientationChanged(orientation: Int) {
                }
            }
        }
    }

    /**
     * Back from a forced landscape returns to portrait instead of leaving. Only
     * requestedOrientation is checked, so a landscape reached through the sensor (UNSPECIFIED)
     * leaves the screen directly.
     */
    override fun onBackPressed() {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            App.instance().isBackMeet = false
            finish()
        }
    }

    /**
     * Sets up the orientation machinery: the settings observer reports auto-rotate toggles, the
     * detector reports physical orientation, and the main-looper handler releases the forced
     * orientation when CHANGE_ORIENTATION fires.
     */
    private fun initScreenShare() {
        mScreenRotationSettingObserver = ScreenRotationSettingObserver(mHandler, contentResolver)
        mScreenOrientationDetector = ScreenOrientationDetector(this@ClsTeachingDescActivity, 3)
        mScreenRotationSettingObserver?.setSystemOrientationSettingListener(this)
        mScreenOrientationDetector?.setOrientationChangeListener(this)
        mHandler = object : Handler(mainLooper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == CHANGE_ORIENTATION) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    mScreenOrientationDetector?.disable()
                }
            }
        }
    }

    /**
     * Detaches both listeners before disabling and stopping them, so no callback arrives half torn
     * down; then removes any pending release and drops the handler.
     */
    private fun stopScreenShare() {
        mScreenRotationSettingObserver?.setSystemOrientationSettingListener(null)
        mScreenOrientationDetector?.setOrientationChangeListener(null)
        mScreenOrientationDetector?.disable()
        mScreenRotationSettingObserver?.stopObserver()
        mHandler?.removeMessages(CHANGE_ORIENTATION)
        mHandler = null
    }

    /**
     * Resolved on first use by startScreenCapture.
     */
    private val projectionManager: MediaProjectionManager by lazy {
        getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    }


    /**
     * Registered as a property initializer, that is during construction, as the Activity Result
     * API requires. Only RESULT_OK with data marks this user as sharer and starts
     * ScreenRecordService with the result code and data; a cancel or missing data changes nothing.
     */
    private val startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent = result.data ?: return@registerForActivityResult
                manager.screenUserID = myID
                mBinding.tvShare.visibility = View.VISIBLE
                with(this@ClsTeachingDescActivity) {
                    val intent = Intent(this, ScreenRecordService::class.java)
                    intent.putExtra("code", result.resultCode)
                    intent.putExtra("data", data)
                    ContextCompat.startForegroundService(this, intent)
                }
            }
        }

    /**
     * Shows the system consent dialog; the outcome goes to startForResult.
     */
    fun startScreenCapture() {
        startForResult.launch(projectionManager.createScreenCaptureIntent())
    }


    /**
     * Only the recorder can stop. The server is told through stopMixRecord with threeTeeRecordId,
     * then endRecord hides the badge and clears the owner. The updateStopRecorder observer then
     * broadcasts "unrecording" to the others.
     */
    fun stopRecord() {
        if (manager.currentRecordUserId != myID) {
            return
        }
        //关闭录制
        mViewModel.stopMixRecord(roomId, manager.threeTeeRecordId)
        //本地停止录制
        endRecord()
        KtHelper.toast("已结束录制，可在“会诊录制-示教录制”中查看录制视频")
    }

    /**
     * 状态
     */
    private fun updateStatus(userStatus: Int) {
        // Maps a CONSULT_STATUS value to a tint and label on tvStatus; any other value leaves the
        // badge as it was.
        mBinding.apply {
            if (userStatus == CONSULT_STATUS.CONSULT_STATUS_ONLINE) {
                //在线
                tvStatus.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this@ClsTeachingDescActivity, R.color.color_online))
                tvStatus.text = "在线"
            } else if (userStatus == CONSULT_STATUS.CONSULT_STATUS_BUSY) {
                //忙碌
                tvStatus.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this@ClsTeachingDescActivity, R.color.color_busy))
                tvStatus.text = "占线中"
            } else if (userStatus == CONSULT_STATUS.CONSULT_STATUS_CALLING) {
                //通话中
                tvStatus.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this@ClsTeachingDescActivity, R.color.color_call))
                tvStatus.text = "通话中"
            } else if (userStatus == CONSULT_STATUS.CONSULT_STATUS_OFFLINE) {
                //离线
                tvStatus.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this@ClsTeachingDescActivity, R.color.color_offline))
                tvStatus.text = "离线"
            }
        }

    }

    /**
     * Hooks every data source to the UI: view-model LiveData for server replies, LiveEventBus
     * topics for websocket messages, and the switchVideo topic used to choose the main video.
     */
    override fun initLiveDataObserve() {
        onLoading(mViewModel.isLoading)

        //三分屏录制返回id
        mViewModel.startMixRecordLiveData.observe(this) {
            // The record name is the client name plus HHmmss, so "Ann" at 14:05:09 gives
            // "Ann140509". If curNewTeachRecord is null, Kotlin's String?.plus gives "null140509".
            manager.threeTeeRecordId = it
            val nowString =
                TimeUtils.getNowString(SimpleDateFormat("HHmmss"))
            mViewModel.addVideoRecord(
                AddVideoRecordDto(
                    TimeUtils.getNowString(),
                    curNewTeachRecord?.consultationClientName + nowString,
                    roomId,
                    manager.threeTeeRecordId
                )
            )

            manager.currentRecordUserId = myID
            beginRecord()
            //同步其他人录制状态
            val message = EncodeUtils.base64Encode("recording")
            manager.mroom?.sendPublicData(message, message.size)
        }

        mViewModel._calling.observe(this) {
        }

        //录制结束
        mViewModel.updateStopRecorder.observe(this) {
            // Sent after the server confirms the stop; peers call endRecord on receiving it.
            val message = EncodeUtils.base64Encode("unrecording")
            manager.mroom?.sendPublicData(message, message.size)
        }

        //web全局消息
        LiveEventBus.get("teach_message", TeachMessage::class.java).observe(this) {
            // Status badges change only for messages about the user in the main view. Record
            // status changes go through isCallBegin and may close the screen.
            LogUtils.i("${TAG}${GsonUtils.toJson(it)}")
            when (it) {
                is TeachNewTeachRecordMessage -> {
                    //新的会诊
                }
                is RelateClientStatusChangeMessage -> {
                    //状态变更
                    if (manager.currentUserID == it.content.userId) {
                        updateStatus(it.content.userStatus)
                    }
                }
                is OwnClientStatusMessage -> {
                    //状态变更
                    if (manager.currentUserID == it.content.userId) {
                        updateStatus(it.content.userStatus)
                    }
                }
                is TeachRecordStatusChangeMessage -> {
                    teachRoomStatuChange(it.content.teachingRecordStatus)
                }
                is ClientOtherLoginMessage -> {
                    DialogUtils.showOtherLoginAlert(this, it.content)
                }
                else -> {}
            }
        }
        // Any otherLogin event closes the screen, which leaves the room in onDestroy.
        LiveEventBus.get<Any>("otherLogin").observe(this) {
            finish()
        }

        // Room-level websocket messages. The init message fills the title and start time; a record
        // status change also updates the badge when the main-view user is either party.
        LiveEventBus.get("teach_room_message", TeachMessage::class.java).observe(this) {
            LogUtils.i("${TAG}TEACH_ROOM_MESSAGE_TAG ${GsonUtils.toJson(it)}")
            when (it) {
                is TeachRoomInitMessage -> {
                    it.content.apply {
                        mBinding.tvTheme.text = consultationClientName
                        teachStartTime = TimeUtils.millis2String(
                            createTime,
                            TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss")
                        )
                    }
                }

                is TeachRecordInvalidMessage -> {
                    teachRoomStatuChange(it.content.teachingRecordStatus)
                }
                is TeachRecordStatusChangeMessage -> {
                    teachRoomStatuChange(it.content.teachingRecordStatus)
                    if (manager.currentUserID == it.content.expertClientId || manager.currentUserID == it.content.consultationClientId)
                        updateStatus(it.content.userStatus)
                }
                is OwnClientStatusMessage -> {
                    if (manager.currentUserID == it.content.userId) {
                        //状态变更
                        updateStatus(it.content.userStatus)
                    }
                }
                is TeachRecordInvalidMessage -> {
                    DialogUtils.showAlertDialog(
                        this@ClsTeachingDescActivity,
                        "示教房间已失效",
                        "确定"
                    ) {
                        finish()
                    }
                }
                else -> {}
            }
        }


        // Chooses the main video. The camera is first looked up by owner. Web participants can
        // publish several cameras, so for them the exact cameraID is used instead. If no camera
        // matches, the main view stays empty and currentUserID keeps its old value.
        LiveEventBus.get("switchVideo", MeetingPeopleBean::class.java).observe(this) {
            //切换视频显示
            manager.currentCameraID = ""
            detachRender(mBinding.videoView)
            var camera: MVideo.Camera? = getPubCarmeraByUerId(it.user_id)

            if (it.type == "web") {
                //如果是推流显示，获取当前推流视频
                camera = getPubCarmeraByCameraId(it.cameraID)
                manager.currentCameraID = it.cameraID
            }
            camera?.apply {
                manager.currentUserID = it.user_id
                attachRender(id)
                videoAdapter.notifyDataSetChanged()
            }
        }


        //更新小视频列表
        mViewModel._teachRoomInfo.observe(this) { roomInfo ->
            LogUtils.i("${TAG}${GsonUtils.toJson(roomInfo)}")
            // Starts the websocket service for this meeting code before the title and main user
            // are set from the same record.
            startWebsocket(roomInfo.videoMeetingCode)
            showConsultRoomVideo(roomInfo)
        }

        //参会人员变更
        val data: MutableLiveData<List<MeetingPeopleBean>> = mViewModel._peopleList
        // Rebuilds the thumbnails on each participant list. When the main-view user is still
        // present and nobody shares, their row is posted to switchVideo again to reattach the
        // camera; a running share keeps the main view.
        data.observe(this) {
            if (it != null) {
                getVideoAdapteData(it)
                it.forEach { item ->
                    if (item.user_id == manager.currentUserID && (manager.screenUserID.isNullOrEmpty())) {
                        LiveEventBus.get<MeetingPeopleBean>("switchVideo").post(item)
                    }
                }
            }
        }

        //开始计时
        LiveEventBus.get("startDown", Boolean::class.java).observe(this) {
            // The countdown itself is kept by the view model; this only forwards the start signal.
            mViewModel.startDown()
        }

        //点屏后隐藏UI
        mViewModel.dismissEvent.observe(this) {
            // The value passed to each animation is the dismissEvent value. The thumbnail list
            // slides only in portrait, where it is visible; the camera-switch icon slides only
            // while the local camera is published; the status badge slides sideways in portrait
            // and down in landscape.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ConsultAnimManager.beginAnimation(mBinding.rcVideo, Gravity.END, it)
            }
            ConsultAnimManager.beginAnimation(mBinding.tvTheme, Gravity.BOTTOM, it)
            ConsultAnimManager.beginAnimation(mBinding.tvTime, Gravity.BOTTOM, it)
            ConsultAnimManager.beginAnimation(mBinding.tvTimeTips, Gravity.BOTTOM, it)
            if (manager.mVideo?.ispublishedLocalCamera() == true) {
                ConsultAnimManager.beginAnimation(mBinding.ivCameraSwitch, Gravity.BOTTOM, it)
            }
            ConsultAnimManager.beginAnimation(mBinding.tvMore, Gravity.BOTTOM, it)
            ConsultAnimManager.beginAnimation(mBinding.layoutCallAccept, Gravity.TOP, it)
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ConsultAnimManager.beginAnimation(mBinding.tvStatus, Gravity.START, it)
            } else {
                ConsultAnimManager.beginAnimation(mBinding.tvStatus, Gravity.BOTTOM, it)
            }
        }
        // Restores the stop-share badge if this user's share is still recorded in the manager.
        mBinding.tvShare.visibility = if (manager.screenUserID == myID) View.VISIBLE else View.GONE
    }

    /**
     * 将订阅到的视频对象
     */
    fun getVideoAdapteData(peopleList: List<MeetingPeopleBean>) {
        // Web participants become one row per subscribed remote camera, each carrying its
        // cameraID; a web user with two cameras yields two rows. A web user without cameras yet,
        // and every other participant, keeps a single row. setNewInstance replaces the whole list.
        val list = mutableListOf<MeetingPeopleBean>()
        peopleList.forEach { it ->
            if (it.type == "web") {
                //订阅的推流视频
                val cameraList = manager.mVideo?.getRemoteCameras(it.user_id)
                Log.e("TAG", "initLiveDataObserve: ${cameraList?.size}")
                if (cameraList != null && cameraList.size > 0) {
                    cameraList.forEachIndexed { _, camera ->
                        val meetingPeopleBean = MeetingPeopleBean(it.user_id, it.user_name)
                        meetingPeopleBean.type = it.type
                        meetingPeopleBean.cameraID = camera.id
                        list.add(meetingPeopleBean)
                    }
                } else {
                    list.add(it)
                }
            } else {
                list.add(it)
            }

        }
        videoAdapter.setNewInstance(list)
    }

    /**
     * 会诊状态变更
     */
    fun teachRoomStatuChange(status: Int) {
        // Status values and their effects are listed on isCallBegin.
        isCallBegin(status)
    }

    /**
     * Scans all published cameras and keeps the last whose owner matches userID exactly. It
     * returns null before the room is joined or when that user has no camera.
     */
    fun getPubCarmeraByUerId(userID: String): MVideo.Camera? {
        val list = manager.mVideo?.publishedCameras
        var newCamera: MVideo.Camera? = null
        list?.forEach { camera ->
            if (manager.mVideo?.getOwnerId(camera.id).equals(userID, false)) {
                newCamera = camera
            }
        }
        return newCamera
    }

    /***
     * 获取推流的摄像头
     */
    fun getPubCarmeraByCameraId(cameraID: String? = ""): MVideo.Camera? {
        // Same scan by camera id. The default empty id matches no camera unless one has an empty
        // id.
        val list = manager.mVideo?.publishedCameras
        var newCamera: MVideo.Camera? = null
        list?.forEach { camera ->
            if (cameraID.equals(camera.id, false)) {
                newCamera = camera
            }
        }
        return newCamera
    }

    /**
     * Clears any current video first. If the view still holds a video after that, or videoId is
     * empty, the view is left as it is. The id is set on the view before the renderer is attached.
     */
    private fun attachRender(videoId: String) {
        if (mBinding.videoView.hasVideo()) {
            detachRender(mBinding.videoView)
        }
        if (mBinding.videoView.hasVideo() || videoId.isNullOrEmpty()) {
            return
        }
        mBinding.videoView.setVideo(videoId)
        manager.mVideo?.attachRender(videoId, mBinding.videoView.render)
    }

    /**
     * An empty view is skipped. Every caller passes mBinding.videoView, and manager.mVideo must be
     * set whenever that view holds a video.
     */
    fun detachRender(videoView: T3VideoView?) {
        if (videoView != null && !videoView.hasVideo()) {
            return
        }
        manager.mVideo!!.detachRender(videoView!!.render)
        videoView!!.setVideo(null)
        Log.i(TAG, "停止渲染")
    }

    /**
     * Called from onDestroy and from the room-leave dialogs.
     */
    fun leaveRoom() {
        LogUtils.e("playLog leave room")
        manager.leaveTeachRoom()
    }

    /**
     * Without a record, roomId stays empty and no room is joined.
     */
    private fun beginVideo() {
        if (curNewTeachRecord != null) {
            roomId = curNewTeachRecord!!.videoMeetingCode
            teamRecordId = curNewTeachRecord!!.teachingRecordId
            joinRoom()
        }
    }

    /**
     * 初始化视频
     */
    fun initOpenClose() {
        // Applies roomBean after joining; with roomBean null the camera is unpublished, the mic
        // closed and hands-free off. Button states follow the same inversions as the click
        // handlers: btnMic selected means muted, btnSound selected means hands-free.
        if (roomBean != null && roomBean!!.isOpenCamera) {
            if (manager.mVideo?.ispublishedLocalCamera() == false) {
                manager.mVideo?.publishLocalCamera(defaultCamera)
            }
            mBinding.btnCamera.isSelected = true
        } else {
            manager.mVideo?.unpublishLocalCamera()
            mBinding.btnCamera.isSelected = false
        }

        //麦克风
        if (roomBean != null && roomBean!!.isOpenMicrophone) {
            //开麦
            manager.mAudio?.openMicrophone()
            mBinding.btnMic.isSelected = false
        } else {
            //关麦
            manager.mAudio?.closeMicrophone()
            mBinding.btnMic.isSelected = true
        }

        //静音
        if (roomBean != null && roomBean!!.isOpenMute) {
            manager.mAudio?.setHandFree(true)
            mBinding.btnSound.isSelected = true
        } else {
            manager.mAudio?.setHandFree(false)
            mBinding.btnSound.isSelected = false
        }
        // The old timer is cancelled first, so only one 1-second timer is running after each join.
        timer?.cancel()
        timer = timer("", false, 0, 1000) {
            runOnUiThread {
            }
        }


    }

    /**
     * Subscribes to streams already in the room when joining; cameras render later in
     * onSubscribeResult. Each published screen is subscribed and its owner stored in screenUserID
     * (with several, the last wins). Another user's screen replaces the main view, but this user's
     * own share never does.
     */
    private fun subscribeVideos() {
        val cameraList = manager.mVideo?.publishedCameras

        cameraList?.forEach { camera ->
            manager.mVideo?.subscribe(camera.id)
        }
        Log.e(TAG, "cameraList:${GsonUtils.toJson(cameraList)}")

        val screenList = manager.mScreen?.publishedScreens
        Log.e(TAG, "screenList:${GsonUtils.toJson(screenList)}")

        screenList?.forEach { screenWindow ->
            manager.mScreen?.subscribe(screenWindow.id)
            val ownerId = manager.mScreen?.getOwnerId(screenWindow.id)
            manager.screenUserID = ownerId ?: ""
            runOnUiThread {
                if (!ownerId.equals(myID, false)) {
                    detachRender(mBinding.videoView)
                    mBinding.videoView.setVideo(screenWindow.id)
                    manager.mScreen?.attachRender(screenWindow.id, mBinding.videoView.render)
                }
            }
        }
    }

    /**
     * Status 255 falls to the default branch of isCallBegin: thumbnails cleared, call controls
     * hidden. With a record the room join is started first. onConnectionStatus runs this again
     * after a failed connection.
     */
    override fun initData() {
        if (teachIntent?.roomInfo != null) {
            roomBean = teachIntent?.roomInfo
        }
        if (teachIntent?.newTeachRecord != null) {
            curNewTeachRecord = teachIntent?.newTeachRecord
            /**
             * 直接进入房间
             */
            beginVideo()
            //创建房间
            isCallBegin(255)
        } else {
            isCallBegin(255)

        }
        initScreenShare()
        registerHandset()
        registerScreenReceiver()

    }

    /**
     * Asks the view model for the teach record tied to this room; it runs after a successful join,
     * when roomId is set.
     */
    private fun initRecordStatus() {
        mViewModel.queryTeachByVideoMeetingCodeAndUserId(roomId)
    }

    /**
     * 监听屏幕开关
     */
    private fun registerScreenReceiver() {
        // Unregistered in onDestroy.
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF) //屏幕关闭
        intentFilter.addAction(Intent.ACTION_SCREEN_ON) //屏幕开启
        registerReceiver(screenReceiver, intentFilter)
    }

    /**
     * Screen-off unpublishes the local camera. Screen-on republishes it only when roomBean says
     * the camera was on; with roomBean null it stays off.
     */
    var screenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            //屏幕关闭
            Timber.i("息屏" + p1?.action)
            when (p1?.action) {
                Intent.ACTION_SCREEN_OFF -> {
                    if (manager.mVideo?.ispublishedLocalCamera() == true) {
                        LogUtils.i("ispublishedLocalCamera")
                        manager.mVideo?.unpublishLocalCamera()
                    }
                }
                Intent.ACTION_SCREEN_ON -> {
                    //屏幕开启
                    roomBean?.let {
                        if (it.isOpenCamera) {
                            if (manager.mVideo?.ispublishedLocalCamera() == false) {
                                manager.mVideo?.publishLocalCamera(defaultCamera)
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * On Android S and newer the registration passes RECEIVER_EXPORTED explicitly. The receiver is
     * unregistered in onDestroy.
     */
    private fun registerHandset() {
        //动态注册蓝牙广播接收器
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            registerReceiver(
                connectBroadcastReceiver,
                intentFilter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(connectBroadcastReceiver, intentFilter)
        }
    }

    var connectBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    /**
     * Puts the consultation client in the main view slot and the title bar.
     */
    private fun showConsultRoomVideo(teachNewTeachRecord: TeachNewTeachRecord) {
        manager.currentUserID = teachNewTeachRecord.consultationClientId
        mBinding.tvTheme.text = teachNewTeachRecord.consultationClientName
        videoAdapter.notifyDataSetChanged()
    }

    /**
     * 是否接通
     * status : 255 创建房间
     *          0 待接通
     *          1 正常拨打
     *          2 结束通话
     *          -1 用户取消
     *          -2 对方拒绝
     *          -3 呼叫超时
     */
    private fun isCallBegin(status: Int) {
        // Statuses -3, -2, -1 and 2 finish the screen and stop the timer. 0 and 1 set the title,
        // and only 1 shows the mic, camera, sound and rotate controls. Any other value, such as
        // 255 from initData, empties the thumbnails and hides the controls.
        mBinding.apply {
            var hasCall = false
            if (status == -3) {
                //超时未接通
                KtHelper.toast("示教超时未接通")
                hasCall = false
                finish()
                timer?.cancel()
                timer = null
            } else if (status == -2) {
                //对方拒绝
                KtHelper.toast("对方已拒绝，请稍后再试")
                hasCall = false
                finish()
                timer?.cancel()
                timer = null
            } else if (status == -1) {
                //用户取消
                hasCall = false
                finish()
                timer?.cancel()
                timer = null
            } else if (status == 0) {
                KtHelper.toast("正在呼叫中,请稍候")
                hasCall = false
                //呼叫中
                tvTheme.text = teachIntent?.newTeachRecord?.consultationClientName
            } else if (status == 1) {
                //通话中
                hasCall = true
                tvTheme.text = teachIntent?.newTeachRecord?.consultationClientName
            } else if (status == 2) {
                //结束通话
                KtHelper.toast("通话结束")
                hasCall = false
                finish()
                timer?.cancel()
                timer = null
            } else {
                hasCall = false

                videoAdapter.setNewInstance(null)
                tvTheme.text = teachIntent?.newTeachRecord?.consultationClientName
            }

            layoutMic.visibility = if (hasCall) View.VISIBLE else View.GONE
            layoutCamera.visibility = if (hasCall) View.VISIBLE else View.GONE
            layoutSound.visibility = if (hasCall) View.VISIBLE else View.GONE
            layoutRotate.visibility = if (hasCall) View.VISIBLE else View.GONE
        }

    }

    /**
     * On Android O and newer the service must start as a foreground service. stopWebsocket runs in
     * onDestroy.
     */
    private fun startWebsocket(teachMeetingCode: String) {
        val intent = Intent(this@ClsTeachingDescActivity, TeachRoomService::class.java)
        intent.putExtra("teachMeetingCode", teachMeetingCode)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
    }

    private fun stopWebsocket() {
        val intent = Intent(this@ClsTeachingDescActivity, TeachRoomService::class.java)
        stopService(intent)
    }

    /**
     * If obtain returns null the method returns and nothing is joined. On result 0 the listeners
     * are attached right after initManager and before subscribeVideos, so the callbacks from those
     * first subscriptions reach them. Any other result shows a toast with the code.
     */
    private fun joinRoom() {
        val room = Room.obtain(roomId)
        if (room == null) {
            return
        }

        //使能
        room.setOption(Room.Option.ro_media_use_dtls, "true")
        //重连次数
        room.setOption(Room.Option.ro_room_rejoin_times, "-1")
        //设置编码type
        room.setOption(Room.Option.ro_audio_option_codec, "opus")

        room.setOption(Room.Option.ro_audio_auto_subscribe, "true")

        room.enableStats(true)

        room.join(
            User(
                SPUtils.getInstance().getString("userID"),
                SPUtils.getInstance().getString("userName"),
                0, "", ""
            ), ""
        ) {
            mViewModel.isLoading.postValue(false)
            if (it == 0) {
                manager.initManager(roomId)
                manager.currentUserID = this.curNewTeachRecord?.consultationClientId ?: ""
                manager.mVideo?.setListener(videoListener)
                manager.mUserManager?.setListener(userManagerListener)
                manager.mScreen?.setListener(screenListener)
                manager.mAudio?.setListener(audioListener)
                manager.mroom?.setListener(roomListener)
                mViewModel.participateList(roomId)
                initOpenClose()
                subscribeVideos()
                initRecordStatus()
                //获取录制信息
                mViewModel.getRecordInfoById(teamRecordId)
            } else {
                Toast.makeText(this, "加入房间失败：${it}", Toast.LENGTH_LONG).show()
            }
        }

    }


    /**
     * Keeps the main view on the current user's camera and the thumbnails in step with camera
     * changes.
     */
    var videoListener: MVideo.Listener = object : MVideo.Listener {
        // A camera renders in the main view when it becomes published and its owner is the current
        // user. If this device records, updateLayout(roomId) is sent so the server side follows
        // each camera change.
        override fun onCameraStatusNotify(state: Device.DeviceStatus, deviceId: String) {
            Log.e(TAG, "onCameraStatusNotify:$deviceId")
            val ownId = manager.mVideo?.getOwnerId(deviceId)
            Log.e(TAG, "onCameraStatusNotify:$ownId,status:$state")
            if (manager.currentUserID == ownId && state == Device.DeviceStatus.published) {
                attachRender(deviceId)
            }
            videoAdapter.notifyDataSetChanged()
            if (manager.currentRecordUserId == myID) {
                mViewModel.updateLayout(roomId)
            }

        }

        override fun onCameraDataNotify(state: Int, desc: String, deviceId: String) {
            Log.e(TAG, "onCameraDataNotify:$deviceId")
        }

        // Subscribes every newly published remote camera; rendering waits for onSubscribeResult.
        override fun onPublishCameraNotify(camera: MVideo.Camera) {
            Log.e(TAG, "onPublishCameraNotify:${camera.id}")
            manager.mVideo?.subscribe(camera.id)
        }

        override fun onUnpublishCameraNotify(camera: MVideo.Camera) {
            Log.e(TAG, "onUnpublishCameraNotify:${camera.id}")
            manager.mVideo?.unsubscribe(camera.id)
            videoAdapter.notifyDataSetChanged()
        }

        // Renders only cameras owned by the main-view user; other subscriptions show in the
        // thumbnail list.
        override fun onSubscribeResult(errorCode: Int, deviceId: String) {
            Log.e(TAG, "onSubscribeResult:$deviceId")
            if (manager.mVideo?.getOwnerId(deviceId)
                    .equals(manager.currentUserID, false)
            ) {
                attachRender(deviceId)
            }
        }

        override fun onUnsubscribeResult(errorCode: Int, deviceId: String) {
            Log.e(TAG, "onUnsubscribeResult:$deviceId")
        }

        // Tags the camera with a JSON object whose video_name is its own id and sets bitrates of
        // 1,800,000 and 2,200,000. The switch icon becomes visible only while dismissEvent is
        // true. If this user is in the main view, the own camera renders there, or is published
        // again when it cannot be found.
        override fun onPublishLocalResult(result: Int, id: String) {
            // 更新推流信息
            Log.e(TAG, "onPublishLocalResult:$id")
            manager.mVideo?.updateCameraData(
                id,
                0,
                GsonUtils.toJson(hashMapOf("video_name" to id))
            )

            manager.mVideo?.setVideoBitrate(
                id, 1800 * 1000, 2200 * 1000
            )
            if (mViewModel.dismissEvent.value == true) {
                mBinding.ivCameraSwitch.visibility = View.VISIBLE
            }
            mBinding.btnCamera.isSelected = true
            val ownId = manager.mVideo?.getOwnerId(id)
            if (manager.currentUserID == ownId) {
                val camera = getPubCarmeraByUerId(ownId)
                if (camera == null) {
                    //本地视频没有打开，重新打开
                    if (manager.mVideo?.ispublishedLocalCamera() == false) {
                        manager.mVideo?.publishLocalCamera(defaultCamera)
                    }
                } else {
                    attachRender(camera.id)
                }
            }
            videoAdapter.notifyDataSetChanged()
        }

        // Clears the main view only when it was showing this user's own camera.
        override fun onUnpublishLocalResult(result: Int, id: String) {
            Log.e(TAG, "onUnpublishLocalResult:${id}")
            mBinding.ivCameraSwitch.visibility = View.GONE
            mBinding.btnCamera.isSelected = false
            val ownId = manager.mVideo?.getOwnerId(id)
            if (manager.currentUserID == ownId) {
                //全屏视频
                detachRender(mBinding.videoView)
            }
            videoAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Screens take over the main view; when a screen goes away, the main-view user's camera comes
     * back.
     */
    var screenListener: MScreen.Listener = object : MScreen.Listener {
        // The sharer id is the part before the first "_" when there is one: "u7_1" gives "u7",
        // "u7" stays "u7". The owner also becomes the main-view user before subscribing.
        override fun onPublishScreenNotify(window: MScreen.ScreenWindow) {
            val winId = window.id

            val ids = winId.split("_")
            if (ids.size >= 2) {
                manager.screenUserID = ids[0]
            } else {
                manager.screenUserID = winId
            }
            Log.e(TAG, "onPublishScreenNotify")
            manager.currentUserID = manager.mScreen?.getOwnerId(window.id) ?: ""
            manager.mScreen?.subscribe(window.id)
        }

        // Clears the sharer before unsubscribing; onUnsubscribeResult then restores the camera.
        override fun onUnpublishScreenNotify(window: MScreen.ScreenWindow) {
            Timber.e("onUnpublishScreenNotify")
            Log.i("yyyuuu", "onUnpublishScreenNotify")
            manager.screenUserID = ""
            manager.mScreen?.unsubscribe(window.id)
        }

        // Tags the new screen stream with the same video_name JSON used for local cameras.
        override fun onPublishScreenResult(state: Int, id: String?) {
            Timber.e("onPublishScreenResult")
            manager.mVideo?.updateCameraData(
                id,
                0,
                GsonUtils.toJson(hashMapOf("video_name" to id))
            )
        }

        override fun onUnpublishScreenResult(state: Int, id: String?) {
            Log.e(TAG, "onUnpublishScreenResult:$id")
        }

        // Another user's screen replaces the main view. This user's own share is never rendered
        // locally.
        override fun onSubscribeResult(state: Int, id: String) {
            Log.e(TAG, "onSubscribeResult:$id")
            if (manager.screenUserID != myID) {
                detachRender(mBinding.videoView)
                mBinding.videoView.setVideo(id)
                manager.mScreen?.attachRender(id, mBinding.videoView.render)
            }

            videoAdapter.notifyDataSetChanged()
            isRotateHiden = false
        }

        // Falls back to the main-view user's camera, if one is published.
        override fun onUnsubscribeResult(state: Int, id: String) {
            Log.e(TAG, "onUnsubscribeResult:$id")
            var pubCamera = getPubCarmeraByUerId(manager.currentUserID)
            pubCamera?.apply {
                attachRender(pubCamera!!.id)
            }
            videoAdapter.notifyDataSetChanged()
            isRotateHiden = true
        }

        override fun onScreenDataNotify(state: Int, desc: String?, deviceId: String?) {
        }

        override fun onScreenStatusNotify(state: Device.DeviceStatus?, deviceId: String?) {

        }
    }

    /**
     * Every join, leave or update refetches the participant list; the list observer then rebuilds
     * the thumbnails.
     */
    var userManagerListener: MUserManager.Listener = object : MUserManager.Listener {
        override fun onUserJoinNotify(user: User) {
            Log.e(TAG, "onUserJoinNotify " + user.userId)
            mViewModel.participateList(roomId)
        }

        // When the main-view user leaves, the view is cleared and currentUserID emptied, so no
        // later camera event renders into it until switchVideo picks someone.
        override fun onUserLeaveNotify(user: User) {
            mViewModel.participateList(roomId)
            Log.e(TAG, "onUserLeaveNotify " + user.userId)
            if (manager.currentUserID == user.userId) {
                detachRender(mBinding.videoView)
                manager.currentUserID = ""
            }
        }

        override fun onUserLeaveNotify(reason: Int, user: User) {

            Log.e(TAG, "onUserLeaveNotify " + user.userId)
        }

        override fun onUserUpdateNotify(user: User) {
            Log.e(TAG, "onUserUpdateNotify " + user.userId)
            mViewModel.participateList(roomId)
        }

        override fun onUserStatusNotify(state: Int, userId: String) {
            Log.e(TAG, "onUserStatusNotify $userId")
        }

        override fun onUserDataNotify(userData: String, fromId: String) {
            Log.e(TAG, "onUserDataNotify $fromId")
        }

    }

    var audioListener: MAudio.Listener = object : MAudio.Listener {

        // Adds this user's input level to the activeStreams map it receives. When all levels sum
        // to zero, speakerID is cleared. Otherwise every user at the maximum level is looked up;
        // with {me: 3, u2: 7} the maximum 7 selects u2, and ties select several users.
        override fun onAudioLevelMonitorNotify(audioInfo: MAudio.AudioInfo) {
            audioInfo.activeStreams[myID] = audioInfo.inputLevel
            if (audioInfo.activeStreams.values.sum() == 0) {
                roomBean?.speakerID = ""
                return
            }
            //判断该用户音量来源
            val max = audioInfo.activeStreams.values.maxOrNull() ?: 0
            audioInfo.activeStreams.forEach { entry ->
                if (max == entry.value) {
                    //该userId为 发言人
                    Timber.e("max:$max")
                    manager.mUserManager?.getUser(entry.key)
                }
            }
        }

        // For this user, btnMic is selected while the mic is closed. The first thumbnail row with
        // the same user_id is redrawn.
        override fun onMicrophoneStatusNotify(state: Device.DeviceStatus, userId: String) {
            if (userId == myID) {
                mBinding.btnMic.isSelected =
                    manager.mAudio?.isOpenMicrophone() == false
            }
            val item = videoAdapter.data.find { it.user_id == userId }
            item?.let {
                val index = videoAdapter.data.indexOf(it)
                videoAdapter.notifyItemChanged(index)
            }
        }

        override fun onMediaPlayNotify(
            roomId: String,
            playingMediaId: String,
            userId: String,
            playEvent: Int
        ) {
        }

        override fun onAudioData(
            userId: String,
            timestamp: Long,
            sampleRate: Int,
            channels: Int,
            data: ByteArray,
            len: Int
        ) {

        }

        override fun onMediaPlayProgressNotify(p0: Int) {

        }

        override fun onOpenMicrophoneResult(p0: Int) {
        }

        override fun onCloseMicrophoneResult(p0: Int) {
        }
    }

    /**
     * Room-level events: forced leaves, public and private text messages, and connection state.
     */
    var roomListener:Room.Listener=object:Room.Listener{
        override fun onJoinResult(state: Int) {
            Log.e(TAG, "onJoinResult $state")
        }

        // Codes 804 and 807 to 812 each show a one-button dialog, and confirming leaves the room
        // and closes the screen. Any other code is only logged.
        override fun onLeaveIndication(state: Int, userId: String) {
            Log.e(TAG, "onLeaveIndication $userId")
            when (state) {
                804 -> DialogUtils.showAlertDialog(this@ClsTeachingDescActivity,
                    "重复登录！",
                    "我知道了"
                ) {
                    //退出房间
                    leaveRoom();
                    finish();
                }
                807 -> DialogUtils.showAlertDialog(this@ClsTeachingDescActivity,
                    "连接失败，请检查你的网络后重试！",
                    "我知道了"
                ) {
                    //退出房间
                    leaveRoom();
                    finish();
                }
                808 -> DialogUtils.showAlertDialog(this@ClsTeachingDescActivity,
                    "你已被主持人移出会诊！",
                    "我知道了"
                ) {
                    //退出房间
                    leaveRoom();
                    finish();
                }
                809 -> DialogUtils.showAlertDialog(this@ClsTeachingDescActivity,
                    "连接失败，请检查你的网络后重试！",
                    "我知道了"
                ) {
                    //退出房间
                    leaveRoom();
                    finish();
                }
                810 -> DialogUtils.showAlertDialog(this@ClsTeachingDescActivity,
                    "房间已关闭！",
                    "我知道了"
                ) {
                    //退出房间
                    leaveRoom();
                    finish();
                }
                811 -> DialogUtils.showAlertDialog(this@ClsTeachingDescActivity,
                    "连接失败，请检查你的网络后重试！",
                    "我知道了"
                ) {
                    //退出房间
                    leaveRoom();
                    finish();
                }
                812 -> DialogUtils.showAlertDialog(this@ClsTeachingDescActivity,
                    "连接失败，请检查你的网络后重试！",
                    "我知道了"
                ) {
                    //退出房间
                    leaveRoom();
                    finish();
                }
                else -> {}
            }
        }

        // Payloads are base64 text decoded as UTF-8. "locking" and "unlock" set roomBean.topic.
        // "recording" makes the sender the recorder and shows the badge dimmed unless the sender
        // is this user. "unrecording" hides it. Any other text is ignored.
        override fun onPublicData(p0: ByteArray, p1: Int, userId: String) {

            Log.e(TAG, "onPublicData $userId")
            val content = EncodeUtils.base64Decode(p0)
            val str = String(content, Charsets.UTF_8)
            Log.e("TAG", "公有消息: $str")
            LogUtils.i("公有消息:" + GsonUtils.toJson(roomBean) + str)
            if (str.equals("locking")) {
                roomBean?.apply {
                    topic = "locking"
                }
            } else if (str.equals("unlock")) {
                roomBean?.apply {
                    topic = "unlock"
                }
            } else if (str.equals("recording")) {
                manager.currentRecordUserId = userId
                beginRecord()
            } else if (str.equals("unrecording")) {
                endRecord()
            }

        }

        // Messages from users not in the room are dropped. "notify-newUser-record" has the same
        // effect as a public "recording".
        override fun onPrivateData(p0: ByteArray, p1: Int, userId: String) {
            val content = EncodeUtils.base64Decode(p0)
            val str = String(content, Charsets.UTF_8)
            Log.e(TAG, "onPrivateData ${str}")
            //发送者不在房间中则忽略
            if (manager.mUserManager?.getUser(userId) == null) {
                return
            }
            when (str) {
                "transferHost" -> {
                }
                "notify-newUser-record" -> {
                    manager.currentRecordUserId = userId
                    beginRecord()
                }
            }

        }

        override fun onAppDataNotify(p0: String, p1: String) {
            Log.e(TAG, "onAppDataNotify $p0")
        }

        override fun onRoomStatusNotify(p0: RoomInfo.RoomStatus) {

            Log.e(TAG, "onRoomStatusNotify $p0")
        }

        // A failed connection reruns initData, which joins again when a teach record was passed
        // in.
        override fun onConnectionStatus(p0: Room.ConnectionStatus) {
            when (p0) {
                Room.ConnectionStatus.connecting -> {

                }
                Room.ConnectionStatus.connectFailed -> {
                    initData()
                }
                else -> {}
            }
        }

        override fun onOutgoingInviteStatusNotify(
            p0: Int,
            p1: String,
            p2: String,
            p3: Int,
            p4: String
        ) {

        }

        override fun onStreamKeepAliveTimeoutNotify(
            p0: String?,
            p1: String?,
            p2: Int,
            p3: String?,
            p4: Int
        ) {

        }

    }


    /**
     * Auto-rotate is on when ACCELEROMETER_ROTATION equals 1; a missing setting counts as off.
     */
    private fun canActivityAutoRotate(): Boolean {
        var isOpen = false
        try {
            isOpen =
                Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 1
        } catch (e: Settings.SettingNotFoundException) {
        }
        return isOpen
    }

    /**
     * With auto-rotate on, the detector is reset and enabled after 500 ms, together with the
     * resume-time listener if it exists. With it off the detector is disabled. mHandler and the
     * detector must exist, so this is valid only between initData and onDestroy.
     */
    private fun startScreenOrientationListen() {
        if (canActivityAutoRotate()) {
            mHandler!!.postDelayed({
                mScreenOrientationDetector!!.initOrientation()
                mScreenOrientationDetector!!.enable()
                listener?.enable()
            }, 500)
        } else {
            mScreenOrientationDetector!!.disable()
        }
    }

    /**
     * Re-evaluates the detector whenever the system auto-rotate setting changes.
     */
    override fun onRotationSettingChanged() {
        startScreenOrientationListen()
    }

    /**
     * Fires only when the reported orientation equals the current configuration, so a forced
     * orientation is released 500 ms after the device physically agrees with it. If the device
     * never turns, the forced orientation stays.
     */
    override fun onOrientationChanged(screenOrientation: Int) {
        if (canActivityAutoRotate() && resources.configuration.orientation == screenOrientation) {
            mHandler?.sendEmptyMessageDelayed(CHANGE_ORIENTATION, 500)
        }
    }

    /**
     * Handles request code 123 with the same steps as startForResult. It checks only that data is
     * present, and passes resultCode on to the service unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == 123) {
                manager.screenUserID = myID
                mBinding.tvShare.visibility = View.VISIBLE
                val serviceIntent = Intent(this, ScreenRecordService::class.java)
                serviceIntent.putExtra("code", resultCode)
                serviceIntent.putExtra("data", data)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(serviceIntent)
                } else {
                    startService(serviceIntent)
                }
            }
        }
    }

    val SCALE_MAX = 8.0f
    private val SCALE_MIN = 1.0f

    /**
     * 用户触摸事件监听类
     */
    private inner class MainTouchListener : View.OnTouchListener {

        /**
         * Every event first goes to the video view's gesture and scale detectors. Any first touch
         * toggles the controls via dismissView. One moving finger places ivWhite under the finger,
         * visible only while this user shares; a second finger or lifting hides it. Returning true
         * keeps the whole gesture on this view.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            mBinding.videoView.gestureDetector.onTouchEvent(event)
            mBinding.videoView.scaleGestureDetector.onTouchEvent(event)

            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> { //按下
                    point_num = 1
                    downX = event.x
                    downY = event.y

                    if (point_num == 1) {
                        mViewModel.dismissView()
                    }
                }
                MotionEvent.ACTION_POINTER_DOWN -> { //辅点，多点按下
                    oldDist = spacing(event)
                    point_num += 1
                }
                MotionEvent.ACTION_UP -> {  //抬起
                    point_num = 0
                    downX = 0f
                    downY = 0f
                    mBinding.ivWhite.visibility = View.GONE
                }
                MotionEvent.ACTION_POINTER_UP -> { //辅点抬起
                    point_num -= 1
                }
                MotionEvent.ACTION_MOVE -> { //移动
                    if (point_num == 1) {
                        //单点移动
                        moveX = event.x
                        moveY = event.y

                        moveRawX = event.rawX
                        moveRawY = event.rawY

                        val layoutParams = mBinding.ivWhite.layoutParams as ConstraintLayout.LayoutParams
                        // Margins are the raw screen position minus 100 pixels: a finger at (400,
                        // 600) gives margins 300 and 500.
                        layoutParams.leftMargin = moveRawX.toInt() - 100
                        layoutParams.topMargin = moveRawY.toInt() - 100
                        mBinding.ivWhite.layoutParams = layoutParams
                        if (mBinding.tvShare.visibility == View.VISIBLE) {
                            mBinding.ivWhite.visibility = View.VISIBLE
                        }
                    } else if (point_num == 2) {
                        mBinding.ivWhite.visibility = View.GONE
                    }
                }
                else -> {}
            }
            return true
        }
    }

    /**
     * Scales the video surface evenly on both axes around its current pivot.
     */
    fun setScale(scale: Float) {
        mBinding.videoView.glView.scaleX = scale
        mBinding.videoView.glView.scaleY = scale
    }

    /**
     * 显示区域更改后，比例设置
     */
    fun setInitScale() {
        // Resets zoom and centres the pivot after a layout change. Integer division runs before
        // toFloat, so a 1081-pixel width gives a pivot of 540.
        mBinding.videoView.glView.scaleX = 1.0f
        mBinding.videoView.glView.scaleY = 1.0f
        setPivot(
            (mBinding.videoView.glView.getWidth() / 2).toFloat(),
            (mBinding.videoView.glView.getHeight() / 2).toFloat()
        );
    }

    /*
             * 计算两个触点之间的距离
             * */
    private fun spacing(event: MotionEvent): Float {
        // Defined only for exactly two pointers; any other count gives 0. Points (0,0) and (3,4)
        // give 5.
        if (event.pointerCount == 2) {
            val x: Float = event.getX(0) - event.getX(1)
            val y: Float = event.getY(0) - event.getY(1)
            return Math.sqrt((x * x + y * y).toDouble()).toFloat()
        }
        return 0F
    }


    //设置坐标点
    fun setPivot(x: Float, y: Float) {
        // Scaling from setScale happens around this point.
        mBinding.videoView.glView.pivotX = x
        mBinding.videoView.glView.pivotY = y
    }

    /**
     * 缩放之后移动
     */
    private fun setSelfPivot(left: Float, top: Float) {
        // Shifts the pivot by the offset and clamps it to the surface. With a pivot of (100, 50)
        // and an offset of (-150, 20), X becomes -50 and Y 70; the X<0, Y>0 branch sets X to 0 and
        // caps Y at the height.
        var X: Float = mBinding.videoView.glView.pivotX + left;
        var Y: Float = mBinding.videoView.glView.pivotY + top;

        if (X < 0F && Y < 0F) {
            Y = 0F;
            X = 0F
        } else if (X > 0F && Y < 0F) {
            if (X > mBinding.videoView.glView.getWidth()) {
                X = mBinding.videoView.glView.getWidth() * 1.0f;
            }
            Y = 0F;
        } else if (X < 0F && Y > 0F) {
            if (Y > mBinding.videoView.glView.height) {
                Y = mBinding.videoView.glView.height * 1.0f;
            }
            X = 0F;
        } else {
            if (X > mBinding.videoView.glView.getWidth()) {
                X = mBinding.videoView.glView.getWidth() * 1.0f;
            }
            if (Y > mBinding.videoView.glView.height) {
                Y = mBinding.videoView.glView.height * 1.0f;
            }
        }

        setPivot(X, Y);
    }

    /**
     * Applies the portrait constraints cloned in initView.
     */
    private fun portLayout() {
        portSet.applyTo(mBinding.contraintLayout)
    }

    private fun landLayout() {
        landSet.applyTo(mBinding.contraintLayout)
    }

    /**
     * Applying a ConstraintSet also applies the visibility stored in it, so the share and record
     * badges are set again from manager state afterwards. A non-null currentRecordUserId shows the
     * record badge, null hides it. Zoom is reset because the surface size changed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {

            Configuration.ORIENTATION_PORTRAIT -> {
                mBinding.rcVideo.visibility = View.VISIBLE
                portLayout()
            }
            else -> {
                mBinding.rcVideo.visibility = View.GONE
                landLayout()
            }
        }
        mBinding.tvShare.visibility = if (manager.screenUserID == myID) View.VISIBLE else View.GONE
        if (manager.currentRecordUserId != null) {
            beginRecord()
        } else {
            endRecord()
        }
        setInitScale()
    }

    /**
     * Callers set currentRecordUserId before calling. The badge is fully opaque for this user's
     * own recording and at 0.4 opacity for someone else's.
     */
    private fun beginRecord() {
        mBinding.apply {
            if (manager.currentRecordUserId != myID) {
                tvRecord.alpha = 0.4f
            }else{
                tvRecord.alpha = 1f
            }
            tvRecord.visibility = View.VISIBLE
        }
    }

    /**
     * 本地录制结束
     */
    private fun endRecord() {
        // Hides the badge and clears the recording owner on this device, whoever was recording.
        mBinding.apply {
            tvRecord.visibility = View.GONE
            //清空录制用户id
            manager.currentRecordUserId = null
        }
    }

    /**
     * Leaves the room, tears down the orientation machinery as stopScreenShare does, unregisters
     * both receivers from initData, cancels the timer and stops the websocket service.
     */
    override fun onDestroy() {
        super.onDestroy()
        leaveRoom()
        mScreenRotationSettingObserver?.setSystemOrientationSettingListener(null)
        mScreenOrientationDetector?.setOrientationChangeListener(null)
        mScreenOrientationDetector?.disable()
        mScreenRotationSettingObserver?.stopObserver()
        mHandler?.removeMessages(CHANGE_ORIENTATION)
        mHandler = null
        unregisterReceiver(screenReceiver)
        unregisterReceiver(connectBroadcastReceiver)
        timer?.cancel()
        timer = null
        stopWebsocket()
    }

    /**
     * Dark status-bar icons over a translucent status bar.
     */
    override fun setStatusBarStyle() {
        StatusBarUtil.setDarkMode(this)
        setTranslucentStatus(this)
    }

    /**
     * 停止共享监听
     */
    private inner class StopShareListener : View.OnTouchListener {
        /**
         * Each move shifts the badge by the raw delta since the previous event and then makes that
         * point the new start, so the motion adds up step by step. A step over 5 pixels, or any
         * change of at least 1 pixel in view-local position between down and up, counts as a drag.
         * Down at local (10,10) and up at (12,11) is a drag and suppresses the click.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val action = event.action
            val menuLayout: View = mBinding.tvShare
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    mTouchStartX = event.rawX.toInt()
                    mTouchStartY = event.rawY.toInt()
                    //获取相对View的坐标，即以此View左上角为原点
                    mStartX = event.x.toInt()
                    mStartY = event.y.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    mTouchCurrentX = event.rawX.toInt()
                    mTouchCurrentY = event.rawY.toInt()
                    menuLayout.x = menuLayout.x + (mTouchCurrentX - mTouchStartX)
                    menuLayout.y = menuLayout.y + (mTouchCurrentY - mTouchStartY)

                    try {
                        // The badge position is already set through x and y; any exception from
                        // this relayout is ignored.
                        mBinding.root.updateViewLayout(menuLayout, menuLayout.layoutParams)
                    } catch (e: java.lang.Exception) {
                    }

                    val moveX = mTouchCurrentX - mTouchStartX
                    val moveY = mTouchCurrentY - mTouchStartY
                    if (Math.abs(moveX) > 5 || Math.abs(
                            moveY
                        ) > 5
                    ) {
                        isMove = true
                    }
                    mTouchStartX = mTouchCurrentX
                    mTouchStartY = mTouchCurrentY
                }
                MotionEvent.ACTION_UP -> {
                    mStopX = event.x.toInt()
                    mStopY = event.y.toInt()
                    if (Math.abs(mStartX - mStopX) >= 1 || Math.abs(mStartY - mStopY) >= 1) {
                        isMove = true
                    }
                }
                else -> {}
            }
            return isMove
        }
    }

    /**
     * 录制监听
     */
    private inner class StopRecordeListener : View.OnTouchListener {
        /**
         * Same drag logic as StopShareListener, applied to tvRecord and using the same shared
         * fields.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val action = event.action
            val menuLayout: View = mBinding.tvRecord
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    mTouchStartX = event.rawX.toInt()
                    mTouchStartY = event.rawY.toInt()
                    //获取相对View的坐标，即以此View左上角为原点
                    mStartX = event.x.toInt()
                    mStartY = event.y.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    mTouchCurrentX = event.rawX.toInt()
                    mTouchCurrentY = event.rawY.toInt()
                    menuLayout.x = menuLayout.x + (mTouchCurrentX - mTouchStartX)
                    menuLayout.y = menuLayout.y + (mTouchCurrentY - mTouchStartY)

                    try {
                        mBinding.root.updateViewLayout(menuLayout, menuLayout.layoutParams)
                    } catch (e: java.lang.Exception) {
                    }

                    val moveX = mTouchCurrentX - mTouchStartX
                    val moveY = mTouchCurrentY - mTouchStartY
                    if (Math.abs(moveX) > 5 || Math.abs(
                            moveY
                        ) > 5
                    ) {
                        isMove = true
                    }
                    mTouchStartX = mTouchCurrentX
                    mTouchStartY = mTouchCurrentY
                }
                MotionEvent.ACTION_UP -> {
                    mStopX = event.x.toInt()
                    mStopY = event.y.toInt()
                    if (Math.abs(mStartX - mStopX) >= 1 || Math.abs(mStartY - mStopY) >= 1) {
                        isMove = true
                    }
                }
                else -> {}
            }
            return isMove
        }
    }
}
