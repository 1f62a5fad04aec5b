/*
 * Stand-in for rtc.webrtc.EglBase of the SDK's WebRTC Java layer (org.webrtc renamed to rtc.webrtc
 * by the SDK vendor). It makes no EGL call: a base is a handle that can be shared and released.
 * Only the members the rtc SDK calls.
 */
package rtc.webrtc;

/** An EGL context holder; contexts created from the same shared context share their resources. */
public abstract class EglBase {

    /** The shareable part of an EGL context. */
    public interface Context {
    }

    /**
     * sharedContext is ignored: each base gets its own unrelated context, and release frees
     * nothing.
     */
    public static EglBase create(Context sharedContext) {
        return new EglBase() {
            private final Context context = new Context() {
            };

            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }

    public abstract Context getEglBaseContext();

    public abstract void release();
}
