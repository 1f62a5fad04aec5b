/*
 * Each SDK call first checks whether this member is in a room (the room field, set by a successful
 * join) and then acts on the shared HostRoom. Several calls, such as join, subscribe and
 * unsubscribe, return AVD_OK and deliver the real outcome straight away through the listener
 * fields, which are package-visible so the owning code can set them. Leaving, whether by leave,
 * release or a server leave indication, clears the subscriptions and renderer bindings. Renderer
 * numbers are looked up in MediaHost's handle table each time frames are rendered. Bound renderers
 * whose camera is published get a frame every 100 ms on the main looper until no renderers remain.
 * Local camera ids combine the member's user id with the android.hardware.Camera index whose
 * facing matches the requested type.
 */
package host.engine;

import android.os.Handler;
import android.os.Looper;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import rtc.Device;
import rtc.ErrorCode;
import rtc.MAudio;
import rtc.MChat;
import rtc.MScreen;
import rtc.MUserManager;
import rtc.MVideo;
import rtc.Room;
import rtc.User;
import rtc.VideoRenderer;

/**
 * Part of the host-side stand-in for the native media engine (see {@link MediaHost}): the native
 * room object behind one rtc.Room of this process (Room.nativeobtain) and behind the modules the
 * room hands out. It joins the room on the in-process server as this device's member and calls
 * back the SDK's listener objects (Room's, MUserManager's, MVideo's, MAudio's, MScreen's, MChat's),
 * as the native side does. The renderers bound to a published camera get its frames, of one plain
 * colour (no picture is drawn on the JVM), on the main looper.
 */
final class SdkClient implements Endpoint {

    private final MediaHost host;
    private final String roomId;

    Room.Listener roomListener;
    MUserManager.Listener userListener;
    MChat.Listener chatListener;
    MAudio.Listener audioListener;
    MVideo.Listener videoListener;
    MScreen.Listener screenListener;

    private HostRoom room;
    private User self;
    private String appRoomId;
    private boolean statsEnabled;
    private final Map<Integer, String> options = new HashMap<>();
    private final Set<String> subscribedCameras = new LinkedHashSet<>();
    private final Set<String> subscribedScreens = new LinkedHashSet<>();
    private final Map<Long, String> renders = new HashMap<>();
    private MVideo.CameraType currentCamera = MVideo.CameraType.front;
    private final Handler frames = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = this::renderFrames;

    SdkClient(MediaHost host, String roomId) {
        this.host = host;
        this.roomId = roomId;
    }

    String roomId() {
        return roomId;
    }

    // =============== Room

    int setOption(int option, String value) {
        options.put(option, value);
        return ErrorCode.AVD_OK;
    }

    int enableStats(boolean enable) {
        statsEnabled = enable;
        return ErrorCode.AVD_OK;
    }

    /** Joins the scheduled room; the result goes to the room listener. */
    int join(User user, String appRoomId) {
        if (!host.isWorking()) {
            return ErrorCode.Err_Not_Initialized;
        }
        if (room != null) {
            return ErrorCode.Err_Wrong_Status;
        }
        self = copy(user);
        this.appRoomId = appRoomId;
        HostRoom scheduled = host.room(roomId);
        int result = scheduled == null ? ErrorCode.Err_Room_None : scheduled.join(this);
        if (result == ErrorCode.AVD_OK) {
            room = scheduled;
        }
        if (roomListener != null) {
            roomListener.onJoinResult(result);
        }
        return ErrorCode.AVD_OK;
    }

    boolean isWorking() {
        return room != null;
    }

    int leave() {
        if (room == null) {
            return ErrorCode.Err_Wrong_Status;
        }
        room.leave(this);
        left();
        return ErrorCode.AVD_OK;
    }

    int kickout(String userId) {
        if (room == null) {
            return ErrorCode.Err_Wrong_Status;
        }
        return room.kickout(this, userId);
    }

