/*
 * Bridges a native audio/video import engine to Java. Static methods start and stop one shared
 * engine, and each AVImporter instance wraps one native room object keyed by a room id. Callers
 * run initEngine first, then obtain a room, optionally call setListener, join it, and push PCM,
 * AAC, raw or H.264 frames through the input methods. Native callbacks reach SDKEngineListener or
 * SDKListener, which post Messages to a Handler so user listeners run on that Handler's looper.
 * The static rooms list caches instances by id until destoryImporter or uninitEngine disposes them
 * and frees their native handles.
 */
package rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AVImporter {
    /**
     * Message what code for engine init results; SDKEngineListener posts it with the result in
     * arg1, and the Handler built in initEngine reads it back.
     */
    private static final int msg_onEngineInitResult = 1;
    private static Context appcontext = null;
    /**
     * User callback for the init result. It is set only when nativeinitEngine returns 0 and is
     * cleared by uninitEngine; while it is null, results are neither posted nor delivered.
     */
    private static EngineInitResultListener engine_cb = null;
    private static final String TAG = "AVImporter";
    private static Handler engine_listenerHandler = null;
    private static SDKEngineListener engine_listener4native = null;
    /**
     * Cache of live importers, created lazily by obtain and also used as the lock for every access
     * to itself.
     */
    private static List<AVImporter> rooms = null;
    private Listener listener4cb = null;
    private Handler listenerHandler = null;
    private SDKListener listener4native = null;
    /**
     * Native handle from nativeCreateListener; 0 means none exists yet, and setListener and
     * dispose test it so the handle is created or freed only once.
     */
    private long nativeListener;

    /**
     * This interface definition a callback to be invoked to notify the
     * SDKEngine init result.<br>
     * <br>
     * Upon succ or fail,this callback would be received.
     */
    public interface EngineInitResultListener {
        /**
         * @param result $NativeError result on SDKEngine init.
         */
        void onEngineInitResult(int result);
    }

    public static int initEngine(Context context, String severuri, String appkey, String token, EngineInitResultListener cb) {
        Tlog.i(TAG, "initEngine, context:" + context + ",severuri:" + severuri + ",appkey:" + (appkey == null ? "null" : "***") + ",cb:" + cb);

        int ret = 0;

        // An engine that is already running is left as is: the call returns 0 and cb is not
        // stored, so cb receives no result.
        if (isEngineWorking()) {
            // if engine is working, return.
            Tlog.w(TAG, "initEngine, isEngineWorking is ok. not do real init.");
            return 0;
        }

        appcontext = context;

        AVDEngine.instance();
        final int flag = AVDEngine.initJavaForNoEngine(appcontext, false);
        if (flag != 0) {
            Tlog.e(TAG, "initEngine initJavaForNoEngine failed." + "ret=" + flag);
            return flag;
        }

        if (null == engine_listener4native) {
            engine_listener4native = new SDKEngineListener();
        }

        if (null == engine_listener4native) {
            Tlog.e(TAG, "initEngine new SDKEngineListener failed.");
            return 1007;
        }

        // Handler() with no Looper binds to the calling thread's looper, so the init result is
        // delivered on the thread that called initEngine; that thread must have a Looper or
        // construction throws.
        engine_listenerHandler = new Handler() {
            public void handleMessage(Message msg) {
                Tlog.i(TAG, "initEngine handleMessage, msg:" + msg.toString());
                if (engine_cb == null) {
                    super.handleMessage(msg);
                    return;
                }
                switch (msg.what) {
                    case msg_onEngineInitResult:
                        engine_cb.onEngineInitResult(msg.arg1);
                        break;
                    default:
                        break;
                }// end switch(msg.what)
                super.handleMessage(msg);
            }
        };

        // cb is stored only on success; after a nonzero return no init result reaches it.
        ret = nativeinitEngine(engine_listener4native, severuri, appkey, token);
        if (0 == ret) {
            engine_cb = cb;
        }

        Tlog.i(TAG, "initEngine, end. ret=" + ret);

        return ret;
    }

    public static int uninitEngine() {
        Tlog.i(TAG, "uninitEngine,");
        // Importers are disposed before the native engine is torn down, so their native room and
        // listener handles are released first.
        clearImporters();
        final int ret = nativeuninitEngine();
        appcontext = null;
        engine_cb = null;
        engine_listenerHandler = null;
        engine_listener4native = null;
        Tlog.i(TAG, "uninitEngine, end.");
        return ret;
    }

    public static boolean isEngineWorking() {
        return nativeisEngineWorking();
    }

    public static String getErrorMessage(int error) {
        return AVDEngine.getErrorMessage(error);
    }

    public static int setLogParams(String logPath, String level) {
        AVDEngine engine = AVDEngine.instance();
        return engine.setLogParams(logPath, level);
    }

    private long nativeobj;
    private String m_roomId;
    /**
     * Stores the trimmed id, which is what obtain compares against. The Handler is built before
     * the native room exists so native events have a target. A 0 handle from nativeobtain throws,
     * and obtain turns that into a null return.
     */
    private AVImporter(String roomid) {
        m_roomId = roomid.trim();

        initHandler();

        nativeobj = nativeobtain(m_roomId);
        if (0 == nativeobj) {
            throw new RuntimeException("Failed to Create AVImporter!");
        }
        Tlog.i(TAG, "AVImporter, roomId:" + m_roomId + "this=" + this + ",nativeobj=" + nativeobj);
    }

    /**
     * Frees the native listener before the native room and zeroes each handle, so a second call
     * frees nothing twice. Nulling listenerHandler makes later SDKListener callbacks post nothing.
     */
    protected void dispose() {
        Tlog.i(TAG, "AVImporter dispose ");
        listener4cb = null;
        if (0 != nativeListener) {
            nativeFreeListener(nativeListener);
            nativeListener = 0;
        }
        if (0 != nativeobj) {
            nativerelease(nativeobj);
            nativeobj = 0;
        }
        listenerHandler = null;
        listener4native = null;
        Tlog.i(TAG, "dispose, out:");
    }

    /**
     * Returns the cached importer whose id equals roomid, or else creates, caches and returns a
     * new one; returns null when native creation fails.
     */
    public static AVImporter obtain(String roomid) {
        Tlog.d(TAG, "obtain, roomId:" + roomid);
        // Created on first use; clearImporters treats a null list as nothing to clear.
        if (null == rooms) {
            rooms = new LinkedList<AVImporter>();
        }

        synchronized (rooms) {
            AVImporter found = null;
            Iterator<AVImporter> it = rooms.iterator();
            while (it.hasNext()) {
                AVImporter room = it.next();
                if (room.getRoomId().equals(roomid)) {
                    found = room;
                    break;
                }
            }
            if (null != found) {
                return found;
            }
        }

        AVImporter room = null;
        try {
            room = new AVImporter(roomid);
        } catch (Exception e) {
            Tlog.e(TAG, "obtain, new AVImporter exception:" + e.toString());
            return null;
        }

        synchronized (rooms) {
            rooms.add(room);
        }

        Tlog.v(TAG, "obtain, out:");
        return room;
    }

    // close all and remove all Importer.
    protected static void clearImporters() {
        // No importer was ever obtained, so there is nothing to dispose.
        if (rooms == null) {
            return;
        }
        Tlog.w(TAG, "clearImporters, rooms:" + rooms.size());
        synchronized (rooms) {
            Iterator<AVImporter> it = rooms.iterator();
            while (it.hasNext()) {
                AVImporter room = it.next();
                room.dispose();
            }
            rooms.clear();
        }
    }

    /**
     * Removes the importer from the cache before disposing it, so a later obtain with the same id
     * builds a new native room instead of returning the disposed one. A null argument is ignored.
     */
    public static void destoryImporter(AVImporter room) {
        Tlog.i(TAG, "destoryImporter, room:" + room);
        if (room == null) {
            return;
        }
        synchronized (rooms) {
            rooms.remove(room);
        }
        room.dispose();
        Tlog.i(TAG, "destoryImporter, out:");
    }

    public String getRoomId() {
        return m_roomId;
    }

    /**
     * After the first call this only replaces the user callback. The first call also creates the
     * native listener around listener4native, not cb, so native events always pass through
     * SDKListener and the Handler. Always returns 0.
     */
    public int setListener(Listener cb) {
        Tlog.d(TAG, "setListener, nativeRoom:" + nativeobj + ",listener:" + cb);
        listener4cb = cb;

        if (0 == nativeListener) {
            nativeListener = nativeCreateListener(listener4native);
            nativesetListener(nativeListener);
        }

        Tlog.v(TAG, "setListener, out:");
        return 0;
    }

    /**
     * This interface definition a callback to be invoked to notify the
     * join room result.<br>
     * <br>
     * Upon succ or fail,this callback would be received.
     */
    public interface RoomJoinResultListener {
        /**
         * @param roomid
         * @param result $NativeError result when join a room.
         */
        void onRoomJoinResult(String roomid, int result);
    }

    private RoomJoinResultListener joinroom_cb = null;

    /**
     * With no listener set yet, setListener(null) creates the native listener so the join result
     * can come back. cb is stored only when nativejoin returns 0 and is used once. Results are
     * dispatched only while listener4cb is non-null.
     */
    public int join(User user, RoomJoinResultListener cb) {
        Tlog.i(TAG, "join, user:" + user.toString() + ",joinresult:" + cb + "this=" + this + ",nativeobj=" + nativeobj + ",nativeListener=" + nativeListener);

        if (0 == nativeListener) {
            setListener(null);
        }

        int ret = nativejoin(user);
        if (0 == ret) {
            joinroom_cb = cb;
        }
        Tlog.i(TAG, "join, out:");
        return ret;
    }

    public int enableAudio(boolean enable) {
        return nativeenableAudio(enable);
    }

    public int enableVideo(boolean enable) {
        return nativeenableVideo(enable);
    }

    public boolean isWorking() {
        return nativeisWorking();
    }

    /**
     * This interface definition a callback to be invoked to notify the
     * room event info.<br>
     * <br>
     * Upon error,this callback would be received.
     */
    public interface Listener {
        /**
         * @param status $NativeStatus status on SDKRoom.
         */
        void onStatus(int status);

        /**
         * @param error $NativeError error on SDKRoom.
         */
        void onError(int error);
    }

    public int audio_inputPCMFrame(long timestamp, int channels, int npt, byte[] frame_data, int frame_len) {
        return nativeinputPCMFrame(timestamp, channels, npt, frame_data, frame_len);
    }

    public int audio_inputAACFrame(long timestamp, int channels, int npt, byte[] frame_data, int frame_len, int adts) {
        return nativeinputAACFrame(timestamp, channels, npt, frame_data, frame_len, adts);
    }

    /**
     * H.264 data is rejected here with 1009 and never reaches native code; send it to
     * video_input264Frame instead. fourcc is passed as its ordinal, so the constant order of
     * FourccType matters to native code, and a null fourcc throws at ordinal().
     */
    public int video_inputRAWFrame(long timestamp, int width, int height, byte[] frame_data, int frame_len, int rotation, boolean flippedVertical, FakeVideoCapturer.FourccType fourcc) {
        if (FakeVideoCapturer.FourccType.ft_H264 == fourcc) {
            return 1009;
        }

        return nativeinputRAWFrame(timestamp, fourcc.ordinal(), width, height, frame_data, frame_len, rotation, flippedVertical);
    }

    public int video_input264Frame(long timestamp, int width, int height, byte[] frame_data, int frame_len) {
        return nativeinput264Frame(timestamp, width, height, frame_data, frame_len);
    }

    private native int nativejoin(User user);

    private native boolean nativeisWorking();

    private native int nativeinputPCMFrame(long timestamp, int npt, int format, byte[] frame, int len);

    private native int nativeinputAACFrame(long timestamp, int npt, int format, byte[] frame, int len, int adts);

    private native int nativeinputRAWFrame(long timestamp, int fourcc, int width, int height, byte[] frame, int len, int rotation, boolean flippedVertical);

    private native int nativeinput264Frame(long timestamp, int width, int height, byte[] frame, int len);

    private native int nativesetListener(long nlistener);

    private native int nativeenableAudio(boolean enable);

    private native int nativeenableVideo(boolean enable);

    private static native int nativeinitEngine(EngineInitResultListener nlistener, String severuri, String appkey, String token);

    private static native int nativeuninitEngine();

    private static native boolean nativeisEngineWorking();

    private static native long nativeobtain(String roomid);

    private static native void nativerelease(long importer);

    // get internal adapter to map jni interface for SDKListener
    private static native long nativeCreateListener(Listener cb);

    private static native void nativeFreeListener(long listener);

    /**
     * what codes for listenerHandler; SDKListener posts them with the value in arg1, and
     * initHandler_main dispatches them.
     */
    private final int msg_onRoomJoinResult = 5;

    private final int msg_onError = 10;
    private final int msg_onStatus = 11;

    /**
     * SDKEngineListener for SDKEngine used.
     *
     * @brief To receive the engine init result from native and post it to the engine handler.
     */
    private static class SDKEngineListener implements EngineInitResultListener {
        public SDKEngineListener() {
        }

        /**
         * Forwards the result as a Message instead of calling engine_cb directly, so the callback
         * runs on the engine Handler's thread; nothing is posted while engine_cb is null.
         */
        public void onEngineInitResult(int result) {
            if (engine_cb == null) {
                return;
            }

            Message msg = Message.obtain(engine_listenerHandler, msg_onEngineInitResult, result, 0);
            engine_listenerHandler.sendMessage(msg);
        }
    }


    /**
     * Passed to nativeCreateListener for this room. Each method turns a native event into a
     * Message on this room's listenerHandler and does nothing once dispose has nulled that
     * handler.
     */
    private class SDKListener implements Listener {
        public SDKListener() {
        }

        @Override
        public void onError(int error) {
            if (listenerHandler == null) {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onError, error, 0);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onStatus(int status) {
            if (listenerHandler == null) {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onStatus, status, 0);
            listenerHandler.sendMessage(msg);
        }

        /**
         * Not part of Listener; posts msg_onRoomJoinResult, which initHandler_main hands to the
         * one-shot joinroom_cb.
         */
        public void onJoinResult(int result) {
            if (listenerHandler == null) {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onRoomJoinResult, result, 0);
            listenerHandler.sendMessage(msg);
        }
    }

    /**
     * Creates the SDKListener if it is missing. Only when no Handler exists yet does it build one
     * through AVDEngine.runOnLoopThreadSync. Always returns true.
     */
    private boolean initHandler() {
        Tlog.i(TAG, "initHandler listener4native:" + listener4native + ",listenerHandler=" + listenerHandler);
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

    private boolean initHandler_main() {
        // Bound to the main looper, so onStatus, onError and join results reach user code on the
        // main thread. Every message is dropped while listener4cb is null, and a join result is
        // delivered at most once because joinroom_cb is cleared after use.
        listenerHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                Tlog.v(TAG, "handleMessage, msg:" + msg.toString());
                if (listener4cb == null) {
                    super.handleMessage(msg);
                    return;
                }
                switch (msg.what) {
                    case msg_onRoomJoinResult:
                        if (joinroom_cb != null) {
                            joinroom_cb.onRoomJoinResult(m_roomId, msg.arg1);
                            joinroom_cb = null;
                        } else {
                            Tlog.i(TAG, "handleMessage, joinroom_cb is null when onRoomJoinResult: roomid=" + m_roomId + ",ret=" + msg.arg1);
                        }
                        break;

                    case msg_onError:
                        listener4cb.onError(msg.arg1);
                        break;
                    case msg_onStatus:
                        listener4cb.onStatus(msg.arg1);
                        break;
                    default:
                        break;
                }// end switch(msg.what)
                super.handleMessage(msg);
            }
        };
        return true;
    }

}
