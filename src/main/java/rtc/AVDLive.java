/*
 * Wraps a native live-streaming service in a Java singleton and turns its asynchronous results
 * into main-thread callbacks. Request methods such as createUserLive and stopLive call native code
 * and return an immediate code. The actual outcome arrives later through an SDKListener handed to
 * native code by nativeCreateListener. SDKListener packs each result into a Message for a Handler
 * bound to the main Looper, which unpacks it and calls the Listener given to setListener. A
 * non-null listener must be registered before results can reach the app, and passing null tears
 * this bridge down again.
 */
package rtc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

public class AVDLive {
    private static final String TAG = "AVDLive";

    private long 				nativeobj 	= 0;		// Native对象的地址
    /**
     * Zero means no native listener exists: initWithCB creates one only while it is zero, and
     * dispose resets it to zero after freeing it.
     */
    private long 				nativeListener = 0;	// Native Listener对象的地址
    private Listener 			listener4cb = null;		// 回调监听器
    /**
     * Bound to the main Looper, so callbacks reach listener4cb on the main thread; while it is
     * null, SDKListener drops results instead of queuing them.
     */
    private Handler 			listenerHandler = null;	// 回调监听所使用的handler
    /**
     * Created lazily by initHandler and kept across repeated setListener calls until dispose
     * clears it.
     */
    private SDKListener 		listener4native = null;	// Native使用的SDK内部监听器

    /**
     * 直播对象的状态
     */
    public enum LiveStatus{
        ls_created,			// 已创建
        ls_living,			// 正在直播
        ls_stopped,			// 直播已停止
        ls_removed,			// 已删除
        ls_exception,		// 出现异常
    }

    /**
     * 直播对象的属性
     */
    public static class LiveInfo {
        String id;
        String name;				// 直播名字
        String description;			// 直播描述
        String tags;				// 标签
        String userId;				// 所有者ID
        String playerPassword;		// 播放密码
        AVDRecord.RecordAudioType 	audioType;		// 直播音频类型
        AVDRecord.RecordVideoType 	videoType;		// 直播视频类型
        String createTime;				// 创建时刻
        long duration;					// 直播历史时长
        LiveStatus status;				// 直播状态
        String roomId;					// 直播关联的RTC房间号
        String publishurl;		// 直播流推送地址
        String rtmpurl;			// 直播流rtmp拉流地址
        String hlsurl;			// 直播流hls拉流地址

        /**
         * Sets every string except playerPassword to empty and both media types to none, so a
         * caller fills in only what it needs before createUserLive; playerPassword stays null.
         */
        public LiveInfo() {
            this.id = "";
            this.name = "";
            this.description = "";
            this.tags = "";
            this.userId = "";
            this.audioType = AVDRecord.RecordAudioType.ra_none;
            this.videoType = AVDRecord.RecordVideoType.rv_none;
            this.createTime = "";
            this.duration = 0;
            this.status = LiveStatus.ls_created;
            this.roomId = "";
            this.publishurl = "";
            this.rtmpurl = "";
            this.hlsurl = "";
        }

