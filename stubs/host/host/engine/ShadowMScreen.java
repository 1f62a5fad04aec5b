package host.engine;

import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import rtc.ErrorCode;
import rtc.MScreen;

/**
 * Host-side stand-in (Robolectric shadow) for the natives of rtc.MScreen that the app reaches: the
 * shared screens of the room on the in-process media engine ({@link MediaHost}, {@link SdkClient}).
 */
@Implements(value = MScreen.class, isInAndroidSdk = false)
public class ShadowMScreen extends ShadowModule {

    @Implementation
    protected long nativeCreateListener(MScreen.Listener listener) {
        SdkClient client = client();
        if (client != null) {
            client.screenListener = listener;
        }
        return listenerHandle(listener);
    }

    @Implementation
    protected void nativeFreeListener(long listener) {
        Object freed = freeListenerHandle(listener);
        SdkClient client = client();
        if (client != null && freed != null && client.screenListener == freed) {
            client.screenListener = null;
        }
    }

    @Implementation
    protected int nativeUnPublishedScreen() {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.unpublishScreens();
    }

    @Implementation
    protected List<MScreen.ScreenWindow> nativegetPublishedScreens() {
        SdkClient client = client();
        return client == null ? null : client.publishedScreens();
    }

    @Implementation
    protected int nativesubscribe(String screenId) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.subscribeScreen(screenId);
    }

    @Implementation
    protected int nativeunsubscribe(String screenId) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.unsubscribeScreen(screenId);
    }

    @Implementation
    protected int nativeattachRender(String screenId, long render) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.attachRender(screenId, render);
    }
}
