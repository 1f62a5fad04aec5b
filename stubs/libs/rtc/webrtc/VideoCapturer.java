/*
 * Stand-in for rtc.webrtc.VideoCapturer of the SDK's WebRTC Java layer (org.webrtc, renamed to
 * rtc.webrtc and patched by the SDK vendor; no registry serves it under this package).
 * Only the members the rtc SDK calls.
 */
package rtc.webrtc;

import android.content.Context;

/** A source of video frames that MVideo starts, stops and disposes. */
public interface VideoCapturer {
    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                    CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    void dispose();

    boolean isScreencast();

    /** Vendor addition: whether the picture follows the device or the screen rotation. */
    void setCameraRotationType(CameraCapturer.CameraRotationType type);
}
