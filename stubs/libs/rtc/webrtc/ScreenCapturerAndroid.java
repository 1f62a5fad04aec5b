/*
 * Stand-in for rtc.webrtc.ScreenCapturerAndroid of the SDK's WebRTC Java layer (org.webrtc renamed
 * to rtc.webrtc and patched by the SDK vendor). It starts no MediaProjection and delivers no frame.
 * Only the members the rtc SDK calls.
 */
package rtc.webrtc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

/** Captures the screen through MediaProjection. */
public class ScreenCapturerAndroid implements VideoCapturer {

    /** Vendor addition: takes the screen texture of each captured frame (ScaleScreenCapturer). */
    public interface TextureFrameAvailable {
    }

    private final Intent mediaProjectionPermissionResultData;
    private final MediaProjection.Callback mediaProjectionCallback;
    private TextureFrameAvailable textureFrameAvailable;
    private boolean paused;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData,
                                 MediaProjection.Callback mediaProjectionCallback) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    /** Vendor addition. */
    public void setTextureFrameAvailableListener(TextureFrameAvailable listener) {
        textureFrameAvailable = listener;
    }

    /** Vendor addition: frames stop until resumeCapture. */
    public void pauseCapture() {
        paused = true;
    }

    /** Vendor addition. */
    public void resumeCapture() {
        paused = false;
    }

    /**
     * Null arguments pass and nothing is kept, where WebRTC's initialize throws RuntimeException
     * when the helper or observer is null.
     */
    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                           CapturerObserver capturerObserver) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isScreencast() {
        return true;
    }

    @Override
    public void setCameraRotationType(CameraCapturer.CameraRotationType type) {
    }
}
