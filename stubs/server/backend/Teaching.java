// Stand-in for the app's backend, which cannot be had here: remote ultrasound teaching (rules between experts and
// consultation rooms, teaching records, teaching video rows) and its two WebSocket channels, A (teachWebsocket, one per
// user) and B (teachRoomWebsocket, one per teaching record's meeting code).
package backend;

import static backend.BackendServer.Auth.USER;
import static backend.BackendServer.GSON;
import static backend.BackendServer.array;
import static backend.BackendServer.check;
import static backend.BackendServer.fail;
import static backend.BackendServer.has;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.objects;
import static backend.BackendServer.shape;
import static backend.BackendServer.str;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

final class Teaching {
    /** An unanswered call times out (record status -3) after this long. */
    static final long CALL_TIMEOUT_MILLIS = 60_000;
    static final int ONLINE = 0, BUSY = 1, CALLING = 2, OFFLINE = 3;
    static final String RECORD = "consultationClientId consultationClientName creator creatorId expertClientId expertClientName "
            + "meetingLink meetingPassword teachingRecordId teachingRecordStatus:i teachingTheme tenantId tenantName videoMeetingCode";
    static final String PERSON_VIDEO = "expertClientId expertClientName recordBeginTime recordEndTime recordStatus:i teachingRecordId "
            + "teachingRecordName teachingVideoRecordId threeTeeRecordId videoMeetingCode";