        /**
         * Assigns every field except playerPassword, which therefore stays null; the int duration
         * is widened to long.
         */
        protected LiveInfo(AVDRecord.RecordAudioType audioType, AVDRecord.RecordVideoType videoType, LiveStatus status,
                int duration, String id, String name, String description, String tags, String userId, String createTime,
                String roomId, String publishurl, String rtmpurl, String hlsurl) {
            this.audioType = audioType;
            this.videoType = videoType;
            this.duration = duration;
            this.id = id;
            this.status = status;
            this.name = name;
            this.description = description;
            this.tags = tags;
            this.userId = userId;
            this.createTime = createTime;
            this.roomId = roomId;
            this.publishurl = publishurl;
            this.rtmpurl = rtmpurl;
            this.hlsurl = hlsurl;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Returns playerPassword, which neither constructor sets, so it is null unless code in
         * this package assigns the field.
         */
        public String getFileType() {
            return playerPassword;
        }

        public AVDRecord.RecordAudioType getAudioType() {
            return audioType;
        }

        /**
         * Returns the constant's declaration position, so reordering AVDRecord.RecordAudioType
         * changes this number; for example, the first declared constant yields 0.
         */
        public int getAudioTypeValue() {
            return audioType.ordinal();
        }

        public void setAudioType(AVDRecord.RecordAudioType audioType) {
            this.audioType = audioType;
        }

        public AVDRecord.RecordVideoType getVideoType() {
            return videoType;
        }

        /**
         * Same ordinal mapping as getAudioTypeValue, applied to the video type.
         */
        public int getVideoTypeValue() {
            return videoType.ordinal();
        }

        public void setVideoType(AVDRecord.RecordVideoType videoType) {
            this.videoType = videoType;
        }

        public String getPublishurl() {
            return publishurl;
        }

        public void setPublishurl(String publishurl) {
            this.publishurl = publishurl;
        }

        public String getRtmpurl() {
            return rtmpurl;
        }

        public void setRtmphurl(String rtmpurl) {
            this.rtmpurl = rtmpurl;
        }

        public String getHlsurl() {
            return hlsurl;
        }

        public void setHlsurl(String hlsurl) {
            this.hlsurl = hlsurl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public long getDuration() {
            return duration;
        }

        public LiveStatus getStatus() {
            return status;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        /**
         * Equality uses only id. hashCode is also based on id, so equal LiveInfo objects hash
         * alike in hash-based collections.
         */
        @Override
        public boolean equals(Object o) {
            // instanceof also rejects null, so equals(null) returns false.
            if (!(o instanceof LiveInfo)) {
                return false;
            }
            LiveInfo liveInfo = (LiveInfo) o;
            // Compares ids only, so two objects for the same live with different names or states
            // are equal.
            return liveInfo.getId().equals(getId());
        }

        @Override
        public int hashCode() {
            // A null id hashes to 0; other ids hash like their strings, which keeps hashCode
            // consistent with equals.
            return id == null ? 0 : id.hashCode();
        }

        @Override
        public String toString() {
            // Leaves out the URLs, description, tags and password.
            return "LiveInfo: id=" + id + ",name=" + name + ",userId=" + userId + ",audio=" + this.audioType +
                    ",video=" + videoType + ",status=" + status;
        }

        /**
         * A default-constructed LiveInfo has an empty id and is therefore not valid until an id is
         * assigned.
         */
        public boolean isValid() {
            return id != null && !id.isEmpty();
        }
    }

    /**
     * The JVM initializes this holder on the first instance() call, and class initialization
     * guarantees INSTANCE is built only once even with concurrent callers.
     */
    private static class SingletonHolder {
        static final 		AVDLive INSTANCE =new AVDLive();
    }
    static public AVDLive instance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * If nativegetAVDLive returns 0, the exception is thrown while SingletonHolder is
     * initializing, so instance() surfaces it as an ExceptionInInitializerError.
     */
    private AVDLive() {
        nativeobj = nativegetAVDLive();
        if(0==nativeobj) {
            throw new RuntimeException("Failed to Create AVDLive!");
        }
    }

    /**
     * 监听器，可注册到SDK中获取通知
     */
    public interface Listener {
        /**
         * 创建直播对象的结果
         * @param code 结果码
         * @param info 直播对象信息
         */
        void onCreateUserLive(int code, LiveInfo info);

        /**
         * 停止直播的结果
         * @param code 结果码
         * @param liveId 直播Id
         */
        void onStopLive(int code, String liveId);

        /**
         * 获得直播对象信息的结果
         * @param code 结果码
         * @param info 直播对象信息，code!=0时可能为空
         */
        void onLiveInfo(int code, LiveInfo info);

        /**
         * 查找直播对象信息列表的结果
         * @param code 结果码
         * @param begindex 起始最小索引
         * @param ncount 最大返回信息数量
         * @param list 结果列表，code!=0时可能为空
         */
        void onLiveInfos(int code, int begindex, int ncount, List<LiveInfo> list);

        /**
         * 删除直播对象的结果
         * @param code 结果码
         * @param liveId 直播Id
         */
        void onDeleteLive(int code, String liveId);
    }

    /**
     * Always replaces the app listener, but builds the native bridge only on the first call after
     * construction or dispose; later calls just swap listener4cb, which the Handler reads at
     * delivery time.
     */
    protected void initWithCB(Listener listener) {
        listener4cb = listener;

        if(0==nativeListener) {
            // Must run before nativeCreateListener because it creates listener4native, which would
            // otherwise be passed to native code as null.
            initHandler();
            nativeListener = nativeCreateListener(listener4native);
            Tlog.d(TAG, "initWithCB, Create nativelistener:" + nativeListener);
        }
    }

    /**
     * Frees the native listener first, then clears the Java side; messages already queued are
     * dropped by handleMessage because listener4cb is null, and later native callbacks find no
     * Handler.
     */
    protected void dispose() {
        if(0 != nativeListener) {
            nativeFreeListener(nativeListener);
            nativeListener = 0;
        }

        listener4cb = null;
        listenerHandler = null;
        listener4native = null;
    }

    /**
     * Always returns true: null unregisters through dispose, and any other value registers through
     * initWithCB.
     */
    public boolean setListener(Listener listener) {
        Tlog.d(TAG, "setListener, listener:" + listener + ",listener4native=" + listener4native + ",listenerHandler=" + listenerHandler);

        boolean ret = true;
        if(null == listener) {
            dispose();
        } else {
            initWithCB(listener);
        }

        Tlog.v(TAG, "setListener, out:");
        return ret;
    }

    /**
     * The returned code covers only the request; the created LiveInfo arrives later through
     * onCreateUserLive. info must be non-null because toString is called on it for the log line.
     */
    public int createUserLive(LiveInfo info) {
        Tlog.d(TAG, "createUserLive, info:" + info.toString());
        return nativecreateUserLive(info);
    }

    public int stopLive(String liveId) {
        Tlog.d(TAG, "stopLive, liveId:" + liveId);
        // A null or empty id returns 1008 without reaching native code; getLiveInfo and deleteLive
        // apply the same check.
        if(null == liveId || liveId.isEmpty()) {
            Tlog.e(TAG, "stopLive, invalid liveId.");
            return 1008;
        }
        return nativestopLive(liveId);
    }

    public int getLiveInfo(String liveId) {
        Tlog.d(TAG, "getLiveInfo, liveId:" + liveId);
        if(liveId == null || liveId.isEmpty()) {
            Tlog.e(TAG, "getLiveInfo, invalid liveId.");
            return 1008;
        }
        return nativegetLiveInfo(liveId);
    }

    /**
     * Passes begindex, ncount and user to native code unchecked; the result list arrives later
     * through onLiveInfos.
     */
    public int findLiveInfos(int begindex, int ncount, String user) {
        Tlog.d(TAG, "findLiveInfos, begindex:" + begindex + ",ncount:" + ncount + ",filter:" + user);
        return nativefindLiveInfos(begindex, ncount, user);
    }

    public int deleteLive(String liveId) {
        Tlog.d(TAG, "deleteLive, liveId:" + liveId);
        if(liveId == null || liveId.isEmpty()) {
            Tlog.e(TAG, "deleteLive, invalid liveId.");
            return 1008;
        }
        return nativedeleteLive(liveId);
    }

    /**
     * Reuses an existing listener4native and creates the Handler only once; it always returns
     * true.
     */
    private boolean initHandler() {
        if(listener4native == null) {
            listener4native = new SDKListener();
        }

        if(listenerHandler != null) return true;

        // Handler creation goes through AVDEngine.runOnLoopThreadSync; because the Handler names
        // the main Looper explicitly, its messages are handled on the main thread whichever thread
        // builds it.
        AVDEngine.runOnLoopThreadSync(new Runnable() {
            @Override
            public void run() {
                initHandler_main();
            }
        });

        return true;
    }

    private boolean initHandler_main() {
        listenerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Tlog.v(TAG, "handleMessage, msg:" + msg.toString());

                // Before a listener is set or after dispose, queued results are discarded here
                // rather than delivered.
                if(listener4cb == null) {
                    super.handleMessage(msg);
                    return;
                }

                // Each case casts msg.obj to the type SDKListener stored for that what, and arg1
                // always carries the result code, so a new message type needs matching changes
                // here and in SDKListener.
                switch (msg.what) {
                    case msg_onCreateUserLive: {
                        listener4cb.onCreateUserLive(msg.arg1, (LiveInfo) msg.obj);
                    }
                    break;
                    case msg_onStopLive: {
                        listener4cb.onStopLive(msg.arg1, (String)msg.obj);
                    }
                    break;
                    case msg_onLiveInfo: {
                        listener4cb.onLiveInfo(msg.arg1, (LiveInfo) msg.obj);
                    }
                    break;
                    case msg_onLiveInfos: {
                        listener4cb.onLiveInfos(msg.arg1, 0, 0, (List<LiveInfo>) msg.obj);
                    }
                    break;
                    case msg_onDeleteLive: {
                        listener4cb.onDeleteLive(msg.arg1, (String) msg.obj);
                    }
                    break;
                    // Unknown message types are ignored.
                    default: {
                    }
                    break;
                }
                super.handleMessage(msg);
            }
        };
        return true;
    }

