/*
 * Runs the consult meeting screen on top of the shared MeetingManager singleton. initData binds
 * the manager to roomId and sets one listener per rtc module, and those listeners drive the UI
 * through showMainVideo, addChat, beginRecord/endRecord and the view model's participant refresh.
 * Clicks in initView either act on the manager's modules directly or go through the view model,
 * whose LiveData, observed in initLiveDataObserve, feeds the adapters and the recording state. The
 * recorder, the screen sharer and the followed user or camera are kept on the manager, so they
 * outlive a rotation and are shared with the action classes. onDestroy either leaves the room and
 * uninitialises the engine, or, after a consult switch, leaves it and reopens this screen for the
 * new room.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import cn.ralsavo.lanwon.App
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.ConsultMeetingAdapter
import cn.ralsavo.lanwon.adapter.ConsultMeetingCutAdapter
import cn.ralsavo.lanwon.adapter.MeetingChatAdapter
import cn.ralsavo.lanwon.adapter.MeetingVideoAdapter
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.MeetingChatBean
import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.bean.SaveBackRequest
import cn.ralsavo.lanwon.databinding.ActivityConsultMeetingBinding
import cn.ralsavo.lanwon.databinding.DialogConsultMeetingCutBinding
import cn.ralsavo.lanwon.databinding.DialogMeetingConsultBinding
import cn.ralsavo.lanwon.service.FloatVideoWindowService
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.lanwon.utils.StringUtils
import cn.ralsavo.lanwon.utils.ViewUtils
import cn.ralsavo.lanwon.utils.meeting.LanwonAVDEngine
import cn.ralsavo.lanwon.widgets.InputEditDialog
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import cn.ralsavo.mvvm.utils.floatwindow.FloatWindowManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File
import java.io.FileOutputStream
import java.util.Timer
import kotlin.concurrent.timer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rtc.Device
import rtc.ErrorCode
import rtc.MAudio
import rtc.MChat
import rtc.MScreen
import rtc.MUserManager
import rtc.MVideo
import rtc.Room
import rtc.RoomInfo
import rtc.User

/**
 * 会诊会议界面. ConsultCallingActivity opens it once the rtc room [roomId] is joined: the main
 * video and the people column, microphone/camera/speaker, host controls (menu, people list), chat,
 * cloud recording, screenshots, switching to another consult, the floating window. The other
 * members are told of changes through base64 public/private room data (MeetingManager's room).
 */
@Route(path = RouterConst.APP_CONSULT_MEETING)
class ConsultMeetingActivity : BaseActivity<ActivityConsultMeetingBinding, ConsultMeetingViewModel>() {

    /**
     * Autowired from the "roomBean" extra. Many members write back into it (isOpenCamera,
     * isOpenMicrophone, topic, presiderId, meetingStatus), so it mirrors the meeting's current
     * state. When it is null, initOpenClose uses RoomBean defaults and the requests send empty
     * ids.
     */
    @Autowired
    @JvmField
    var roomBean: RoomBean? = null

    /**
     * 房间号
     */
    @Autowired
    @JvmField
    var roomId = ""

    /**
     * Shared with the calling screen and the action classes. Its modules are nullable, so each
     * call goes through ?. and is skipped when a module is missing.
     */
    var manager = MeetingManager.getInstance()
    /**
     * Read once, at construction; compared with the host, sharer and recorder ids and with chat
     * senders throughout.
     */
    val myID: String = SPUtils.getInstance().getString("userID")
    val videoAdapter = MeetingVideoAdapter()
    val chatAdapter = MeetingChatAdapter(manager)
    /**
     * Own snapshots, shown on the first tab of the snapshot dialog.
     */
    val cutMeetingAdapter = ConsultMeetingCutAdapter()
    /**
     * Other members' snapshots, shown on the second tab.
     */
    val cutOtherMeetingAdapter = ConsultMeetingCutAdapter(false)
    /**
     * Backs the "我接收的" tab, paged by mViewModel.consultPage.
     */
    private val consultAdapter = ConsultMeetingAdapter()
    /**
     * Backs the "我协助的" tab, paged by mViewModel.consultDoingPage.
     */
    private val consultDoingAdapter = ConsultMeetingAdapter()
    var cutDialog: BottomSheetDialog? = null
    var consultDialog: BottomSheetDialog? = null
    /**
     * The snapshot observers update tab titles only while this is non-null.
     */
    var dialogConsultMeetingCutBinding: DialogConsultMeetingCutBinding? = null

    /** Whether the chat list is showing; private chat is offered only then. */
    var chatShown = true
    /**
     * The number of messages that arrived while the chat list was hidden; shown on tvMessageCount.
     */
    private var unread = 0
    /**
     * At most one timer runs: recordTime cancels the old one, and onDestroy cancels it in every
     * case.
     */
    private var timer: Timer? = null
    /**
     * The camera that is published and switched to; ivSwitch flips it, so re-publishing after a
     * switch keeps the chosen side.
     */
    private var defaultCamera = MVideo.CameraType.front
    /**
     * Created and enabled in onResume, disabled in onPause.
     */
    private var orientationListener: MeetingOrientationListener? = null
    private val portSet = ConstraintSet()
    private val landSet = ConstraintSet()

