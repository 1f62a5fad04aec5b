/*
 * Holds one conference room's description: string ids, names and passwords, integer timing and
 * capacity limits, and a roomMode bit mask. The short constructors start from setZero's empty
 * values (strings "", numbers 0). Constructors taking appRoomId with no numeric arguments copy it
 * into roomId and roomName, and into ownerId unless one is passed; they also pick MCU mode and set
 * all three caps to 100. String setters turn null into "", while setRoomMode and hasMode read bit
 * 0x1 of their argument as a request to clear, or to test for absence, rather than to set or test
 * for presence. Two rooms are equal when their roomId matches.
 */
package rtc;

public class RoomInfo {
    public enum RoomStatus {
        scheduled, opening, locked, closed
    }

    String roomId;
    String appRoomId;    //app's roomId
    String roomName;    //app's roomName
    String roomTopic;    //video conference's topic
    String ownerId;
    String hostId;
    String hostPassword;
    String confPassword;
    int startTime;
    int duration;
    int roomMode;
    int maxAttendee;
    int bandwidth;
    int maxAudio;
    int maxVideo;

    /**
     * Only the constructors taking a boolean set this; in this class it is read only by toString.
     */
    boolean enableVoiceActivated = false;

    /**
     * Bit 0x1 in a mode passed to setRoomMode or hasMode marks a clear request; it is private, so
     * callers reach it through odd-valued constants such as RoomMode_rm_attr_netacc_close (0x4
     * plus 0x1) and RoomMode_rm_attr_freespeech (0x8 plus 0x1).
     */
    private static final int RoomMode_clear_set                = 0x00000001;    //  clear flag

    /**
     * Highest bit; isMcu tests for it, and the appRoomId-only constructors store it as the whole
     * mode.
     */
    public static final int RoomMode_mcu              = 0x80000000;    //server mode, built on MCU
    public static final int RoomMode_p2p              = 0x80000001;    //peer to peer
    public static final int RoomMode_rm_attr_netacc   	= 0x00000004;	//network acceleration
    public static final int RoomMode_rm_attr_netacc_close = 0x00000005;	//network acceleration, with clear flag
    public static final int RoomMode_rm_attr_hostcontrol  = 0x00000008;	//host control
    public static final int RoomMode_rm_attr_freespeech   = 0x00000009;		//host control with clear flag, free speech

    /**
     * Each null String argument is stored as "", and numbers are stored as given with no range
     * check; note that bandwidth comes before maxAttendee in the argument order.
     */
    public RoomInfo(String roomId, String appRoomId, String roomName, String roomTopic, String ownerId,
                    String hostId, String hostPassword, String confPassword, int startTime, int duration, int roomMode, int bandwidth, int maxAttendee, int maxAudio, int maxVideo) {
        this.roomId = roomId != null ? roomId : "";
        this.appRoomId = appRoomId != null ? appRoomId : "";
        this.roomName = roomName != null ? roomName : "";
        this.roomTopic = roomTopic != null ? roomTopic : "";
        this.ownerId = ownerId != null ? ownerId : "";
        this.hostId = hostId != null ? hostId : "";
        this.hostPassword = hostPassword != null ? hostPassword : "";

        this.confPassword = confPassword != null ? confPassword : "";
        this.startTime = startTime;
        this.duration = duration;
        this.roomMode = roomMode;
        this.bandwidth = bandwidth;
        this.maxAttendee = maxAttendee;
        this.maxAudio = maxAudio;
        this.maxVideo = maxVideo;
    }

    /**
     * roomId and roomName stay "" from setZero because the guarded assignments below read the
     * fields, not parameters; audio and video caps both copy maxAttendee, so new RoomInfo("r",
     * RoomInfo.RoomMode_mcu, 8) allows 8 of each.
     */
    public RoomInfo(String appRoomId, int roomMode, int maxAttendee) {
        setZero();
        this.roomId = roomId != null ? roomId : "";
        this.appRoomId = appRoomId != null ? appRoomId : "";
        this.roomName = roomName != null ? roomName : "";
        this.roomMode = roomMode;
        this.maxAttendee = maxAttendee;
        this.maxAudio = maxAttendee;
        this.maxVideo = maxAttendee;
    }

    /**
     * A null appRoomId is stored as is in all four id fields, unlike the setters; topic,
     * passwords, hostId, timing and bandwidth keep setZero's values.
     */
    public RoomInfo(String appRoomId) {
        setZero();
        this.appRoomId = appRoomId;
        roomId = appRoomId;
        roomName = appRoomId;
        ownerId = appRoomId;
        roomMode = RoomMode_mcu;
        maxAttendee = 100;
        maxAudio = 100;
        maxVideo = 100;
    }

    /**
     * Same as the one-argument form, plus the voice-activation flag.
     */
    public RoomInfo(final String appRoomId, final boolean enableVoiceActivated) {
        setZero();
        this.appRoomId = appRoomId;
        this.roomId = appRoomId;
        this.roomName = appRoomId;
        this.ownerId = appRoomId;
        this.roomMode = RoomMode_mcu;
        this.maxAttendee = 100;
        this.maxAudio = 100;
        this.maxVideo = 100;
        this.enableVoiceActivated = enableVoiceActivated;
    }

    /**
     * ownerId fills both ownerId and hostId without a null check, while the room ids come from
     * appRoomId.
     */
    public RoomInfo(final String appRoomId, final boolean enableVoiceActivated, final String ownerId) {
        setZero();
        this.appRoomId = appRoomId;
        this.roomId = appRoomId;
        this.roomName = appRoomId;
        this.ownerId = ownerId;
        this.hostId = ownerId;
        this.roomMode = RoomMode_mcu;
        this.maxAttendee = 100;
        this.maxAudio = 100;
        this.maxVideo = 100;
        this.enableVoiceActivated = enableVoiceActivated;
    }

