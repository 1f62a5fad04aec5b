/*
 * Stand-in for rtc.webrtc.Logging of the SDK's WebRTC Java layer (org.webrtc renamed to rtc.webrtc
 * by the SDK vendor). It writes to android.util.Log. Only the members the rtc SDK calls.
 */
package rtc.webrtc;

import android.util.Log;

/** WebRTC's logger. */
public class Logging {

    public enum Severity {
        LS_VERBOSE,
        LS_INFO,
        LS_WARNING,
        LS_ERROR,
        LS_NONE
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
