/*
 * Stand-in for rtc.webrtc.NativeCapturerObserver of the SDK's WebRTC Java layer (org.webrtc renamed
 * to rtc.webrtc and patched by the SDK vendor). Only what the rtc SDK names: the vendor's
 * PreviewCallback type.
 */
package rtc.webrtc;

/** The observer a VideoSource hands to its capturer. */
public class NativeCapturerObserver implements CapturerObserver {

    /** Vendor addition: receives the local preview data of a VideoSource. */
    public interface PreviewCallback {
    }
}