    int sendPublicData(byte[] data, int len) {
        if (room == null) {
            return ErrorCode.Err_Wrong_Status;
        }
        if (data == null || len < 0 || len > data.length) {
            return ErrorCode.Err_Invalid_Arg;
        }
        room.sendPublicData(this, Arrays.copyOf(data, len));
        return ErrorCode.AVD_OK;
    }

    int sendPrivateData(byte[] data, int len, String toId) {
        if (room == null) {
            return ErrorCode.Err_Wrong_Status;
        }
        if (data == null || len < 0 || len > data.length || toId == null) {
            return ErrorCode.Err_Invalid_Arg;
        }
        return room.sendPrivateData(this, Arrays.copyOf(data, len), toId);
    }

    /** The native room is released (Room.dispose): it leaves first. */
    void release() {
        leave();
    }

    private void left() {
        room = null;
        subscribedCameras.clear();
        subscribedScreens.clear();
        renders.clear();
    }

    // =============== Module, MUserManager

    /** Owner of a device id (or a member's own id); "" when unknown. */
    String ownerOf(String deviceId) {
        if (deviceId == null) {
            return "";
        }
        if (deviceId.equals(localCameraId(MVideo.CameraType.front))
                || deviceId.equals(localCameraId(MVideo.CameraType.back))) {
            return selfId();
        }
        String owner = room == null ? null : room.ownerOf(deviceId);
        return owner == null ? "" : owner;
    }

    String selfId() {
        return self == null ? "" : self.getUserId();
    }

    User user(String userId) {
        User user = room == null ? null : room.user(userId);
        return user == null ? null : copy(user);
    }

    int updateUserName(String userId, String name) {
        return room == null ? ErrorCode.Err_Wrong_Status : room.updateUserName(userId, name);
    }

    // =============== MAudio

    int openMicrophone() {
        return setMicrophone(Device.DeviceStatus.published);
    }

    int closeMicrophone() {
        return setMicrophone(Device.DeviceStatus.ready);
    }

    private int setMicrophone(Device.DeviceStatus status) {
        if (room == null) {
            return ErrorCode.Err_Wrong_Status;
        }
        room.setMicrophone(selfId(), status);
        if (audioListener != null) {
            if (status == Device.DeviceStatus.published) {
                audioListener.onOpenMicrophoneResult(ErrorCode.AVD_OK);
            } else {
                audioListener.onCloseMicrophoneResult(ErrorCode.AVD_OK);
            }
        }
        return ErrorCode.AVD_OK;
    }

    /** A command to another member's microphone (MAudio.remotecmd*), applied by the server. */
    int remoteMicrophone(String userId, Device.DeviceStatus status) {
        if (room == null || room.user(userId) == null) {
            return room == null ? ErrorCode.Err_Wrong_Status : ErrorCode.Err_Not_Found;
        }
        room.setMicrophone(userId, status);
        return ErrorCode.AVD_OK;
    }

    // =============== MChat

    int sendChat(String message, String toId) {
        return room == null ? ErrorCode.Err_Wrong_Status : room.chat(this, message, toId);
    }

    int microphoneStatus() {
        return room == null ? Device.DeviceStatus.none.ordinal() : room.microphone(selfId()).ordinal();
    }

    Device.DeviceStatus remoteMicrophoneStatus(String userId) {
        return room == null ? Device.DeviceStatus.none : room.microphone(userId);
    }

    // =============== MVideo: this device's cameras are the ones android.hardware.Camera reports

    String localCameraId(MVideo.CameraType type) {
        int index = localCameraIndex(type);
        return index < 0 ? "" : selfId() + "_camera" + index;
    }

