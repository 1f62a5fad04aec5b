/*
 * Wraps a native recording service as a lazily created singleton. Creating, stopping, looking up,
 * listing and deleting records are logged and forwarded to native methods, and their int return is
 * passed back. Calls that take a record id reject a null or empty id first. Results return from
 * native code into an SDKListener, which wraps each one in a Message for a Handler on the main
 * looper; that Handler unpacks it and calls the Listener given to setListener. RecordInfo carries
 * one record's metadata, and the enums give its file, audio, video and status values.
 */
package rtc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

public class AVDRecord {

    /*
     * 录制接口
     * */
    private static class SingletonHolder {
        /**
         * Created on the first instance() call. A zero native handle makes construction throw,
         * which leaves the holder class unusable for the rest of the process.
         */
        static final AVDRecord INSTANCE = new AVDRecord();
    }

    public static AVDRecord instance() {
        return SingletonHolder.INSTANCE;
    }

    private long nativeobj = 0;                //对象
    /**
     * 0 means no native listener exists; initWithCB and dispose both check this value.
     */
    private long nativeListener = 0; //listener native 指针
    private static final String TAG = "AVDRecord";

    private Listener listener4cb = null;        //CallBack 回调接口，供sdk外部用户使用
    /**
     * Built once by initHandler and cleared by dispose; SDKListener callbacks skip delivery while
     * it is null.
     */
    private Handler listenerHandler = null;
    private SDKListener listener4native = null; //用于jni解析然后回调


    private AVDRecord() {
        nativeobj = nativegetAVDRecord();
        if (0 == nativeobj)
            throw new RuntimeException("Failed to Create AVDRecord!");
    }

    //设置Listener接口，设置完成后则准备调用。
    public boolean setListener(Listener listener) {
        Tlog.d(TAG, "setListener, listener:" + listener +
                ",listener4native=" + listener4native + ",listenerHandler=" + listenerHandler);
        // null unregisters through dispose, and any other value goes to initWithCB; the method
        // returns true in both cases.
        if (null == listener)
            dispose();
        else
            initWithCB(listener);

        Tlog.v(TAG, "setListener, out:");
        return true;
    }

    /*
    * 创建userRecord 录制
    * */
    public int createUserRecord(RecordInfo recordInfo) {
        // recordInfo must be non-null, because toString is called for this log line; no field is
        // checked before the native call.
        Tlog.d(TAG, "createUserRecord, info:" + recordInfo.toString());

        return nativecreateUserRecord(recordInfo);
    }

    /*
     * 停止录制
     * */
    public int stopRecord(String recordId) {
        Tlog.d(TAG, "stopRecord, recordId:" + recordId);
        // A null or empty id returns 1008 at once, and native code is not called.
        if (recordId == null || recordId.isEmpty()) {
            Tlog.e(TAG, "stopRecord, invalid recordId.");
            return 1008;    //invalid param
        }
        return nativestopRecord(recordId);
    }

    /*
     * 获取录制info信息
     * */
    public int getRecordInfo(String recordId) {
        Tlog.d(TAG, "getRecordInfo, recordId:" + recordId);
        // The same guard as stopRecord applies: 1008 for a null or empty id.
        if (recordId == null || recordId.isEmpty()) {
            Tlog.e(TAG, "getRecordInfo, invalid recordId.");
            return 1008;    //invalid param
        }
        return nativegetRecordInfo(recordId);
    }

    /*
     * 查询录制列表
     * */
    public int findRecordInfos(int nBeginIndex, int nCount, String queryString) {
        Tlog.d(TAG, "findRecordInfos, begindex:" + nBeginIndex + ",ncount:" + nCount + ",filter:" + queryString);

        // The begin index, count and filter string are passed to native code without any check
        // here.
        return nativefindRecordInfos(nBeginIndex, nCount, queryString);
    }

    /*
     * 删除录制信息
     * */
    public int deleteRecord(String recordId) {
        Tlog.d(TAG, "deleteRecord, recordId:" + recordId);
        // Only a non-empty id reaches nativedeleteRecord; otherwise the call returns 1008.
        if (recordId == null || recordId.isEmpty()) {
            Tlog.e(TAG, "deleteRecord, invalid recordId.");
            return 1008;    //invalid param
        }
        return nativedeleteRecord(recordId);
    }


    /*******************       以下部分是私有函数、私有变量等       **********************/
    protected void dispose() {
        // The native listener is freed first. Nulling listenerHandler makes later SDKListener
        // callbacks return early, and messages already queued are dropped in handleMessage because
        // listener4cb is null.
        if (0 != nativeListener) {
            nativeFreeListener(nativeListener);
            nativeListener = 0;
        }

        listener4cb = null;
        listenerHandler = null;
        listener4native = null;
    }

    //外部的callback接口
    protected void initWithCB(Listener listener) {
        listener4cb = listener;
        // When nativeListener is already set, the existing native listener and handler are reused
        // and only listener4cb changes.
        if (0 == nativeListener) {
            initHandler();
            //创建一个listener的native层对象，通过nativeListener这个jni的变量，保存底层对象地址
            nativeListener = nativeCreateListener(listener4native);
            Tlog.d(TAG, "initWithCB, Create nativelistener:" + nativeListener);
        }
    }

