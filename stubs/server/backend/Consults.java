// Stand-in for the app's backend, which cannot be had here: consults with their patients, attachments, snapshots,
// reports, collections, invitations, share links and video-record rows (the consult-us side).
package backend;

import static backend.BackendServer.Auth.USER;
import static backend.BackendServer.array;
import static backend.BackendServer.check;
import static backend.BackendServer.fail;
import static backend.BackendServer.has;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.objects;
import static backend.BackendServer.shape;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Consults {
    static final String CONSULT = "applyDoctorName applyHospitalName applyTime collectionStatus consultCount:i consultId "
            + "consultProjectName consultTime consultTypeName estimatedConsultTime isEmergency:i meetingBeginTime meetingLink "
            + "meetingPassword meetingStatus:i patientAge:i patientAgeUnit patientHisId patientId patientName creatorId patientSex:i "
            + "patientSource recallTime receiveDoctorName receiveHospitalName sendBackTime status:i videoMeetingCode videoMeetingId "
            + "meetingTheme institutionName receiveDoctorId reportTime recordBeginTime recordEndTime recordTime isFinish:b "
            + "videoRecordId threeTeeRecordId presiderId presider";
    static final String DETAIL = "applyDoctorName follow inviteList meetingBeginTime meetingDuration meetingEndTime "
            + "meetingEstimateDuration meetingLink meetingPassword meetingSettingEndTime meetingSettingTime meetingTheme patientHisId "
            + "receiveDoctorName reportTime status:i videoMeetingCode recallTime videoMeetingId applyDoctorId receiveDoctorId "
            + "clinicHospital meetingStatus:i";
    static final String PATIENT = "applyId clinicDepartment clinicDepartmentCode clinicDiagnosis clinicHistory clinicHospital "
            + "clinicHospitalId consultProjectId consultProjectName consultTypeId consultTypeName dueDate fetusNum height "
            + "lastMenstruation patientAge:i patientAgeUnit patientBirth patientHisId patientId patientIdcard patientName "
            + "patientSex:i patientSource patientTel pregnancyTimes pregnantDay pregnantWeek remark studyId studyObjective weight";
    static final String SNAPSHOT = "accessoryId accessoryName accessoryType accessoryUrl createTime creator creatorName delFlag:i "
            + "institutionId institutionName materialType minAccessoryUrl patientId remark tenantId tenantName updateTime updater updaterName";
    static final String ERROR_RECORD = "createTime creator creatorId hiddenFlag:b institutionId recordBeginTime recordEndTime "
            + "recordStatus:i threeTeeRecordId videoMeetingId videoRecordId";
    static final String DOCTOR = "areaCode avatarUrl consultUserType deptId deptName dutyName educationName hospitalLevelId "
            + "hospitalTypeId isInvite:i isTimeoutDiagnosis isTimeoutExamine jobNumber jobTileName orgCode orgId orgName roleName "
            + "signature speciality specialityName synopsis userGenderName userId userMobile userName userStatus:i userTypeName";
    /** ConsultCount field -> consult status. */
    private static final Map<String, Integer> COUNTS = new LinkedHashMap<>();
    static {
        COUNTS.put("completed", 2); COUNTS.put("inConsultation", 1); COUNTS.put("returned", -2);
        COUNTS.put("toBeConsulted", 0); COUNTS.put("withdrawn", -1); COUNTS.put("toReceive", -3);
    }

    private final BackendServer s;
    private final Accounts acc;
    private final Map<String, JsonObject> consults = new LinkedHashMap<>(), patients = new LinkedHashMap<>(), shares = new HashMap<>();
    private final List<JsonObject> accessories, videoRecords;

    Consults(BackendServer s, JsonObject data) {
        this.s = s;
        acc = s.accounts;
        objects(data, "consults").forEach(c -> consults.put(str(c, "consultId"), c));
        objects(data, "patients").forEach(p -> patients.put(str(p, "patientId"), p));
        accessories = objects(data, "accessories");
        videoRecords = objects(data, "videoRecords");

        String cu = "api/consult-us/";
        s.api("POST", cu + "consult/queryReceiveConsultPage", USER, r -> list(r, c -> str(c, "receiveDoctorId").equals(r.user()), null));
        s.api("POST", cu + "consult/queryAssistConsultPage", USER, r -> list(r, c -> has(c, "invited", r.user()), Set.of(0, 1, 2)));
        s.api("PUT", cu + "consult/updateConsultStatus", USER, this::updateStatus);
        s.api("GET", cu + "consult/getReason", USER, r -> {
            JsonObject c = visible(r, r.q("consultId"));
            check(num(c, "status") == -2, "该会诊未被退回");
            return obj("reason", str(c, "reason"), "reasonDetail", str(c, "reasonDetail"));
        });
        s.api("GET", cu + "consult/getConsultDetail", USER, r -> detail(visible(r, r.q("consultId"))));
        s.api("GET", cu + "videoMeeting/getUsMeetingInfo", USER, r -> row(visible(r, byCode(r.q("videoMeetingCode"))), r.user()));
        s.api("POST", cu + "videoMeeting/getShareUrl", USER, r -> {
            JsonObject c = visible(r, r.s("consultId"));
            int minutes = r.i("validityPeriod", 15);
            check(minutes > 0 && minutes <= 7 * 24 * 60, "有效期无效");
            String code = s.nextId("S") + BackendServer.digits(4), verify = BackendServer.digits(4);
            shares.put(code, obj("consultId", str(c, "consultId"), "verifyCode", verify, "expires", System.currentTimeMillis() + minutes * 60_000L));
            String url = s.baseUrl() + "video-mobile/share?code=" + code;
            return obj("meetingTheme", str(c, "meetingTheme"), "qrcodeLink", url, "shareUrl", url, "verifyCode", verify);
        });
        s.api("GET", cu + "patient/getPatientInfo", USER, r -> {
            checkPatient(r, r.q("patientId"));
            JsonObject p = shape(patients.get(r.q("patientId")), PATIENT);
            p.addProperty("applyId", consults.values().stream().filter(c -> str(c, "patientId").equals(r.q("patientId")))
                    .map(c -> str(c, "consultId")).findFirst().orElse(""));
            return p;
        });
        s.api("GET", cu + "accessory/list", USER, r -> {
            checkPatient(r, r.q("patientId"));
            JsonObject asset = obj("applyKey", new JsonArray(), "caseKey", new JsonArray(), "reportKey", new JsonArray());
            accessories.stream().filter(a -> str(a, "patientId").equals(r.q("patientId")) && asset.has(str(a, "materialType") + "Key"))
                    .forEach(a -> asset.getAsJsonArray(str(a, "materialType") + "Key").add(shape(a, "accessoryName accessoryType accessoryUrl")));
            return asset;
        });
        s.api("POST", cu + "accessory/add", USER, r -> {
            checkPatient(r, r.s("patientId"));
            check(s.fileBytes(r.s("accessoryUrl")) != null, "附件文件不存在，请先上传");
            check(r.s("minAccessoryUrl").isEmpty() || s.fileBytes(r.s("minAccessoryUrl")) != null, "缩略图文件不存在，请先上传");
            JsonObject me = acc.detail(acc.user(r), r.session.tenantId), a = r.body.deepCopy();
            a.addProperty("accessoryId", s.nextId("f"));
            if (r.s("materialType").isEmpty()) a.addProperty("materialType", "snapshot");
            for (String[] kv : new String[][]{{"creator", r.user()}, {"creatorName", str(me, "userName")}, {"createTime", BackendServer.now()},
                    {"institutionId", str(acc.hospitalOf(r.user()), "orgId")}, {"institutionName", str(me, "orgName")},
                    {"tenantId", str(me, "tenantId")}, {"tenantName", str(me, "tenantName")}}) a.addProperty(kv[0], kv[1]);
            accessories.add(a);
            return new JsonObject();
        });
        s.api("GET", cu + "accessory/querySnapshotColl", USER, r -> {
            checkPatient(r, r.q("patientId"));
            boolean self = Boolean.parseBoolean(r.q("isSelf"));
            List<JsonObject> shots = accessories.stream().filter(a -> str(a, "materialType").equals("snapshot") && str(a, "patientId").equals(r.q("patientId"))
                    && str(a, "creator").equals(r.user()) == self).sorted(Comparator.comparing((JsonObject a) -> str(a, "createTime")).reversed())
                    .map(a -> shape(a, SNAPSHOT)).collect(Collectors.toList());
            return BackendServer.page(shots, r.qi("currentPage", 1), r.qi("pageSize", 10));
        });
        s.api("POST", cu + "api/file/upload", USER, r -> {
            Object[] file = BackendServer.multipart(r.raw).get("file");
            check(file != null && ((byte[]) file[1]).length > 0, "请选择要上传的文件");
            String name = file[0] == null ? "file" : ((String) file[0]).replaceAll("[^\\w.\\-]", "_");
            String key = "upload/" + s.nextId("") + "-" + name;
            s.files.put(key, (byte[]) file[1]);
            return obj("fileName", name, "fileSize", ((byte[]) file[1]).length, "url", key);
        });
        s.api("GET", cu + "report/getReportDetail", USER, r -> {
            JsonObject rep = visible(r, r.q("consultId")).getAsJsonObject("report");
            // no report yet: no data, as the app's screens expect (ConsultMeetingExitActivity, ConsultResultActivity)
            return rep == null ? null : shape(rep, "diagnoseDoctorElecSign diagnosticOpinion studyFinding reportStatus");
        });
        s.api("POST", cu + "report/saveReport", USER, r -> {
            JsonObject c = visible(r, r.s("consultId"));
            check(str(c, "receiveDoctorId").equals(r.user()), "只有接收医生可以填写会诊结论");
            check(Set.of(0, 1, 2).contains(num(c, "status")), "当前会诊状态不能填写结论");
            check(!r.s("diagnosticOpinion").isBlank(), "会诊意见不能为空");
            c.add("report", obj("diagnosticOpinion", r.s("diagnosticOpinion"), "studyFinding", r.s("studyFinding"),
                    "reportStatus", String.valueOf(r.i("reportStatus", 1)), "diagnoseDoctorElecSign", acc.name(r.user())));
            if (str(c, "meetingEndTime").isEmpty() && !str(c, "meetingBeginTime").isEmpty()) c.addProperty("meetingEndTime", BackendServer.now());
            c.addProperty("reportTime", BackendServer.now());
            c.addProperty("status", 2);
            return new JsonObject();
        });
        s.api("GET", cu + "collection/query", USER, r -> {
            String[] dates = r.q("applyDate").split("\\s+-\\s+");
            List<JsonObject> rows = mine(r).filter(c -> has(c, "collectedBy", r.user()) && matches(c, r.q("matchParams"))
                    && (dates.length < 2 || within(str(c, "applyTime"), dates[0], dates[1]))).map(c -> row(c, r.user())).collect(Collectors.toList());
            return BackendServer.page(rows, r.qi("currentPage", 1), r.qi("pageSize", 10));
        });
        s.api("PUT", cu + "collection/updateStatus", USER, r -> {
            JsonObject c = visible(r, r.s("consultId"));
            JsonArray by = array(c, "collectedBy");
            by.remove(new JsonPrimitive(r.user()));
            if (r.i("collectionStatus", -1) == 1) by.add(r.user());
            else check(r.i("collectionStatus", -1) == 0, "收藏状态无效");
            return new JsonObject();
        });
        s.api("POST", cu + "meetingParticipate/inviteDoctor", USER, this::invite);
        s.api("GET", cu + "consultUser/queryUsConsultInviteDoctor", USER, r -> {
            JsonObject c = visible(r, byMeetingId(r.q("videoMeetingId")));
            List<JsonObject> doctors = acc.users.values().stream().filter(u -> num(u, "userStatus") == 1 && !str(u, "userRole").equals("2")
                    && !str(u, "userAccount").isEmpty() && !str(u, "userId").equals(r.user()) && !str(u, "userId").equals(str(c, "receiveDoctorId"))
                    && Accounts.careers(u).stream().anyMatch(k -> str(k, "tenantId").equals(r.session.tenantId)))
                    .map(u -> doctor(u, r.session.tenantId, has(c, "invited", str(u, "userId")))).collect(Collectors.toList());
            return BackendServer.page(doctors, r.qi("currentPage", 1), r.qi("pageSize", 10));
        });
        s.api("POST", cu + "videoRecord/addRecord", USER, r -> {
            JsonObject c = visible(r, byCode(r.s("videoMeetingCode")));
            String rid = r.s("threeTeeRecordId");
            check(s.video.recordingIn(rid, str(c, "videoMeetingCode")), "录制不存在");
            check(videoRecords.stream().noneMatch(v -> str(v, "threeTeeRecordId").equals(rid)), "该录制已登记");
            videoRecords.add(obj("videoRecordId", s.nextId("vr"), "videoMeetingCode", str(c, "videoMeetingCode"), "threeTeeRecordId", rid,
                    "recordBeginTime", r.s("recordBeginTime").isEmpty() ? BackendServer.now() : r.s("recordBeginTime"), "recordEndTime", "",
                    "recordStatus", 1, "creatorId", r.user(), "createTime", BackendServer.now()));
            return new JsonObject();
        });
        s.api("PUT", cu + "videoRecord/updateRecord", USER, r -> {
            JsonObject v = videoRecords.stream().filter(x -> str(x, "threeTeeRecordId").equals(r.s("threeTeeRecordId"))).findFirst().orElse(null);
            check(v != null && str(v, "creatorId").equals(r.user()), "录制登记不存在");
            int status = r.i("recordStatus", 3);
            check(status == 3 || status == 4, "录制状态无效");
            v.addProperty("recordStatus", status);
            v.addProperty("recordEndTime", r.s("recordEndTime").isEmpty() ? BackendServer.now() : r.s("recordEndTime"));
            return new JsonObject();
        });
        s.api("GET", cu + "videoRecord/queryByVideoMeetingCodeAndUserId", USER, r -> videoRecords.stream()
                .filter(v -> str(v, "creatorId").equals(r.user()) && str(v, "videoMeetingCode").equals(r.q("videoMeetingCode")) && num(v, "recordStatus") < 3)
                .map(v -> errorRecord(v, "videoRecordId")).collect(Collectors.toList()));
        s.api("GET", cu + "videoRecord/getVideoRecordPage", USER, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : videoRecords) {
                JsonObject c = byCode(str(v, "videoMeetingCode"));
                if (c == null || !canSee(c, r.user())) continue;
                JsonObject row = row(c, r.user());
                if (!matches(c, r.q("patientName")) || !within(str(v, "recordBeginTime"), r.q("meetingStartTime"), r.q("meetingEndTime"))) continue;
                for (String k : new String[]{"videoRecordId", "threeTeeRecordId", "recordBeginTime", "recordEndTime"}) row.add(k, v.get(k));
                row.addProperty("isFinish", num(v, "recordStatus") == 3);
                row.addProperty("recordTime", duration(str(v, "recordBeginTime"), str(v, "recordEndTime")));
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JsonObject x) -> str(x, "recordBeginTime")).reversed());
            return BackendServer.page(rows, r.qi("currentPage", 1), r.qi("pageSize", 10));
        });
    }

    // ---- queries ----------------------------------------------------------------------------------------------

    private static boolean canSee(JsonObject c, String userId) { return str(c, "receiveDoctorId").equals(userId) || has(c, "invited", userId); }

    private Stream<JsonObject> mine(BackendServer.Req r) { return consults.values().stream().filter(c -> canSee(c, r.user())); }

    private JsonObject visible(BackendServer.Req r, String consultId) { return visible(r, consults.get(consultId)); }

    private JsonObject visible(BackendServer.Req r, JsonObject c) {
        check(c != null, "会诊不存在");
        check(canSee(c, r.user()), "无权查看该会诊");
        return c;
    }

    private void checkPatient(BackendServer.Req r, String patientId) {
        check(patients.containsKey(patientId), "患者不存在");
        check(mine(r).anyMatch(c -> str(c, "patientId").equals(patientId)), "无权查看该患者");
    }

    JsonObject byCode(String code) { return consults.values().stream().filter(c -> str(c, "videoMeetingCode").equals(code)).findFirst().orElse(null); }

    private JsonObject byMeetingId(String id) { return consults.values().stream().filter(c -> str(c, "videoMeetingId").equals(id)).findFirst().orElse(null); }

    /** Consults in "待会诊" or "会诊中" that a doctor received. */
    long openReceived(String userId) {
        return consults.values().stream().filter(c -> str(c, "receiveDoctorId").equals(userId) && (num(c, "status") == 0 || num(c, "status") == 1)).count();
    }

    /** Who hosts a consult's video room, or null when the code is no open consult's. */
    String hostFor(String code) {
        JsonObject c = byCode(code);
        return c != null && num(c, "status") >= 0 ? str(c, "receiveDoctorId") : null;
    }

    /** The first participant in a waiting consult's room starts the consult. */
    void meetingJoined(String code) {
        JsonObject c = byCode(code);
        if (c != null && num(c, "status") == 0) start(c);
    }

    private static void start(JsonObject c) {
        c.addProperty("status", 1);
        c.addProperty("consultTime", BackendServer.now());
        c.addProperty("meetingBeginTime", BackendServer.now());
    }

    JsonObject share(String code) {
        JsonObject sh = shares.get(code);
        if (sh == null || sh.get("expires").getAsLong() < System.currentTimeMillis()) return null;
        JsonObject c = consults.get(str(sh, "consultId"));
        return obj("meetingTheme", str(c, "meetingTheme"), "estimatedConsultTime", str(c, "estimatedConsultTime"), "verifyCode", str(sh, "verifyCode"),
                "videoMeetingCode", str(c, "videoMeetingCode"), "meetingPassword", str(c, "meetingPassword"));
    }

    private Object list(BackendServer.Req r, java.util.function.Predicate<JsonObject> mine, Set<Integer> allowed) {
        String st = r.s("status");
        Set<Integer> wanted = st.isEmpty() || st.equals("null") ? null
                : Arrays.stream(st.split(",")).map(String::trim).map(Integer::valueOf).collect(Collectors.toSet());
        List<JsonObject> base = consults.values().stream().filter(mine).filter(c -> allowed == null || allowed.contains(num(c, "status")))
                .filter(c -> matches(c, r.s("matchParams")) && within(str(c, "applyTime"), r.s("beginDate"), r.s("endDate"))
                        && !str(c, "consultId").equals(r.s("filterConsultId"))
                        && (r.s("selectApplyDoctorId").isEmpty() || str(c, "applyDoctorId").equals(r.s("selectApplyDoctorId")))
                        && (r.s("isEmergency").isEmpty() || str(c, "isEmergency").equals(r.s("isEmergency")))
                        && matches(c, r.s("patientName")))
                .sorted(Comparator.comparing((JsonObject c) -> str(c, "applyTime")).reversed()).collect(Collectors.toList());
        JsonObject count = new JsonObject();
        COUNTS.forEach((k, v) -> count.addProperty(k, base.stream().filter(c -> num(c, "status") == v).count()));
        List<JsonObject> rows = base.stream().filter(c -> wanted == null || wanted.contains(num(c, "status"))).map(c -> row(c, r.user())).collect(Collectors.toList());
        return obj("consultCount", count, "pageResult", BackendServer.page(rows, r.i("currentPage", 1), r.i("pageSize", 10)));
    }

    private boolean matches(JsonObject c, String text) {
        if (text.isBlank()) return true;
        JsonObject p = patients.get(str(c, "patientId"));
        return Stream.of(str(p, "patientName"), str(p, "patientHisId"), str(p, "consultProjectName"), str(c, "applyHospitalName"),
                str(c, "applyDoctorName"), str(c, "meetingTheme")).anyMatch(v -> v.contains(text.trim()));
    }

    /** Whether a "yyyy-MM-dd HH:mm:ss" time lies in [from, to]; either bound may be empty or a bare date. */
    static boolean within(String time, String from, String to) {
        if (to.length() == 10) to += " 23:59:59";
        return (from.isBlank() || time.compareTo(from.trim()) >= 0) && (to.isBlank() || time.compareTo(to.trim()) <= 0);
    }

    static String duration(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long secs = (f.parse(to).getTime() - f.parse(from).getTime()) / 1000;
            return String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
        } catch (ParseException e) { return ""; }
    }

    private static String plusMinutes(String time, String minutes) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return f.format(new java.util.Date(f.parse(time).getTime() + Long.parseLong(minutes) * 60_000));
        } catch (ParseException | NumberFormatException e) { return ""; }
    }

    /** A Consult row (list item, meeting info, record row) as one user sees it. */
    JsonObject row(JsonObject c, String me) {
        JsonObject o = c.deepCopy(), p = patients.get(str(c, "patientId"));
        p.entrySet().forEach(e -> { if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue()); });
        String host = s.video.hostOf(str(c, "videoMeetingCode"));
        if (host == null) host = str(c, "receiveDoctorId");
        int status = num(c, "status");
        o.addProperty("receiveDoctorName", acc.name(str(c, "receiveDoctorId")));
        o.addProperty("receiveHospitalName", str(acc.hospitalOf(str(c, "receiveDoctorId")), "orgName"));
        o.addProperty("collectionStatus", has(c, "collectedBy", me) ? "1" : "0");
        o.addProperty("consultCount", consults.values().stream().filter(x -> str(x, "patientId").equals(str(c, "patientId"))).count());
        o.addProperty("meetingStatus", status == 1 ? 2 : status == 2 ? 3 : 1);
        o.addProperty("meetingLink", s.baseUrl() + "video-mobile/joinRoom?roomId=" + str(c, "videoMeetingCode"));
        o.addProperty("creatorId", str(c, "applyDoctorId"));
        o.addProperty("presiderId", host);
        o.addProperty("presider", acc.name(host));
        return shape(o, CONSULT);
    }

    private JsonObject detail(JsonObject c) {
        JsonObject o = row(c, ""), d = c.deepCopy();
        d.addProperty("inviteList", array(c, "invited").asList().stream().map(e -> acc.name(e.getAsString())).collect(Collectors.joining("、")));
        d.addProperty("meetingEstimateDuration", str(c, "meetingDuration"));
        d.addProperty("meetingSettingTime", str(c, "estimatedConsultTime"));
        d.addProperty("meetingSettingEndTime", plusMinutes(str(c, "estimatedConsultTime"), str(c, "meetingDuration")));
        d.addProperty("clinicHospital", str(patients.get(str(c, "patientId")), "clinicHospital"));
        for (String k : new String[]{"receiveDoctorName", "meetingLink", "meetingStatus", "patientHisId"}) d.add(k, o.get(k));
        return shape(d, DETAIL);
    }

    private JsonObject doctor(JsonObject u, String tenantId, boolean invited) {
        JsonObject d = acc.detail(u, tenantId), top = acc.orgs.get(str(acc.career(u, tenantId), "orgId"));
        d.addProperty("orgId", str(top, "orgId"));
        d.addProperty("orgCode", str(top, "orgCode"));
        d.addProperty("areaCode", str(top, "areaId"));
        d.addProperty("hospitalLevelId", str(top, "hospitalLevelId"));
        d.addProperty("hospitalTypeId", str(top, "hospitalTypeId"));
        d.addProperty("consultUserType", str(u, "userType"));
        d.addProperty("roleName", str(u, "userRole").equals("1") ? "会诊专家" : "会诊医生");
        d.addProperty("isInvite", invited ? 1 : 0);
        return shape(d, DOCTOR);
    }

    JsonObject errorRecord(JsonObject v, String idKey) {
        JsonObject o = v.deepCopy();
        o.addProperty("creator", acc.name(str(v, "creatorId")));
        o.addProperty("institutionId", str(acc.hospitalOf(str(v, "creatorId")), "orgId"));
        o.addProperty("videoMeetingId", str(v, "videoMeetingCode"));
        o.addProperty("videoRecordId", str(v, idKey));
        return shape(o, ERROR_RECORD);
    }

    // ---- changes ----------------------------------------------------------------------------------------------

    private Object updateStatus(BackendServer.Req r) {
        JsonObject c = visible(r, r.s("consultId"));
        int from = num(c, "status"), to = r.i("consultStatus", Integer.MIN_VALUE);
        boolean receiver = str(c, "receiveDoctorId").equals(r.user());
        if (to == 0) {
            check(receiver && from == -3, "只有待接收的会诊可以接收");
            c.addProperty("status", 0);
            s.video.ensureRoom(str(c, "videoMeetingCode"), r.user());
        } else if (to == -2) {
            check(receiver && (from == -3 || from == 0), "当前会诊状态不能退回");
            check(acc.inDict("back_reason", r.s("reason")), "请选择退回原因");
            check(!r.s("reasonDetail").isBlank() && r.s("reasonDetail").length() <= 200, "请填写退回说明(200字以内)");
            c.addProperty("status", -2);
            c.addProperty("reason", r.s("reason"));
            c.addProperty("reasonDetail", r.s("reasonDetail"));
            c.addProperty("sendBackTime", BackendServer.now());
        } else if (to == 1) {
            check(from == 0, "只有待会诊的会诊可以开始");
            start(c);
        } else {
            throw fail("会诊状态无效");
        }
        return new JsonObject();
    }

    private Object invite(BackendServer.Req r) {
        JsonObject c = visible(r, byMeetingId(r.s("videoMeetingId")));
        check(num(c, "status") == 0 || num(c, "status") == 1, "当前会诊状态不能邀请专家");
        List<String> added = new ArrayList<>();
        for (String t : (r.s("inviterList") + ";" + r.s("inviterDoctorList")).split("[;,，；\\s]+")) {
            JsonObject u = acc.users.containsKey(t) ? acc.users.get(t)
                    : acc.users.values().stream().filter(x -> str(x, "userName").equals(t)).findFirst().orElse(null);
            if (t.isEmpty() || u == null || num(u, "userStatus") != 1 || str(u, "userRole").equals("2")) continue;
            String id = str(u, "userId");
            if (id.equals(str(c, "receiveDoctorId")) || has(c, "invited", id) || added.contains(id)) continue;
            added.add(id);
        }
        check(!added.isEmpty(), "请选择要邀请的专家");
        JsonObject p = patients.get(str(c, "patientId"));
        for (String id : added) {
            array(c, "invited").add(id);
            acc.notify(id, "会诊邀请", acc.name(r.user()) + "邀请您参加会诊：" + str(p, "patientName") + " " + str(p, "consultProjectName")
                    + "，预约时间 " + str(c, "estimatedConsultTime"));
        }
        return new JsonObject();
    }

    void assign(String consultId, String userId) {
        JsonObject c = consults.get(consultId);
        c.addProperty("receiveDoctorId", userId);
        c.addProperty("receiveDoctorName", acc.name(userId));
        c.addProperty("status", -3);
        JsonObject p = patients.get(str(c, "patientId"));
        String text = "您有新的会诊待接收：" + str(p, "patientName") + " " + str(p, "consultProjectName");
        s.push(userId, "会诊通知", text, obj("id", s.nextId("m"), "consultId", consultId, "msgContent", text,
                "pushTime", BackendServer.now(), "readStatus", "1"));
    }
}
