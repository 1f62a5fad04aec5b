/*
 * Stand-in for rtc.webrtc.Camera1Enumerator of the SDK's WebRTC Java layer (org.webrtc renamed to
 * rtc.webrtc by the SDK vendor). Like the original it lists the cameras android.hardware.Camera
 * reports, under the same names ("Camera 0, Facing front, Orientation 270").
 */
package rtc.webrtc;

import android.hardware.Camera;

/** The cameras of the android.hardware.Camera API. */
public class Camera1Enumerator implements CameraEnumerator {

    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        int count = Camera.getNumberOfCameras();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = info(i);
            names[i] = "Camera " + i + ", Facing "
                    + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
                    + ", Orientation " + info.orientation;
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        // Here and in isBackFacing, an unknown name gives false, where WebRTC's enumerator throws
        // IllegalArgumentException.
        return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // An unknown name gives null here, where WebRTC's enumerator creates the capturer
        // regardless.
        return facing(deviceName) < 0 ? null : new Camera1Capturer(deviceName, eventsHandler, captureToTexture);
    }

    /** The facing of the named camera, -1 when there is no such camera. */
    private int facing(String deviceName) {
        String[] names = getDeviceNames();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(deviceName)) {
                return info(i).facing;
            }
        }
        return -1;
    }

    private static Camera.CameraInfo info(int index) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        return info;
    }
}
