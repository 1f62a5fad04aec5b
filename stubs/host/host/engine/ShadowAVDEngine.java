package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import rtc.AVDEngine;
import rtc.RoomInfo;

/**
 * Host-side stand-in (Robolectric shadow) for the native part of rtc.AVDEngine: the media engine's
 * init/uninit, its room directory calls and its options, handed to {@link MediaHost}. AVDEngine's
 * Java side runs unchanged.
 */
@Implements(value = AVDEngine.class, isInAndroidSdk = false)
public class ShadowAVDEngine {

    @Implementation
    protected static int nativeinitEngine(AVDEngine.Listener listener, String serverUrl, String appKey, String secretKey) {
        return MediaHost.get().initEngine(listener, serverUrl, appKey, secretKey);
    }

    @Implementation
    protected static int nativeuninitEngine() {
        return MediaHost.get().uninitEngine();
    }

    @Implementation
    protected static boolean nativeisWorking() {
        return MediaHost.get().isWorking();
    }

    @Implementation
    protected static int nativegetRoomByRoomId(String roomId) {
        return MediaHost.get().getRoom(roomId);
    }

    @Implementation
    protected static int nativescheduleRoom(RoomInfo roomInfo) {
        return MediaHost.get().scheduleRoom(roomInfo);
    }

    @Implementation
    protected static int nativesetOption(int option, String value) {
        return MediaHost.get().setOption(option, value);
    }

    @Implementation
    protected static String nativegetOption(int option) {
        return MediaHost.get().getOption(option);
    }

    @Implementation
    protected static int nativesetLogParams(String params, String file) {
        return MediaHost.get().setLogParams(params, file);
    }
}