    override fun ActivityConsultMeetingBinding.initView() {
        // Both sets are cloned first so onConfigurationChanged can swap constraints on the one
        // inflated layout, keeping the bound views and the room.
        portSet.clone(this@ConsultMeetingActivity, R.layout.activity_consult_meeting)
        landSet.clone(this@ConsultMeetingActivity, R.layout.activity_consult_meeting_land)
        val activity = this@ConsultMeetingActivity
        rcVideo.adapter = videoAdapter
        rvChat.adapter = chatAdapter
        // The tap only goes to the view model; the bars move in the dismissEvent observer.
        videoView.setOnClickListener { mViewModel.dismissView() }
        tvMicrophone.clickDelay {
            // The choice follows the real audio state, not the button; the button is updated in
            // onMicrophoneStatusNotify.
            if (manager.mAudio?.isOpenMicrophone == true) closeMicrophone(myID) else openMicrophone(myID)
        }
        tvCamera.clickDelay {
            if (manager.mVideo?.ispublishedLocalCamera() == true) manager.mVideo?.unpublishLocalCamera()
            else manager.mVideo?.publishLocalCamera(defaultCamera)
            // Selected means the camera is on (as in initOpenClose). The bean and the button flip
            // together whatever the publish result is, e.g. unselected → publish, isOpenCamera
            // true, selected.
            roomBean?.isOpenCamera = !tvCamera.isSelected
            tvCamera.isSelected = !tvCamera.isSelected
        }
        tvSpeak.clickDelay {
            // Selected means hands-free. The same flag is stored as isOpenMute, which
            // initOpenClose reads back.
            tvSpeak.isSelected = !tvSpeak.isSelected
            manager.mAudio?.setHandFree(tvSpeak.isSelected)
            roomBean?.isOpenMute = tvSpeak.isSelected
        }
        ivSwitch.clickDelay {
            defaultCamera = if (defaultCamera == MVideo.CameraType.front) MVideo.CameraType.back else MVideo.CameraType.front
            manager.mVideo?.switchToLocalCamera(defaultCamera)
            mViewModel.restartDown()
        }
        tvRotate.clickDelay {
            // Requests the opposite of the current orientation, e.g. landscape → portrait.
            // onConfigurationChanged then applies the matching constraint set.
            requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // An empty target sends to everyone.
        tvChat.clickDelay { chatAction("") }
        tvShow.clickDelay {
            chatShown = !chatShown
            rvChat.visibility = if (chatShown) View.VISIBLE else View.GONE
            // Toggling in either direction clears the unread badge.
            unread = 0
            tvMessageCount.visibility = View.GONE
        }
        tvCut.clickDelay { screenshot() }
        tvClose.clickDelay { onBackPressed() }
        tvMore.clickDelay {
            // The list sits in a holder shared with ConsultMeetingMenuAction, so the action sees
            // the same entries. For example, a host with no share or recording on a room whose
            // topic is not "locking" gets [共享屏幕, 云录制, 截图列表, 锁定会议].
            val menu = Ref.ObjectRef<ArrayList<String>>()
            menu.element = arrayListOf(
                if (manager.screenUserID == myID) "停止共享" else "共享屏幕",
                if (manager.currentRecordUserId == myID) "停止录制" else "云录制", "截图列表"
            )
            if (myID == roomBean?.presiderId) menu.element.add(if (roomBean?.topic == "locking") "解锁会议" else "锁定会议")
            DialogUtils.showBottomMenuDialog(activity, menu.element, callback = ConsultMeetingMenuAction(activity, menu, this))
        }
        ivJoiner.clickDelay {
            // Lists the people as the view model last published them. The mute-all and unmute-all
            // buttons of that dialog are bound just below.
            val people = DialogUtils.showPeopleListDialog(
                activity, mViewModel._peopleList.value, MeetingPeopleItemAction(activity, this), MeetingInviteAction(activity)
            )
            people.tvMute.clickDelay(ConsultMeetingMuteAllAction(activity))
            people.tvUnmute.clickDelay(ConsultMeetingUnmuteAllAction(activity))
        }
        ivConsultList.clickDelay { showConsultDialog() }
        ivZoom.clickDelay {
            // Leaving for the background: App opens the floating window once the screen stops.
            if (FloatWindowManager.getInstance(activity).checkPermission()) moveTaskToBack(true)
            else startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
        }
        tvStart.clickDelay {
            // The button is visible only to the receiving doctor while meetingStatus is 0 (see
            // initData); StartMeetingAction handles the reply.
            mViewModel.updateConsultStatus(
                SaveBackRequest(roomBean?.consultId ?: "", 1, null, roomId, null), StartMeetingAction(activity, this)
            )
        }
        tvShare.clickDelay {
            // Stops this user's own share. Clearing screenUserID makes the menu offer 共享屏幕 again
            // and keeps tvShare hidden after a rotation.
            manager.mScreen?.unpublishedScreens()
            manager.screenUserID = ""
            tvShare.visibility = View.GONE
        }
        // For a recording started by someone else the badge is dimmed, and stopRecord returns at
        // once.
        tvRecord.clickDelay { stopRecord() }
        consultAdapter.setOnItemClickListener { _, _, position -> switchConsult(consultAdapter.data[position]) }
        consultDoingAdapter.setOnItemClickListener { _, _, position -> switchConsult(consultDoingAdapter.data[position]) }
        // The page number is incremented before the request. showConsultDialog resets consultPage
        // to 1.
        consultAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.getConsultReceive(roomBean?.consultId ?: "", ++mViewModel.consultPage)
        }
        consultDoingAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.getConsultHelp(roomBean?.consultId ?: "", ++mViewModel.consultDoingPage)
        }
    }

    override fun initLiveDataObserve() {
        onLoading(mViewModel.isLoading)
        mViewModel._peopleList.observe(this) { getVideoAdapteData(it) }
        mViewModel._chatList.observe(this) { chatAdapter.setNewInstance(it) }
        // The emitted id becomes threeTeeRecordId, which stopRecord needs later. This user becomes
        // the recorder, the badge shows at full alpha, and "recording" tells the others, who
        // record the sender as recorder.
        mViewModel.startMixRecordLiveData.observe(this) {
            manager.threeTeeRecordId = it
            manager.currentRecordUserId = myID
            mViewModel.startRecord(roomId, it)
            beginRecord()
            sendPublic("recording")
        }
        // Locally the badge is already cleared by stopRecord; the broadcast clears it for the
        // others.
        mViewModel.updateStopRecorder.observe(this) { sendPublic("unrecording") }
        mViewModel.dismissEvent.observe(this) {
            ConsultAnimManager.beginAnimation(mBinding.linearLayout5, Gravity.TOP, it)
            ConsultAnimManager.beginAnimation(mBinding.layBottom, Gravity.BOTTOM, it)
        }
        // Each list is refreshed from the page result of its own request.
        mViewModel._consultList.observe(this) { with(ViewUtils) { consultAdapter.refreshAdapter(it.pageResult) } }
        mViewModel._consultDoingList.observe(this) { with(ViewUtils) { consultDoingAdapter.refreshAdapter(it.pageResult) } }
        mViewModel._snapshotColls.observe(this) {
            with(ViewUtils) { cutMeetingAdapter.refreshAdapter(it) }
            dialogConsultMeetingCutBinding?.tabs?.getTabAt(0)?.text = "本人截图(${it.pageCount})"
        }
        mViewModel._OtherSnapshotColls.observe(this) {
            with(ViewUtils) { cutOtherMeetingAdapter.refreshAdapter(it) }
            dialogConsultMeetingCutBinding?.tabs?.getTabAt(1)?.text = "其他参会人截图(${it.pageCount})"
        }
        // Lets other components call startDown on this screen's view model.
        LiveEventBus.get<Boolean>("startDown").observe(this) { mViewModel.startDown() }
        LiveEventBus.get<MeetingPeopleBean>("switchVideo").observe(this) {
            // A tile picks whom the main view follows. Only web members carry a camera id; for the
            // others it is cleared, so showMainVideo takes that user's last camera.
            manager.currentUserID = it.user_id
            manager.currentCameraID = if (it.type == "web") it.cameraID else ""
            showMainVideo()
        }
    }

    override fun initData() {
        // The calling screen has set currentUserID for this room, so it is kept (isRefresh false).
        manager.initManager(roomId, false)
        // Marks a meeting as running for App; onPause clears it once the screen is finishing.
        App.instance().isBackMeet = true
        // Listeners are set after initManager, so they attach to this room's modules; a null
        // module gets none.
        manager.mroom?.setListener(roomListener)
        manager.mUserManager?.setListener(userListener)
        manager.mVideo?.setListener(videoListener)
        manager.mAudio?.setListener(audioListener)
        manager.mScreen?.setListener(screenListener)
        manager.mChat?.setListener(chatListener)
        // Stored again on every host transfer in onPublicData.
        SPUtils.getInstance().put("master_id", roomBean?.presiderId)
        mBinding.tvTheme.text = roomBean?.meetingTheme
        mBinding.tvMasterName.text = "主持人:  ${roomBean?.presiderName}"
        mBinding.ivLock.isSelected = roomBean?.topic == "locking"
        // Status 0 means the meeting has not started. The receiving doctor then sees the start
        // button and everyone else sees the not-started label; for any other status the clock
        // starts at once.
        if (roomBean?.meetingStatus == 0) {
            mBinding.tvStart.visibility = if (roomBean?.receiveDoctorId == myID) View.VISIBLE else View.GONE
            mBinding.tvNostart.visibility = if (roomBean?.receiveDoctorId == myID) View.GONE else View.VISIBLE
        } else {
            recordTime()
        }
        initOpenClose()
        // Streams published before the listeners were set are subscribed here; later ones arrive
        // through onPublishCameraNotify and onPublishScreenNotify.
        manager.mVideo?.publishedCameras?.forEach { manager.mVideo?.subscribe(it.id) }
        manager.mScreen?.publishedScreens?.forEach { manager.mScreen?.subscribe(it.id) }
        // This may find nothing yet; the subscribe results call it again.
        showMainVideo()
        mViewModel.participateList(roomId)
        mViewModel.getChatMessage(roomId)
        // Recordings this user left running (the app closed while recording) are stopped.
        mViewModel.queryByVideoMeetingCodeAndUserId(roomId) {}
    }

    /** Camera, microphone and speaker as chosen on the calling screen. */
    private fun initOpenClose() {
        // A missing bean falls back to RoomBean defaults, so the devices still get a definite
        // state.
        val bean = roomBean ?: RoomBean()
        if (bean.isOpenCamera) manager.mVideo?.publishLocalCamera(defaultCamera) else manager.mVideo?.unpublishLocalCamera()
        mBinding.tvCamera.isSelected = bean.isOpenCamera
        if (bean.isOpenMicrophone) manager.mAudio?.openMicrophone() else manager.mAudio?.closeMicrophone()
        // The microphone button is selected when the mic is off, the reverse of the camera button;
        // onMicrophoneStatusNotify keeps the same meaning.
        mBinding.tvMicrophone.isSelected = !bean.isOpenMicrophone
        manager.mAudio?.setHandFree(bean.isOpenMute)
        mBinding.tvSpeak.isSelected = bean.isOpenMute
    }

    /** The tiles of the people column; a web member gets one tile per camera it publishes. */
    fun getVideoAdapteData(peopleList: List<MeetingPeopleBean>) {
        // For example, a web member with two cameras yields two beans carrying those camera ids.
        // Any other member, or a web member with no camera (or no video module), yields its own
        // bean once.
        val list = mutableListOf<MeetingPeopleBean>()
        peopleList.forEach {
            val cameras = if (it.type == "web") manager.mVideo?.getRemoteCameras(it.user_id) else null
            if (cameras.isNullOrEmpty()) list.add(it) else cameras.forEach { camera ->
                list.add(MeetingPeopleBean(it.user_id, it.user_name).apply { type = it.type; cameraID = camera.id })
            }
        }
        videoAdapter.setNewInstance(list)
    }

    /** The main view shows the shared screen if there is one, else the followed user's camera. */
    private fun showMainVideo() {
        // Without a video module nothing is shown or changed.
        val video = manager.mVideo ?: return
        // The first screen not owned by this user, so one's own share never fills the main view.
        val screen = manager.mScreen?.publishedScreens?.firstOrNull { manager.mScreen?.getOwnerId(it.id) != myID }
        // A specific camera id from a web tile wins; otherwise the followed user's last published
        // camera is used.
        val camera = if (!manager.currentCameraID.isNullOrEmpty()) video.publishedCameras.firstOrNull { it.id == manager.currentCameraID }
        else video.publishedCameras.lastOrNull { video.getOwnerId(it.id) == manager.currentUserID }
        // A shared screen takes precedence over any camera.
        val id = screen?.id ?: camera?.id
        if (mBinding.videoView.hasVideo()) {
            // The same stream is already shown, so nothing is re-attached.
            if (mBinding.videoView.videoId == id) return
            // The render is detached from both modules because the view can hold either a camera
            // or a screen.
            video.detachRender(mBinding.videoView.render)
            manager.mScreen?.detachRender(mBinding.videoView.render)
            mBinding.videoView.setVideo(null)
        }
        // The tip shows exactly when there is nothing to show.
        mBinding.tvNoTip.visibility = if (id == null) View.VISIBLE else View.GONE
        if (id == null) return
        mBinding.videoView.setVideo(id)
        if (screen != null) manager.mScreen?.attachRender(id, mBinding.videoView.render) else video.attachRender(id, mBinding.videoView.render)
        // The tiles are redrawn after every change of the main view.
        videoAdapter.notifyDataSetChanged()
    }

    fun openMicrophone(userId: String) {
        // For this user the mic is changed locally and the bean updated. For anyone else a remote
        // command is sent, and the bean is left alone.
        if (userId == myID) {
            manager.mAudio?.openMicrophone()
            roomBean?.isOpenMicrophone = true
        } else manager.mAudio?.remotecmdOpenMicrophone(userId)
    }

    fun closeMicrophone(userId: String) {
        if (userId == myID) {
            manager.mAudio?.closeMicrophone()
            roomBean?.isOpenMicrophone = false
        } else manager.mAudio?.remotecmdCloseMicrophone(userId)
    }

    /** Opens the chat input; [userId] empty writes to everyone, else privately to that member. */
    fun chatAction(userId: String) {
        // Starts as the given target and may be changed by the picker; the send click reads the
        // value current at sending time.
        var to = userId
        val dialog = InputEditDialog(this, userId)
        // Without a binding the dialog is never shown.
        val binding = dialog.mbinding ?: return
        binding.tvSelect.clickDelay {
            DialogUtils.showPrivateChatPeopleDialog(this, mViewModel._peopleList.value, myID) {
                to = it.user_id
                binding.tvSelect.text = StringUtils.getName(it.user_name)
            }
        }
        binding.tvSend.clickDelay {
            val text = binding.tvSearch.text.toString().trim()
            // Blank text is ignored and the dialog stays open.
            if (text.isEmpty()) return@clickDelay
            if (to.isEmpty()) manager.mChat?.sendPublicMessage(text) else manager.mChat?.sendPrivateMessage(text, to)
            // The sent message is added here directly, as type 0 for public or 1 for private, with
            // the receiver's name looked up from the user manager.
            addChat(MeetingChatBean(SPUtils.getInstance().getString("userName"), myID, text, if (to.isEmpty()) 0 else 1,
                roomId, to, manager.mUserManager?.getUserName(to) ?: ""))
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun addChat(bean: MeetingChatBean) {
        chatAdapter.addData(bean)
        // Scrolls to the newest item.
        mBinding.rvChat.scrollToPosition(chatAdapter.itemCount - 1)
        if (!chatShown) {
            // For example, two messages while the list is hidden make the badge read "2".
            mBinding.tvMessageCount.text = (++unread).toString()
            mBinding.tvMessageCount.visibility = View.VISIBLE
        }
    }

    /**
     * Looked up only when the first capture is requested.
     */
    private val projectionManager by lazy { getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager }

    private val startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // A cancelled or empty result leaves the share state untouched.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            // The share state is set before the service starts, so the menu and tvShare already
            // show this user as sharer.
            manager.screenUserID = myID
            mBinding.tvShare.visibility = View.VISIBLE
            // The screen is published by the teaching screens' ScreenRecordService, which holds the projection.
            ContextCompat.startForegroundService(this, Intent().setClassName(this, "cn.ralsavo.lanwon.service.ScreenRecordService")
                .putExtra("code", result.resultCode).putExtra("data", data))
        }
    }

    fun startScreenCapture() {
        // Shows the system capture consent; startForResult handles the answer.
        startForResult.launch(projectionManager.createScreenCaptureIntent())
    }

    /** Only the member who started the cloud recording stops it. */
    fun stopRecord() {
        if (manager.currentRecordUserId != myID) return
        // Uses the id stored when startMixRecordLiveData fired.
        mViewModel.stopMixRecord(roomId, manager.threeTeeRecordId)
        // endRecord clears currentRecordUserId, so a second tap returns early.
        endRecord()
        KtHelper.toast("已结束录制，可在“会诊录制”中查看录制视频")
    }

    private fun beginRecord() {
        // Full alpha for one's own recording; 0.4 for someone else's, which this user cannot stop.
        mBinding.tvRecord.alpha = if (manager.currentRecordUserId == myID) 1f else 0.4f
        mBinding.tvRecord.visibility = View.VISIBLE
    }

    private fun endRecord() {
        mBinding.tvRecord.visibility = View.GONE
        // A null recorder is what onConfigurationChanged checks to keep the badge hidden.
        manager.currentRecordUserId = null
    }

    /** Shows the meeting time, counted from its start, every second. */
    fun recordTime() {
        // Cancelling first keeps a single timer when both initData and the start message call
        // this.
        timer?.cancel()
        // The begin time is read on every tick, so a time set just before the call is used. The
        // daemon thread only posts the runnable to the UI thread.
        timer = timer(daemon = true, period = 1000) { runOnUiThread(RecordTimeRunnable(this@ConsultMeetingActivity, roomBean?.meetingBeginTime)) }
    }

    /** A snapshot of the main video, uploaded as an attachment of the patient with a thumbnail. */
    private fun screenshot() {
        // Returns false when no frame can be sampled; otherwise the bitmap arrives in the
        // callback.
        val captured = mBinding.videoView.frameSampleCapture { bitmap ->
            lifecycleScope.launch {
                // The timestamp keeps repeated snapshots from overwriting each other in cacheDir.
                val name = "snapshot_${System.currentTimeMillis()}"
                val files = withContext(Dispatchers.IO) {
                    // The thumbnail is a quarter of each side plus one, e.g. 1280×720 → 321×181;
                    // the +1 keeps a tiny frame above zero. Both files are written as JPEG at
                    // quality 90 on the IO dispatcher.
                    listOf(bitmap, Bitmap.createScaledBitmap(bitmap, bitmap.width / 4 + 1, bitmap.height / 4 + 1, true)).mapIndexed { i, b ->
                        File(cacheDir, if (i == 0) "$name.jpg" else "${name}_thumb.jpg").also { f ->
                            FileOutputStream(f).use { b.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                        }
                    }
                }
                // Runs after withContext returns, back in lifecycleScope, which cancels the upload
                // if the screen is destroyed first.
                mViewModel.uploadOss(files[0], files[1], roomBean?.patientId ?: "", ScreenshotDoneAction(this@ConsultMeetingActivity))
            }
        }
        if (!captured) KtHelper.toast("当前没有视频画面，无法截图")
    }

    private fun showConsultDialog() {
        // A new dialog is built on every open, but the adapters are reused, so earlier pages show
        // until the refresh arrives.
        val binding = DialogMeetingConsultBinding.inflate(layoutInflater)
        consultDialog = DialogUtils.showCustomBottomDialog(this, binding)
        binding.rvConsult.adapter = consultAdapter
        binding.rvBeginConsult.adapter = consultDoingAdapter
        binding.tabs.addTab(binding.tabs.newTab().setText("我接收的"))
        binding.tabs.addTab(binding.tabs.newTab().setText("我协助的"))
        binding.tabs.addOnTabSelectedListener(ConsultTabSelectedListener(binding.rvConsult, binding.rvBeginConsult, this))
        binding.ivClose.clickDelay(DismissConsultDialogAction(this))
        // Each open restarts the received list at page 1.
        mViewModel.consultPage = 1
        mViewModel.getConsultReceive(roomBean?.consultId ?: "", mViewModel.consultPage)
    }

    /** Joins another consult's room; UsMeetingInfoCallback finishes this screen, onDestroy opens the new one. */
    private fun switchConsult(consult: Consult) {
        consultDialog?.dismiss()
        // The bean sits in a holder so ReadyJoinRoomCallback fills the same object that is later
        // passed on. It starts with only the patient's fields from the chosen consult.
        val bean = Ref.ObjectRef<RoomBean>()
        bean.element = RoomBean(consult.patientAge, consult.patientName, consult.patientSex, consult.patientAgeUnit)
        bean.element.patientId = consult.patientId
        // The room is looked up by the consult's video meeting code.
        mViewModel.getRoomRead(consult.videoMeetingCode, ReadyJoinRoomCallback(bean, consult, this))
    }

    private fun sendPublic(message: String) {
        // Receivers decode the bytes in onPublicData.
        val bs = EncodeUtils.base64Encode(message)
        manager.mroom?.sendPublicData(bs, bs.size)
    }

    private val roomListener = object : Room.Listener {
        override fun onJoinResult(result: Int) {}
        override fun onLeaveIndication(reason: Int, fromId: String) {
            val activity = this@ConsultMeetingActivity
            // Each listed reason shows its alert, and LeaveIndicationFinishAction runs on
            // dismissal; any other reason is ignored.
            when (reason) {
                ErrorCode.Err_User_DuplicateJoin -> DialogUtils.showAlertDialog(activity, "重复登录！", "我知道了", callback = LeaveIndicationFinishAction(activity))
                ErrorCode.Err_User_DataConnection_Failed -> DialogUtils.showAlertDialog(activity, "连接失败，请检查你的网络后重试！", "我知道了", callback = LeaveIndicationFinishAction(activity))
                ErrorCode.Err_Room_KickoffBySomeone -> DialogUtils.showAlertDialog(activity, "你已被主持人移出会诊！", "我知道了", callback = LeaveIndicationFinishAction(activity))
                ErrorCode.Err_Room_OutofLicense -> DialogUtils.showAlertDialog(activity, "连接失败，请检查你的网络后重试！", "我知道了", callback = LeaveIndicationFinishAction(activity))
                ErrorCode.Err_Room_closed -> DialogUtils.showAlertDialog(activity, "会诊已关闭！", "我知道了", callback = LeaveIndicationFinishAction(activity))
                ErrorCode.Err_Room_server_close -> DialogUtils.showAlertDialog(activity, "连接失败，请检查你的网络后重试！", "我知道了", callback = LeaveIndicationFinishAction(activity))
                ErrorCode.Err_Room_Connection_Timeout -> DialogUtils.showAlertDialog(activity, "连接失败，请检查你的网络后重试！", "我知道了", callback = LeaveIndicationFinishAction(activity))
            }
        }

        override fun onPublicData(data: ByteArray, len: Int, fromId: String) {
            // copyOf(len) trims the buffer to the payload before the base64 decode.
            val message = String(EncodeUtils.base64Decode(data.copyOf(len)), Charsets.UTF_8)
            when (message) {
                "locking", "unlock" -> {
                    // The topic holds the lock state, which also decides the host's lock/unlock
                    // menu entry.
                    roomBean?.topic = message
                    mBinding.ivLock.isSelected = roomBean?.topic == "locking"
                }
                "recording" -> {
                    // The sender is recorded as the recorder, so the badge here is dimmed.
                    manager.currentRecordUserId = fromId
                    beginRecord()
                }
                "unrecording" -> endRecord()
                "lw-meeting-start" -> {
                    roomBean?.meetingStatus = 1
                    // The begin time is this device's current time, so each member's clock counts
                    // from when it received the message.
                    roomBean?.meetingBeginTime = StringUtils.getCurrentTime()
                    mBinding.tvNostart.visibility = View.GONE
                    recordTime()
                    DialogUtils.showAlertDialog(this@ConsultMeetingActivity, "会诊已开始", "我知道了", callback = PublicDataEmptyAction)
                }
                "transferHost" -> mViewModel.roomRead(roomId) {
                    roomBean?.presiderId = it.host_id
                    roomBean?.presiderName = StringUtils.getName(manager.mUserManager?.getUserName(it.host_id))
                    SPUtils.getInstance().put("master_id", it.host_id)
                    mBinding.tvMasterName.text = "主持人:  ${roomBean?.presiderName}"
                    LiveEventBus.get<Boolean>("refreshPeople").post(true)
                }
            }
        }

        override fun onPrivateData(data: ByteArray, len: Int, fromId: String) {
            // Data from someone no longer in the room is ignored.
            val from = manager.mUserManager?.getUser(fromId) ?: return
            when (String(EncodeUtils.base64Decode(data.copyOf(len)), Charsets.UTF_8)) {
                "transferHost" -> {
                    // This user is now the host, so the menu adds the lock entry from now on.
                    roomBean?.presiderId = myID
                    DialogUtils.showAlertDialog(this@ConsultMeetingActivity, "你已成为主持人", "我知道了", callback = PrivateDataEmptyAction)
                }
                "screenOpen" -> DialogUtils.showConfirm(this@ConsultMeetingActivity, "${StringUtils.getName(from.userName)}申请共享屏幕，是否同意？",
                    ScreenResolveReplyAction(this@ConsultMeetingActivity, fromId))
                "notify-newUser-record" -> {
                    // Sent privately by the recorder when this user joined (see onUserJoinNotify).
                    manager.currentRecordUserId = fromId
                    beginRecord()
                }
            }
        }

        override fun onAppDataNotify(key: String, value: String) {}
        override fun onRoomStatusNotify(status: RoomInfo.RoomStatus) {}
        override fun onConnectionStatus(status: Room.ConnectionStatus) {}
        override fun onOutgoingInviteStatusNotify(type: Int, roomId: String, addr: String, status: Int, msg: String) {}
        override fun onStreamKeepAliveTimeoutNotify(streamId: String?, userName: String?, mediaType: Int, deviceId: String?, ssrc: Int) {}
    }

    private val userListener = object : MUserManager.Listener {
        override fun onUserJoinNotify(user: User) {
            // Joins, leaves and updates all reload the participant list.
            mViewModel.participateList(roomId)
            // Whoever records tells the newcomer, so the recording badge shows there too.
            if (manager.currentRecordUserId == myID) {
                val bs = EncodeUtils.base64Encode("notify-newUser-record")
                manager.mroom?.sendPrivateData(bs, bs.size, user.userId)
            }
        }

        override fun onUserLeaveNotify(user: User) {
            mViewModel.participateList(roomId)
            // The followed user has gone, so the main view is chosen again and shows the tip if
            // nothing is left.
            if (manager.currentUserID == user.userId) showMainVideo()
        }

        override fun onUserLeaveNotify(reason: Int, user: User) {}
        override fun onUserUpdateNotify(user: User) = mViewModel.participateList(roomId)
        override fun onUserStatusNotify(status: Int, userId: String) {}
        override fun onUserDataNotify(userData: String, fromId: String) {}
    }

    private val videoListener = object : MVideo.Listener {
        // Any camera status change re-picks the main stream.
        override fun onCameraStatusNotify(status: Device.DeviceStatus, deviceId: String) = showMainVideo()
        override fun onCameraDataNotify(level: Int, description: String, deviceId: String) {}
        override fun onPublishCameraNotify(camera: MVideo.Camera) {
            // Every published camera is subscribed; it appears once onSubscribeResult calls
            // showMainVideo.
            manager.mVideo?.subscribe(camera.id)
        }

        override fun onUnpublishCameraNotify(camera: MVideo.Camera) {
            // The stream is dropped before the main view is re-picked, so it is not chosen again.
            manager.mVideo?.unsubscribe(camera.id)
            showMainVideo()
            videoAdapter.notifyDataSetChanged()
        }

        override fun onSubscribeResult(result: Int, deviceId: String) {
            showMainVideo()
            videoAdapter.notifyDataSetChanged()
        }

        override fun onUnsubscribeResult(result: Int, deviceId: String) {}
        override fun onPublishLocalResult(result: Int, deviceId: String) {
            // Sets this device's bitrate values, passed as 1,800,000 and 2,200,000, on every
            // successful local publish.
            manager.mVideo?.setVideoBitrate(deviceId, 1800 * 1000, 2200 * 1000)
            showMainVideo()
            videoAdapter.notifyDataSetChanged()
        }

        override fun onUnpublishLocalResult(result: Int, deviceId: String) {
            showMainVideo()
            videoAdapter.notifyDataSetChanged()
        }
    }

    private val audioListener = object : MAudio.Listener {
        override fun onMicrophoneStatusNotify(status: Device.DeviceStatus, userId: String) {
            // Only one's own button follows the status; it is selected when the mic is closed.
            if (userId == myID) mBinding.tvMicrophone.isSelected = manager.mAudio?.isOpenMicrophone == false
            // Only that user's tile is redrawn; a user without a tile changes nothing.
            videoAdapter.data.indexOfFirst { it.user_id == userId }.takeIf { it >= 0 }?.let { videoAdapter.notifyItemChanged(it) }
        }

        override fun onAudioLevelMonitorNotify(info: MAudio.AudioInfo) {}
        override fun onOpenMicrophoneResult(result: Int) {}
        override fun onCloseMicrophoneResult(result: Int) {}
        override fun onAudioData(userId: String, timestamp: Long, sampleRate: Int, channels: Int, data: ByteArray, len: Int) {}
        override fun onMediaPlayNotify(roomId: String, playingMediaId: String, userId: String, playEvent: Int) {}
        override fun onMediaPlayProgressNotify(progress: Int) {}
    }

    private val screenListener = object : MScreen.Listener {
        override fun onScreenStatusNotify(status: Device.DeviceStatus?, id: String?) {}
        override fun onScreenDataNotify(level: Int, description: String?, fromId: String?) {}
        override fun onPublishScreenNotify(screen: MScreen.ScreenWindow) {
            // Whoever publishes becomes the sharer, or an empty id when no owner is found; the
            // screen shows after the subscribe result.
            manager.screenUserID = manager.mScreen?.getOwnerId(screen.id) ?: ""
            manager.mScreen?.subscribe(screen.id)
        }

        override fun onPublishScreenResult(result: Int, id: String?) {}
        override fun onUnpublishScreenNotify(screen: MScreen.ScreenWindow) {
            // Any screen being unpublished clears the sharer.
            manager.screenUserID = ""
            manager.mScreen?.unsubscribe(screen.id)
            showMainVideo()
        }

        override fun onUnpublishScreenResult(result: Int, id: String?) {}
        override fun onSubscribeResult(result: Int, id: String) = showMainVideo()
        override fun onUnsubscribeResult(result: Int, id: String) = showMainVideo()
    }

    private val chatListener = object : MChat.Listener {
        // Type 0 is public, addressed to nobody.
        override fun onPublicMessage(message: MChat.Message) =
            addChat(MeetingChatBean(message.fromName, message.fromId, message.message, 0, roomId))

        // Type 1 is private, addressed to this user under the stored user name.
        override fun onPrivateMessage(message: MChat.Message) = addChat(
            MeetingChatBean(message.fromName, message.fromId, message.message, 1, roomId, myID, SPUtils.getInstance().getString("userName"))
        )
    }

    override fun onBackPressed() {
        // Back never leaves directly; MeetingExitAction handles the confirmed exit.
        DialogUtils.showBottomExitDialog(this, "确定离开会诊吗？", MeetingExitAction(this))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) landSet else portSet).applyTo(mBinding.contraintLayout)
        // The sets carry the layouts' visibilities: what the meeting shows now is put back.
        mBinding.tvShare.visibility = if (manager.screenUserID == myID) View.VISIBLE else View.GONE
        // The recording badge follows the recorder: shown when set, hidden when null.
        if (manager.currentRecordUserId != null) beginRecord() else endRecord()
    }

    override fun onResume() {
        super.onResume()
        // Back from the background: the floating window is no longer needed.
        stopService(Intent(this, FloatVideoWindowService::class.java))
        // Refreshes the time at once instead of waiting for the next timer tick.
        if (roomBean?.meetingStatus != 0) mBinding.tvTime.post(RefreshRoomTimeRunnable(this, roomBean?.meetingBeginTime))
        // A new listener is created and enabled on each resume.
        orientationListener = MeetingOrientationListener(this).also { it.enable() }
    }

    override fun onPause() {
        super.onPause()
        orientationListener?.disable()
        // Closing the screen ends the meeting; clearing the flag here keeps App from opening the
        // floating window in onActivityStopped.
        if (isFinishing) App.instance().isBackMeet = false
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        // A destroy that is not a finish, such as a system-initiated recreation, keeps the room.
        if (!isFinishing) return
        // Set when UsMeetingInfoCallback has joined another consult's room.
        if (manager.isChangeRoom) {
            // UsMeetingInfoCallback joined the other consult's room: leave this one and show that one.
            manager.isChangeRoom = false
            // This room is left, and the screen is opened again with the bean and room id that the
            // switch put in place.
            manager.leaveRoom()
            ARouter.getInstance().build(RouterConst.APP_CONSULT_MEETING).withSerializable("roomBean", roomBean)
                .withString("roomId", roomId).navigation()
        } else {
            manager.leaveRoom {
                // On a normal exit the engine is uninitialised only once leaving has finished.
                LanwonAVDEngine().uninit()
            }
        }
    }
}
