/*
 * Stand-in for rtc.webrtc.Loggable of the SDK's WebRTC Java layer (org.webrtc renamed to rtc.webrtc
 * by the SDK vendor). Only the member rtc.Tlog implements.
 */
package rtc.webrtc;

/** A sink for WebRTC log messages. */
public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
