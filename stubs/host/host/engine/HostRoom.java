package host.engine;

import backend.BackendServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import rtc.Device;
import rtc.ErrorCode;
import rtc.MChat;
import rtc.MVideo;
import rtc.RoomInfo;
import rtc.User;

/**
 * Part of the host-side stand-in for the native media engine (see {@link MediaHost}): a room
 * scheduled on the in-process media server, with its members, their published cameras and screens
 * and their microphones. Every change is pushed to the other members, as the server does; who joins
 * and leaves and the public chat also reach the video server's REST side (the backend's video API).
 */
final class HostRoom {

    /** A published camera or screen of a member. */
    static final class Stream {
        final String id;
        final String name;
        final String ownerId;
        final MVideo.CameraType type;

        Stream(String id, String name, String ownerId, MVideo.CameraType type) {
            this.id = id;
            this.name = name;
            this.ownerId = ownerId;
            this.type = type;
        }
    }

    private final MediaHost host;
    private final RoomInfo info;
    private final Map<String, Endpoint> members = new LinkedHashMap<>();
    private final Map<String, Stream> cameras = new LinkedHashMap<>();
    private final Map<String, Stream> screens = new LinkedHashMap<>();
    private final Map<String, Device.DeviceStatus> microphones = new LinkedHashMap<>();

    HostRoom(MediaHost host, RoomInfo info) {
        this.host = host;
        this.info = info;
    }

    RoomInfo info() {
        return info;
    }

    String id() {
        return info.getRoomId();
    }

    // ---- members

    int join(Endpoint member) {
        String userId = member.user().getUserId();
        Endpoint earlier = members.get(userId);
        if (earlier == member) {
            return ErrorCode.Err_Wrong_Status;
        }
        if (earlier != null) {
            // The same user joining from another device takes the place of the earlier one.
            leave(earlier);
            earlier.leaveIndication(ErrorCode.Err_User_DuplicateJoin, userId);
        }
        if (info.getMaxAttendee() > 0 && members.size() >= info.getMaxAttendee()) {
            return ErrorCode.Err_Room_OutofUser;
        }
        members.put(userId, member);
        microphones.put(userId, Device.DeviceStatus.ready);
        report(backend -> backend.rtcJoin(id(), userId, member.user().getUserName()));
        for (Endpoint other : others(member)) {
            other.userJoined(member.user());
        }
        return ErrorCode.AVD_OK;
    }

    void leave(Endpoint member) {
        String userId = member.user().getUserId();
        if (members.get(userId) != member) {
            return;
        }
        for (Stream camera : streamsOf(cameras, userId)) {
            unpublishCamera(camera.id);
        }
        for (Stream screen : streamsOf(screens, userId)) {
            unpublishScreen(screen.id);
        }
        members.remove(userId);
        microphones.remove(userId);
        report(backend -> backend.rtcLeave(id(), userId));
        for (Endpoint other : members.values().toArray(new Endpoint[0])) {
            other.userLeft(member.user());
        }
    }

    boolean isMember(Endpoint member) {
        return members.get(member.user().getUserId()) == member;
    }

    /** The user of a member, or null. */
    User user(String userId) {
        Endpoint member = members.get(userId);
        return member == null ? null : member.user();
    }

    int updateUserName(String userId, String name) {
        User user = user(userId);
        if (user == null) {
            return ErrorCode.Err_Not_Found;
        }
        user.setUserName(name);
        for (Endpoint member : members.values().toArray(new Endpoint[0])) {
            member.userUpdated(user);
        }
        return ErrorCode.AVD_OK;
    }

    int kickout(Endpoint by, String userId) {
        Endpoint target = members.get(userId);
        if (target == null) {
            return ErrorCode.Err_Not_Found;
        }
        leave(target);
        target.leaveIndication(ErrorCode.Err_Room_KickoffBySomeone, by.user().getUserId());
        return ErrorCode.AVD_OK;
    }

    // ---- data

    void sendPublicData(Endpoint from, byte[] data) {
        for (Endpoint other : others(from)) {
            other.publicData(data.clone(), from.user().getUserId());
        }
    }