    /**
     * Metadata for one recording. Public code can set name, description, tags, userId, the three
     * types and roomId. id, url, urls, size, duration, createTime and status are set only through
     * the protected constructor or by code in this package.
     */
    public static class RecordInfo {
        /**
         * nSize and nDuration are ints that are widened into the long size and duration fields.
         */
        protected RecordInfo(MediaFileType fileType, RecordAudioType audioType, RecordVideoType videoType,
                             RecordStatus status, int nSize, int nDuration, String id, String name,
                             String description, String tags, String userId, String createTime, String roomId,
                             String url, List  urls) {
            this.fileType = fileType;
            this.audioType = audioType;
            this.videoType = videoType;
            size = nSize;
            duration = nDuration;

            this.id = id;
            this.status = status;
            this.name = name;
            this.description = description;
            this.tags = tags;
            this.userId = userId;

            this.url = url;
            this.createTime = createTime;

            this.roomId = roomId;
            this.urls = urls;
        }

        /**
         * Gives the same defaults as the field initializers: empty strings, mp4, no audio or
         * video, size and duration 0, status rs_created and an empty urls list.
         */
        public RecordInfo() {
            id = "";
            name = "";
            description = "";
            tags = "";
            userId = "";
            fileType = MediaFileType.mt_mp4;
            audioType = RecordAudioType.ra_none;
            videoType = RecordVideoType.rv_none;
            url = "";
            size = 0L;
            createTime = "";
            duration = 0L;
            status = RecordStatus.rs_created;
            roomId = "";
            urls = new LinkedList<>();
        }

        String id = "";
        String name = "";
        String description = "";
        String tags = "";
        String userId = "";
        MediaFileType fileType = MediaFileType.mt_mp4;
        RecordAudioType audioType = RecordAudioType.ra_none;
        RecordVideoType videoType = RecordVideoType.rv_none;
        String url = "";
        long size = 0;
        String createTime = "";
        long duration = 0;
        RecordStatus status = RecordStatus.rs_created;
        String roomId = "";

        /**
         * A raw List, so this class does not fix its element type.
         */
        List  urls = new LinkedList<>();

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

