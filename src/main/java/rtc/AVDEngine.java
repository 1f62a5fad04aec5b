/*
 * init builds the Java side first: the application context, the network prober, a main-looper
 * Handler and the SDKListener. It then hands that SDKListener to the native engine, and tears the
 * Java side down again if the native call refuses. The native engine reports to SDKListener from
 * whatever thread it uses. SDKListener wraps each result in a Message whose what picks the
 * callback, and the Handler unpacks it and calls the app's Listener on the main thread. uninit
 * clears the Room and Livecast rooms, then the native engine, then the Java side; the Handler and
 * SDKListener stay for the life of the process.
 */
package rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.List;

import rtc.webrtc.EglBase;

/**
 * Entry point of the rtc SDK: one engine per process.
 *
 * <p>The SDK's Java side of the engine lives here: the application context every module reads, the
 * network prober, the EGL context shared by the renderers, the teardown of all rooms, and the
 * delivery of the engine's results to the app's {@link Listener} on the main looper. The media
 * engine itself (the connection to the media server, the room directory, the engine options and
 * the log sink) sits behind the native methods at the end of this class.
 *
 * <p>Calls that go to the server (init, uninit, getRoomByRoomId, scheduleRoom) return at once with
 * 0 when the request was taken; their result arrives later through the Listener.
 */
public class AVDEngine {
    private static final String TAG = "AVDEngine";

    /** Engine options, set before or after init; the rtc modules read some of them back. */
    public enum Option {
        /**
         * The native side receives ordinal(), not the name, so this order is part of the contract
         * with it. Adding a constant anywhere but the end, or reordering, shifts which option
         * every later value sets.
         */
        eo_camera_mode_frontback,        // "true": cameras are chosen as front/back
        eo_camera_capability_default,    // JSON {"width":..,"height":..,"maxFPS":..}
        eo_video_codec_priority,         // "h264", ...
        eo_data_channel_tcp_priority,    // bool
        eo_video_resolution_16balign,    // bool
        eo_video_swapwh_by_rotation,     // bool
        eo_video_codec_hw_priority,      // bool
        eo_audio_aec_Enable,             // bool
        eo_audio_aec_DAEcho_Enable,      // bool
        eo_audio_autoGainControl_Enable, // bool
        eo_video_codec_hw_encode,        // bool
        eo_video_codec_hw_decode,        // bool
        eo_video_renderusecapture        // bool
    }

    /** Severity of a message written to the engine's log. */
    public enum LoggingSeverity {
        /**
         * Sent as ordinal(), so LS_VERBOSE is 0 and LS_ERROR is 3; the order must stay.
         */
        LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR
    }

    /** Receives the engine's log trace (Tlog.startLogTrace). */
    public interface ILogListener {
    }

    /** Results of the engine calls, delivered on the main looper. */
    public interface Listener {
        /** Result of {@link #init}; 0 means the engine is working. */
        void onInitResult(int result);

        /** The engine stopped working, after {@link #uninit} or because the server let it go. */
        void onUninitResult(int reason);

        /** Result of {@link #getRoomByRoomId}: 0 with the room, or an error such as 404 (no such room). */
        void onGetRoomResult(int result, RoomInfo roomInfo);

        /**
         * Result of a room search, carried to the main thread in msg.obj.
         */
        void onFindRoomsResult(int result, List<RoomInfo> rooms);

        /** Result of {@link #scheduleRoom}: 0 with the id of the room now scheduled. */
        void onScheduleRoomResult(int result, String roomId);

        void onCancelRoomResult(int result, String roomId);

        void onCallOutgoingDeviceResult(int result, String userId);
    }

    /**
     * The single instance, created on the first instance() call and never replaced afterwards.
     */
    private static AVDEngine engine;

    /**
     * Holds the application context when there is one. initJava sets it and uninitJava clears it,
     * so getContext is null after uninit or after a refused init.
     */
    private Context context;
    /**
     * The app's Listener from the last init; handleMessage drops results while it is null.
     */
    private Listener listener4cb;
    /**
     * Built once on the main looper by initHandler; SDKListener.post drops results while it is
     * still null.
     */
    private Handler listenerHandler;
    /**
     * The object handed to the native engine; it is created once and reused by every later init.
     */
    private SDKListener listener4native;
    /**
     * Lazily created by getEglBaseContext and released by uninitJava; both do so under this
     * object's lock.
     */
    private EglBase rootEglBase;

    private AVDEngine() {
    }

    /**
     * Synchronized on the class, so threads racing on the first call still share one engine.
     */
    public static synchronized AVDEngine instance() {
        if (engine == null) {
            engine = new AVDEngine();
        }
        return engine;
    }

    /**
     * Runs the job on the engine's loop thread (the main looper) and returns once it has run; run
     * inline when called on that thread.
     */
    public static void runOnLoopThreadSync(Runnable job) {
        ToolKit.runOnMainThreadSync(job);
    }

