/*
 * Drives a live teaching screen: it lists consultation rooms, shows the selected room's camera
 * feed and status, and handles teaching invites. initData starts the websocket service. Messages
 * from that service then arrive on the "teach_message" bus: the init message sets roomId and
 * starts the engine, whose readyJoinRoom callback joins the rtc Room. A successful join attaches
 * videoListener and fetches rooms. The rooms observer fills the adapter, subscribes published
 * cameras and shows the room at curConsultPosition, the index that the list clicks, the video
 * callbacks and the join button all read.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintSet
import android.support.v4.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.bean.teach.CONSULT_STATUS
import cn.ralsavo.lanwon.bean.teach.ClientInitTeachMessage
import cn.ralsavo.lanwon.bean.teach.ClientOtherLoginMessage
import cn.ralsavo.lanwon.bean.teach.ConsultationClinet
import cn.ralsavo.lanwon.bean.teach.OwnClientStatusMessage
import cn.ralsavo.lanwon.bean.teach.RelateClientStatusChangeMessage
import cn.ralsavo.lanwon.bean.teach.TeachClientInit
import cn.ralsavo.lanwon.bean.teach.TeachMessage
import cn.ralsavo.lanwon.bean.teach.TeachNewTeachRecordMessage
import cn.ralsavo.lanwon.bean.teach.TeachRecordInvalidMessage
import cn.ralsavo.lanwon.bean.teach.TeachRecordStatusChangeMessage
import cn.ralsavo.lanwon.bean.teach.TeachRuleChangeMessage
import cn.ralsavo.lanwon.bean.teach.UpdateTeachStatus
import cn.ralsavo.lanwon.databinding.ActivityClsTeachingBinding
import cn.ralsavo.lanwon.databinding.ItemClsTeachingLabelBinding
import cn.ralsavo.lanwon.service.TeachRoomService
import cn.ralsavo.lanwon.service.TeachService
import cn.ralsavo.lanwon.ui.main.consult.meet.MeetingManager
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.NetUtil
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.lanwon.utils.meeting.LanwonAVDEngine
import cn.ralsavo.lanwon.utils.meeting.LanwonAVDEngineListener
import cn.ralsavo.lanwon.widgets.MyFlexboxLayoutManager
import cn.ralsavo.lanwon.widgets.T3VideoView
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.jeremyliao.liveeventbus.LiveEventBus

import rtc.Device
import rtc.MVideo
import rtc.Room
import rtc.User

/**
 * Registers the screen under a router path, so other code opens it by route through ARouter rather
 * than by class.
 */
@Route(path = RouterConst.APP_CLS_TEACHING)
class ClsTeachingActivity : BaseActivity<ActivityClsTeachingBinding, ClsTeachingViewModel>() {

    /**
     * Empty until the websocket init message copies originalMeetingCode into it; joinRoom obtains
     * the rtc Room by this value, and every ClsTeachIntent built here carries it.
     */
    var roomId: String = ""
    /**
     * Kept so a second invite is dropped while one is open, and so status messages, onStop and
     * onDestroy can dismiss the same dialog.
     */
    private var teachRoomDialog: MaterialDialog? = null
    var curConsultPosition: Int = 0//当前选中会诊室position
    private var isInitVideo = false//是否加载完大联接房间

    private var curUserStatus = 3//当前用户状态
    /**
     * Log tag shared by every Log call in this class.
     */
    private val TAG = "会诊详情"

    /**
     * Cloned once from constraintLayout in initView. The filter toggle edits this copy and applies
     * it, so each toggle starts from the constraints the previous toggle left, not from the
     * inflated layout.
     */
    private val constrantSet = ConstraintSet()

