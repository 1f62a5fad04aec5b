/*
 * Stand-in for rtc.webrtc.Camera1Capturer of the SDK's WebRTC Java layer (org.webrtc renamed to
 * rtc.webrtc and patched by the SDK vendor). Only the members the rtc SDK calls.
 */
package rtc.webrtc;

/** Capturer on the android.hardware.Camera API. */
public class Camera1Capturer extends CameraCapturer {

    private static int cameraOrientation;

    public Camera1Capturer(String cameraName, CameraEventsHandler eventsHandler, boolean captureToTexture) {
        // captureToTexture is ignored here, where WebRTC's Camera1Capturer hands it to its camera
        // session.
        super(cameraName, eventsHandler);
    }

    /** Vendor addition: angle added to the camera's output orientation. */
    public static void setCameraOrientation(int angle) {
        cameraOrientation = angle;
    }
}
