// Stand-in for the app's backend, which cannot be had here: the video server's REST side (sdkapi/v2: tokens, rooms,
// participants, mix recordings and their files) and the host configuration that points the app at it.
package backend;

import static backend.BackendServer.Auth.USER;
import static backend.BackendServer.Auth.VIDEO;
import static backend.BackendServer.Auth.VIDEO_KEY;
import static backend.BackendServer.check;
import static backend.BackendServer.obj;
import static backend.BackendServer.objects;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class Video {
    static final String BASE = "api/video/sdkapi/v2/";
    static final long TOKEN_MILLIS = 24 * 3600_000L;

    private final BackendServer s;
    private final JsonObject config;
    /** room_id -> {room_id, host_id, topic, participants: {user_id -> person}, recording: record_id or absent}. */
    private final Map<String, JsonObject> rooms = new HashMap<>();
    private final Map<String, JsonObject> recordings = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    /** room_id -> the room's chat log, as the media side reports it (rtcChat). */
    private final Map<String, JsonArray> chats = new HashMap<>();

    Video(BackendServer s, JsonObject data) {
        this.s = s;
        config = data.getAsJsonObject("video");
        objects(data, "recordings").forEach(r -> recordings.put(str(r, "record_id"), r));

        s.api("GET", "api/consult-us/config/getConfigByHostName", USER, r -> {
            check(timestampOk(r.raw.getHeader("timestamp")), "请求时间戳无效");
            check(config.getAsJsonArray("hostNames").contains(new com.google.gson.JsonPrimitive(r.q("hostName"))), "该域名未配置视频服务");
            return obj("pacssvrip", "127.0.0.1", "pacssvrport", "", "sdkAccessKey", str(config, "accessKey"), "sdkBaseUrl", s.baseUrl() + "api/video/",
                    "sdkSecretKey", str(config, "secretKey"), "sdkserverURl", "api/video", "videoPort", String.valueOf(s.port()));
        });
        s.api("GET", BASE + "app/get_token", VIDEO_KEY, r -> {
            check(r.q("access_key").equals(str(config, "accessKey")) && r.q("secret_key").equals(str(config, "secretKey")), "access_key或secret_key错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, System.currentTimeMillis() + TOKEN_MILLIS);
            return obj("token", token);
        });
        s.api("GET", BASE + "room/read", VIDEO, r -> {
            JsonObject room = room(r.q("room_id"));
            return obj("data", obj("enable_auto_cloud_recording", false, "topic", str(room, "topic"), "enable_auto_avc", true,
                    "user_id", str(room, "host_id"), "enable_voice_activated", false, "host_id", str(room, "host_id")));
        });
        s.api("GET", BASE + "room/update", VIDEO, r -> {
            JsonObject room = room(r.q("room_id"));
            check(s.accounts.users.containsKey(r.q("user_id")), "user_id无效");
            room.addProperty("host_id", r.q("user_id"));
            if (r.url.queryParameter("topic") != null) room.addProperty("topic", r.q("topic"));
            return new JsonObject();
        });
        s.api("GET", BASE + "room/participate/list", VIDEO, r -> {
            JsonObject room = room(r.q("room_id"));
            JsonArray people = new JsonArray();
            room.getAsJsonObject("participants").entrySet().forEach(e -> people.add(e.getValue()));
            if (room.has("recording")) people.add(obj("user_id", "record_" + str(room, "recording"), "user_name", "录制服务", "type", "avd_record", "status", 1));
            return obj("participates", people);
        });
        // The RTC side of the video server: who is in a room. The app's media engine (or its stand-in) reports joins and leaves here.
        s.api("GET", BASE + "room/participate/join", VIDEO, r -> join(r.q("room_id"), r.q("user_id"), r.q("user_name")));
        s.api("GET", BASE + "room/participate/leave", VIDEO, r -> {
            check(room(r.q("room_id")).getAsJsonObject("participants").remove(r.q("user_id")) != null, "该用户不在房间内");
            return new JsonObject();
        });
        s.api("GET", BASE + "room/get_chat_message_log", VIDEO, r -> {
            room(r.q("room_id"));
            JsonArray log = new JsonArray();
            log.add(obj("room_id", r.q("room_id"), "messages", chats.getOrDefault(r.q("room_id"), new JsonArray())));
            return obj("data", log);
        });
        s.api("GET", BASE + "room/get_record", VIDEO, r -> {
            room(r.q("room_id"));
            JsonArray files = new JsonArray();
            recordings.values().stream().filter(x -> str(x, "room_id").equals(r.q("room_id"))).forEach(x -> files.add(recordFile(x)));
            return obj("record_files", files);
        });
        s.api("GET", BASE + "room/mix_record/start", VIDEO, r -> {
            JsonObject room = room(r.q("room_id"));
            check(!room.has("recording"), "该房间正在录制");
            check(room.getAsJsonObject("participants").size() > 0, "房间内无人，无法录制");
            String id = "rec-" + r.q("room_id") + "-" + s.nextId("");
            recordings.put(id, obj("record_id", id, "room_id", r.q("room_id"), "start_time", System.currentTimeMillis() / 1000, "end_time", 0,
                    "creater_id", str(room, "host_id")));
            room.addProperty("recording", id);
            return obj("record_id", id);
        });
        s.api("GET", BASE + "room/mix_record/stop", VIDEO, r -> {
            JsonObject room = room(r.q("room_id"));
            check(room.has("recording"), "该房间当前没有录制");
            JsonObject rec = recordings.get(room.remove("recording").getAsString());
            rec.addProperty("end_time", System.currentTimeMillis() / 1000);
            s.teaching.recordingStopped(str(rec, "record_id"), BackendServer.now());
            return new JsonObject();
        });
    }

    /** A user enters a room's media session; the first one in a waiting consult's room starts the consult. */
    JsonObject join(String roomId, String userId, String userName) {
        JsonObject room = room(roomId), u = s.accounts.users.get(userId);
        check(u != null, "user_id无效");
        room.getAsJsonObject("participants").add(userId, obj("avatarUrl", str(u, "avatarUrl"), "user_id", userId,
                "user_name", userName == null || userName.isEmpty() ? str(u, "userName") : userName, "type", "app", "status", 1));
        s.consults.meetingJoined(roomId);
        return new JsonObject();
    }

    void chat(String roomId, String fromId, String fromName, String message) {
        chats.computeIfAbsent(roomId, k -> new JsonArray()).add(obj("fromName", fromName, "fromId", fromId, "message", message,
                "session_type", 0, "room_id", roomId, "dst", "", "dst_name", ""));
    }

    void leave(String roomId, String userId) {
        JsonObject room = rooms.get(roomId);
        if (room != null) room.getAsJsonObject("participants").remove(userId);
    }

    boolean tokenOk(String token) { return token != null && tokens.getOrDefault(token, 0L) > System.currentTimeMillis(); }

    /** The 13-digit header of getConfigByHostName: 12 digits of the epoch in ms, then an EAN-style check digit; at most 10 min off. */
    static boolean timestampOk(String t) {
        if (t == null || !t.matches("\\d{13}")) return false;
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (t.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        boolean digitOk = (10 - sum % 10) % 10 == t.charAt(12) - '0';
        return digitOk && Math.abs(Long.parseLong(t.substring(0, 12)) - System.currentTimeMillis() / 10) <= 60_000;
    }

    /** A room: existing, or opened for a consult or teaching code that has one; otherwise a 4000 failure. */
    private JsonObject room(String id) {
        JsonObject room = rooms.get(id);
        if (room != null) return room;
        String host = s.consults.hostFor(id);
        if (host == null) host = s.teaching.hostFor(id);
        if (host == null) throw new BackendServer.Fail(4000, "房间不存在");
        return ensureRoom(id, host);
    }

    JsonObject ensureRoom(String id, String host) {
        return rooms.computeIfAbsent(id, k -> obj("room_id", k, "host_id", host, "topic", "unlock", "participants", new JsonObject()));
    }

    String hostOf(String id) { JsonObject room = rooms.get(id); return room == null ? null : str(room, "host_id"); }

    boolean recordingIn(String recordId, String roomId) { return recordings.containsKey(recordId) && str(recordings.get(recordId), "room_id").equals(roomId); }

    private JsonObject recordFile(JsonObject x) {
        String id = str(x, "record_id"), inner = "http://127.0.0.1/record/" + id + ".mp4?record_id=" + id;
        long start = x.get("start_time").getAsLong(), end = x.get("end_time").getAsLong();
        boolean done = end > 0;
        String size = String.valueOf(recordingBytes(id).length);
        JsonArray info = new JsonArray(), play = new JsonArray(), down = new JsonArray();
        if (done) {
            info.add(obj("duration", String.valueOf(end - start), "file_name", id + ".mp4", "file_size", size));
            play.add("http://127.0.0.1/player?url=" + URLEncoder.encode(inner, StandardCharsets.UTF_8));
            down.add(inner);
        }
        return obj("creater_id", str(x, "creater_id"), "down_url", done ? inner : "", "end_time", end, "file_size", done ? size : "0",
                "file_type", "2", "name", id + ".mp4", "record_id", id, "record_type", "2", "room_id", str(x, "room_id"), "start_time", start,
                "transcode_files", obj("down_url", down, "file_infos", info, "play_url", play));
    }

    /** GET api/video/record/{id}.mp4?...&token= : a finished recording's file, for a valid video token; a "bytes=from-[to]" range gets that part (206). */
    MockResponse recordingFile(String name, String token, String range) {
        String id = name.replaceFirst("\\.mp4$", "");
        if (!tokenOk(token)) return new MockResponse().setResponseCode(401).setBody("invalid token");
        JsonObject x = recordings.get(id);
        if (x == null || x.get("end_time").getAsLong() == 0) return new MockResponse().setResponseCode(404).setBody("no such recording");
        byte[] b = recordingBytes(id);
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        MockResponse r = new MockResponse().setHeader("Content-Type", "video/mp4").setHeader("Accept-Ranges", "bytes");
        if (!m.matches()) return r.setBody(new Buffer().write(b));
        long from = Long.parseLong(m.group(1)), to = m.group(2).isEmpty() ? b.length - 1 : Math.min(b.length - 1, Long.parseLong(m.group(2)));
        if (from > to) return r.setResponseCode(416).setHeader("Content-Range", "bytes */" + b.length);
        return r.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + b.length).setBody(new Buffer().write(b, (int) from, (int) (to - from + 1)));
    }

    /** Stand-in media bytes: an ISO-BMFF "ftyp" box followed by the record id. */
    private static byte[] recordingBytes(String id) {
        Buffer b = new Buffer().writeInt(24).writeUtf8("ftypisom").writeInt(512).writeUtf8("isommp41");
        return b.writeUtf8(id).readByteArray();
    }
}
