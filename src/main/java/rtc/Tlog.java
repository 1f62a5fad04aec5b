/*
 * Static logging front end for the package: each level method writes either to android.util.Log
 * or, when log2sdk is on, to AVDEngine.log2SDK as one "tag::message" string. RtcLogger maps
 * messages arriving through the webrtc Loggable interface onto these level methods, so they follow
 * the same routing. startLogTrace and stopLogTrace hold the native listener handle that AVDEngine
 * returns and are meant to be called as a pair so that handle is released.
 */
package rtc;

import android.util.Log;

import rtc.webrtc.Loggable;
import rtc.webrtc.Logging;

/**
 * 日志类
 *
 * 默认是使用Android 系统API进行日志打印，可以设置，日志通过C++层打印
 */

public class Tlog {
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    /**
     * Created lazily by getRtcLogger and reused afterwards.
     */
    static RtcLogger rtclogger;
    /**
     * Routing switch read on every d, i, w and e call; enableLog2SDK can flip it at any time.
     */
    static boolean log2sdk = false;
    /**
     * Governs v() alone, independently of log2sdk.
     */
    static boolean log2sdk_v = false;

    private static class RtcLogger implements Loggable {

        public RtcLogger() { /* */ }

        @Override
        public void onLogMessage(String message, Logging.Severity sev, String tag) {
            switch (sev) {
                case LS_ERROR:
                    Tlog.e(tag, message);
                    break;
                case LS_WARNING:
                    Tlog.w(tag, message);
                    break;
                case LS_INFO:
                    Tlog.i(tag, message);
                    break;
                case LS_VERBOSE:
                    Tlog.d(tag, message);
                    break;
            }
        }
    }

    private Tlog() {
    }

    public static Loggable getRtcLogger() {
        if (rtclogger == null)
            rtclogger = new RtcLogger();
        return rtclogger;
    }

    public static void enableLog2SDK(boolean enable) {
        Log.i("Tlog", "enableLog2SDK:" + enable);
        log2sdk = enable;
    }
    /**
     * Returns 0 without logging unless log2sdk_v is true, in which case the message goes to the
     * SDK; log2sdk has no effect here.
     */
    public static int v(String tag, String msg) {
        if (log2sdk_v == false) return 0;
        return log2sdk_v ? sdk_v(tag, msg) : Log.v(tag, msg);
    }

    public static int d(String tag, String msg) {
        return log2sdk ? sdk_d(tag, msg) : Log.d(tag, msg);
    }

    public static int i(String tag, String msg) {
        return log2sdk ? sdk_i(tag, msg) : Log.i(tag, msg);
    }

    public static int w(String tag, String msg) {
        return log2sdk ? sdk_w(tag, msg) : Log.w(tag, msg);
    }

    /**
     * The stack trace is appended on its own line, so the SDK path receives it inside the same
     * merged string.
     */
    public static int w(String tag, String msg, Throwable tr) {
        msg += "\n" + Log.getStackTraceString(tr);
        return log2sdk ? sdk_w(tag, msg) : Log.w(tag, msg);
    }

    public static int e(String tag, String msg) {
        return log2sdk ? sdk_e(tag, msg) : Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        msg += "\n" + Log.getStackTraceString(tr);
        return log2sdk ? sdk_e(tag, msg) : Log.e(tag, msg);
    }

    /**
     * Joins with "::", so tag "Room" and message "join" become "Room::join".
     */
    static String mergeTagMsg(String tag, String msg) {
        String err = tag;
        err += "::";
        err += msg;
        return err;
    }

    /**
     * The SDK helpers always return 0, whereas the Log calls they replace return their own result.
     */
    static int sdk_v(String tag, String msg) {
        String err = mergeTagMsg(tag, msg);
        AVDEngine.log2SDK(AVDEngine.LoggingSeverity.LS_VERBOSE, err);
        return 0;
    }

    /**
     * Debug messages reach the SDK at LS_VERBOSE, the same severity as sdk_v.
     */
    static int sdk_d(String tag, String msg) {
        String err = mergeTagMsg(tag, msg);
        AVDEngine.log2SDK(AVDEngine.LoggingSeverity.LS_VERBOSE, err);
        return 0;
    }

    static int sdk_i(String tag, String msg) {
        String err = mergeTagMsg(tag, msg);
        AVDEngine.log2SDK(AVDEngine.LoggingSeverity.LS_INFO, err);
        return 0;
    }

    static int sdk_w(String tag, String msg) {
        String err = mergeTagMsg(tag, msg);
        AVDEngine.log2SDK(AVDEngine.LoggingSeverity.LS_WARNING, err);
        return 0;
    }

    static int sdk_e(String tag, String msg) {
        String err = mergeTagMsg(tag, msg);
        AVDEngine.log2SDK(AVDEngine.LoggingSeverity.LS_ERROR, err);
        return 0;
    }

    /**
     * Handle from AVDEngine.startLogTrace; 0 means no trace is running.
     */
    private static long nativeListener;

    /**
     * A null listener returns -1 before the engine is touched. The engine instance is obtained
     * before the trace starts. A second call replaces the stored handle, so stopLogTrace passes
     * only the latest one.
     */
    public static int startLogTrace(String filename, AVDEngine.ILogListener listener) {
        if (null == listener)
            return -1;

        AVDEngine.instance();
        nativeListener = AVDEngine.startLogTrace(filename, listener);
        return 0;
    }

    /**
     * Stops only when a handle is stored and then zeroes it, so a second call does nothing.
     */
    public static void stopLogTrace() {
        if (0 != nativeListener) {
            AVDEngine.stopLogTrace(nativeListener);
            nativeListener = 0;
        }
    }
}
