/*
 * Shows a waiting screen before joining a consultation room, with patient and meeting details
 * taken from the routed roomBean and the view-model's LiveData. The join button first reads the
 * room and stops non-hosts when the room is locked. It then either reopens the meeting already
 * held by MeetingManager or starts the join path: onClickJoinRoom initializes the engine, the
 * engine's listener calls joinRoom, and a successful join routes to the meeting screen. roomBean
 * is shared state: the observers copy consult fields into it before it is passed on.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import android.content.Intent
import android.view.WindowManager
import android.widget.Toast
import cn.ralsavo.lanwon.App
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.databinding.ActivityConsultTalkBinding
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.lanwon.utils.StringUtils
import cn.ralsavo.lanwon.utils.meeting.LanwonAVDEngine
import cn.ralsavo.lanwon.utils.meeting.LanwonAVDEngineListener
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.jaeger.library.StatusBarUtil
import rtc.AVDEngine
import rtc.Room
import rtc.User

/**
 *@description 等待加入会议界面
 *@param roomBean 会诊对象
 */
@Route(path = RouterConst.APP_CONSULT_CALLING)
class ConsultCallingActivity : BaseActivity<ActivityConsultTalkBinding, ConsultCallingViewModel>() {

    /**
     * Set by the injector from the intent's "roomBean" serializable extra, and null when that
     * extra is absent, so every use below goes through safe calls.
     */
    @Autowired
    @kotlin.jvm.JvmField
    var roomBean: RoomBean? = null

    private val TAG = "ConsultCallingActivity"

    /**
     * @description 视频分辨率配置
     */
    enum class Resolution(val value: String) {
        /**
         * Each constant holds a JSON string giving width, height and maxFPS, for example 1280x720
         * at 30 fps for MIDDLE.
         */
        MINI("{\"width\":480,\"height\":360,\"maxFPS\":20}"),
        LOW("{\"width\":640,\"height\":480,\"maxFPS\":20}"),
        MIDDLE("{\"width\":1280,\"height\":720,\"maxFPS\":30}"),
        HIGH("{\"width\":1920,\"height\":1080,\"maxFPS\":20}")
    }

    /**
     * 房间号
     */
    @Autowired
    @kotlin.jvm.JvmField
    var roomId = ""

