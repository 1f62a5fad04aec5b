/*
 * Stand-in for rtc.webrtc.Camera2Capturer of the SDK's WebRTC Java layer (org.webrtc renamed to
 * rtc.webrtc and patched by the SDK vendor). Only the members the rtc SDK calls.
 */
package rtc.webrtc;

/** Capturer on the camera2 API. */
public class Camera2Capturer extends CameraCapturer {

    private static int cameraOrientation;

    public Camera2Capturer(String cameraName, CameraEventsHandler eventsHandler) {
        super(cameraName, eventsHandler);
    }

    /** Vendor addition: angle added to the camera's output orientation. */
    public static void setCameraOrientation(int angle) {
        cameraOrientation = angle;
    }
}