    /**
     * Sets up the Java side only (context, network prober, callback thread), for users of the SDK
     * that start their own native part, such as AVImporter.
     */
    public static int initJavaForNoEngine(Context context, boolean reserved) {
        // Only a null context is refused here; the native engine is not started by this path.
        if (null == context) {
            return ErrorCode.Err_Invalid_Arg;
        }
        instance().initJava(context);
        return ErrorCode.AVD_OK;
    }

    public static String getErrorMessage(int error) {
        return nativegetErrorMessage(error);
    }

    /** Writes one line to the engine's log (Tlog sends its lines here when log2sdk is on). */
    public static void log2SDK(LoggingSeverity severity, String message) {
        nativelog2SDK(severity.ordinal(), message);
    }

    /**
     * The returned handle is what stopLogTrace takes to end this trace.
     */
    public static long startLogTrace(String filename, ILogListener listener) {
        return nativestartLogTrace(filename, listener);
    }

    public static void stopLogTrace(long trace) {
        nativestopLogTrace(trace);
    }

    /**
     * Starts the engine: it connects to the media server at serverUrl with the app's keys. The
     * result arrives in {@link Listener#onInitResult}; a non-zero return means the request was
     * refused and no result will come.
     */
    public int init(Context context, Listener listener, String serverUrl, String appKey, String secretKey) {
        Tlog.i(TAG, "init, serverUrl:" + serverUrl + ",listener:" + listener);
        if (null == context || null == listener) {
            return ErrorCode.Err_Invalid_Arg;
        }
        // Checked before anything changes, so a second init leaves the running engine's listener
        // and Java side as they are.
        if (isWorking()) {
            return ErrorCode.Err_Engine_DuplicateInit;
        }
        // The listener, the SDKListener and the Handler must all exist before the native call. The
        // engine reports through listener4native, and post needs listenerHandler, so without this
        // a fast result would be dropped.
        listener4cb = listener;
        initJava(context);
        int ret = nativeinitEngine(listener4native, serverUrl, appKey, secretKey);
        if (0 != ret) {
            Tlog.e(TAG, "init, native init refused:" + ret);
            // Undoes the prober, the EGL context and the context; the Handler and SDKListener stay
            // and are reused by the next init.
            uninitJava();
        }
        return ret;
    }

    /**
     * Stops the engine: every room is left and released first. The end is reported through
     * {@link Listener#onUninitResult}.
     */
    public int uninit() {
        Tlog.i(TAG, "uninit");
        Room.clearRooms();
        Livecast.clearRooms();
        int ret = nativeuninitEngine();
        // The Java side is torn down whatever the native call returns.
        uninitJava();
        return ret;
    }

    public boolean isWorking() {
        // Asked of the native engine each time; no Java-side flag tracks it.
        return nativeisWorking();
    }

    /** The application context given to init; null while the engine is not set up. */
    public Context getContext() {
        return context;
    }

    /** Looks a room up on the server; the answer arrives in {@link Listener#onGetRoomResult}. */
    public int getRoomByRoomId(String roomId) {
        // Blank ids are refused and the id is trimmed, so " r1 " looks up "r1".
        if (null == roomId || roomId.trim().isEmpty()) {
            return ErrorCode.Err_Invalid_Arg;
        }
        // Arguments are checked first, so a bad id reports Err_Invalid_Arg even while the engine
        // is down.
        if (!isWorking()) {
            return ErrorCode.Err_Not_Initialized;
        }
        return nativegetRoomByRoomId(roomId.trim());
    }

    /** Schedules a room on the server; the answer arrives in {@link Listener#onScheduleRoomResult}. */
    public int scheduleRoom(RoomInfo roomInfo) {
        if (null == roomInfo) {
            return ErrorCode.Err_Invalid_Arg;
        }
        if (!isWorking()) {
            return ErrorCode.Err_Not_Initialized;
        }
        return nativescheduleRoom(roomInfo);
    }

    /**
     * Logs the value and hands it to the native side by ordinal; only a null option is refused
     * here.
     */
    public int setOption(Option option, String value) {
        Tlog.i(TAG, "setOption, option:" + option + ",value:" + value);
        if (null == option) {
            return ErrorCode.Err_Invalid_Arg;
        }
        return nativesetOption(option.ordinal(), value);
    }

    public String getOption(Option option) {
        // A null option gives null rather than an error code, since the return type is String.
        if (null == option) {
            return null;
        }
        return nativegetOption(option.ordinal());
    }

    /** Sets the engine's log level words (e.g. "debug verbose stats") and its log file. */
    public int setLogParams(String params, String file) {
        return nativesetLogParams(params, file);
    }

    /** The EGL context every renderer and video source shares; created on first use. */
    public synchronized EglBase.Context getEglBaseContext() {
        if (null == rootEglBase) {
            rootEglBase = EglBase.create(null);
        }
        return rootEglBase.getEglBaseContext();
    }

    private void initJava(Context context) {
        // The application context is kept rather than an activity's, falling back to the given
        // context if there is none.
        Context app = context.getApplicationContext();
        this.context = null != app ? app : context;
        NetworkProber.instance().init(this.context);
        initHandler();
    }

