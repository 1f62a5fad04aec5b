/*
 * Drives the AVDEngine singleton from a permission request to a room that can be joined. init
 * stores the room id, context and callback target, then shows the permission dialog. Its callback
 * sets up logging and options, initialises the engine with keys read from SpHelper, and reports
 * onStart. The engine's results then chain through AVDEngineListener: a good init looks up the
 * room, and a missing room (404) is scheduled. Either success ends in readyJoinRoom, while any
 * failure ends in onComplete with a toast.
 */
package cn.ralsavo.lanwon.utils.meeting

import android.content.Context
import android.widget.Toast
import cn.ralsavo.lanwon.ui.main.consult.meet.ConsultCallingActivity
import cn.ralsavo.lanwon.utils.PermissionDialog
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.mvvm.utils.KtHelper
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import rtc.AVDEngine
import rtc.RoomInfo

class LanwonAVDEngine {
    private val TAG = "会诊详情"

    /**
     * 房间Id
     */
    var roomId: String? = null

    /**
     * Owner of the permission dialog, which dereferences it with !!, so init must set it before
     * requestPermissions runs; it is also used for the init-failure toast.
     */
    var context: Context? = null

    /**
     * Gets onStart after setup, readyJoinRoom once the room exists, and onComplete on any init,
     * lookup or scheduling failure; each call is skipped while this is null.
     */
    var lanwonAVDEngineListener: LanwonAVDEngineListener? = null
    /**
     * All three values are stored before requestPermissions, because the permission callback and
     * the engine results read roomId and the listener later.
     */
    fun init(context: Context, roomId: String, lanwonAVDEngineListener: LanwonAVDEngineListener) {
        this.roomId = roomId
        this.lanwonAVDEngineListener = lanwonAVDEngineListener
        this.context = context
        requestPermissions()
    }

    /*
    引擎初始化
     */
    private fun engineInit(
        listener: AVDEngine.Listener?,
    ) {
        //运行日志
        logFileConfig()
        //设置引擎
        setAVDEngineOptions()
        //打开引擎
        engineSetup(listener)
        // Called right after engineSetup whatever init returned; the real outcome arrives later
        // through onInitResult.
        lanwonAVDEngineListener?.onStart()
    }

    /**
     * Passed to the engine at init; every callback logs under TAG, but only the init, get-room and
     * schedule-room results move the flow forward.
     */
    var AVDEngineListener: AVDEngine.Listener = object : AVDEngine.Listener {
        override fun onInitResult(code: Int) {
            LogUtils.i(TAG, "onInitResult${code}")
            if (code != 0) {
                KtHelper.toast("初始化引擎失败")
                lanwonAVDEngineListener?.onComplete()
            } else {
                // Init succeeded, so look up the stored roomId; the answer comes back in
                // onGetRoomResult.
                AVDEngine.instance().getRoomByRoomId(roomId)
            }

        }

        override fun onUninitResult(code: Int) {
            LogUtils.i(TAG, "onUninitResult")
        }

        override fun onGetRoomResult(code: Int, roomInfo: RoomInfo) {
            LogUtils.i(TAG, "onGetRoomResult")
            when (code) {
                0 -> {
                    lanwonAVDEngineListener?.readyJoinRoom()
                }
                404 -> {
                    // A 404 means the room is absent, so it is created with the same id and the
                    // outcome comes back in onScheduleRoomResult.
                    AVDEngine.instance().scheduleRoom(RoomInfo(roomId))
                }
                else -> {
                    lanwonAVDEngineListener?.onComplete()
                    KtHelper.toast("获取房间失败")
                }
            }
        }

        override fun onFindRoomsResult(code: Int, rooms: List<RoomInfo>) {
            LogUtils.i(TAG, "onFindRoomsResult")

        }

        override fun onScheduleRoomResult(code: Int, pushflow: String) {
            LogUtils.i(TAG, "onScheduleRoomResult")
            // A scheduled room leads to the same readyJoinRoom as an existing one, so callers see
            // no difference between the two paths.
            if (code==0)
                lanwonAVDEngineListener?.readyJoinRoom()
            else{
                lanwonAVDEngineListener?.onComplete()
                KtHelper.toast("创建房间失败")
            }

        }

        override fun onCancelRoomResult(code: Int, roomId: String) {
            LogUtils.i(TAG, "onCancelRoomResult")

        }

        override fun onCallOutgoingDeviceResult(code: Int, uid: String) {
            LogUtils.i(TAG, "onCallOutgoingDeviceResult")

        }

    }



