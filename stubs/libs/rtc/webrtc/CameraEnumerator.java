/*
 * Stand-in for rtc.webrtc.CameraEnumerator of the SDK's WebRTC Java layer (org.webrtc renamed to
 * rtc.webrtc by the SDK vendor). Only the members the rtc SDK calls.
 */
package rtc.webrtc;

/** Lists the device cameras and creates capturers for them. */
public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    boolean isBackFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
