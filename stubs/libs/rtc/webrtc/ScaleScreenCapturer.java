/*
 * Stand-in for rtc.webrtc.ScaleScreenCapturer, a vendor addition to the SDK's WebRTC Java layer
 * (org.webrtc renamed to rtc.webrtc). It delivers no frame. Only the members the rtc SDK calls.
 */
package rtc.webrtc;

import android.content.Context;

/** Captures one zone of the screen, fed with the textures of a running ScreenCapturerAndroid. */
public class ScaleScreenCapturer implements VideoCapturer, ScreenCapturerAndroid.TextureFrameAvailable {

    /** The captured zone, in screen pixels. */
    public static class ScaleZone {
        private final int startX;
        private final int startY;
        private final int width;
        private final int height;

        public ScaleZone(int startX, int startY, int width, int height) {
            this.startX = startX;
            this.startY = startY;
            this.width = width;
            this.height = height;
        }

        public int getStartX() {
            return startX;
        }

        public int getStartY() {
            return startY;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private static ScaleZone scaleZone;

    public static void setScaleZone(ScaleZone zone) {
        scaleZone = zone;
    }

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
