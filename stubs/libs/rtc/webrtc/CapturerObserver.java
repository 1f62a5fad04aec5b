/*
 * Stand-in for rtc.webrtc.CapturerObserver of the SDK's WebRTC Java layer (org.webrtc renamed to
 * rtc.webrtc by the SDK vendor). The rtc SDK only passes it from VideoSource to a VideoCapturer.
 */
package rtc.webrtc;

/** Receives the frames of a capturer. */
public interface CapturerObserver {
}