    /**
     * Adapter for the room label strip; the item at index i is the room shown when
     * curConsultPosition is i.
     */
    var adapter = object :
        BaseQuickAdapter<ConsultationClinet, BaseViewHolder>(R.layout.item_cls_teaching_label) {
        override fun convert(holder: BaseViewHolder, item: ConsultationClinet) {
            val vb = ItemClsTeachingLabelBinding.bind(holder.itemView)
            vb.apply {
                tvConsultName.text = item.consultationClientName
                // Selection is decided only at bind time, so a new curConsultPosition shows only
                // after a rebind; that is why the click listener calls notifyDataSetChanged.
                tvConsultName.isSelected = holder.adapterPosition == curConsultPosition
            }
        }
    }

    override fun ActivityClsTeachingBinding.initView() {
        // Lets the screen appear over the lock screen, turn the display on and keep it on while
        // this window is visible.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        setupToolbar("超声示教")
        // Passing 0, which equals View.VISIBLE, starts in the empty state with videoView gone; the
        // entry and filter bars also stay hidden until the rooms observer gets a non-empty list.
        showEmpty(0, "暂无诊室数据")
        mBinding.layoutEnter.visibility = View.GONE
        mBinding.layoutFliter.visibility = View.GONE

        // The snapshot must be taken before any toggle, because applyTo later writes the whole set
        // back onto the layout.
        constrantSet.clone(constraintLayout)

        // The description text and the video view share one handler, so both run the same status
        // checks before opening the join screen.
        tvDesc.clickDelay {
            handleVideoClick()
        }

        videoView.clickDelay {
            handleVideoClick()
        }

        clsTeachingRecycler.adapter = adapter
        // The position indexes adapter.data directly; showConsultRoom fills the header at once,
        // and the rebind moves the selected label.
        adapter.setOnItemClickListener { _, _, position ->
            curConsultPosition = position
            showConsultRoom(adapter.getItem(position))
            adapter.notifyDataSetChanged()
        }
        // Both choices reset the selection to index 0 before refetching, because the old index may
        // not exist in the new list; the rooms observer then shows the first room.
        rgSwitch.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rb_all -> {
                    curConsultPosition = 0
                    mViewModel.mStatus = null
                    mViewModel.getRooms()
                }
                R.id.rb_online -> {
                    curConsultPosition = 0
                    mViewModel.mStatus = 0
                    mViewModel.getRooms()
                }
            }

        }
        // ivFliter.isSelected alone records whether the strip is expanded; each click flips it and
        // rebuilds the constraints for the new state.
        layoutFliter.setOnClickListener {
            ivFliter.isSelected = !ivFliter.isSelected
            // Expanded: labels wrap into rows, the filter bar moves under the recycler at full
            // width, and the recycler stretches to the parent's end.
            if (ivFliter.isSelected) {
                clsTeachingRecycler.layoutManager =
                    MyFlexboxLayoutManager(this@ClsTeachingActivity, FlexDirection.ROW, FlexWrap.WRAP)
                // Old anchors are cleared first so no anchor from the collapsed state stays
                // behind, such as the filter's top held to the parent's top.
                constrantSet.clear(layoutFliter.id, ConstraintSet.TOP)
                constrantSet.clear(layoutFliter.id, ConstraintSet.START)
                constrantSet.clear(clsTeachingRecycler.id, ConstraintSet.END)
                constrantSet.setVisibility(layoutFliter.id, View.VISIBLE)
                constrantSet.constrainWidth(layoutFliter.id, ConstraintSet.MATCH_CONSTRAINT)

                constrantSet.connect(
                    layoutFliter.id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
                )
                constrantSet.connect(
                    layoutFliter.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
                constrantSet.connect(
                    clsTeachingRecycler.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )

                constrantSet.connect(
                    layoutFliter.id,
                    ConstraintSet.TOP,
                    clsTeachingRecycler.id,
                    ConstraintSet.BOTTOM
                )
                (ivFliter.layoutParams as LinearLayout.LayoutParams).gravity =
                    Gravity.CENTER

                // The button text is set only when expanded and cleared when collapsed.
                ivFliter.text = "收起"
                layoutFliterLine.visibility = View.VISIBLE
                // Both branches set the guideline to the same 48dp, so toggling never moves it.
                guideline.setGuidelineBegin(SizeUtils.dp2px(48f))
            } else {
                // Collapsed: the labels go back to one horizontal row, the filter bar wraps its
                // content at the top-right, and the recycler ends at the filter's start.
                constrantSet.setVisibility(layoutFliter.id, View.VISIBLE)
                constrantSet.clear(layoutFliter.id, ConstraintSet.TOP)
                constrantSet.clear(layoutFliter.id, ConstraintSet.START)
                constrantSet.clear(clsTeachingRecycler.id, ConstraintSet.END)
                constrantSet.constrainWidth(layoutFliter.id, ConstraintSet.WRAP_CONTENT)
                constrantSet.connect(
                    layoutFliter.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
                constrantSet.connect(
                    layoutFliter.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
                constrantSet.connect(
                    clsTeachingRecycler.id,
                    ConstraintSet.END,
                    layoutFliter.id,
                    ConstraintSet.START
                )
                // Swapping layout managers makes the recycler lay its items out again in the new
                // arrangement.
                clsTeachingRecycler.layoutManager =
                    LinearLayoutManager(this@ClsTeachingActivity, RecyclerView.HORIZONTAL, false)

                (ivFliter.layoutParams as LinearLayout.LayoutParams).gravity =
                    Gravity.END

                ivFliter.text = ""
                layoutFliterLine.visibility = View.GONE
                guideline.setGuidelineBegin(SizeUtils.dp2px(48f))
            }
            // Edits to the set have no effect until applyTo; requestLayout then measures the
            // recycler again under the new constraints.
            constrantSet.applyTo(constraintLayout)
            clsTeachingRecycler.requestLayout()
        }
    }

    /**
     * 加入大联接房间
     */
    private fun joinRoom() {
        // If obtain gives null, the method returns without joining, and no join callback clears
        // the loading state.
        val room = Room.obtain(roomId) ?: return
        // 音视频配置信息
        room.setOption(Room.Option.ro_media_use_dtls, "true")
        room.setOption(Room.Option.ro_room_rejoin_times, "-1")
        room.setOption(Room.Option.ro_audio_option_codec, "opus")
        room.setOption(Room.Option.ro_audio_auto_subscribe, "true")
        room.enableStats(true)
        // The user is built from the userID and userName stored in SPUtils; the trailing lambda
        // receives the join result code.
        room.join(
            User(
                SPUtils.getInstance().getString("userID"),
                SPUtils.getInstance().getString("userName"),
                0,
                "",
                ""
            ), ""
        ) {
            // Loading is cleared for any result. postValue is used because LiveData accepts it
            // from any thread.
            mViewModel.isLoading.postValue(false)
            when (it) {
                // Zero is success. The order matters: TeachManager is set up and videoListener
                // attached before getRooms, so the rooms observer can already reach mVideo when it
                // subscribes cameras.
                0 -> {
                    MeetingManager.instance.currentUserID =
                        SPUtils.getInstance().getString("userID")
                    TeachManager.initRoom(roomId)
                    TeachManager.mVideo?.setListener(videoListener)
                    mViewModel.getRooms()
                }
                else -> {
                    // Any non-zero code is shown as it is in a long toast, and no rooms are
                    // fetched.
                    Toast.makeText(this, "加入房间失败：$it", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun initLiveDataObserve() {
        onLoading(mViewModel.isLoading)
        // Emissions of null are ignored. The two branches differ only in the message text: whether
        // the current user created the record or was invited. Both confirmations open the
        // description screen with this record and an empty RoomBean.
        mViewModel._teachRoomInfo.observe(this, {
            if (it == null) return@observe
            val userId = SPUtils.getInstance().getString("userID")
            LogUtils.i("当前示教对象:${GsonUtils.toJson(it)}")
            if (userId == it.creatorId) {//弹出邀请超声专家框
                DialogUtils.showConfirm(
                    this,
                    "你已邀请${it.consultationClientName}进行示教"
                ) { isConfirm ->
                    if (isConfirm) {
                        ARouter.getInstance().build("/app/cls/teaching/desc")
                            .withObject("teachIntent",
                                ClsTeachIntent(null, it, RoomBean(), roomId)).navigation()
                    }
                }
            } else {
                DialogUtils.showConfirm(
                    this,
                    "${it.consultationClientName}已邀请你进行示教"
                ) { isConfirm ->
                    if (isConfirm) {
                        ARouter.getInstance().build("/app/cls/teaching/desc")
                            .withObject("teachIntent",
                                ClsTeachIntent(null, it, RoomBean(), roomId)).navigation()
                    }
                }
            }

        })
        //订阅示教全局消息
        LiveEventBus.get<TeachMessage>("teach_message").observe(this, {
            // Each teaching message is logged as JSON before it is dispatched by subtype; types
            // not listed fall into the empty else.
            Log.i(TAG, GsonUtils.toJson(it))
            when (it) {
                //Websocket初始化
                is ClientInitTeachMessage -> {
                    // roomId is set before requestLanwon because joinRoom reads it later, when the
                    // engine reports it is ready.
                    curUserStatus = it.content.userStatus
                    roomId = it.content.originalMeetingCode
                    requestLanwon(it.content)
                    // A record is reloaded only when its id is non-empty and existTeachRecord is
                    // true; either check alone is not enough.
                    if (!it.content.teachingRecordId.isNullOrEmpty() && it.content.existTeachRecord) {
                        mViewModel.getRecordInfoById(it.content.teachingRecordId)
                    }
                }
                is OwnClientStatusMessage -> {//我的客户端状态通知
                    curUserStatus = it.content.userStatus
                }
                is RelateClientStatusChangeMessage -> {//会诊室状态通知
                    // curConsultPosition is kept across the refetch, so the same index is shown
                    // again if the new list is still long enough.
                    mViewModel.getRooms()
                }
                is TeachNewTeachRecordMessage -> {//示教弹框
                    val userId = SPUtils.getInstance().getString("userID")
                    // The invite shows only when the current user is the record's expert client
                    // and this activity's class is the top activity, so an instance in the
                    // background never opens it.
                    if (userId == it.content.expertClientId
                        && ActivityUtils.getTopActivity()::class.java.name == this::class.java.name
                    ) {
                        // A new invite is dropped while an earlier invite dialog is still showing.
                        if (this.teachRoomDialog?.isShowing == true) return@observe
                        // Cancelling reports status -2 for the record. The back key finishes this
                        // activity.
                        this.teachRoomDialog = DialogUtils.showTeachRecordDialog(
                            this,
                            it.content,
                            callback = { roomBean ->
                                ARouter.getInstance().build("/app/cls/teaching/desc")
                                    .withObject(
                                        "teachIntent",
                                        ClsTeachIntent(null, it.content, roomBean, roomId)
                                    ).navigation()
                            },
                            overCallback = {
                                mViewModel.updateRecordStatus(
                                    UpdateTeachStatus(
                                        it.content.teachingRecordId, -2
                                    )
                                )
                            },
                            backCallback = {
                                finish()
                            }
                        )
                    }
                }
                is TeachRecordStatusChangeMessage -> {//示教邀请弹框取消
                    // Status changes and invalidations both go to isCallBegin, which decides from
                    // the status whether to close the dialog.
                    isCallBegin(it.content.teachingRecordStatus)
                }
                is TeachRecordInvalidMessage -> {//示教记录失效
                    isCallBegin(it.content.teachingRecordStatus)
                }
                is TeachRuleChangeMessage -> {//会诊规则变更
                    mViewModel.getRooms()
                }
                is ClientOtherLoginMessage -> {//账号异地登陆
                    // Teardown order: leave the rtc room if it is working, leave the meeting,
                    // uninit the engine, stop both services, then show the alert. The separate
                    // "otherLogin" bus event is what finishes this activity.
                    TeachManager.mroom?.apply {
                        if (this.isWorking) {
                            leave(0)
                        }
                    }
                    MeetingManager.instance.leaveRoom()
                    LanwonAVDEngine().uninit()
                    stopService(Intent(this, TeachService::class.java))
                    stopService(Intent(this, TeachRoomService::class.java))
                    DialogUtils.showOtherLoginAlert(this, it.content)
                }
                else -> {}
            }
        })
        //订阅账号异地登陆结束界面
        LiveEventBus.get<Any>("otherLogin").observe(this, {
            finish()
        })
        //订阅示教房间消息
        LiveEventBus.get<TeachMessage>("teach_room_message").observe(this, {
            // On the room channel only the invalid-record message is acted on; every other type is
            // ignored.
            if (it is TeachRecordInvalidMessage) {
                isCallBegin(it.content.teachingRecordStatus)
            }
        })
        mViewModel._rooms.observe(this, {
            // A null list gives empty adapter data and so the empty branch below.
            adapter.setNewInstance(it?.toMutableList())
            if (adapter.data.size > 0) {
                showEmpty(View.GONE)
                mBinding.layoutEnter.visibility = View.VISIBLE
                mBinding.layoutFliter.visibility = View.VISIBLE
                // Every published camera of every listed room is subscribed, not only the selected
                // room's camera; the isCameraSubscribed check keeps a refetch from subscribing the
                // same camera twice.
                adapter.data.forEach { each ->

                    TeachManager.mVideo?.getRemoteCameras(each.consultationClientId)?.forEach { camera ->
                        if (camera.status == Device.DeviceStatus.published) {
                            if (TeachManager.mVideo?.isCameraSubscribed(camera.id) != true) {
                                TeachManager.mVideo?.subscribe(camera.id)
                            }
                        }
                    }
                }
                // The selected room is shown again only while the index is in range. For example,
                // with 3 rooms and position 3 nothing is redrawn, so the header keeps its previous
                // content.
                if (adapter.data.size > curConsultPosition) {
                    showConsultRoom(adapter.getItem(curConsultPosition))
                }

            } else {
                showEmpty(View.VISIBLE, "暂无诊室数据")
                mBinding.layoutEnter.visibility = View.GONE
                mBinding.layoutFliter.visibility = View.GONE

            }
        })
    }

    /**
     * 请求大联接信息
     */
    private fun requestLanwon(content: TeachClientInit) {
        // onStart and onComplete drive the loading indicator through postValue; readyJoinRoom
        // starts joinRoom, which depends on roomId already being set.
        LanwonAVDEngine().init(this, roomId, object : LanwonAVDEngineListener {
            override fun onStart() {
                mViewModel.isLoading.postValue(true)
            }

            override fun onComplete() {
                mViewModel.isLoading.postValue(false)
            }

            override fun readyJoinRoom() {
                joinRoom()
            }
        })
    }

    /**
     * Takes a View visibility constant. videoView is hidden only when the empty view is VISIBLE,
     * so GONE and INVISIBLE both reveal the video. The default text replaces any earlier message.
     */
    fun showEmpty(visible: Int, text: String = "") {
        if (visible == View.VISIBLE) {
            mBinding.videoView.visibility = View.GONE
        } else {
            mBinding.videoView.visibility = View.VISIBLE
        }
        mBinding.viewEmpty.viewParent.visibility = visible
        mBinding.viewEmpty.tvEmpty.text = text
    }

    /**
     * The websocket service starts only when online. Otherwise an alert is shown and no init
     * message ever arrives, so the screen stays in its empty state.
     */
    override fun initData() {
        if (NetUtil.isOnline()) {
            startWebsocket()
        } else {
            KtHelper.alert(this, "网络连接异常，请重试!")
        }
    }

    /**
     * All three terminal groups (-1/-2, -3 and 2) close the pending invite dialog. Other statuses
     * leave it open.
     */
    private fun isCallBegin(status: Int) {
        when (status) {
            -1, -2 -> {
                teachRoomDialog?.dismiss()
            }
            -3 -> {

                teachRoomDialog?.dismiss()
            }
            2 -> {
                teachRoomDialog?.dismiss()

            }
        }
    }

    /**
     * Fills the header for one room: its name, the video area and a colored status badge.
     */
    private fun showConsultRoom(item: ConsultationClinet) {
        mBinding.apply {
            tvConsultName.text = item.consultationClientName
            val remoteCameras = TeachManager.mVideo?.getRemoteCameras(item.consultationClientId)
            Log.i(TAG, "remoteCameras:${GsonUtils.toJson(remoteCameras)}")
            // With cameras present, the view is detached first so the previous room's feed is not
            // left attached; then each published camera is subscribed if needed and attached.
            if (!remoteCameras.isNullOrEmpty()) {
                showEmpty(View.GONE)
                detachRender(this@ClsTeachingActivity.mBinding.videoView)
                remoteCameras.forEach {
                    if (it.status == Device.DeviceStatus.published) {
                        if (TeachManager.mVideo?.isCameraSubscribed(it.id) != true) {
                            TeachManager.mVideo?.subscribe(it.id)
                        }
                        TeachManager.attachRender(this@ClsTeachingActivity.mBinding.videoView, it.id)
                    }
                }

            } else {
                // With no cameras, the view is detached and the empty text replaces the video.
                detachRender(this@ClsTeachingActivity.mBinding.videoView)
                showEmpty(View.VISIBLE, "暂无影像")
            }
            // A status not matched here leaves the badge with its previous color and text.
            when (item.consultationClientStatus) {
                CONSULT_STATUS.CONSULT_STATUS_ONLINE -> {
                    tvStatus.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this@ClsTeachingActivity, R.color.color_online))
                    tvStatus.text = "在线"
                }
                CONSULT_STATUS.CONSULT_STATUS_BUSY -> {
                    tvStatus.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this@ClsTeachingActivity, R.color.color_busy))
                    tvStatus.text = "占线中"
                }
                CONSULT_STATUS.CONSULT_STATUS_CALLING -> {
                    tvStatus.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this@ClsTeachingActivity, R.color.color_call))
                    tvStatus.text = "通话中"
                }
                CONSULT_STATUS.CONSULT_STATUS_OFFLINE -> {
                    tvStatus.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this@ClsTeachingActivity, R.color.color_offline))
                    tvStatus.text = "离线"
                }
            }
        }

    }

    /**
     * Attached to mVideo in joinRoom after a successful join. Its callbacks compare each camera's
     * owner with the room at curConsultPosition, so only the selected room's feed reaches
     * videoView.
     */
    var videoListener = object : MVideo.Listener {

        override fun onCameraStatusNotify(status: Device.DeviceStatus, fromId: String) {
            Log.e(TAG, "onCameraStatusNotify curConsultPosition:${curConsultPosition} fromId:${fromId}")
            // getOwnerId maps a camera id to its client id, which is compared with
            // consultationClientId.
            val consultId = TeachManager.mVideo?.getOwnerId(fromId)
            // The range check stops getItem from running with an index past the current list, for
            // example after a refetch that shortened it.
            if (adapter.data.size > curConsultPosition) {
                // Only a published camera owned by the selected room is rendered; any other
                // notification from the selected room's camera clears the view and shows the
                // empty state.
                if (adapter.getItem(curConsultPosition).consultationClientId == consultId && status == Device.DeviceStatus.published) {
                    detachRender(this@ClsTeachingActivity.mBinding.videoView)
                    showEmpty(View.GONE)
                    TeachManager.attachRender(this@ClsTeachingActivity.mBinding.videoView, fromId)
                } else if (adapter.getItem(curConsultPosition).consultationClientId == consultId) {
                    detachRender(this@ClsTeachingActivity.mBinding.videoView)
                    showEmpty(View.VISIBLE)
                }
            }

        }

        override fun onCameraDataNotify(level: Int, description: String, fromId: String) {
            Log.e(TAG, "onCameraDataNotify")
        }

        override fun onPublishCameraNotify(camera: MVideo.Camera) {
            Log.e(TAG, "onPublishCameraNotify")
            // Each newly published camera is subscribed, and onSubscribeResult then decides
            // whether to render it.
            TeachManager.mVideo?.subscribe(camera.id)
        }

        override fun onUnpublishCameraNotify(camera: MVideo.Camera) {
            Log.e(TAG, "onUnpublishCameraNotify")
            // Unpublished cameras are unsubscribed. The view itself is cleared by the status
            // callback, not here.
            TeachManager.mVideo?.unsubscribe(camera.id)
        }

        override fun onSubscribeResult(result: Int, fromId: String) {
            Log.e(TAG, "onSubscribeResult $fromId")
            val params = fromId.split("_")
            // Rendering happens only when the subscribed camera belongs to the selected room; the
            // camera id is then posted on "teach_room_resume" for other observers.
            if (adapter.data.size > curConsultPosition) {
                val item = adapter.getItem(curConsultPosition)
                val ownerId = TeachManager.mVideo?.getOwnerId(fromId)
                Log.e(TAG, "onSubscribeResult ownerId： ${ownerId},item.consultationClientId:${item.consultationClientId}")
                if (ownerId == item.consultationClientId) {
                    detachRender(this@ClsTeachingActivity.mBinding.videoView)
                    showEmpty(View.GONE)
                    TeachManager.attachRender(this@ClsTeachingActivity.mBinding.videoView, fromId)
                    LiveEventBus.get<String>("teach_room_resume").post(fromId)
                }
            }

        }

        override fun onUnsubscribeResult(result: Int, fromId: String) {
            Log.e(TAG, "onUnsubscribeResult")
        }

        override fun onPublishLocalResult(result: Int, fromId: String) {
            Log.e(TAG, "onPublishLocalResult")
        }

        override fun onUnpublishLocalResult(result: Int, fromId: String) {
            Log.e(TAG, "onUnpublishLocalResult")
        }
    }

    private fun startWebsocket() {
        val websocketSerivceIntent = Intent(this, TeachService::class.java)
        // From Android O, a service started while the app may be in the background must go through
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(websocketSerivceIntent)
        } else {
            startService(websocketSerivceIntent)
        }
    }

    /**
     * Thin wrapper so the listener and showConsultRoom detach through one call.
     */
    fun detachRender(videoView: T3VideoView) {
        TeachManager.detachRender(videoView)
    }


    /**
     * Cleanup after super: uninit the engine, leave the rtc room only if it is working, stop the
     * websocket service, and dismiss any open invite dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        LanwonAVDEngine().uninit()
        TeachManager.mroom?.apply {
            if (this.isWorking) {
                leave(0)
            }
        }
        stopService(Intent(this, TeachService::class.java))
        teachRoomDialog?.dismiss()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen dismisses an open invite.
        teachRoomDialog?.dismiss()
    }

    /**
     * Reads the room at curConsultPosition. Offline, calling and busy rooms get a toast and stop
     * here; any other status opens the join screen with this room and roomId.
     */
    private fun handleVideoClick() {
        val item = adapter.getItem(curConsultPosition)
        if (item.consultationClientStatus == CONSULT_STATUS.CONSULT_STATUS_OFFLINE) {
            KtHelper.toast("该诊室已离线")
            return
        }
        if (item.consultationClientStatus == CONSULT_STATUS.CONSULT_STATUS_CALLING) {
            KtHelper.toast("该诊室正在通话中")
            return
        }
        if (item.consultationClientStatus == CONSULT_STATUS.CONSULT_STATUS_BUSY) {
            KtHelper.toast("该诊室占线中")
            return
        }
        // The shared-element name ties videoView to the view with the same transition name on the
        // join screen, so the video animates across.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            this, mBinding.videoView, "shared_video_element"
        )
        ARouter.getInstance().build("/app/cls/teaching/join")
            .withObject(
                "teachIntent",
                ClsTeachIntent(item, null, RoomBean(), roomId)
            ).withOptionsCompat(options).navigation(this)
    }
}