    int sendPrivateData(Endpoint from, byte[] data, String toId) {
        List<Endpoint> to;
        if (User.AVD_userId_allUser.equals(toId)) {
            to = new ArrayList<>(members.values());
        } else if (User.AVD_userId_allUserWithoutMe.equals(toId)) {
            to = others(from);
        } else if (members.containsKey(toId)) {
            to = Arrays.asList(members.get(toId));
        } else {
            return ErrorCode.Err_Not_Found;
        }
        for (Endpoint member : to) {
            member.privateData(data.clone(), from.user().getUserId());
        }
        return ErrorCode.AVD_OK;
    }

    /** Chat: to everyone else when toId is null, else to that member only. */
    int chat(Endpoint from, String message, String toId) {
        MChat.Message m = new MChat.Message((int) (System.currentTimeMillis() / 1000), from.user().getUserId(), from.user().getUserName(), message);
        if (toId != null && !members.containsKey(toId)) {
            return ErrorCode.Err_Not_Found;
        }
        if (toId == null) {
            report(backend -> backend.rtcChat(id(), m.getFromId(), m.getFromName(), message));
        }
        for (Endpoint to : toId == null ? others(from) : Arrays.asList(members.get(toId))) {
            to.chat(m, toId != null);
        }
        return ErrorCode.AVD_OK;
    }

    // ---- cameras, screens, microphones

    void publishCamera(Stream camera) {
        cameras.put(camera.id, camera);
        for (Endpoint other : othersThan(camera.ownerId)) {
            other.cameraPublished(camera);
        }
    }

    Stream unpublishCamera(String cameraId) {
        Stream camera = cameras.remove(cameraId);
        if (camera != null) {
            for (Endpoint other : othersThan(camera.ownerId)) {
                other.cameraUnpublished(camera);
            }
        }
        return camera;
    }

    void publishScreen(Stream screen) {
        screens.put(screen.id, screen);
        for (Endpoint other : othersThan(screen.ownerId)) {
            other.screenPublished(screen);
        }
    }

    Stream unpublishScreen(String screenId) {
        Stream screen = screens.remove(screenId);
        if (screen != null) {
            for (Endpoint other : othersThan(screen.ownerId)) {
                other.screenUnpublished(screen);
            }
        }
        return screen;
    }

    Stream camera(String cameraId) {
        return cameras.get(cameraId);
    }

    Stream screen(String screenId) {
        return screens.get(screenId);
    }

    List<Stream> cameras() {
        return new ArrayList<>(cameras.values());
    }

    List<Stream> screens() {
        return new ArrayList<>(screens.values());
    }

    List<Stream> camerasOf(String userId) {
        return streamsOf(cameras, userId);
    }

    List<Stream> screensOf(String userId) {
        return streamsOf(screens, userId);
    }

    void setMicrophone(String userId, Device.DeviceStatus status) {
        microphones.put(userId, status);
        for (Endpoint member : members.values().toArray(new Endpoint[0])) {
            member.microphoneStatus(status, userId);
        }
    }

    /** The microphone of a member; none for someone not in the room. */
    Device.DeviceStatus microphone(String userId) {
        Device.DeviceStatus status = microphones.get(userId);
        return status == null ? Device.DeviceStatus.none : status;
    }

    /** The user a camera or screen belongs to; a member's own id names the member. */
    String ownerOf(String deviceId) {
        if (cameras.containsKey(deviceId)) {
            return cameras.get(deviceId).ownerId;
        }
        if (screens.containsKey(deviceId)) {
            return screens.get(deviceId).ownerId;
        }
        return members.containsKey(deviceId) ? deviceId : null;
    }

    /** The media server and the video server are one: the backend the host is connected to, if any, follows the room. */
    private void report(Consumer<BackendServer> call) {
        if (host.backend != null) {
            call.accept(host.backend);
        }
    }

    private List<Endpoint> others(Endpoint member) {
        List<Endpoint> others = new ArrayList<>(members.values());
        others.remove(member);
        return others;
    }

    private List<Endpoint> othersThan(String userId) {
        List<Endpoint> others = new ArrayList<>();
        for (Map.Entry<String, Endpoint> e : members.entrySet()) {
            if (!e.getKey().equals(userId)) {
                others.add(e.getValue());
            }
        }
        return others;
    }

    private static List<Stream> streamsOf(Map<String, Stream> streams, String userId) {
        List<Stream> owned = new ArrayList<>();
        for (Stream s : streams.values()) {
            if (s.ownerId.equals(userId)) {
                owned.add(s);
            }
        }
        return owned;
    }
}