    // 声明的本地方法，JNI会根据反射机制自动去匹配函数名
    private static native long nativegetAVDLive();

    /**
     * Receives listener4native and returns the handle kept in nativeListener, which
     * nativeFreeListener later receives.
     */
    private native long nativeCreateListener(Listener listener);
    private native void nativeFreeListener(long listener);

    // 声明的本地方法
    private native int nativecreateUserLive(LiveInfo liveInfo);
    private native int nativestopLive(String liveId);
    private native int nativegetLiveInfo(String liveId);
    private native int nativefindLiveInfos(int begindex, int ncount, String filter);
    private native int nativedeleteLive(String liveId);

    // 回调SDK的Handler消息类型
    private static final int msg_onCreateUserLive = 1;
    /**
     * These values only need to be distinct and to match between SDKListener and handleMessage.
     */
    private static final int msg_onStopLive = 2;
    private static final int msg_onLiveInfo = 3;
    private static final int msg_onLiveInfos = 4;
    private static final int msg_onDeleteLive = 5;

    // 内部类，提供给SDK内部注册的监听器
    private class SDKListener implements Listener {

        public SDKListener() {}

        @Override
        public void  onCreateUserLive(int errcode, LiveInfo liveInfo) {
            // A null Handler means the bridge was never built or was disposed, so the result is
            // dropped; the other callbacks use the same guard.
            if(listenerHandler == null) return;

            // Example: onCreateUserLive(0, info) becomes a message with what=1, arg1=0, arg2=0 and
            // obj=info, and handleMessage later calls listener4cb.onCreateUserLive(0, info) on the
            // main thread.
            Message msg = Message.obtain(listenerHandler, AVDLive.msg_onCreateUserLive, errcode, 0, liveInfo);
            // sendMessage only queues the result, so the calling thread returns without running
            // app code.
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void  onStopLive(int errcode, String liveId) {
            if(listenerHandler == null) return;

            Message msg = Message.obtain(listenerHandler, AVDLive.msg_onStopLive, errcode, 0, liveId);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onLiveInfo(int code, LiveInfo info) {
            if(listenerHandler == null) return;

            Message msg = Message.obtain(listenerHandler, AVDLive.msg_onLiveInfo, code, 0, info);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onLiveInfos(int code, int begindex, int ncount, List<LiveInfo> list) {
            if(listenerHandler == null) return;

            Message msg = Message.obtain(listenerHandler, AVDLive.msg_onLiveInfos, code, 0, list);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onDeleteLive(int code, String liveId) {
            if(listenerHandler == null) return;

            Message msg = Message.obtain(listenerHandler, AVDLive.msg_onDeleteLive, code, 0, liveId);
            listenerHandler.sendMessage(msg);
        }
    }
}