    /**
     * Sets the same values as setZero; enableVoiceActivated keeps its false initializer.
     */
    public RoomInfo() {
        this.roomId = "";
        this.appRoomId = "";
        this.roomName = "";
        this.roomTopic = "";
        this.ownerId = "";
        this.hostId = "";
        this.hostPassword = "";

        this.confPassword = "";
        this.startTime = 0;
        this.duration = 0;
        this.roomMode = 0;
        this.maxAttendee = 0;
        this.bandwidth = 0;
        this.maxAudio = 0;
        this.maxVideo = 0;
    }

    /**
     * Gives the convenience constructors a non-null base before they overwrite selected fields;
     * enableVoiceActivated is not touched.
     */
    private void setZero() {
        this.roomId = "";
        this.appRoomId = "";
        this.roomName = "";
        this.roomTopic = "";
        this.ownerId = "";
        this.hostId = "";
        this.hostPassword = "";

        this.confPassword = "";
        this.startTime = 0;
        this.duration = 0;
        this.roomMode = 0;
        this.maxAttendee = 0;
        this.bandwidth = 0;
        this.maxAudio = 0;
        this.maxVideo = 0;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAppRoomId() {
        return appRoomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomTopic() {
        return roomTopic;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getConfPassword() {
        return confPassword;
    }

    public String getHostPassword() {
        return hostPassword;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getRoomMode() {
        return roomMode;
    }

    public int getMaxAttendee() {
        return maxAttendee;
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public int getMaxAudio() {
        return maxAudio;
    }

    public int getMaxVideo() {
        return maxVideo;
    }

    /**
     * String setters map null to "", so getters never return null for values set through them.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId != null ? roomId : "";
    }

    public void setAppRoomId(String appRoomId) {
        this.appRoomId = appRoomId != null ? appRoomId : "";
    }

    public void setRoomTopic(String roomTopic) {
        this.roomTopic = roomTopic != null ? roomTopic : "";
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName != null ? roomName : "";
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId != null ? ownerId : "";
    }

    public void setHostId(String hostId) {
        this.hostId = hostId != null ? hostId : "";
    }

    public void setConfPassword(String confPassword) {
        this.confPassword = confPassword != null ? confPassword : "";
    }

    public void setHostPassword(String hostPassword) {
        this.hostPassword = hostPassword != null ? hostPassword : "";
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMaxAttendee(int maxAttendee) {
        this.maxAttendee = maxAttendee;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setMaxAudio(int maxAudio) {
        this.maxAudio = maxAudio;
    }

    public void setMaxVideo(int maxVideo) {
        this.maxVideo = maxVideo;
    }

    /**
     * True when roomMode carries the RoomMode_mcu bit 0x80000000, as the appRoomId-only
     * constructors store.
     */
    public boolean isMcu() {
        return RolePrivilege.hasFlag(roomMode, RoomMode_mcu);
    }

    /**
     * Unlike the plain setters, this merges into the current mode. An argument with bit 0x1 is a
     * clear request: that bit is stripped with clearFlag and the rest is cleared from
     * this.roomMode, so passing RoomMode_rm_attr_freespeech (0x9) targets host control's 0x8. Any
     * other argument has its bits added with setFlag.
     */
    public void setRoomMode(int roomMode) {
        if (RolePrivilege.hasFlag(roomMode, RoomInfo.RoomMode_clear_set)) {
            int new_mode = RolePrivilege.clearFlag(roomMode, RoomInfo.RoomMode_clear_set);
            this.roomMode = RolePrivilege.clearFlag(this.roomMode, new_mode); //clear first
        } else {
            this.roomMode = RolePrivilege.setFlag(this.roomMode, roomMode);
        }
    }

    /**
     * Mirrors setRoomMode: for an argument with bit 0x1, the result is the negation of hasFlag for
     * the remaining bits, so hasMode(RoomMode_rm_attr_freespeech) is true while 0x8 is absent;
     * otherwise it is a plain hasFlag test.
     */
    public boolean hasMode(int roomMode) {
        if (RolePrivilege.hasFlag(roomMode, RoomInfo.RoomMode_clear_set)) {
            //clear
            int new_mode = RolePrivilege.clearFlag(roomMode, RoomInfo.RoomMode_clear_set);
            return !RolePrivilege.hasFlag(this.roomMode, new_mode);
        } else {
            return RolePrivilege.hasFlag(this.roomMode, roomMode);
        }
    }

    @Override
    public boolean equals(Object e) {
        // Equality is by roomId alone; the cast throws ClassCastException for a non-RoomInfo
        // argument. hashCode is likewise based on roomId alone.
        RoomInfo room = (RoomInfo)e;
        if(room == null) {
            return false;
        }
        return room.getRoomId().equals(getRoomId());
    }

    @Override
    public int hashCode() {
        // Guards a null roomId, which the appRoomId-only constructors store from a null argument;
        // such an id hashes to 0.
        return roomId != null ? roomId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // roomMode prints in decimal as a signed int, so an MCU room's 0x80000000 shows as
        // mode=-2147483648.
        return "Room: id=" + roomId + ",mode=" + roomMode + ",maxu=" + maxAttendee + ",maxa=" + maxAudio + ",maxv=" + getMaxVideo() + ", enableVoiceActivated=" + this.enableVoiceActivated;
    }
}