        public void setDescription(String desc) {
            this.description = desc;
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

        public MediaFileType getFileType() {
            return fileType;
        }

        /**
         * Returns the declaration position: mt_mp4 gives 0 and mt_webm gives 1. Reordering
         * MediaFileType changes these numbers.
         */
        public int getFileTypeValue() {
            return fileType.ordinal();
        }

        public void setFileType(MediaFileType type) {
            fileType = type;
        }

        public RecordAudioType getAudioType() {
            return audioType;
        }

        /**
         * ra_none gives 0, ra_user_single 1 and ra_user_all 2.
         */
        public int getAudioTypeValue() {
            return audioType.ordinal();
        }

        public void setAudioType(RecordAudioType type) {
            audioType = type;
        }

        public RecordVideoType getVideoType() {
            return videoType;
        }

        /**
         * rv_none gives 0, up to rv_ass2, which gives 3.
         */
        public int getVideoTypeValue() {
            return videoType.ordinal();
        }

        public void setVideoType(RecordVideoType type) {
            videoType = type;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Returns the stored list itself, so changes made by the caller show up in this
         * RecordInfo.
         */
        public List getUrls() {
            return urls;
        }

        public long getSize() {
            return size;
        }

        public String getCreateTime() {
            return createTime;
        }

        public long getDuration() {
            return duration;
        }

        public RecordStatus getStatus() {
            return status;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }


        @Override
        public boolean equals(Object o) {
            RecordInfo recordInfo = (RecordInfo) o;
            if (recordInfo == null)
                return false;

            return recordInfo.getId().equals(getId());
        }

        @Override
        public String toString() {
            return "RecordInfo: id=" + id + ",name=" + name + ",userId=" + userId +
                    ",audio=" + audioType + ",video=" + videoType + ",status=" + status;
        }

        /**
         * True only for a non-null, non-empty id, so an instance from the no-arg constructor is
         * invalid until id is filled.
         */
        public boolean isValid() {
            return id != null && !id.isEmpty();
        }
    }

    /**
     * Declaration order matters here and in the two enums that follow, because the get...TypeValue
     * getters return ordinals.
     */
    public enum MediaFileType {
        mt_mp4,
        mt_webm
    }

    public enum RecordAudioType {
        ra_none,
        ra_user_single,            //用户独自一个音频
        ra_user_all                //用户所有
    }

    public enum RecordVideoType {
        rv_none,
        rv_main,                //主视频
        rv_ass1,                //轮播
        rv_ass2                    //索引
    }

    public enum RecordStatus {
        rs_created,                //录制任务被创建
        rs_recording,            //正在录制中
        rs_availble,                //一个录制文件可用了
        rs_removed,                //一个录制被移除了
        rs_exception            //录制异常

    }

    /**
     * Implemented by SDK users, whose methods run on the main thread, and by SDKListener; result
     * is the int code from native.
     */
    public interface Listener {
        void onCreateUserRecord(int result, RecordInfo info);

        void onStopRecord(int result, String recordId);

        void onRecordInfo(int result, RecordInfo info);

        void onRecordInfos(int result, int start_index, int count, List<RecordInfo> infos);

        void onDeleteRecord(int result, String recordId);

    }

    /**
     * what codes for listenerHandler messages; SDKListener and handleMessage must agree on each
     * one.
     */
    private static final int msg_onCreateUserRecord = 1;    //创建userrecord
    private static final int msg_onStopRecord = 2;      //停止录制，
    private static final int msg_onRecordInfo = 3;      //查询录制
    private static final int msg_onRecordInfos = 4;     //查询录制列表，
    private static final int msg_onDeleteRecord = 5;        //删除录制


    //for native to call, 供sdk call用的
    private class SDKListener implements Listener {
        public SDKListener() {
        }

        @Override
        public void onCreateUserRecord(int result, AVDRecord.RecordInfo info) {
            // Drops results that arrive before the handler exists or after dispose.
            if (listenerHandler == null)
                return;

            // result goes into arg1 and the RecordInfo into obj; arg2 is unused and set to 0.
            Message msg = Message.obtain(listenerHandler, msg_onCreateUserRecord, result, 0, info);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onStopRecord(int result, String recordId) {
            if (listenerHandler == null)
                return;

            // Stop and delete results carry the record id as obj.
            Message msg = Message.obtain(listenerHandler, msg_onStopRecord, result, 0, recordId);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onRecordInfo(int result, AVDRecord.RecordInfo info) {
            if (listenerHandler == null)
                return;

            Message msg = Message.obtain(listenerHandler, msg_onRecordInfo, result, 0, info);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onRecordInfos(int result, int start_index, int count, List<RecordInfo> infos) {
            if (listenerHandler == null)
                return;

            // start_index travels in arg2 and count in the message data bundle.
            Message msg = Message.obtain(listenerHandler, msg_onRecordInfos, result, start_index, infos);
            // getData creates the message's Bundle on demand, so count can be stored without
            // building one first.
            msg.getData().putInt("count", count);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onDeleteRecord(int result, String recordId) {
            if (listenerHandler == null)
                return;

            Message msg = Message.obtain(listenerHandler, msg_onDeleteRecord, result, 0, recordId);
            listenerHandler.sendMessage(msg);
        }
    }

    /**
     * Gives native code the SDKListener to call; the returned handle is stored in nativeListener
     * and later released by nativeFreeListener.
     */
    private native long nativeCreateListener(Listener listener);

    private native void nativeFreeListener(long pListener);

    private static native long nativegetAVDRecord();

    private native int nativecreateUserRecord(RecordInfo info);

    private native int nativestopRecord(String recordId);

    private native int nativegetRecordInfo(String recordId);

    private native int nativefindRecordInfos(int nBeginIndex, int nCount, String queryString);

    private native int nativedeleteRecord(String recordId);


    /**
     * Creates the SDKListener once and builds the Handler only when it is missing, so repeated
     * registrations reuse both.
     */
    private boolean initHandler() {
        if (listener4native == null)
            listener4native = new SDKListener();

        if (listenerHandler != null)
            return true;

        // Construction is handed to AVDEngine.runOnLoopThreadSync and runs initHandler_main.
        AVDEngine.runOnLoopThreadSync(
                new Runnable() {
                    @Override
                    public void run() {
                        initHandler_main();
                    }
                }
        );

        return true;
    }

    private boolean initHandler_main() {
        // Looper.getMainLooper ties delivery to the main thread, whichever thread runs
        // initHandler_main.
        listenerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Tlog.v(TAG, "handleMessage, msg:" + msg.toString());
                // With no registered listener, the message only reaches the base Handler.
                if (listener4cb == null) {
                    super.handleMessage(msg);
                    return;
                }

                switch (msg.what) {
                    case msg_onCreateUserRecord: {
                        listener4cb.onCreateUserRecord(msg.arg1, (RecordInfo) msg.obj);
                    }
                    break;
                    case msg_onStopRecord: {
                        listener4cb.onStopRecord(msg.arg1, (String) msg.obj);
                    }
                    break;
                    case msg_onRecordInfo: {
                        listener4cb.onRecordInfo(msg.arg1, (RecordInfo) msg.obj);
                    }
                    break;
                    case msg_onRecordInfos: {
                        // A missing count key would read as 0 here; the list is cast back from obj
                        // without a check.
                        listener4cb.onRecordInfos(msg.arg1, msg.arg2, msg.getData().getInt("count"), (List<RecordInfo>) msg.obj);
                    }
                    break;
                    case msg_onDeleteRecord: {
                        listener4cb.onDeleteRecord(msg.arg1, (String) msg.obj);
                    }
                    break;
                }

                // Unknown what codes fall through the switch and reach only the base handler.
                super.handleMessage(msg);
            }
        };

        return true;
    }
}
