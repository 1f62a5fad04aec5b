package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import rtc.Device;
import rtc.ErrorCode;
import rtc.MAudio;

/**
 * Host-side stand-in (Robolectric shadow) for the natives of rtc.MAudio that the app reaches: the
 * microphones of the room on the in-process media engine ({@link MediaHost}, {@link SdkClient}).
 */
@Implements(value = MAudio.class, isInAndroidSdk = false)
public class ShadowMAudio extends ShadowModule {

    @Implementation
    protected long nativeCreateListener(MAudio.Listener listener) {
        SdkClient client = client();
        if (client != null) {
            client.audioListener = listener;
        }
        return listenerHandle(listener);
    }

    @Implementation
    protected void nativeFreeListener(long listener) {
        Object freed = freeListenerHandle(listener);
        SdkClient client = client();
        if (client != null && freed != null && client.audioListener == freed) {
            client.audioListener = null;
        }
    }

    @Implementation
    protected int nativeopenMicrophone() {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.openMicrophone();
    }

    @Implementation
    protected int nativecloseMicrophone() {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.closeMicrophone();
    }

    @Implementation
    protected int nativeremotecmdOpenMicrophone(String userId) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.remoteMicrophone(userId, Device.DeviceStatus.published);
    }

    @Implementation
    protected int nativeremotecmdCloseMicrophone(String userId) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.remoteMicrophone(userId, Device.DeviceStatus.ready);
    }

    @Implementation
    protected int nativegetMicrophoneStatus2() {
        SdkClient client = client();
        return client == null ? Device.DeviceStatus.none.ordinal() : client.microphoneStatus();
    }

    @Implementation
    protected Device.DeviceStatus nativegetRemoteMicrophoneStatus(String userId) {
        SdkClient client = client();
        return client == null ? Device.DeviceStatus.none : client.remoteMicrophoneStatus(userId);
    }
}