    MVideo.Camera camera(String cameraId) {
        for (MVideo.CameraType type : new MVideo.CameraType[] {MVideo.CameraType.front, MVideo.CameraType.back}) {
            int index = localCameraIndex(type);
            if (index >= 0 && (selfId() + "_camera" + index).equals(cameraId)) {
                MVideo.Camera camera = new MVideo.Camera(cameraId, localCameraName(index));
                camera.setType(type);
                camera.setStatus(room != null && room.camera(cameraId) != null
                        ? Device.DeviceStatus.published : Device.DeviceStatus.ready);
                return camera;
            }
        }
        HostRoom.Stream published = room == null ? null : room.camera(cameraId);
        return published == null ? new MVideo.Camera("", "") : toCamera(published);
    }

    int publishLocalCamera(MVideo.Camera camera) {
        if (room == null) {
            return ErrorCode.Err_Wrong_Status;
        }
        if (camera == null || !camera.valid() || !selfId().equals(ownerOf(camera.getId()))) {
            return ErrorCode.Err_Invalid_Arg;
        }
        if (room.camera(camera.getId()) != null) {
            return ErrorCode.Err_Duplicate_Publish;
        }
        room.publishCamera(new HostRoom.Stream(camera.getId(), camera.getName(), selfId(), camera.getCameraType()));
        if (camera.getCameraType() != null && camera.getCameraType() != MVideo.CameraType.unknow) {
            currentCamera = camera.getCameraType();
        }
        if (videoListener != null) {
            videoListener.onCameraStatusNotify(Device.DeviceStatus.published, camera.getId());
            videoListener.onPublishLocalResult(ErrorCode.AVD_OK, camera.getId());
        }
        return ErrorCode.AVD_OK;
    }

    int unpublishLocalCameras() {
        if (room == null) {
            return ErrorCode.Err_Wrong_Status;
        }
        for (HostRoom.Stream camera : room.camerasOf(selfId())) {
            room.unpublishCamera(camera.id);
            if (videoListener != null) {
                videoListener.onCameraStatusNotify(Device.DeviceStatus.ready, camera.id);
                videoListener.onUnpublishLocalResult(ErrorCode.AVD_OK, camera.id);
            }
        }
        return ErrorCode.AVD_OK;
    }

    List<MVideo.Camera> publishedCameras() {
        List<MVideo.Camera> list = new ArrayList<>();
        if (room != null) {
            for (HostRoom.Stream camera : room.cameras()) {
                list.add(toCamera(camera));
            }
        }
        return list;
    }

    List<MVideo.Camera> remoteCameras(String userId) {
        List<MVideo.Camera> list = new ArrayList<>();
        if (room != null) {
            for (HostRoom.Stream camera : room.camerasOf(userId)) {
                list.add(toCamera(camera));
            }
        }
        return list;
    }

    /** Switches the camera in use; a published local camera is republished from the other one. */
    int switchToLocalCamera(MVideo.CameraType type) {
        String to = localCameraId(type);
        if (to.isEmpty()) {
            return ErrorCode.Err_Not_Found;
        }
        boolean republish = room != null && !room.camerasOf(selfId()).isEmpty();
        if (republish) {
            unpublishLocalCameras();
        }
        currentCamera = type;
        return republish ? publishLocalCamera(camera(to)) : ErrorCode.AVD_OK;
    }

    String currentCameraId() {
        return localCameraId(currentCamera);
    }

    /** Camera data and bitrate apply to a camera this device has published. */
    int ownPublishedCamera(String cameraId) {
        HostRoom.Stream camera = room == null ? null : room.camera(cameraId);
        return camera != null && camera.ownerId.equals(selfId()) ? ErrorCode.AVD_OK : ErrorCode.Err_Not_Found;
    }

    int subscribeCamera(String cameraId) {
        int result = subscribable(room == null ? null : room.camera(cameraId));
        if (result == ErrorCode.AVD_OK) {
            subscribedCameras.add(cameraId);
        }
        if (videoListener != null) {
            videoListener.onSubscribeResult(result, cameraId);
        }
        return ErrorCode.AVD_OK;
    }