    private final BackendServer s;
    private final Accounts acc;
    private final List<JsonObject> rules, videoRows;
    private final Map<String, JsonObject> records = new LinkedHashMap<>();
    /** Channel A sockets by user, channel B sockets by meeting code and user. */
    private final Map<String, WebSocket> global = new HashMap<>();
    private final Map<String, Map<String, WebSocket>> roomSockets = new HashMap<>();
    /** The client status last announced per user ("status/inRoom"), to push only changes. */
    private final Map<String, String> announced = new HashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-teaching-timer");
        t.setDaemon(true);
        return t;
    });

    Teaching(BackendServer s, JsonObject data) {
        this.s = s;
        acc = s.accounts;
        rules = objects(data, "teachRules");
        videoRows = objects(data, "teachVideoRecords");
        objects(data, "teachRecords").forEach(r -> records.put(str(r, "teachingRecordId"), r));

        String cu = "api/consult-us/";
        s.api("GET", cu + "teachingRule/checkExpertClient", USER, r -> role(r.user()).equals("1") && !partners(r.user()).isEmpty());
        s.api("GET", cu + "teachingRule/queryConsultationList", USER, r -> partners(r.user()).stream()
                .filter(p -> r.q("consultationClientStatus").isEmpty() || String.valueOf(status(p)).equals(r.q("consultationClientStatus")))
                .map(p -> obj("consultationClientId", p, "consultationClientName", acc.name(p), "consultationClientStatus", status(p)))
                .collect(Collectors.toList()));
        s.api("POST", cu + "api/teachingRecord/addRecord", USER, this::call);
        s.api("POST", cu + "api/teachingRecord/updateRecordStatus", USER, r -> {
            JsonObject rec = records.get(r.s("teachingRecordId"));
            check(rec != null && party(rec, r.user()), "示教记录不存在");
            int from = num(rec, "teachingRecordStatus"), to = r.i("teachingRecordStatus", Integer.MIN_VALUE);
            boolean creator = str(rec, "creatorId").equals(r.user());
            if (from == 0 && (to == 1 || to == -2)) check(!creator, "不能接听或拒绝自己发起的示教");
            else if (from == 0 && to == -1) check(creator, "只有发起方可以取消呼叫");
            else if (from != 1 || to != 2) throw fail("示教已结束或状态无效");
            setStatus(rec, to);
            return new JsonObject();
        });
        s.api("GET", cu + "api/teachingRecord/getRecordInfoById", USER, r -> {
            JsonObject rec = records.get(r.q("teachingRecordId"));
            check(rec != null && party(rec, r.user()), "示教记录不存在");
            return record(rec);
        });
        s.api("POST", cu + "api/teachingVideoRecord/addRecord", USER, r -> {
            JsonObject rec = byCode(r.s("videoMeetingCode"));
            check(rec != null && party(rec, r.user()), "示教记录不存在");
            String rid = r.s("threeTeeRecordId");
            check(s.video.recordingIn(rid, r.s("videoMeetingCode")), "录制不存在");
            check(videoRows.stream().noneMatch(v -> str(v, "threeTeeRecordId").equals(rid)), "该录制已登记");
            videoRows.add(obj("teachingVideoRecordId", s.nextId("tv"), "teachingRecordId", str(rec, "teachingRecordId"),
                    "teachingRecordName", r.s("teachingRecordName"), "videoMeetingCode", r.s("videoMeetingCode"), "threeTeeRecordId", rid,
                    "recordBeginTime", r.s("recordBeginTime").isEmpty() ? BackendServer.now() : r.s("recordBeginTime"), "recordEndTime", "",
                    "recordStatus", 1, "creatorId", r.user(), "createTime", BackendServer.now()));
            return new JsonObject();
        });
        s.api("PUT", cu + "api/teachingVideoRecord/updateRecord", USER, r -> {
            JsonObject v = videoRows.stream().filter(x -> str(x, "creatorId").equals(r.user()) && str(x, "threeTeeRecordId").equals(r.s("threeTeeRecordId"))
                    && str(x, "videoMeetingCode").equals(r.s("videoMeetingCode"))).findFirst().orElse(null);
            int to = r.i("recordStatus", 3);
            check(v != null, "录制记录不存在");
            check(to == 3 || to == 4, "录制状态无效");
            if (str(v, "recordEndTime").isEmpty()) v.addProperty("recordEndTime", BackendServer.now());
            v.addProperty("recordStatus", to);
            return new JsonObject();
        });
        s.api("GET", cu + "api/teachingVideoRecord/queryByVideoMeetingCodeAndUserId", USER, r -> videoRows.stream()
                .filter(v -> str(v, "creatorId").equals(r.user()) && str(v, "videoMeetingCode").equals(r.q("videoMeetingCode")) && num(v, "recordStatus") < 3)
                .map(v -> s.consults.errorRecord(v, "teachingVideoRecordId")).collect(Collectors.toList()));
        s.api("POST", cu + "api/teachingVideoRecord/queryPersonPage", USER, r -> {
            String search = r.s("expertClientName").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : videoRows) {
                JsonObject rec = records.get(str(v, "teachingRecordId"));
                if (rec == null || !party(rec, r.user()) && !str(v, "creatorId").equals(r.user())) continue;
                JsonObject row = v.deepCopy(), out = record(rec);
                row.add("expertClientId", out.get("expertClientId"));
                row.add("expertClientName", out.get("expertClientName"));
                boolean hit = search.isEmpty() || (str(out, "expertClientName") + str(out, "consultationClientName") + str(v, "teachingRecordName")).contains(search);
                if (hit && Consults.within(str(v, "recordBeginTime"), r.s("queryBeginTime"), r.s("queryEndTime"))) rows.add(shape(row, PERSON_VIDEO));
            }
            Comparator<JsonObject> byTime = Comparator.comparing(x -> str(x, "recordBeginTime"));
            rows.sort(r.i("recordTimeSort", 1) == 1 ? byTime.reversed() : byTime);
            return BackendServer.page(rows, r.i("currentPage", 1), r.i("pageSize", 10));
        });
    }

    // ---- state ------------------------------------------------------------------------------------------------

    private String role(String userId) { return str(acc.users.get(userId), "userRole"); }

    /** The users a user may teach with: the other side of every rule the user is in. */
    private Set<String> partners(String userId) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject r : rules) {
            if (has(r, "expertIds", userId)) array(r, "clientIds").forEach(e -> out.add(e.getAsString()));
            if (has(r, "clientIds", userId)) array(r, "expertIds").forEach(e -> out.add(e.getAsString()));
        }
        out.removeIf(u -> num(acc.users.get(u), "userStatus") != 1);
        return out;
    }

    private static boolean party(JsonObject rec, String userId) {
        return str(rec, "expertClientId").equals(userId) || str(rec, "consultationClientId").equals(userId);
    }

    private static boolean open(JsonObject rec) { int st = num(rec, "teachingRecordStatus"); return st == 0 || st == 1; }

    private JsonObject active(String userId) {
        return records.values().stream().filter(r -> open(r) && party(r, userId)).reduce((a, b) -> b).orElse(null);
    }

    private JsonObject byCode(String code) {
        return records.values().stream().filter(r -> str(r, "videoMeetingCode").equals(code)).findFirst().orElse(null);
    }

    private int status(String userId) {
        JsonObject rec = active(userId);
        if (rec != null) return num(rec, "teachingRecordStatus") == 1 ? BUSY : CALLING;
        return global.containsKey(userId) ? ONLINE : OFFLINE;
    }

    private boolean inRoom(String userId) {
        JsonObject rec = active(userId);
        return rec != null && roomSockets.getOrDefault(str(rec, "videoMeetingCode"), Map.of()).containsKey(userId);
    }

    /** Host of a teaching room (the record's expert) or of a rule's lobby room (its first expert), else null. */
    String hostFor(String code) {
        JsonObject rec = byCode(code);
        if (rec != null) return str(rec, "expertClientId");
        return rules.stream().filter(r -> str(r, "lobbyCode").equals(code)).map(r -> array(r, "expertIds").get(0).getAsString()).findFirst().orElse(null);
    }

    /** TeachNewTeachRecord of a record. */
    private JsonObject record(JsonObject rec) {
        JsonObject o = rec.deepCopy();
        String client = acc.name(str(rec, "consultationClientId"));
        o.addProperty("consultationClientName", client);
        o.addProperty("expertClientName", acc.name(str(rec, "expertClientId")));
        o.addProperty("creator", acc.name(str(rec, "creatorId")));
        o.addProperty("teachingTheme", client + "超声示教");
        o.addProperty("tenantName", str(acc.tenants.get(str(rec, "tenantId")), "tenantName"));
        o.addProperty("meetingLink", s.baseUrl() + "video-mobile/joinRoom?roomId=" + str(rec, "videoMeetingCode"));
        return shape(o, RECORD);
    }

    /** TeachRoomInit / TeachRecordStatusChange / TeachRecordInvalid content: the record, its creation time and the room's status. */
    private JsonObject recordContent(JsonObject rec) {
        JsonObject o = record(rec);
        o.add("createTime", rec.get("createTime"));
        o.addProperty("userStatus", status(str(rec, "consultationClientId")));
        return o;
    }

    private JsonObject clientStatus(String userId) {
        JsonObject u = acc.users.get(userId);
        return obj("inRoom", inRoom(userId), "tenantId", str(Accounts.careers(u).get(0), "tenantId"), "userId", userId,
                "userName", str(u, "userName"), "userStatus", status(userId));
    }

    private static JsonObject message(String type, Object content) {
        JsonObject m = obj("messageType", type);
        if (content != null) m.add("content", GSON.toJsonTree(content));
        return m;
    }

    private static void send(WebSocket ws, JsonObject message) { if (ws != null) ws.send(GSON.toJson(message)); }

    /** Pushes ownClientStatusChange to each user whose status changed, and relateClientStatusChange to their partners. */
    private void announce(String... userIds) {
        for (String u : userIds) {
            String now = status(u) + "/" + inRoom(u);
            if (now.equals(announced.put(u, now))) continue;
            send(global.get(u), message("ownClientStatusChange", clientStatus(u)));
            for (String p : partners(u)) send(global.get(p), message("relateClientStatusChange", clientStatus(u)));
        }
    }

    private void setStatus(JsonObject rec, int status) {
        rec.addProperty("teachingRecordStatus", status);
        JsonObject change = message("teachRecordStatusChange", recordContent(rec));
        String expert = str(rec, "expertClientId"), client = str(rec, "consultationClientId");
        send(global.get(expert), change);
        send(global.get(client), change);
        roomSockets.getOrDefault(str(rec, "videoMeetingCode"), Map.of()).values().forEach(ws -> send(ws, change));
        announce(expert, client);
    }

    private Object call(BackendServer.Req r) {
        String me = r.user(), other = r.s("receiveUserId");
        check(partners(me).contains(other), "您与对方没有示教关系");
        JsonObject existing = active(me);
        if (existing != null && party(existing, other)) return obj("newRecord", false, "notifyChange", false, "teachingRecord", record(existing));
        check(existing == null, "您正在进行其他示教");
        check(global.containsKey(other), "对方不在线");
        check(active(other) == null, "对方正在通话，请稍候拨打");
        boolean meExpert = role(me).equals("1");
        JsonObject rec = obj("teachingRecordId", s.nextId("tr"), "videoMeetingCode", s.nextId("T7"), "expertClientId", meExpert ? me : other,
                "consultationClientId", meExpert ? other : me, "creatorId", me, "teachingRecordStatus", 0, "tenantId", r.session.tenantId,
                "createTime", System.currentTimeMillis(), "meetingPassword", BackendServer.digits(4));
        records.put(str(rec, "teachingRecordId"), rec);
        s.video.ensureRoom(str(rec, "videoMeetingCode"), str(rec, "expertClientId"));
        JsonObject news = message("newTeachRecord", record(rec));
        send(global.get(me), news);
        send(global.get(other), news);
        announce(me, other);
        timer.schedule(() -> {
            synchronized (s.lock()) { if (num(rec, "teachingRecordStatus") == 0) setStatus(rec, -3); }
        }, CALL_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        return obj("newRecord", true, "notifyChange", true, "teachingRecord", record(rec));
    }

    /** A stopped mix recording closes the teaching video rows made for it. */
    void recordingStopped(String recordId, String endTime) {
        videoRows.stream().filter(v -> str(v, "threeTeeRecordId").equals(recordId) && num(v, "recordStatus") < 3).forEach(v -> {
            v.addProperty("recordEndTime", endTime);
            v.addProperty("recordStatus", 3);
        });
    }

    /** A deactivated account leaves every rule: its partners get teachRuleChange, its call ends and its socket closes. */
    void removeUser(String userId) {
        Set<String> former = partners(userId);
        rules.forEach(r -> { array(r, "expertIds").remove(new com.google.gson.JsonPrimitive(userId)); array(r, "clientIds").remove(new com.google.gson.JsonPrimitive(userId)); });
        JsonObject rec = active(userId);
        if (rec != null) setStatus(rec, num(rec, "teachingRecordStatus") == 1 ? 2 : -1);
        former.forEach(p -> send(global.get(p), message("teachRuleChange", null)));
        WebSocket ws = global.remove(userId);
        if (ws != null) ws.close(1000, "account deactivated");
        announce(former.toArray(new String[0]));
    }

    void shutdown() {
        timer.shutdownNow();
        global.values().forEach(ws -> ws.close(1001, "server reset"));
        roomSockets.values().forEach(m -> m.values().forEach(ws -> ws.close(1001, "server reset")));
        global.clear();
        roomSockets.clear();
    }

    // ---- WebSockets -------------------------------------------------------------------------------------------

    /** ws/consult-us/teachWebsocket/{token} and ws/consult-us/teachRoomWebsocket/{meetingCode}/{token}. */
    MockResponse upgrade(String path) {
        String[] p = path.split("/");
        boolean a = p.length == 4 && p[2].equals("teachWebsocket"), b = p.length == 5 && p[2].equals("teachRoomWebsocket");
        if (!a && !b) return new MockResponse().setResponseCode(404);
        Accounts.Session session = acc.session(p[p.length - 1]);
        if (session == null) return new MockResponse().setResponseCode(401).setBody("登录已过期");
        if (b) {
            JsonObject rec = byCode(p[3]);
            if (rec == null || !party(rec, session.userId)) return new MockResponse().setResponseCode(403).setBody("不是该示教的参与方");
        }
        return new MockResponse().withWebSocketUpgrade(new Channel(session.userId, b ? p[3] : null));
    }

    private final class Channel extends WebSocketListener {
        final String user, code;

        Channel(String user, String code) { this.user = user; this.code = code; }

        @Override public void onOpen(WebSocket ws, Response response) {
            synchronized (s.lock()) {
                if (code == null) {
                    WebSocket old = global.put(user, ws);
                    if (old != null) {
                        send(old, message("clientOtherLogin", "您的账号已在其他设备登录"));
                        old.close(1000, "other login");
                    }
                    JsonObject rec = active(user);
                    List<String> ruleIds = rules.stream().filter(r -> has(r, "expertIds", user) || has(r, "clientIds", user))
                            .map(r -> str(r, "ruleId")).collect(Collectors.toList());
                    String lobby = rules.stream().filter(r -> ruleIds.contains(str(r, "ruleId"))).map(r -> str(r, "lobbyCode")).findFirst().orElse("");
                    send(ws, message("clientInit", obj("existTeachRecord", rec != null, "inRoom", inRoom(user), "originalMeetingCode", lobby,
                            "ruleIds", ruleIds, "teachMeetingCode", rec == null ? "" : str(rec, "videoMeetingCode"),
                            "teachingRecordId", rec == null ? "" : str(rec, "teachingRecordId"), "teachingTheme", rec == null ? "" : str(record(rec), "teachingTheme"),
                            "userId", user, "userName", acc.name(user), "userRole", role(user), "userStatus", status(user))));
                    announce(user);
                    return;
                }
                JsonObject rec = byCode(code);
                if (!open(rec)) {
                    JsonObject invalid = message("teachRecordInvalid", recordContent(rec));
                    invalid.addProperty("messageFrom", "server");
                    send(ws, invalid);
                    return;
                }
                roomSockets.computeIfAbsent(code, k -> new HashMap<>()).put(user, ws);
                JsonObject init = message("teachRoomInit", recordContent(rec));
                init.addProperty("messageFrom", "server");
                send(ws, init);
                Map<String, WebSocket> in = roomSockets.get(code);
                if (num(rec, "teachingRecordStatus") == 0 && in.containsKey(str(rec, "expertClientId")) && in.containsKey(str(rec, "consultationClientId"))) {
                    setStatus(rec, 1);
                } else {
                    announce(user);
                }
            }
        }

        /** Keep-alives: channel A sends {originalMeetingCode, userId}, channel B teachRecordKeepLive; both are answered with the sender's status. */
        @Override public void onMessage(WebSocket ws, String text) {
            synchronized (s.lock()) {
                try {
                    JsonObject m = JsonParser.parseString(text).getAsJsonObject();
                    boolean keepAlive = code == null ? m.has("userId") : str(m, "messageType").equals("teachRecordKeepLive");
                    if (keepAlive) send(ws, message("ownClientStatusChange", clientStatus(user)));
                } catch (RuntimeException ignored) {
                    // not JSON: nothing to answer
                }
            }
        }

        @Override public void onClosing(WebSocket ws, int code, String reason) { ws.close(1000, null); }

        @Override public void onClosed(WebSocket ws, int code, String reason) { gone(ws); }

        @Override public void onFailure(WebSocket ws, Throwable t, Response response) { gone(ws); }

        private void gone(WebSocket ws) {
            synchronized (s.lock()) {
                if (code == null) global.remove(user, ws);
                else roomSockets.getOrDefault(code, new HashMap<>()).remove(user, ws);
                if (acc.users.containsKey(user)) announce(user);
            }
        }
    }
}
