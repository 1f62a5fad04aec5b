package host.engine;

import android.app.Application;
import backend.BackendServer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import rtc.AVDEngine;
import rtc.ErrorCode;
import rtc.RoomInfo;

/**
 * Host-side stand-in for the native media engine of the rtc SDK (the .so behind the SDK's 329
 * native methods, which is not in this project) and for the media server it talks to, run
 * in-process on the JVM.
 *
 * <p>The Robolectric shadows in this package give the reached natives their bodies; they all land
 * here. This device's engine (init, options, log parameters) is the state behind AVDEngine's
 * natives; the server keeps a directory of scheduled rooms ({@link HostRoom}) whose members are this
 * process's SDK rooms ({@link SdkClient}) and other devices driven by a test ({@link RemoteDevice}).
 * Like the native side, the host answers by calling the Java listener objects the SDK handed it;
 * those post to the main looper, so the app's listeners run when the test idles it. The server is
 * also the backend's video server: the rooms report joins, leaves and public chat to {@link #backend}.
 *
 * <p>One host per Application: a new test (with its new Application) gets a new, empty host.
 */
public final class MediaHost {

    private static MediaHost current;

    private final Application application;

    // ---- the server: scheduled rooms by id
    private final Map<String, HostRoom> rooms = new LinkedHashMap<>();
    /** The backend whose video API the rooms report to; set by whoever runs one (the tests' Host), else none. */
    public BackendServer backend;

    // ---- this device's engine
    private AVDEngine.Listener engineListener;
    private boolean working;
    private final Map<Integer, String> options = new HashMap<>();
    private String logParams;
    private String logFile;

    // ---- native handles: rooms, modules, listeners, renderers, video sources
    private long nextHandle = 0x10;
    private final Map<Long, Object> handles = new HashMap<>();

    private MediaHost(Application application) {
        this.application = application;
    }

    /** The host of the running test. */
    public static synchronized MediaHost get() {
        Application app = RuntimeEnvironment.getApplication();
        if (current == null || current.application != app) {
            current = new MediaHost(app);
        }
        return current;
    }

    /** Another device with its own user, ready to schedule and join rooms on this server. */
    public RemoteDevice device(String userId, String userName) {
        return new RemoteDevice(this, userId, userName);
    }

    // =============== this device's engine (AVDEngine natives)

    int initEngine(AVDEngine.Listener listener, String serverUrl, String appKey, String secretKey) {
        if (working) {
            return ErrorCode.Err_Engine_DuplicateInit;
        }
        if (listener == null || serverUrl == null || serverUrl.isEmpty()) {
            return ErrorCode.Err_Invalid_Arg;
        }
        engineListener = listener;
        // The server refuses an app without its keys; the answer comes back like any other.
        if (appKey == null || appKey.isEmpty() || secretKey == null || secretKey.isEmpty()) {
            listener.onInitResult(ErrorCode.Err_Unauthorized);
            return ErrorCode.AVD_OK;
        }
        working = true;
        listener.onInitResult(ErrorCode.AVD_OK);
        return ErrorCode.AVD_OK;
    }

    int uninitEngine() {
        if (!working) {
            return ErrorCode.Err_Not_Initialized;
        }
        working = false;
        engineListener.onUninitResult(ErrorCode.AVD_OK);
        return ErrorCode.AVD_OK;
    }

    boolean isWorking() {
        return working;
    }

    int getRoom(String roomId) {
        if (!working) {
            return ErrorCode.Err_Not_Initialized;
        }
        HostRoom room = rooms.get(roomId);
        if (room == null) {
            engineListener.onGetRoomResult(ErrorCode.Err_Room_None, new RoomInfo(roomId));
        } else {
            engineListener.onGetRoomResult(ErrorCode.AVD_OK, room.info());
        }
        return ErrorCode.AVD_OK;
    }

    int scheduleRoom(RoomInfo info) {
        if (!working) {
            return ErrorCode.Err_Not_Initialized;
        }
        int result = schedule(info);
        engineListener.onScheduleRoomResult(result, info.getRoomId());
        return ErrorCode.AVD_OK;
    }

    int setOption(int option, String value) {
        options.put(option, value);
        return ErrorCode.AVD_OK;
    }

    String getOption(int option) {
        return options.get(option);
    }

    int setLogParams(String params, String file) {
        logParams = params;
        logFile = file;
        return ErrorCode.AVD_OK;
    }

    // =============== the server

    /** Schedules a room under the id the RoomInfo carries; 0, or an error when the id is taken. */
    int schedule(RoomInfo info) {
        String id = info.getRoomId();
        if (id == null || id.trim().isEmpty()) {
            return ErrorCode.Err_RoomId_Invalid;
        }
        if (rooms.containsKey(id)) {
            return ErrorCode.Err_Room_InUsed;
        }
        rooms.put(id, new HostRoom(this, info));
        return ErrorCode.AVD_OK;
    }

    /** The scheduled room with this id, or null. */
    HostRoom room(String roomId) {
        return rooms.get(roomId);
    }

    // =============== handles

    synchronized long newHandle(Object target) {
        long handle = nextHandle++;
        handles.put(handle, target);
        return handle;
    }

    synchronized <T> T handle(long handle, Class<T> type) {
        Object target = handles.get(handle);
        return type.isInstance(target) ? type.cast(target) : null;
    }

    synchronized void freeHandle(long handle) {
        handles.remove(handle);
    }
}
