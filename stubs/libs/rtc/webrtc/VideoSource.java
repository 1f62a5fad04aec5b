/*
 * Stand-in for rtc.webrtc.VideoSource of the SDK's WebRTC Java layer (org.webrtc renamed to
 * rtc.webrtc and patched by the SDK vendor: its constructor also takes the SurfaceTextureHelper).
 * Only the members the rtc SDK calls.
 */
package rtc.webrtc;

/** The native video source a capturer feeds, seen from Java. */
public class VideoSource {

    private final long nativeSource;
    private final SurfaceTextureHelper surfaceTextureHelper;
    private final NativeCapturerObserver capturerObserver = new NativeCapturerObserver();
    private NativeCapturerObserver.PreviewCallback previewCallback;
    private int width;
    private int height;
    private int fps;

    public VideoSource(long nativeSource, SurfaceTextureHelper surfaceTextureHelper) {
        this.nativeSource = nativeSource;
        this.surfaceTextureHelper = surfaceTextureHelper;
    }

    /** Frames are scaled and dropped to this format before they reach the encoder. */
    public void adaptOutputFormat(int width, int height, int fps) {
        // Only stored, unlike WebRTC, which passes the format to the native adapter; nothing is
        // scaled or dropped.
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    /** Vendor addition. */
    public void setPreviewCallback(NativeCapturerObserver.PreviewCallback callback) {
        previewCallback = callback;
    }

    public void dispose() {
        previewCallback = null;
    }
}
