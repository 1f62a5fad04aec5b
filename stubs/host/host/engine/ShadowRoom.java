package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import rtc.ErrorCode;
import rtc.Room;
import rtc.User;

/**
 * Host-side stand-in (Robolectric shadow) for the natives of rtc.Room that the app reaches: each
 * Room's native object is an {@link SdkClient} of the in-process media engine ({@link MediaHost}),
 * found through Room's nativeobj handle. Room's Java side runs unchanged.
 */
@Implements(value = Room.class, isInAndroidSdk = false)
public class ShadowRoom {

    @RealObject
    private Room real;

    private SdkClient client() {
        long handle = ReflectionHelpers.getField(real, "nativeobj");
        return MediaHost.get().handle(handle, SdkClient.class);
    }

    @Implementation
    protected static long nativeobtain(String roomId) {
        MediaHost host = MediaHost.get();
        return host.isWorking() ? host.newHandle(new SdkClient(host, roomId)) : 0;
    }

    @Implementation
    protected static void nativerelease(long nativeObj) {
        MediaHost host = MediaHost.get();
        SdkClient client = host.handle(nativeObj, SdkClient.class);
        if (client != null) {
            client.release();
        }
        host.freeHandle(nativeObj);
    }

    @Implementation
    protected static long nativeCreateListener(Room.Listener listener) {
        return MediaHost.get().newHandle(listener);
    }

    @Implementation
    protected static void nativeFreeListener(long listener) {
        MediaHost.get().freeHandle(listener);
    }

    @Implementation
    protected int nativesetListener(long listener) {
        SdkClient client = client();
        if (client == null) {
            return ErrorCode.Err_Not_Initialized;
        }
        client.roomListener = listener == 0 ? null : MediaHost.get().handle(listener, Room.Listener.class);
        return ErrorCode.AVD_OK;
    }

    @Implementation
    protected String nativegetRoomId() {
        SdkClient client = client();
        return client == null ? "" : client.roomId();
    }

    @Implementation
    protected int nativesetOption(int option, String value) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.setOption(option, value);
    }

    @Implementation
    protected int nativeenableStats(boolean enable) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.enableStats(enable);
    }

    @Implementation
    protected int nativejoin(User user, String appRoomId) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.join(user, appRoomId);
    }

    @Implementation
    protected boolean nativeisWorking() {
        SdkClient client = client();
        return client != null && client.isWorking();
    }

    @Implementation
    protected int nativeleave(int token) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.leave();
    }

    @Implementation
    protected int nativekickoutUser(int reason, String userId) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.kickout(userId);
    }

    @Implementation
    protected int nativesendPublicData(byte[] data, int len) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.sendPublicData(data, len);
    }

    @Implementation
    protected int nativesendPrivateData(byte[] data, int len, String toId) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.sendPrivateData(data, len, toId);
    }

    @Implementation
    protected long nativegetMUserManager() {
        return moduleHandle();
    }

    @Implementation
    protected long nativegetMChat() {
        return moduleHandle();
    }

    @Implementation
    protected long nativegetMVideo() {
        return moduleHandle();
    }

    @Implementation
    protected long nativegetMAudio() {
        return moduleHandle();
    }

    @Implementation
    protected long nativegetMScreen() {
        return moduleHandle();
    }

    /** A module's native object is a handle onto the room's client. */
    private long moduleHandle() {
        SdkClient client = client();
        return client == null ? 0 : MediaHost.get().newHandle(client);
    }
}
