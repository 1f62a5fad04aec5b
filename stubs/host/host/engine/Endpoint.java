package host.engine;

import rtc.Device;
import rtc.MChat;
import rtc.User;

/**
 * Part of the host-side stand-in for the native media engine (see {@link MediaHost}): one member's
 * connection to a room on the in-process media server, i.e. what the server pushes to a device.
 */
interface Endpoint {
    /** The member's own user as it joined. */
    User user();

    void userJoined(User user);

    void userLeft(User user);

    void userUpdated(User user);

    void publicData(byte[] data, String fromId);

    void privateData(byte[] data, String fromId);

    /** The server took the member out of the room (kicked, joined elsewhere, room closed). */
    void leaveIndication(int reason, String fromId);

    void cameraPublished(HostRoom.Stream camera);

    void cameraUnpublished(HostRoom.Stream camera);

    void screenPublished(HostRoom.Stream screen);

    void screenUnpublished(HostRoom.Stream screen);

    void microphoneStatus(Device.DeviceStatus status, String userId);

    /** A chat message (MChat) from another member, to the room or to this member only. */
    void chat(MChat.Message message, boolean toMe);
}
