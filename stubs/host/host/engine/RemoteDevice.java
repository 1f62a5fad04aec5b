package host.engine;

import java.util.ArrayList;
import java.util.List;
import rtc.Device;
import rtc.ErrorCode;
import rtc.MChat;
import rtc.MVideo;
import rtc.RoomInfo;
import rtc.User;

/**
 * Part of the host-side stand-in for the native media engine (see {@link MediaHost}): another
 * device on the same in-process media server, with its own user, driven by a test the way a second
 * phone running the app would act (schedule and join a room, publish a camera or a screen, send
 * public and private data, kick someone out, leave). It keeps what the server pushed to it.
 */
public final class RemoteDevice implements Endpoint {

    /** One data message this device received. */
    public static final class Data {
        public final String fromId;
        public final byte[] data;

        Data(String fromId, byte[] data) {
            this.fromId = fromId;
            this.data = data;
        }
    }

    private final MediaHost host;
    private final User user;
    private HostRoom room;

    private final List<String> usersJoined = new ArrayList<>();
    private final List<String> usersLeft = new ArrayList<>();
    private final List<Data> publicData = new ArrayList<>();
    private final List<Data> privateData = new ArrayList<>();
    private final List<Integer> leaveIndications = new ArrayList<>();
    private final List<MChat.Message> chats = new ArrayList<>();

    RemoteDevice(MediaHost host, String userId, String userName) {
        this.host = host;
        this.user = new User(userId, userName, 0, "", "RemoteDevice");
    }

    public String userId() {
        return user.getUserId();
    }

    /** Schedules a room on the server, as this device's app would; 0 or the server's error. */
    public int scheduleRoom(String roomId) {
        return host.schedule(new RoomInfo(roomId));
    }

    /** Joins a scheduled room; 0 or the server's error. */
    public int join(String roomId) {
        if (room != null) {
            return ErrorCode.Err_Wrong_Status;
        }
        HostRoom scheduled = host.room(roomId);
        if (scheduled == null) {
            return ErrorCode.Err_Room_None;
        }
        int result = scheduled.join(this);
        if (result == ErrorCode.AVD_OK) {
            room = scheduled;
        }
        return result;
    }

    public void leave() {
        if (room != null) {
            room.leave(this);
            room = null;
        }
    }

    public void sendPublicData(byte[] data) {
        joined().sendPublicData(this, data.clone());
    }

    /** 0, or Err_Not_Found when toUserId is not in the room. */
    public int sendPrivateData(byte[] data, String toUserId) {
        return joined().sendPrivateData(this, data.clone(), toUserId);
    }

    public int kickout(String userId) {
        return joined().kickout(this, userId);
    }

    /** Publishes this device's camera; returns its device id. */
    public String publishCamera() {
        String id = userId() + "_camera0";
        joined().publishCamera(new HostRoom.Stream(id, "Camera 0, Facing front, Orientation 270", userId(),
                MVideo.CameraType.front));
        return id;
    }

    public void unpublishCamera(String cameraId) {
        joined().unpublishCamera(cameraId);
    }

    /** Shares this device's screen; returns its device id. */
    public String publishScreen() {
        String id = userId() + "_androidFullScreenId";
        joined().publishScreen(new HostRoom.Stream(id, "screen", userId(), MVideo.CameraType.unknow));
        return id;
    }

    public void unpublishScreen(String screenId) {
        joined().unpublishScreen(screenId);
    }

    public void openMicrophone() {
        joined().setMicrophone(userId(), Device.DeviceStatus.published);
    }

    /** Sends a chat message to the room (MChat). */
    public void sendChat(String message) {
        joined().chat(this, message, null);
    }

    /** This device's microphone as the server holds it (others may command it). */
    public Device.DeviceStatus microphone() {
        return joined().microphone(userId());
    }

    /** Chat messages this device received, in order. */
    public List<MChat.Message> chats() {
        return chats;
    }

    /** Ids of the users this device saw join, in order. */
    public List<String> usersJoined() {
        return usersJoined;
    }

    /** Ids of the users this device saw leave, in order. */
    public List<String> usersLeft() {
        return usersLeft;
    }

    public List<Data> publicData() {
        return publicData;
    }

    public List<Data> privateData() {
        return privateData;
    }

    /** Reasons the server gave when it took this device out of its room. */
    public List<Integer> leaveIndications() {
        return leaveIndications;
    }

    private HostRoom joined() {
        if (room == null) {
            throw new IllegalStateException(userId() + " is not in a room");
        }
        return room;
    }

    // ---- what the server pushes to this device

    @Override
    public User user() {
        return user;
    }

    @Override
    public void userJoined(User joined) {
        usersJoined.add(joined.getUserId());
    }

    @Override
    public void userLeft(User left) {
        usersLeft.add(left.getUserId());
    }

    @Override
    public void userUpdated(User updated) {
    }

    @Override
    public void publicData(byte[] data, String fromId) {
        publicData.add(new Data(fromId, data));
    }

    @Override
    public void privateData(byte[] data, String fromId) {
        privateData.add(new Data(fromId, data));
    }

    @Override
    public void leaveIndication(int reason, String fromId) {
        room = null;
        leaveIndications.add(reason);
    }

    @Override
    public void cameraPublished(HostRoom.Stream camera) {
    }

    @Override
    public void cameraUnpublished(HostRoom.Stream camera) {
    }

    @Override
    public void screenPublished(HostRoom.Stream screen) {
    }

    @Override
    public void screenUnpublished(HostRoom.Stream screen) {
    }

    @Override
    public void microphoneStatus(Device.DeviceStatus status, String userId) {
    }

    @Override
    public void chat(MChat.Message message, boolean toMe) {
        chats.add(message);
    }
}