    /**
     *@description 视图初始化
     */
    override fun ActivityConsultTalkBinding.initView() {
        val binding = this
        setupToolbar("超声会诊")
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        binding.let {
            it.textView27.clickDelay {
                // The room is read before each join so that the lock check uses the current topic
                // and host_id.
                mViewModel.getRoomRead(roomId) { roomDetail ->
                    //判断会议被主持人锁定
                    if (roomDetail.topic == "locking"){
                        if (roomDetail.host_id!=SPUtils.getInstance().getString("userID")){
                            KtHelper.toast("会诊被主持人锁定，无法加入")
                            return@getRoomRead
                        }
                    }

                    // When App's isBackMeet flag is set, MeetingManager's current room decides the
                    // path. A missing or different room is left first, then the engine is torn
                    // down and the room is joined. The same room goes straight back to
                    // ConsultMeetingActivity.
                    if (App.instance().isBackMeet) {
                        if (MeetingManager.getInstance().mroom == null || MeetingManager.getInstance().mroom?.roomId != roomId) {
                            LogUtils.i("进入房间与roomId不一致:$roomId");
                            MeetingManager.getInstance().leaveRoom {
                                // Uninit runs only while the engine reports it is working. A
                                // failure is only printed, so the join below still goes ahead.
                                if (AVDEngine.instance().isWorking)
                                    try {
                                        AVDEngine.instance().uninit()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                //加入房间流程
                                onClickJoinRoom()
                            }
                        } else {
                            LogUtils.i("回到小窗的会诊:$roomId");
                            var intent = Intent(this@ConsultCallingActivity, ConsultMeetingActivity::class.java)
                            intent.putExtra("roomBean", roomBean)
                            intent.putExtra("roomId", roomId)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                    } else {
                        //加入房间流程
                        onClickJoinRoom()
                    }
                }


            }

            it.tvBack.clickDelay {
                finish()
            }
        }


    }

    /**
     * Initializes a fresh LanwonAVDEngine for roomId. Its listener drives the loading flag and
     * calls joinRoom once the engine is ready.
     */
    fun onClickJoinRoom() {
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
     *@description livedata监听
     */
    override fun initLiveDataObserve() {
        onLoading(mViewModel.isLoading)

        mBinding.textView25.text = roomBean?.patientName//病人姓名

        // A missing bean or age gives 0, and the age view is left unchanged. An age of 35 shows
        // "35" followed by the unit from StringUtils.dealNullString.
        var age = roomBean?.patientAge ?: 0 //病人年龄

        // Sex value 2 shows the female label. Any other value, including null, shows the male
        // label.
        mBinding.textView23.text = if ((roomBean?.patientSex) == 2) "女" else "男"//病人性别

        if (age > 0) mBinding.tvAge.text = roomBean?.patientAge.toString() + StringUtils.dealNullString(roomBean?.patientAgeUnit, "")
        //会诊信息
        mViewModel._consultBean.observe(this) { consult ->

            mBinding.textView20.text = consult.meetingTheme //会议主题

            mBinding.tvHospital.text = roomBean?.applyHospitalName//申请医院

            // The consult fields are copied into roomBean because that bean is what gets passed to
            // the meeting screen.
            roomBean?.meetingTheme = consult.meetingTheme //会议主题

            roomBean?.meetingBeginTime = consult.meetingBeginTime//会议开始时间

            roomBean?.receiveDoctorId = consult.receiveDoctorId//邀请接受人Id

            roomBean?.consultId = consult.consultId//会诊Id

            roomBean?.receiveDoctorName = consult.receiveDoctorName//接受人

            roomBean?.videoMeetingId = consult.videoMeetingId //视频会议Id

            roomBean?.meetingStatus = consult.meetingStatus ?: 0 //会议状态

            roomBean?.createrId = consult.creatorId //主持人ID

            roomBean?.presiderName = consult.presider

            mBinding.tvHost.text = consult.presider//主持人


        }

        // This also writes presiderName, so whichever of the two observers fires last sets the
        // value.
        mViewModel._masterName.observe(this) { name ->
            roomBean?.presiderName = name
        }

    }

    /**
     *@description 数据初始化
     */
    override fun initData() {
        roomBean?.userID = SPUtils.getInstance().getString("userID")
        // An absent presiderId is sent as an empty string.
        mViewModel.getMasterInfo(roomBean?.presiderId ?: "")
    }


    private fun joinRoom() {
        // The loading flag is cleared here because the engine listener's onComplete may not have
        // run yet.
        mViewModel.isLoading.postValue(false)
        roomBean?.isOpenCamera = mBinding.cbOpenCamera.isChecked//是否打开摄像头
        roomBean?.isOpenMicrophone = mBinding.cbOpenMicrophone.isChecked//是否打开麦克风
        roomBean?.isOpenMute = mBinding.cbOpenMute.isChecked//是否打开静音

        // If Room.obtain returns null, the join stops without any message.
        val room = Room.obtain(roomId) ?: return
        room.setOption(Room.Option.ro_media_use_dtls, "true")
        // These options must be set before join, for the room to apply them to the session.
        room.setOption(Room.Option.ro_room_rejoin_times, "-1")
        room.setOption(Room.Option.ro_audio_option_codec, "opus")
        room.setOption(Room.Option.ro_audio_auto_subscribe, "true") //开启的时候自动订阅对方的音频流
        room.enableStats(true)
        room.join(
            User(
                SPUtils.getInstance().getString("userID"),
                SPUtils.getInstance().getString("userName"),
                0, "", ""
            ), ""
        ) { reason ->
            if (reason == 0) {
                MeetingManager.getInstance().currentUserID =
                    SPUtils.getInstance().getString("userID")
                ARouter.getInstance().build("/app/consult/meeting")
                    .withSerializable("roomBean", roomBean)
                    .withString("roomId", roomId)
                    .navigation()
            } else {
                Toast.makeText(this, "加入房间失败：$reason", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun setStatusBarStyle() {
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setTranslucent(this, 0)
    }

    override fun onResume() {
        super.onResume()
        // Meeting info is requested again on every resume, including the first one.
        mViewModel.getUsMeetingInfo(roomId)
    }
}
