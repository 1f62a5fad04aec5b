package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import rtc.MUserManager;
import rtc.User;

/**
 * Host-side stand-in (Robolectric shadow) for the natives of rtc.MUserManager that the app reaches:
 * the roster of the room on the in-process media engine ({@link MediaHost}, {@link SdkClient}).
 */
@Implements(value = MUserManager.class, isInAndroidSdk = false)
public class ShadowMUserManager extends ShadowModule {

    @Implementation
    protected long nativeCreateListener(MUserManager.Listener listener) {
        SdkClient client = client();
        if (client != null) {
            client.userListener = listener;
        }
        return listenerHandle(listener);
    }

    @Implementation
    protected void nativeFreeListener(long listener) {
        Object freed = freeListenerHandle(listener);
        SdkClient client = client();
        if (client != null && freed != null && client.userListener == freed) {
            client.userListener = null;
        }
    }

    @Implementation
    protected String nativegetSelfUserId() {
        SdkClient client = client();
        return client == null ? "" : client.selfId();
    }

    @Implementation
    protected User nativegetUser(String userId) {
        SdkClient client = client();
        return client == null ? null : client.user(userId);
    }

    @Implementation
    protected int nativeupdateUserName(String userId, String name) {
        SdkClient client = client();
        return client == null ? rtc.ErrorCode.Err_Not_Initialized : client.updateUserName(userId, name);
    }
}
