/*
 * Stand-in for rtc.webrtc.EglRenderer of the SDK's WebRTC Java layer (org.webrtc renamed to
 * rtc.webrtc and patched by the SDK vendor). Only the members the rtc SDK and the app use.
 */
package rtc.webrtc;

/** Draws frames into an EGL surface. */
public class EglRenderer {

    /** Receives a copy of a rendered frame (VideoRenderer.frameSampleCapture). */
    public interface FrameListener {
        void onFrame(android.graphics.Bitmap frame);
    }

    /** Vendor addition: the part of the frame that is drawn. */
    public static class RenderZone {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private boolean drawingInvalid = true;

    /** Vendor addition: while invalid, arriving frames are not drawn. */
    public void invalidDrawFrame(boolean invalid) {
        drawingInvalid = invalid;
    }
}
