/*
 * Stand-in for rtc.webrtc.CameraCapturer of the SDK's WebRTC Java layer (org.webrtc renamed to
 * rtc.webrtc and patched by the SDK vendor). It opens no camera and delivers no frame: it keeps the
 * state the rtc SDK sets on it. Only the members the rtc SDK calls.
 */
package rtc.webrtc;

import android.content.Context;

/** Common part of the Camera1 and Camera2 capturers. */
public abstract class CameraCapturer implements CameraVideoCapturer {

    /** Vendor addition: what the camera picture follows when the device turns. */
    public enum CameraRotationType {
        FOLLOW_DEVICE_ROTATION,
        FOLLOW_SCREEN_ROTATION
    }

    private final String cameraName;
    private final CameraEventsHandler eventsHandler;
    private CameraRotationType rotationType = CameraRotationType.FOLLOW_SCREEN_ROTATION;
    private boolean capturing;

    protected CameraCapturer(String cameraName, CameraEventsHandler eventsHandler) {
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                           CapturerObserver capturerObserver) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (capturing) {
            return;
        }
        capturing = true;
        if (eventsHandler != null) {
            // No onFirstFrameAvailable ever follows, unlike WebRTC, which reports the first frame
            // once the camera delivers it.
            eventsHandler.onCameraOpening(cameraName);
        }
    }

    @Override
    public void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void setCameraRotationType(CameraRotationType type) {
        rotationType = type;
    }

    /**
     * Does nothing and never answers the handler, where WebRTC's capturer moves to the next camera
     * and reports done or error.
     */
    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
    }
}
