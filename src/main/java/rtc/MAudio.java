/*
 * Wraps a room's native audio module: most public methods log and forward to a native function,
 * returning its int code, while outcomes arrive later through callbacks. The native side is handed
 * one SDKListener; mixer data callbacks pass straight through it to the MixerDataListener, and
 * every other event is packed into a Message for a Handler on the main Looper. That Handler
 * dispatches to the app's Listener, or to the SubscribeListener for subscribe results. The
 * constructor sets up the native listener, then AudioRoute; dispose undoes both and zeroes the
 * handles. Static helpers list attached USB devices minus non-audio classes and try to open one.
 */
package rtc;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MAudio extends Module {

    /**
     * onMicrophoneStatusNotify
     */
    private final static int msg_onMicrophoneStatusNotify = 1;

 /**
  * Set lazily by the first getAudioUsbDeviceList call and only read by openAudioUsbDevice, so
  * opening a device before any listing leaves isOpenUsb false.
  */
 static UsbManager mUsbManager;
 /**
  * Replaced on every getAudioUsbDeviceList call with the newly fetched and filtered map.
  */
 static Map<String, UsbDevice> mUsbDevices;



    /**
     * onAudioLevelMonitorNotify
     */
    private final static int msg_onAudioLevelMonitorNotify = 2;
    /**
     * Message codes read by the handler's switch; together with msg_onAudioDataResult they take
     * the values 1 to 9, and each must stay distinct or one event would be dispatched as another.
     */
    private final static int msg_onOpenMicrophoneResult = 3;
    private final static int msg_onCloseMicrophoneResult = 4;
    private final static int msg_onSubscribeResult = 5;
    private final static int msg_onUnsubscribeResult = 6;
    private final int msg_onMediaPlayNotify = 8;
    private final int msg_onMediaCurPlayingMsNotify = 9;

    private static final String TAG = "MAudio";

    /**
     * Handle of the native listener object; 0 means none exists. It is created at most once per
     * lifetime by initNativeListener and freed in dispose, and it is passed to native when
     * registering mixer and PCM data callbacks.
     */
    private long nativeListener = 0;
    /**
     * Read on the main thread when a message is handled, so an event goes to whichever Listener is
     * set at handling time, not at posting time.
     */
    private Listener listener4cb = null;
    /**
     * Stays null until initHandler has run; until then SDKListener drops status, result and media
     * events.
     */
    private Handler listenerHandler = null;
    /**
     * The single SDKListener given to nativeCreateListener; created once by initHandler and
     * reused.
     */
    private SDKListener listener4native = null;
    /**
     * Called directly from SDKListener without the Handler, so these callbacks run on whatever
     * thread the native side uses.
     */
    private MixerDataListener listener4datacb = null;
    /**
     * Receives only subscribe and unsubscribe results, and those are delivered even when
     * listener4cb is null.
     */
    private SubscribeListener listener4subscribe = null;

    private final static int msg_onAudioDataResult = 7;
    /**
     * Bridges native callbacks to Java with two paths: mixer parameters and data are forwarded
     * synchronously, while everything else is copied into a Message so app callbacks run on the
     * main thread.
     */
    private class SDKListener implements Listener, MixerDataListener,SubscribeListener{
        public SDKListener () {}

        /**
         * Forwarded at once on the calling thread; a null listener4datacb makes this a no-op.
         */
        @Override
        public void onAudioParam(int sampleRate, int channels){
            if(listener4datacb != null){
                listener4datacb.onAudioParam(sampleRate, channels);
            }
        }

        @Override
        public void onAudioData(long timestamp, byte[] buffer, int len){
            if(listener4datacb != null){
                listener4datacb.onAudioData(timestamp, buffer, len);
            }
        }

        public void onMicrophoneStatusNotify(final Device.DeviceStatus status,final String deviceId) {
            if (listenerHandler == null ) {
                return ;
            }
            // The enum goes into arg1 as its ordinal and the device id into obj; handleMessage
            // rebuilds the enum with values()[arg1], so the ordinal order must match on both
            // sides.
            Message msg = Message.obtain(listenerHandler, msg_onMicrophoneStatusNotify,status.ordinal(),0, deviceId);
            listenerHandler.sendMessage(msg);
        }

        public void onAudioLevelMonitorNotify(final AudioInfo audioinfo) {
            if (listenerHandler == null ) {
                return ;
            }
            Message msg = Message.obtain(listenerHandler, msg_onAudioLevelMonitorNotify,audioinfo);
            listenerHandler.sendMessage(msg);
        }

        public void onOpenMicrophoneResult(final int err) {
            if (listenerHandler == null ) {
                return ;
            }
            // The error code rides in arg1; arg2 is unused and set to 0.
            Message msg = Message.obtain(listenerHandler, msg_onOpenMicrophoneResult,err,0);
            listenerHandler.sendMessage(msg);
        }

        public void onCloseMicrophoneResult(final int err) {
            if (listenerHandler == null ) {
                return ;
            }
            Message msg = Message.obtain(listenerHandler, msg_onCloseMicrophoneResult,err,0);
            listenerHandler.sendMessage(msg);
        }

        /**
         * A Message carries only two ints and one object, so the six PCM values are bundled into a
         * PCMAudioDataBean. The bean holds the same byte array reference it is given.
         */
        public void onAudioData(final String userId, long timestamp, int sampleRate, int channels, byte[] data, int len){
            PCMAudioDataBean pcmAudioDataBean = new PCMAudioDataBean(userId, timestamp, sampleRate, channels, data, len);
            Message msg = Message.obtain(listenerHandler, msg_onAudioDataResult, pcmAudioDataBean);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onSubscribeResult(final int err,final String userId) {
            if (listenerHandler == null ) {
                return ;
            }
            // Error code in arg1 and user id in obj; the handler routes this to
            // listener4subscribe, not to listener4cb.
            Message msg = Message.obtain(listenerHandler, msg_onSubscribeResult, err,0, userId);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onUnsubscribeResult(final int err,final String userId) {
            if (listenerHandler == null ) {
                return ;
            }
            Message msg = Message.obtain(listenerHandler, msg_onUnsubscribeResult,err,0, userId);
            listenerHandler.sendMessage(msg);
        }

        public void onMediaPlayNotify(final String roomId, final String playingMediaId, final String userId, final int playEvent) {
            if (listenerHandler == null ) {
                return ;
            }
            // Four values do not fit the arg1/arg2/obj slots, so obtainMessage packs them into a
            // Bundle under fixed keys.
            Message msg = obtainMessage(msg_onMediaPlayNotify, roomId, playingMediaId, userId, playEvent);
            listenerHandler.sendMessage(msg);
        }

        public void onMediaPlayProgressNotify(final int curPlayingMs) {
            if (listenerHandler == null ) {
                return ;
            }
            // The int is autoboxed to an Integer in obj, and the handler unboxes it with an
            // (Integer) cast.
            Message msg = Message.obtain(listenerHandler, msg_onMediaCurPlayingMsNotify,curPlayingMs);
            listenerHandler.sendMessage(msg);
        }



    };

    /**
     * The native module handle comes from the room. The native listener, and with it the
     * main-thread Handler, is created here, so callbacks can be posted before setListener is ever
     * called.
     */
    protected MAudio(Room room) {
        super(room, Type.audio, room.nativegetMAudio());
        Tlog.d(TAG, "MAudio, nativeAudio:" + super.nativeobj);
        initNativeListener();
        AudioRoute.instance().init();
    }
    public static MAudio getAudio(Room room) {
        return (MAudio)room.getModule(Type.audio);
    }

    /**
     * Teardown mirrors the constructor: AudioRoute is released first, then the native listener is
     * freed only if one exists. Zeroing nativeListener lets a later initNativeListener call create
     * a fresh one instead of returning early.
     */
    @Override
    protected void dispose() {
        Tlog.d(TAG, "dispose, out:");
        AudioRoute.instance().uninit();

        if (0 != nativeListener) {
            nativeFreeListener(nativeListener);
        }
        nativeListener = 0;
        nativeobj = 0;

        Tlog.v(TAG, "dispose, out:");
    }

    /* 设置监听器
     * @param listener
     * @return true
     */
    public boolean setListener(Listener listener) {
        Tlog.d(TAG, "setListener, listener:" + listener
                + ",listener4native=" + listener4native + ",listenerHandler=" + listenerHandler);
        listener4cb = listener;
        if (null != listener) {
            initNativeListener();
        }

        Tlog.v(TAG, "setListener, out:");
        return true;
    }
    /**
     * Idempotent: returns at once when a handle already exists. initHandler must run first so that
     * listener4native is non-null when it is passed to nativeCreateListener.
     */
    protected void initNativeListener() {
        if (0 != nativeListener) {
            return;
        }
        initHandler();
        nativeListener = nativeCreateListener(listener4native);
        Tlog.d(TAG, "initNativeListener, Create nativelistener:" + nativeListener);
    }

    /**
     * Only stores the reference, which is read when a subscribe result is handled; it always
     * returns true.
     */
    public boolean setSubscribeListener(SubscribeListener listener) {
        Tlog.d(TAG, "setSubscribeListener, listener:" + listener);
        this.listener4subscribe = listener;

        return true;
    }

    /**
     * 打开麦克风
     * @return  结果通过onOpenMicrophoneResult回调
     */
    public int openMicrophone() {
        Tlog.d(TAG, "openMicrophone,");
        final int ret = nativeopenMicrophone();
        Tlog.v(TAG, "openMicrophone, out:");
        return ret;
    }
    /**
     * 关闭麦克风
     * @return  结果通过onCloseMicrophoneResult回调
     */
    public int closeMicrophone() {
        Tlog.d(TAG, "closeMicrophone,");
        final  int ret = nativecloseMicrophone();
        Tlog.v(TAG, "closeMicrophone, out:");
        return  ret;
    }
    /**
     * 获取麦克风状态
     * @return DeviceStatus
     */
    public Device.DeviceStatus getMicrophoneStatus() {
        return nativegetMicrophoneStatus();
    }

    /**
     * 获取麦克风状态（DeviceStatus的序号）
     */
    public int getMicrophoneStatus2() {
        return nativegetMicrophoneStatus2();
    }

    /**
     * 麦克风是否开启
     * @return boolean
     */
    public boolean isOpenMicrophone(){
        if ( getMicrophoneStatus2() == Device.DeviceStatus.published.ordinal() )
            return true ;
        else  return  false ;
    }

    /**
     * 开启或关闭扬声器自动路由（开启，插上耳机，自动切换到耳机，拔出耳机，自动切换到扬声器）
     * @param bAutoRoute
     */
    public static void enableAutoRoute(boolean bAutoRoute) {
        AudioRoute.instance().enable(bAutoRoute);
        Tlog.i(TAG, "enableAutoRoute " + bAutoRoute);
    }

    public boolean isAutoRoute() {
        return AudioRoute.instance().isAutoRoute();
    }

    public void setAutoRoute(boolean autoRoute) {
        AudioRoute.instance().setAutoRoute(autoRoute);
    }

    public boolean isHandFree() {
        return AudioRoute.instance().isHandFree();
    }

    public void setHandFree(boolean isHandFree) {
        AudioRoute.instance().setHandFree(isHandFree);
    }


    /**
     * 设置麦克风静音
     */
    public int muteMicrophone() {
        Tlog.d(TAG, "muteMicrophone,");
        return nativemuteMicrophone();
    }
    /**
     * 取消设置麦克风静音
     */
    public int unmuteMicrophone() {
        Tlog.d(TAG, "unmuteMicrophone,");
        return nativeunmuteMicrophone();
    }
    /**
     * 麦克风是否设置静音
     * @return true：设置静音；false：未设置静音
     */
    public boolean ismuteMicrophone(){ return nativeismuteMicrophone(); }

    /**
     * 设置扬声器静音（全局的扬声器静音；如果是单路静音，请参考muteAudio/unMuteAudio）
     */
    public int muteSpeaker() {
        Tlog.d(TAG, "muteSpeaker,");
        return nativemuteSpeaker();
    }
    /**
     * 取消扬声器静音
     */
    public int unmuteSpeaker() {
        Tlog.d(TAG, "unmuteSpeaker,");
        return nativeunmuteSpeaker();
    }
    /**
     * 扬声器是否设置静音
     * @return true：设置静音；false：未设置静音
     */
    public boolean ismuteSpeaker() {
        return nativeismuteSpeaker();
    }

    /**
     * 单路静音：静音指定用户的音频
     * @param userId
     */
    public int muteAudio(String userId) {
        Tlog.d(TAG, "muteAudio: " + userId);
        return nativemuteAudio(userId);
    }

    /**
     * 取消指定用户的单路静音
     * @param userId
     */
    public int unMuteAudio(String userId) {
        Tlog.d(TAG, "unMuteAudio: " + userId);
        return nativeunmuteAudio(userId);
    }

    /**
     * 指定用户静音处理状态（和muteAudio/unMuteAudio配套使用）
     * @param userId
     * @return true:该用户处理了静音；false:该用户没有处理静音
     */
    public boolean isMutedAudio(String userId) {
        return nativeismuteAudio(userId);
    }

    /**
     * 获取远端麦克风设备状态
     * @param userId
     * @return DeviceStatus
     */
    public Device.DeviceStatus getRemoteMicrophoneStatus(String userId) {
        return nativegetRemoteMicrophoneStatus(userId);
    }

    /**
     * 要求指定用户打开麦克风
     * @param userId
     */
    public int remotecmdOpenMicrophone(String userId) {
        Tlog.d(TAG, "remotecmdOpenMicrophone,userId:" + userId);
        return nativeremotecmdOpenMicrophone(userId);
    }
    /**
     * 要求指定用户关闭麦克风
     * @param userId
     */
    public int remotecmdCloseMicrophone(String userId) {
        Tlog.d(TAG, "remotecmdCloseMicrophone,userId:" + userId);
        return nativeremotecmdCloseMicrophone(userId);
    }
    /**
     * 要求指定用户取消静音
     * @param userId
     */
    public int remotecmdUnmuteMicrophone(String userId) {
        Tlog.d(TAG, "remotecmdOpenMicrophone,userId:" + userId);
        return nativeremotecmdUnmuteMicrophone(userId);
    }
    /**
     * 要求指定用户静音麦克风
     * @param userId
     */
    public int remotecmdMuteMicrophone(String userId) {
        Tlog.d(TAG, "remotecmdCloseMicrophone,userId:" + userId);
        return nativeremotecmdMuteMicrophone(userId);
    }

    /**
     * 开启音量监控，结果通过onAudioLevelMonitorNotify回调
     */
    public int monitorAudioLevel() {
        return nativemonitorAudioLevel();
    }
    /**
     * 关闭音量监控
     */
    public int unmonitorAudioLevel() {
        return nativeunmonitorAudioLevel();
    }
    /**
     * 音量监控是否开启
     * @return  true：开启 false：关闭
     */
    public boolean ismonitorAudioLevel() {
        return nativeismonitorAudioLevel();
    }
    /**
     * 设置混音数据监测回调
     * @param cb    MixerDataListener回调类
     */
    public int setMixerDataListener(MixerDataListener cb){
        Tlog.i(TAG, "setMixerDataListener, cb:" + cb);
        this.listener4datacb = cb;
        return nativesetMixerDataListener(cb == null ? 0 : nativeListener);
    }

    /**
     * 设置混音数据监测回调
     * @param cb    MixerDataListener回调类
     * @param sampleRate    回调数据中的音频采样率
     * @param channels      回调数据中的音频通道数
     */
    public int setMixerDataListener(MixerDataListener cb, int sampleRate, int channels){
        Tlog.i(TAG, "setMixerDataListener, cb:" + cb + ",sampleRate:" + sampleRate + ",channels:" + channels);
        this.listener4datacb = cb;
        return nativesetMixerDataListener2(cb == null ? 0 : nativeListener, sampleRate, channels);
    }

    /**
     * 获取系统全局扬声器音量
     * @return 音量大小
     */
    public int getSpeakerVolume() {
        return AudioRoute.instance().getSpeakerVolume();
    }

    /**
     * 设置系统全局扬声器音量
     * @param volume 音量大小
     */
    public void setSpeakerVolume(int volume) {
        AudioRoute.instance().setSpeakerVolume(volume);
    }

    /** 订阅流音频
     * @param userId
     * @return   结果通过onSubscribeResult回调
     */
    public int subscribe(final String userId) {
        Tlog.i(TAG, "subscribe, userId:" + userId);
        return nativesubscribe(userId);
    }
    /** 取消订阅流音频
     * @param userId
     * @return   结果通过onUnsubscribeResult回调
     */
    public int unsubscribe(final String userId){
        Tlog.i(TAG, "unsubscribe, userId:" + userId);
        return nativeunsubscribe(userId);
    }

    /** 获取已经发布音频用户列表
     * @return 用户列表
     */
    public List<String> getPubAudioUsers() {
        return nativegetPubAudioUsers();
    }
    /** 某一个用户的音频是否已发布
     * @param userId
     * @return boolean
     */
    public boolean isAudioPublished(String userId) {
        return nativeisAudioPublished(userId);
    }

    /** 获取已经订阅用户列表
     * @return 用户列表
     */
    public List<String> getSubAudioUsers() {
        return nativegetSubAudioUsers();
    }
    /** 当前用户是否订阅了某一个用户的音频
     * @param userId
     * @return boolean
     */
    public boolean isAudioSubscribed(String userId) {
        return nativeisAudioSubscribed(userId);
    }


    /**
     *  获取可用于音频的USB设备列表
     * @param context
     * @return   过滤掉非音频类设备后的设备表
     */

    public static Map<String, UsbDevice> getAudioUsbDeviceList(Context context) {
        if (mUsbManager == null) {
            mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        }
        // The device list is fetched again on every call, so attached and detached USB devices
        // are reflected.
        mUsbDevices = mUsbManager.getDeviceList();
        // A null or empty map is returned unchanged.
        if (mUsbDevices != null && mUsbDevices.size() > 0) {
            // 过滤掉非音频类设备，结果保存在map中
            Iterator<Map.Entry<String, UsbDevice>> usbDeviceIterator = mUsbDevices.entrySet().iterator();
            while (usbDeviceIterator.hasNext()) {
                UsbDevice usbDevice = usbDeviceIterator.next().getValue();
                int deviceClass = usbDevice.getDeviceClass();
                if ((deviceClass == UsbConstants.USB_CLASS_HID) ||    //hid
                        (deviceClass == UsbConstants.USB_CLASS_STILL_IMAGE)   ||    //摄像头
                        (deviceClass == UsbConstants.USB_CLASS_PRINTER)   ||    //打印机
                        (deviceClass == UsbConstants.USB_CLASS_MASS_STORAGE)   ||    //存储设备
                        (deviceClass == UsbConstants.USB_CLASS_VIDEO)  ||    //视频设备
                        (deviceClass == UsbConstants.USB_CLASS_MISC))       //杂项设备
                {
                    // Removing through the iterator filters the freshly fetched map itself.
                    usbDeviceIterator.remove();
                }
            }
        }
        return mUsbDevices;
    }

    /**
     * 是否已打开音频设备
     */
    public static boolean isOpenUsb;
    /**
     * 打开音频设备，结果记录在isOpenUsb中
     */
    public static void openAudioUsbDevice(UsbDevice device){
        try {
            isOpenUsb = false;
            if (device != null && mUsbManager != null) {
                // isOpenUsb becomes true only if openDevice actually returned a connection.
                isOpenUsb = mUsbManager.openDevice(device) != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PCMData回调回来的数据，采用PCMAudioDataBean对象的形式发送出去
     */
    public class PCMAudioDataBean {
        private String userId ;
        private long timestamp ;
        private int sampleRate ;
        private int channels ;
        private byte[] data ;
        private int len ;

        public PCMAudioDataBean(String userId, long timestamp, int sampleRate, int channels, byte[] data, int len) {
            this.userId = userId;
            this.timestamp = timestamp;
            this.sampleRate = sampleRate;
            this.channels = channels;
            this.data = data;
            this.len = len;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public void setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
        }

        public int getChannels() {
            return channels;
        }

        public void setChannels(int channels) {
            this.channels = channels;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public int getLen() {
            return len;
        }

        public void setLen(int len) {
            this.len = len;
        }

        /**
         * Prints the whole data array through Arrays.toString, so the string grows with the buffer
         * length, not with len.
         */
        @Override
        public String toString() {
            return "PCMAudioDataBean{" +
                    "userId='" + userId + '\'' +
                    ", timestamp=" + timestamp  +
                    ", sampleRate=" + sampleRate  +
                    ", channels=" + channels  +
                    ", data=" + Arrays.toString(data)  +
                    ", len=" + len  +
                    '}';
        }
    }

    /** 注册PCM数据回调
     * @param userId 用户id
     * @param sampleRate 采样率
     * @param channels 声道数
     */
    public int registerPCMDataListener(String userId, int sampleRate, int channels) {
        return nativeregisterPCMDataListener(userId, nativeListener, sampleRate, channels);
    }

    /** 注册PCM数据回调
     * @param userId 用户id
     * @param sampleRate 采样率
     * @param channels 声道数
     * @param extra 附加参数
     */
    public int registerPCMDataListener2(String userId, int sampleRate, int channels, String extra) {
        return nativeregisterPCMDataListener2(userId, nativeListener, sampleRate, channels, extra);
    }

    /** 取消PCM数据回调
     * @param userId 用户id
     */
    public int unregisterPCMDataListener(String userId) {
        return nativeunregisterPCMDataListener(userId);
    }

    /** 设置停止发布音频后，保持向音频服务器发送心跳包的时间值
     * @param sender_keep_alive_ms 音频心跳包需要保持的时间，单位ms
     */
    public void setPublishKeepAliveTime(int sender_keep_alive_ms) {
        nativesetPublishKeepAliveTime(sender_keep_alive_ms);
    }

    /**
     * Creates the shared SDKListener once. The Handler is built only if missing, by running
     * initHandler_main through AVDEngine.runOnLoopThreadSync; whichever thread runs it, the
     * Handler is bound to the main Looper. It always returns true.
     */
    private boolean initHandler(){
        if (null == listener4native) {
            listener4native = new SDKListener();
        }
        if (null != listenerHandler) {
            return true;
        }
        AVDEngine.runOnLoopThreadSync(new Runnable() {
            @Override
            public void run() {
                initHandler_main();
            }
        });
        return true;
    }

    /**
     * Binding to Looper.getMainLooper means every Listener and SubscribeListener callback from
     * this Handler runs on the main thread, whatever thread the native side posted from.
     */
    private boolean initHandler_main(){
        listenerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Tlog.v(TAG, "handleMessage, msg:" + msg.toString());
                if (null == listener4cb && msg.what != msg_onSubscribeResult
                        && msg.what != msg_onUnsubscribeResult) {
                    // Messages that arrive while no Listener is set are dropped, except
                    // subscribe results meant for listener4subscribe.
                    super.handleMessage(msg);
                    return;
                }
                switch (msg.what) {
                    case msg_onMicrophoneStatusNotify: {
                        // Reverses the ordinal packing done in onMicrophoneStatusNotify; for
                        // example, arg1 equal to published.ordinal() yields
                        // DeviceStatus.published.
                        listener4cb.onMicrophoneStatusNotify(Device.DeviceStatus.values()[msg.arg1],(String)msg.obj);
                    }
                    break;
                    case msg_onOpenMicrophoneResult: {
                        listener4cb.onOpenMicrophoneResult(msg.arg1);
                    }
                    break;

                    case msg_onCloseMicrophoneResult: {
                        listener4cb.onCloseMicrophoneResult(msg.arg1);
                    }
                    break;
                    case msg_onAudioDataResult: {
                        // Skips the callback when obj is not a PCMAudioDataBean.
                        if(msg.obj instanceof PCMAudioDataBean){
                            PCMAudioDataBean pcmAudioDataBean = (PCMAudioDataBean)msg.obj ;
                            listener4cb.onAudioData(pcmAudioDataBean.getUserId(),pcmAudioDataBean.getTimestamp(), pcmAudioDataBean.getSampleRate(), pcmAudioDataBean.getChannels(), pcmAudioDataBean.getData(),pcmAudioDataBean.getLen());
                        }
                    }
                    break;

                    case msg_onAudioLevelMonitorNotify: {
                        listener4cb.onAudioLevelMonitorNotify((AudioInfo)msg.obj);
                    }
                    break;
                    // No callback is made when listener4subscribe is null; the message is still
                    // consumed.
                    case  msg_onSubscribeResult: {
                        if (null != listener4subscribe)
                            listener4subscribe.onSubscribeResult(msg.arg1,(String)msg.obj);
                    }
                    break;
                    case  msg_onUnsubscribeResult:{
                        if (null != listener4subscribe)
                          listener4subscribe.onUnsubscribeResult(msg.arg1, (String)msg.obj);
                    }
                    break;

                    case  msg_onMediaPlayNotify: {
                        // The Bundle keys must match those written in obtainMessage; a missing key
                        // reads as null, or 0 for playEvent.
                        listener4cb.onMediaPlayNotify(msg.getData().getString("roomId"), msg.getData().getString("playingMediaId"), msg.getData().getString("userId"), msg.getData().getInt("playEvent"));
                    }
                    break;

                    case msg_onMediaCurPlayingMsNotify:
                        listener4cb.onMediaPlayProgressNotify((Integer) msg.obj);
                        break;



                    default:
                        break;
                }
                // Reached after every handled case; the default Handler implementation does
                // nothing with the message.
                super.handleMessage(msg);
            }
        };
        return true;
    }

    /**
     * Builds a message targeted at listenerHandler whose four payload values live in a Bundle, not
     * in arg1, arg2 or obj. The key strings here are the contract with the msg_onMediaPlayNotify
     * case in handleMessage.
     */
    private Message obtainMessage(int what, String roomId, String playingMediaId, String userId, int playEvent){
        Message msg = Message.obtain(listenerHandler);
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putString("playingMediaId", playingMediaId);
        bundle.putString("userId", userId);
        bundle.putInt("playEvent", playEvent);
        msg.setData(bundle);
        return msg;
    }

    /**
     * App callbacks for microphone, level, PCM and media events; all are invoked on the main
     * thread through the Handler.
     */
    public interface Listener {
        /** 麦克风状态变化回调
         * @param status  设备状态
         * @param deviceid 设备id
         */
        void onMicrophoneStatusNotify( Device.DeviceStatus status,String deviceid);
        //参见DeviceStatus的定义

        /** 音量监控回调
         * @param info  音量信息
         */
        void onAudioLevelMonitorNotify(AudioInfo info);

        /**
         * 打开麦克风结果回调
         * @param err  0 为成功
         */
        void onOpenMicrophoneResult(int err);

        /**
         * 关闭麦克风结果回调
         * @param err  0 为成功
         */
        void onCloseMicrophoneResult(int err);

        /**
         * Per-user PCM data registered through registerPCMDataListener; data is the array handed
         * over by the native callback, and len gives its valid length.
         */
        void onAudioData(String userId, long timestamp, int sampleRate, int channels, byte[] data, int len);

        /**
         * The four values come out of the Bundle built by obtainMessage.
         */
        void onMediaPlayNotify(String roomId, String playingMediaId, String userId, int playEvent);

        void onMediaPlayProgressNotify(int curPlayingMs);

    };


    /**
     * Unlike Listener, these methods are called synchronously on the native callback thread, so
     * implementations must not assume the main thread.
     */
    public interface MixerDataListener {
        /**
         * 混音数据回调
         *
         * @param timestamp 混音数据时间戳
         * @param buffer    混音后PCM数据
         * @param size      混音后PCM数据长度
         */
        void onAudioData(long timestamp, byte[] buffer, int size);

        /**
         * 混音数据回调时的音频参数列表
         *
         * @param sampleRate 采样率
         * @param channels 通道数
         */
        void onAudioParam(int sampleRate, int channels);

    };
    /**
     * Gets only the results of subscribe and unsubscribe, which are delivered even when no
     * Listener is set.
     */
    public interface SubscribeListener {
        /** 当前用户订阅某个用户回调
         * @param err  0 为成功
         * @param userId
         */
        void onSubscribeResult( int err,String userId);
        /** 当前用户取消订阅某个用户回调
         * @param err  0 为成功
         * @param userId
         */
        void onUnsubscribeResult(int err,String userId) ;

    };

    private native int	nativeopenMicrophone();
    private native int	nativecloseMicrophone();
    private native int	nativegetMicrophoneStatus2();
    private native Device.DeviceStatus nativegetMicrophoneStatus();
    private native List<Device> nativegetLocalMicrophones();
    private native Device nativegetRecordingMicrophone();
    private native int nativesetRecordingMicrophone(final String deviceId);
    private native List<Device> nativegetLocalSpeakers();
    private native Device nativegetPlayoutSpeaker();
    private native int nativesetPlayoutSpeaker(final String deviceId);
    private native int nativemuteMicrophone();
    private native int nativeunmuteMicrophone();
    private native boolean nativeismuteMicrophone();
    private native int nativemuteSpeaker();
    private native int nativeunmuteSpeaker();
    private native boolean nativeismuteSpeaker();
    private native int nativemuteAudio(String userid);
    private native int nativeunmuteAudio(String userid);
    private native boolean nativeismuteAudio(String userid);
    private native Device.DeviceStatus nativegetRemoteMicrophoneStatus(final String userId);
    private native int nativeremotecmdOpenMicrophone(final String userId);
    private native int nativeremotecmdCloseMicrophone(final String userId);
    private native int nativeremotecmdUnmuteMicrophone(final String userId);
    private native int nativeremotecmdMuteMicrophone(final String userId);
    private native int nativesetMixerDataListener(long listener);
    private native int nativesetMixerDataListener2(long listener, int sampleRate, int channels);
    private native int nativemonitorAudioLevel();
    private native int nativeunmonitorAudioLevel();
    private native boolean nativeismonitorAudioLevel();
    private native int nativesubscribe(final String userId);
    private native int nativeunsubscribe(final String userId);
    private native List<String> nativegetPubAudioUsers();
    private native List<String> nativegetSubAudioUsers();
    private native boolean nativeisAudioPublished(final String userId);
    private native boolean nativeisAudioSubscribed(final String userId);
    private native int nativeregisterPCMDataListener(String userId,long nativeListener,int sampleRate, int channels);
    private native int nativeregisterPCMDataListener2(String userId,long nativeListener,int sampleRate, int channels, String extra);
    private native int nativeunregisterPCMDataListener(String userId);
    private native int nativesetPublishKeepAliveTime(int sender_keep_alive_ms);



    /**
     * Receives listener4native; the returned handle is what nativeListener stores and what dispose
     * passes to nativeFreeListener.
     */
    private native long nativeCreateListener(Listener listener);
    private native void nativeFreeListener(long listener);

    /**
     * Volume snapshot passed to onAudioLevelMonitorNotify. Both constructors ensure active_streams
     * is never null, so getActiveStreams can be iterated without a null check.
     */
    public static class AudioInfo{
        /**
         * Takes a raw HashMap and assigns it to a Map<String, Integer> without checks; a null map
         * is replaced by an empty one.
         */
        protected AudioInfo(HashMap active_streams, int input_level,int output_level){
            if(active_streams != null) {
                this.active_streams = active_streams;
            } else {
                this.active_streams = new HashMap<String, Integer>();
            }
            this.input_level = input_level;
            this.output_level = output_level;
        }

        protected AudioInfo() {
            input_level = 0 ;
            output_level = 0;
            active_streams = new HashMap<String, Integer>();
        };

        /** 获取当前输入音量大小
         */
        public int getInputLevel(){
            return input_level;
        }

        /** 获取当前接收音量大小
         */
        public int getOutputLevel(){
            return output_level;
        }

        /** 获取当前接收的active_streams 信息
         * 说明: active_streams 键为 userId,value 值为此userid 的音量水平
         */
        public Map<String, Integer> getActiveStreams() { return active_streams; }

        /**
         * Leaves out active_streams and prints only the two levels.
         */
        public String toString() {
            return "AudioInfo: "
                    + "input_level=" + input_level + ","
                    + "output_level=" + output_level ;

        }

        private Map<String, Integer> active_streams;
        private int input_level;
        private  int output_level;
    }

}
