/*
 * Stand-in for rtc.webrtc.Camera2Enumerator of the SDK's WebRTC Java layer (org.webrtc renamed to
 * rtc.webrtc by the SDK vendor). The stand-in has no camera2 path: isSupported answers false, so
 * MVideo takes the Camera1 path.
 */
package rtc.webrtc;

import android.content.Context;

/** The cameras of the camera2 API. */
public class Camera2Enumerator implements CameraEnumerator {

    public Camera2Enumerator(Context context) {
    }

    /**
     * WebRTC's check instead answers true when every camera's hardware level is above LEGACY.
     */
    public static boolean isSupported(Context context) {
        return false;
    }

    @Override
    public String[] getDeviceNames() {
        return new String[0];
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return false;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return false;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return null;
    }
}
