package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import rtc.ErrorCode;
import rtc.MChat;

/**
 * Host-side stand-in (Robolectric shadow) for the natives of rtc.MChat that the app reaches: the
 * chat listener's registration with the in-process media engine ({@link MediaHost}) and sending.
 */
@Implements(value = MChat.class, isInAndroidSdk = false)
public class ShadowMChat extends ShadowModule {

    @Implementation
    protected long nativeCreateListener(MChat.Listener listener) {
        SdkClient client = client();
        if (client != null) {
            client.chatListener = listener;
        }
        return listenerHandle(listener);
    }

    @Implementation
    protected int nativesendPublicMessage(String message) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.sendChat(message, null);
    }

    @Implementation
    protected int nativesendPrivateMessage(String message, String toId) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.sendChat(message, toId);
    }

    @Implementation
    protected void nativeFreeListener(long listener) {
        Object freed = freeListenerHandle(listener);
        SdkClient client = client();
        if (client != null && freed != null && client.chatListener == freed) {
            client.chatListener = null;
        }
    }
}
