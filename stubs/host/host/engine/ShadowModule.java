package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import rtc.Module;

/**
 * Host-side stand-in (Robolectric shadow) for the native of rtc.Module (device owner lookup) and the
 * base of the module shadows: a module's nativeobj handle leads to its room's {@link SdkClient} in
 * the in-process media engine ({@link MediaHost}).
 */
@Implements(value = Module.class, isInAndroidSdk = false)
public class ShadowModule {

    @RealObject
    private Module realModule;

    /** The room client behind this module, or null once the module or its room is gone. */
    protected SdkClient client() {
        long handle = ReflectionHelpers.getField(realModule, "nativeobj");
        return MediaHost.get().handle(handle, SdkClient.class);
    }

    /** A listener handle for the module, bound to the room client by the caller. */
    protected long listenerHandle(Object listener) {
        return client() == null ? 0 : MediaHost.get().newHandle(listener);
    }

    /** The listener behind a handle, which is freed. */
    protected Object freeListenerHandle(long handle) {
        MediaHost host = MediaHost.get();
        Object listener = host.handle(handle, Object.class);
        host.freeHandle(handle);
        return listener;
    }

    @Implementation
    protected String nativegetOwnerId(String deviceId) {
        SdkClient client = client();
        return client == null ? "" : client.ownerOf(deviceId);
    }
}