    int unsubscribeCamera(String cameraId) {
        int result = subscribedCameras.remove(cameraId) ? ErrorCode.AVD_OK : ErrorCode.Err_Not_Found;
        if (videoListener != null) {
            videoListener.onUnsubscribeResult(result, cameraId);
        }
        return ErrorCode.AVD_OK;
    }

    boolean isCameraSubscribed(String cameraId) {
        return subscribedCameras.contains(cameraId);
    }

    // =============== MScreen

    int unpublishScreens() {
        if (room == null) {
            return ErrorCode.Err_Wrong_Status;
        }
        for (HostRoom.Stream screen : room.screensOf(selfId())) {
            room.unpublishScreen(screen.id);
            if (screenListener != null) {
                screenListener.onUnpublishScreenResult(ErrorCode.AVD_OK, screen.id);
            }
        }
        return ErrorCode.AVD_OK;
    }

    List<MScreen.ScreenWindow> publishedScreens() {
        List<MScreen.ScreenWindow> list = new ArrayList<>();
        if (room != null) {
            for (HostRoom.Stream screen : room.screens()) {
                list.add(toScreen(screen));
            }
        }
        return list;
    }

    int subscribeScreen(String screenId) {
        int result = subscribable(room == null ? null : room.screen(screenId));
        if (result == ErrorCode.AVD_OK) {
            subscribedScreens.add(screenId);
        }
        if (screenListener != null) {
            screenListener.onSubscribeResult(result, screenId);
        }
        return ErrorCode.AVD_OK;
    }

    int unsubscribeScreen(String screenId) {
        int result = subscribedScreens.remove(screenId) ? ErrorCode.AVD_OK : ErrorCode.Err_Not_Found;
        if (screenListener != null) {
            screenListener.onUnsubscribeResult(result, screenId);
        }
        return ErrorCode.AVD_OK;
    }

    // =============== renderers

    /** Binds a renderer to a camera or screen; a published camera's frames then reach it. */
    int attachRender(String deviceId, long render) {
        if (render == 0 || deviceId == null || ownerOf(deviceId).isEmpty()) {
            return ErrorCode.Err_Invalid_Arg;
        }
        renders.put(render, deviceId);
        frames.removeCallbacks(nextFrame);
        frames.post(nextFrame);
        return ErrorCode.AVD_OK;
    }

    /** A frame to each renderer bound to a published camera, ten a second while any renderer is bound. */
    private void renderFrames() {
        renders.keySet().removeIf(render -> host.handle(render, VideoRenderer.Callbacks.class) == null);
        for (Map.Entry<Long, String> bound : new ArrayList<>(renders.entrySet())) {
            if (room != null && room.camera(bound.getValue()) != null) {
                host.handle(bound.getKey(), VideoRenderer.Callbacks.class).renderFrame(plainFrame());
            }
        }
        if (!renders.isEmpty()) {
            frames.postDelayed(nextFrame, 100);
        }
    }

    /** A 320x240 I420 frame of one colour (a mid blue). */
    private static VideoRenderer.I420Frame plainFrame() {
        return new VideoRenderer.I420Frame(320, 240, 0, new int[] {320, 160, 160},
                new ByteBuffer[] {plane(320 * 240, 80), plane(160 * 120, 170), plane(160 * 120, 110)}, 0);
    }

