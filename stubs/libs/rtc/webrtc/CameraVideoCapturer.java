/*
 * Stand-in for rtc.webrtc.CameraVideoCapturer of the SDK's WebRTC Java layer (org.webrtc renamed to
 * rtc.webrtc and patched by the SDK vendor). Only the members the rtc SDK and the app
 * (MeetingManager's camera events handler) use.
 */
package rtc.webrtc;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;

/** A capturer backed by a device camera. */
public interface CameraVideoCapturer extends VideoCapturer {

    /** Camera events; the last three are the vendor's camera2 additions. */
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();

        void onOpened(CameraDevice camera);

        boolean onConfigured(CameraCaptureSession session, CaptureRequest.Builder builder);

        void onConfigureFailed(CameraCaptureSession session);
    }

    /** Told when a camera switch is done. */
    interface CameraSwitchHandler {
    }

    /**
     * CameraSwitchHandler has no methods here, where WebRTC's declares onCameraSwitchDone and
     * onCameraSwitchError.
     */
    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