    /**
     * Every option is set on the singleton as a string; engineInit calls this after the log
     * settings and before init, so all options are in place when the engine starts.
     */
    private fun setAVDEngineOptions() {
        // 是否交换 width高度与height高度
        AVDEngine.instance()
            .setOption(AVDEngine.Option.eo_video_swapwh_by_rotation, "false")

        // 是否启用前后摄像头
        AVDEngine.instance()
            .setOption(AVDEngine.Option.eo_camera_mode_frontback, "true")

        // 是否16位对齐
        AVDEngine.instance()
            .setOption(AVDEngine.Option.eo_video_resolution_16balign, "true")

        // 是否使用硬件优先
        AVDEngine.instance()
            .setOption(AVDEngine.Option.eo_video_codec_hw_priority, "true")

        // 是否回音消除
        AVDEngine.instance()
            .setOption(AVDEngine.Option.eo_audio_aec_Enable, "true")

        // 是否双工回音消除
        AVDEngine.instance()
            .setOption(AVDEngine.Option.eo_audio_aec_DAEcho_Enable, "true")

        // 是否自动增益控制
        AVDEngine.instance()
            .setOption(AVDEngine.Option.eo_audio_autoGainControl_Enable, "true")

        // 渲染使用采集画面
        AVDEngine.instance()
            .setOption(AVDEngine.Option.eo_video_renderusecapture, "true")

        // 视频编码标准
        AVDEngine.instance()
            .setOption(AVDEngine.Option.eo_video_codec_priority, "h264")

        // 采用硬件编码优先
        AVDEngine
            .instance()
            .setOption(AVDEngine.Option.eo_video_codec_hw_encode, "true")

        // 采用硬件解码优先
        AVDEngine
            .instance()
            .setOption(AVDEngine.Option.eo_video_codec_hw_decode, "true")

        // 采用TCP通道优先
        AVDEngine
            .instance()
            .setOption(AVDEngine.Option.eo_data_channel_tcp_priority, "false")

        // 采集分辨率
        AVDEngine
            .instance()
            .setOption(
                AVDEngine.Option.eo_camera_capability_default,
                ConsultCallingActivity.Resolution.MIDDLE.value
            )
    }

    /**
     * 运行日志配置
     */
    fun logFileConfig() {
        val pattern = "yyyyMMdd_HHmmss"
        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat(pattern)
        val date: String = simpleDateFormat.format(Date())
        // The second-level timestamp gives each session a new file in the doubleRecord folder of
        // the app cache, for example two sessions started a minute apart write separate logs.
        val fileName = "doubleRecord/doubleRecord${date}.log"
        val logFileFullName: String? =
            Utils.getApp().cacheDir.absolutePath + File.separator + fileName
        val logLevel = "debug verbose stats append realtstamp"
        AVDEngine.instance().setLogParams(logLevel, logFileFullName)
    }

    /**
     *引擎初始化
     */
    fun engineSetup(listener: AVDEngine.Listener?) {
        // Uses the application context rather than the stored one, plus the server URL and SDK key
        // pair from SpHelper; a non-zero return only shows a toast.
        val res = AVDEngine.instance().init(
            Utils.getApp(),
            listener,
            SpHelper.getVideoUrl(),
            SpHelper.getSdkAccessKey(),
            SpHelper.getSdkSecretKey()
        )
        if (res != 0) {
            Toast.makeText(context, "初始化引擎失败：$res", Toast.LENGTH_LONG).show()
        }
    }

    private fun requestPermissions() {
        val permissions = arrayOf<String>(
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_VIDEO,
            android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO
        )
        PermissionDialog.showPermission(
            this.context!!,
            "掌中影需要申请摄像头权限",
            "掌中影需申请摄像头权限以便您进入会诊时可以打开摄像头进行视频会诊服务，申请麦克风权限以便进入会诊后进行通话服务,申请电话权限以便进行监测网络状态,申请文件权限以便进行日志处理,拒绝或取消授权不影响使用其他服务。",
            true, permissions
        ) {
            // engineInit runs only while isWorking() is false; otherwise the engine is
            // uninitialised and the permission request is shown again.
            if (!AVDEngine.instance().isWorking()) {
                engineInit(AVDEngineListener)
            } else {
                LogUtils.e(TAG, "已经初始化过了")
                AVDEngine.instance().uninit()
                requestPermissions()
            }
        }
    }

    /**
     * Stops the engine only when it is working and swallows any exception, so calling it with
     * nothing running does nothing.
     */
    public fun uninit() {
        if (AVDEngine.instance().isWorking) {
            try {
                AVDEngine.instance().uninit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