    private void uninitJava() {
        NetworkProber.instance().unInit();
        synchronized (this) {
            if (null != rootEglBase) {
                rootEglBase.release();
                rootEglBase = null;
            }
        }
        context = null;
    }

    /**
     * listener4native and listenerHandler survive uninit, so a later init returns early here and
     * the native engine gets the same SDKListener.
     */
    private void initHandler() {
        if (null == listener4native) {
            listener4native = new SDKListener();
        }
        if (null != listenerHandler) {
            return;
        }
        // The Handler is built on the main thread and this call waits for it, so listenerHandler
        // is set by the time init calls the native engine.
        runOnLoopThreadSync(new Runnable() {
            @Override
            public void run() {
                initHandler_main();
            }
        });
    }

    private void initHandler_main() {
        // Results reach the app on the main thread, whichever thread the engine reports from.
        listenerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                Tlog.v(TAG, "handleMessage, msg:" + msg.toString());
                // Read once, so the whole message is handled by one listener.
                Listener cb = listener4cb;
                if (null == cb) {
                    return;
                }
                // what picks the callback, arg1 carries the result and obj the payload; unknown
                // codes are ignored.
                switch (msg.what) {
                    case msg_onInitResult:
                        cb.onInitResult(msg.arg1);
                        break;
                    case msg_onUninitResult:
                        cb.onUninitResult(msg.arg1);
                        break;
                    case msg_onGetRoomResult:
                        // Each cast matches the type SDKListener put in obj for the same code.
                        cb.onGetRoomResult(msg.arg1, (RoomInfo) msg.obj);
                        break;
                    case msg_onFindRoomsResult:
                        cb.onFindRoomsResult(msg.arg1, (List<RoomInfo>) msg.obj);
                        break;
                    case msg_onScheduleRoomResult:
                        cb.onScheduleRoomResult(msg.arg1, (String) msg.obj);
                        break;
                    case msg_onCancelRoomResult:
                        cb.onCancelRoomResult(msg.arg1, (String) msg.obj);
                        break;
                    case msg_onCallOutgoingDeviceResult:
                        cb.onCallOutgoingDeviceResult(msg.arg1, (String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Codes for Message.what; they only need to differ from one another, as this class both sends
     * and handles them.
     */
    private static final int msg_onInitResult = 1;
    private static final int msg_onUninitResult = 2;
    private static final int msg_onGetRoomResult = 3;
    private static final int msg_onFindRoomsResult = 4;
    private static final int msg_onScheduleRoomResult = 5;
    private static final int msg_onCancelRoomResult = 6;
    private static final int msg_onCallOutgoingDeviceResult = 7;

    /** The listener the native engine reports to; it only posts to the main looper. */
    private class SDKListener implements Listener {
        /**
         * Example: onGetRoomResult(404, null) becomes a message with what 3, arg1 404 and obj
         * null. The Handler turns it into the app's onGetRoomResult(404, null) on the main thread.
         */
        private void post(int what, int result, Object obj) {
            Handler handler = listenerHandler;
            if (null == handler) {
                // Before the first initJava there is no Handler, so the result is only logged.
                Log.w(TAG, "engine result " + what + " dropped: no handler");
                return;
            }
            handler.sendMessage(Message.obtain(handler, what, result, 0, obj));
        }

        @Override
        public void onInitResult(int result) {
            post(msg_onInitResult, result, null);
        }

        @Override
        public void onUninitResult(int reason) {
            post(msg_onUninitResult, reason, null);
        }

        @Override
        public void onGetRoomResult(int result, RoomInfo roomInfo) {
            post(msg_onGetRoomResult, result, roomInfo);
        }

        @Override
        public void onFindRoomsResult(int result, List<RoomInfo> rooms) {
            post(msg_onFindRoomsResult, result, rooms);
        }

        @Override
        public void onScheduleRoomResult(int result, String roomId) {
            post(msg_onScheduleRoomResult, result, roomId);
        }

        @Override
        public void onCancelRoomResult(int result, String roomId) {
            post(msg_onCancelRoomResult, result, roomId);
        }

        @Override
        public void onCallOutgoingDeviceResult(int result, String userId) {
            post(msg_onCallOutgoingDeviceResult, result, userId);
        }
    }

    // ---- native media engine
    private static native int nativeinitEngine(Listener listener, String serverUrl, String appKey, String secretKey);
    private static native int nativeuninitEngine();
    private static native boolean nativeisWorking();
    private static native int nativegetRoomByRoomId(String roomId);
    private static native int nativescheduleRoom(RoomInfo roomInfo);
    private static native int nativesetOption(int option, String value);
    private static native String nativegetOption(int option);
    private static native int nativesetLogParams(String params, String file);
    private static native String nativegetErrorMessage(int error);
    private static native void nativelog2SDK(int severity, String message);
    private static native long nativestartLogTrace(String filename, ILogListener listener);
    private static native void nativestopLogTrace(long trace);
}
