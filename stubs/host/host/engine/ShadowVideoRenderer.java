package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import rtc.VideoRenderer;

/**
 * Host-side stand-in (Robolectric shadow) for the natives of rtc.VideoRenderer that the app
 * reaches: the native renderer wrapper is a handle of the in-process media engine ({@link MediaHost})
 * onto the renderer's callbacks, through which the host delivers the frames of a published camera
 * ({@link SdkClient}).
 */
@Implements(value = VideoRenderer.class, isInAndroidSdk = false)
public class ShadowVideoRenderer {

    @Implementation
    protected static long nativeCreateVideoRendererWrapper(VideoRenderer.Callbacks callbacks) {
        return MediaHost.get().newHandle(callbacks);
    }

    @Implementation
    protected static void nativeFreeVideoRendererWrapper(long renderPointer) {
        MediaHost.get().freeHandle(renderPointer);
    }
}