    private static ByteBuffer plane(int size, int value) {
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) value);
        return ByteBuffer.wrap(bytes);
    }

    int detachRender(long render) {
        return renders.remove(render) == null ? ErrorCode.Err_Not_Found : ErrorCode.AVD_OK;
    }

    // =============== what the server pushes to this member

    @Override
    public User user() {
        return self;
    }

    @Override
    public void userJoined(User user) {
        if (userListener != null) {
            userListener.onUserJoinNotify(copy(user));
        }
    }

    @Override
    public void userLeft(User user) {
        if (userListener != null) {
            userListener.onUserLeaveNotify(copy(user));
        }
    }

    @Override
    public void userUpdated(User user) {
        if (userListener != null) {
            userListener.onUserUpdateNotify(copy(user));
        }
    }

    @Override
    public void publicData(byte[] data, String fromId) {
        if (roomListener != null) {
            roomListener.onPublicData(data, data.length, fromId);
        }
    }

    @Override
    public void privateData(byte[] data, String fromId) {
        if (roomListener != null) {
            roomListener.onPrivateData(data, data.length, fromId);
        }
    }

    @Override
    public void leaveIndication(int reason, String fromId) {
        left();
        if (roomListener != null) {
            roomListener.onLeaveIndication(reason, fromId);
        }
    }

    @Override
    public void cameraPublished(HostRoom.Stream camera) {
        if (videoListener != null) {
            videoListener.onPublishCameraNotify(toCamera(camera));
            videoListener.onCameraStatusNotify(Device.DeviceStatus.published, camera.id);
        }
    }

    @Override
    public void cameraUnpublished(HostRoom.Stream camera) {
        subscribedCameras.remove(camera.id);
        renders.values().remove(camera.id);
        if (videoListener != null) {
            videoListener.onUnpublishCameraNotify(toCamera(camera));
            videoListener.onCameraStatusNotify(Device.DeviceStatus.ready, camera.id);
        }
    }

    @Override
    public void screenPublished(HostRoom.Stream screen) {
        if (screenListener != null) {
            screenListener.onPublishScreenNotify(toScreen(screen));
            screenListener.onScreenStatusNotify(Device.DeviceStatus.published, screen.id);
        }
    }

    @Override
    public void screenUnpublished(HostRoom.Stream screen) {
        subscribedScreens.remove(screen.id);
        renders.values().remove(screen.id);
        if (screenListener != null) {
            screenListener.onUnpublishScreenNotify(toScreen(screen));
            screenListener.onScreenStatusNotify(Device.DeviceStatus.ready, screen.id);
        }
    }

    @Override
    public void microphoneStatus(Device.DeviceStatus status, String userId) {
        if (audioListener != null) {
            audioListener.onMicrophoneStatusNotify(status, userId);
        }
    }

    @Override
    public void chat(MChat.Message message, boolean toMe) {
        if (chatListener != null) {
            if (toMe) {
                chatListener.onPrivateMessage(message);
            } else {
                chatListener.onPublicMessage(message);
            }
        }
    }

    // =============== helpers

    private int subscribable(HostRoom.Stream stream) {
        if (room == null) {
            return ErrorCode.Err_Wrong_Status;
        }
        if (stream == null) {
            return ErrorCode.Err_Not_Found;
        }
        return stream.ownerId.equals(selfId()) ? ErrorCode.Err_Invalid_Arg : ErrorCode.AVD_OK;
    }

    private static int localCameraIndex(MVideo.CameraType type) {
        if (type == null || type == MVideo.CameraType.unknow) {
            return -1;
        }
        int facing = type == MVideo.CameraType.front
                ? android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT
                : android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /** The name Camera1Enumerator gives the same camera. */
    private static String localCameraName(int index) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(index, info);
        return "Camera " + index + ", Facing "
                + (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
                + ", Orientation " + info.orientation;
    }

    static User copy(User user) {
        return new User(user.getUserId(), user.getUserName(), user.getStatus().getStatus(),
                user.getUserData(), user.getUserAgent());
    }

    static MVideo.Camera toCamera(HostRoom.Stream stream) {
        MVideo.Camera camera = new MVideo.Camera(stream.id, stream.name);
        camera.setType(stream.type);
        camera.setStatus(Device.DeviceStatus.published);
        return camera;
    }

    static MScreen.ScreenWindow toScreen(HostRoom.Stream stream) {
        return ReflectionHelpers.callConstructor(MScreen.ScreenWindow.class,
                ClassParameter.from(String.class, stream.id),
                ClassParameter.from(String.class, stream.name),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(String.class, ""),
                ClassParameter.from(Device.DeviceStatus.class, Device.DeviceStatus.published),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0));
    }
}
