/*
 * Stand-in for rtc.webrtc.SurfaceTextureHelper of the SDK's WebRTC Java layer (org.webrtc renamed
 * to rtc.webrtc by the SDK vendor). It creates no SurfaceTexture; create() never returns null,
 * since MVideo treats null as "no video source". Only the members the rtc SDK calls.
 */
package rtc.webrtc;

/** The texture and thread a capturer delivers its frames through. */
public class SurfaceTextureHelper {

    private final String threadName;
    private final EglBase.Context sharedContext;

    private SurfaceTextureHelper(String threadName, EglBase.Context sharedContext) {
        this.threadName = threadName;
        this.sharedContext = sharedContext;
    }

    /**
     * Unlike WebRTC, which starts a handler thread with this name, nothing starts here.
     */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName, sharedContext);
    }
}
