// Stand-in for the app's backend, which cannot be had here: accounts, sessions, captcha and SMS codes, tenants,
// organisations, dictionaries and notices (the system-mgt side).
package backend;

import static backend.BackendServer.Auth.PUBLIC;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

final class Accounts {
    static final long TOKEN_SECONDS = 7200, SMS_MILLIS = 5 * 60_000;
    static final String USER_DETAIL = "avatarUrl certificateCode createTime creator creatorName delFlag:i deptId deptName dutyCode "
            + "dutyName educationCode educationName jobNumber jobTileCode jobTileName remarks signature speciality specialityCode "
            + "specialityName synopsis updateTime updater updaterName userAccount userEmail userGender userGenderName userId "
            + "userIdcard userMobile userName userPassword userStatus:i userType userTypeName dept orgName defTopOrgName tenantId "
            + "tenantName tenantType";
    static final String HOSPITAL = "address areaId areaName cityId cityName hospitalLevelId hospitalLevelName hospitalTypeId "
            + "hospitalTypeName orgCode orgId orgName provinceId provinceName remarks telephone tenantId";
    static final String DEPT = "address areaCode createTime creator creatorName delFlag:i departmentTypeId departmentTypeName "
            + "hospitalLevelId hospitalTypeId orgCode orgId orgLevel:i orgName orgTypeId orgTypeName parentOrgId parentOrgName "
            + "remarks status:i telephone tenantId topOrgId updateTime updater updaterName";
    static final String TENANT = "activeStatus:i delFlag managerUserId remarks selfFlag:i tenantId tenantName tenantStatus:i "
            + "tenantType:i tenantUserStatus:i topOrgList:l";
    static final String DICT_BEAN = "createTime creator dictDescription dictId dictKey dictType dictValue systemType updateTime updator";

    static final class Session {
        final String token, userId, tenantId; final long expires;
        Session(String token, String userId, String tenantId) {
            this.token = token; this.userId = userId; this.tenantId = tenantId;
            expires = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        }
    }

    private final BackendServer s;
    final Map<String, JsonObject> users = new LinkedHashMap<>(), tenants = new LinkedHashMap<>(), orgs = new LinkedHashMap<>();
    private final List<JsonObject> invitations, notices, versions;
    private final JsonObject dicts;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Float> captchas = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Long> smsExpiry = new HashMap<>();
    String lastCaptchaId;

    Accounts(BackendServer s, JsonObject data) {
        this.s = s;
        objects(data, "users").forEach(u -> users.put(str(u, "userId"), u));
        objects(data, "tenants").forEach(t -> tenants.put(str(t, "tenantId"), t));
        objects(data, "hospitals").forEach(h -> orgs.put(str(h, "orgId"), h));
        objects(data, "depts").forEach(d -> orgs.put(str(d, "orgId"), d));
        invitations = objects(data, "invitations");
        notices = objects(data, "notices");
        versions = objects(data, "versions");
        dicts = data.getAsJsonObject("dicts");

        String sys = "api/system-mgt/api/";
        s.api("GET", sys + "baseservice/genImageCaptcha", PUBLIC, r -> captcha());
        s.api("POST", sys + "appClient/loginByAccount", PUBLIC, r -> {
            if (!captchaOk(r.s("verifyId"), r.s("verifyCode"))) throw new BackendServer.Fail(308, "请完成滑块验证");
            JsonObject u = byAccount(r.s("userAccount"));
            if (u == null || !str(u, "password").equals(BackendServer.aesDecrypt(r.s("userPassword")))) throw fail("账号或密码错误");
            return login(u);
        });
        s.api("POST", sys + "baseservice/sendSmsVerificationCode", PUBLIC, r -> {
            String phone = r.s("phone");
            check(phone.matches("1\\d{10}"), "手机号格式不正确");
            if (!r.s("verifyId").isEmpty() && !captchaOk(r.s("verifyId"), r.s("verifyCode"))) throw new BackendServer.Fail(308, "请完成滑块验证");
            String code = BackendServer.digits(6);
            lastSms.put(phone, code);
            smsExpiry.put(phone, System.currentTimeMillis() + SMS_MILLIS);
            // No SMS is sent here; the code only goes to standard output, where a login test can
            // read it.
            System.out.println("[backend] SMS to " + phone + ": 验证码 " + code);
            return new JsonObject();
        });
        s.api("POST", sys + "appClient/loginBySmsCode", PUBLIC, r -> {
            check(smsOk(r.s("userMobile"), r.s("smsCode"), true), "验证码错误或已过期");
            JsonObject u = byMobile(r.s("userMobile"));
            check(u != null, "该手机号未注册");
            return login(u);
        });
        s.api("POST", "api/consult-us/api/systemUser/login", PUBLIC, r -> {
            JsonObject u = byAccount(r.s("userAccount"));
            check(u != null && str(u, "password").equals(r.s("userPassword")), "账号或密码错误");
            return str(login(u), "token");
        });
        s.api("POST", sys + "user/verifyRegisterInfo", PUBLIC, r -> {
            checkNewUser(r.s("userMobile"), r.s("userPassword"));
            check(smsOk(r.s("userMobile"), r.s("smsCode"), false), "验证码错误或已过期");
            return new JsonObject();
        });
        s.api("POST", sys + "user/register", PUBLIC, this::register);
        s.api("GET", sys + "organization/listHospital", PUBLIC, r -> orgs.values().stream()
                .filter(o -> !o.has("parentOrgId")).map(o -> shape(o, HOSPITAL)).collect(Collectors.toList()));
        s.api("GET", sys + "organization/listDeptByOrgId", PUBLIC, r -> orgs.values().stream()
                .filter(o -> str(o, "topOrgId").equals(r.q("orgId"))).map(this::dept).collect(Collectors.toList()));
        s.api("GET", sys + "dictInfo/querySelectList", PUBLIC, r -> {
            check(dicts.has(r.q("dictTypeCode")), "字典类型不存在");
            return dicts.get(r.q("dictTypeCode"));
        });
        s.api("GET", "api/consult-us/consultDict/queryList", PUBLIC, r -> versions.stream()
                .filter(v -> str(v, "dictType").equals(r.q("dictType"))).map(this::version).collect(Collectors.toList()));

        s.api("GET", sys + "user/getSelfInfo", USER, r -> detail(user(r), r.session.tenantId));
        s.api("GET", sys + "user/{id}", USER, r -> {
            JsonObject u = users.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            check(u != null, "用户不存在");
            return detail(u, str(careers(u).get(0), "tenantId"));
        });
        s.api("PUT", sys + "user/updateSelf", USER, r -> {
            check(r.s("userId").isEmpty() || r.s("userId").equals(r.user()), "只能修改本人信息");
            String name = r.s("userName").trim();
            check(!name.isEmpty() && name.length() <= 20, "姓名不能为空且不超过20个字");
            user(r).addProperty("userName", name);
            return new JsonObject();
        });
        s.api("PUT", sys + "user/updatePassword", USER, r -> {
            JsonObject u = user(r);
            String old = BackendServer.aesDecrypt(r.s("oldPassword")), pwd = BackendServer.aesDecrypt(r.s("password"));
            check(str(u, "password").equals(old), "原密码错误");
            checkPassword(pwd);
            check(!pwd.equals(old), "新密码不能与原密码相同");
            u.addProperty("password", pwd);
            sessions.values().removeIf(x -> x.userId.equals(r.user()));
            return new JsonObject();
        });
        s.api("PUT", sys + "user/updateSelfMobile", USER, r -> {
            JsonObject u = user(r);
            if (r.s("validMode").equals("sms")) check(smsOk(str(u, "userMobile"), r.s("oldSmsCode"), true), "原手机号验证码错误或已过期");
            else check(str(u, "password").equals(BackendServer.aesDecrypt(r.s("userPasswd"))), "密码错误");
            String mobile = r.s("newMobile");
            check(mobile.matches("1\\d{10}"), "手机号格式不正确");
            check(byMobile(mobile) == null, "该手机号已被使用");
            check(smsOk(mobile, r.s("newSmsCode"), true), "新手机号验证码错误或已过期");
            u.addProperty("userMobile", mobile);
            return new JsonObject();
        });
        s.api("POST", sys + "business/app/perfectInfo", USER, r -> {
            JsonObject u = user(r);
            String pwd = BackendServer.aesDecrypt(r.s("password"));
            check(pwd != null && pwd.equals(BackendServer.aesDecrypt(r.s("repetition"))), "两次输入的密码不一致");
            checkPassword(pwd);
            String account = r.s("userAccount");
            check(account.matches("[A-Za-z0-9_]{4,20}"), "账号须为4-20位字母、数字或下划线");
            JsonObject other = byAccount(account);
            check(other == null || other == u, "该账号已存在");
            check(!r.s("userName").isBlank(), "姓名不能为空");
            JsonObject inv = invitations.stream().filter(i -> str(i, "inviteCode").equalsIgnoreCase(r.s("inviteCode"))).findFirst().orElse(null);
            check(inv != null && num(inv, "usesLeft") > 0, "邀请码无效");
            inv.addProperty("usesLeft", num(inv, "usesLeft") - 1);
            if (careers(u).stream().noneMatch(c -> str(c, "tenantId").equals(str(inv, "tenantId")))) {
                array(u, "careers").add(obj("tenantId", str(inv, "tenantId"), "orgId", str(inv, "orgId"), "deptId", str(inv, "deptId")));
            }
            u.addProperty("userAccount", account);
            u.addProperty("userName", r.s("userName").trim());
            u.addProperty("password", pwd);
            return new JsonObject();
        });
        s.api("POST", sys + "commonFile/download", USER, r -> {
            String key = r.s("fileUrl").replaceFirst("^.*?" + BackendServer.DOWNLOAD, "");
            byte[] bytes = key.isEmpty() ? null : s.fileBytes(key);
            check(bytes != null, "文件不存在");
            return obj("fileBytes", "data:" + BackendServer.contentType(key) + ";base64," + Base64.getEncoder().encodeToString(bytes), "fileUrl", r.s("fileUrl"));
        });
        s.api("POST", sys + "user/logout", USER, r -> {
            sessions.remove(r.session.token);
            return new JsonObject();
        });
        s.api("GET", sys + "business/app/getUserCareerInfo", USER, r -> careers(user(r)).stream().map(c -> {
            JsonObject t = tenants.get(str(c, "tenantId")), top = orgs.get(str(c, "orgId")), dept = orgs.get(str(c, "deptId"));
            JsonObject item = obj("areaName", str(top, "areaName"), "deptName", str(dept, "orgName"),
                    "parentLink", str(top, "orgName") + "/" + str(dept, "orgName"));
            JsonArray items = new JsonArray();
            items.add(item);
            JsonArray tops = new JsonArray();
            tops.add(obj("itemOrgList", items, "topOrgId", str(top, "orgId"), "topOrgName", str(top, "orgName")));
            return obj("careerTopOrgVoList", tops, "tenantId", str(t, "tenantId"), "tenantName", str(t, "tenantName"), "tenantType", num(t, "tenantType"));
        }).collect(Collectors.toList()));
        s.api("GET", sys + "baseTenant/query/tenant/list", USER, r -> careers(user(r)).stream().map(c -> {
            JsonObject t = shape(tenants.get(str(c, "tenantId")), TENANT);
            boolean current = str(c, "tenantId").equals(r.session.tenantId);
            t.addProperty("selfFlag", current ? 1 : 0);
            t.addProperty("activeStatus", current ? 1 : 0);
            t.addProperty("tenantUserStatus", 1);
            return t;
        }).collect(Collectors.toList()));
        s.api("GET", sys + "baseservice/changeToken", USER, r -> {
            String tenantId = r.q("tenantId");
            check(careers(user(r)).stream().anyMatch(c -> str(c, "tenantId").equals(tenantId)), "您不属于该租户");
            check(num(tenants.get(tenantId), "tenantStatus") == 1, "该租户已停用");
            sessions.remove(r.session.token);
            return issue(user(r), tenantId);
        });
        s.api("POST", sys + "business/app/updateStatus", USER, r -> {
            check(s.consults.openReceived(r.user()) == 0, "请将【我收到的】列表中“待会诊”、“会诊中”的会诊处理清零后，再进行注销账号！");
            user(r).addProperty("userStatus", 0);
            sessions.values().removeIf(x -> x.userId.equals(r.user()));
            s.teaching.removeUser(r.user());
            return new JsonObject();
        });
        s.api("GET", sys + "navbar/listNotice", USER, r -> {
            List<JsonObject> mine = notices.stream().filter(n -> visible(n, r.user()))
                    .sorted((a, b) -> str(b, "pushTime").compareTo(str(a, "pushTime"))).map(n -> notice(n, r.user())).collect(Collectors.toList());
            return BackendServer.page(mine, r.qi("currentPage", 1), r.qi("pageSize", 10));
        });
        s.api("PUT", sys + "navbar/read", USER, r -> {
            JsonObject n = notices.stream().filter(x -> str(x, "id").equals(r.s("id")) && visible(x, r.user())).findFirst().orElse(null);
            check(n != null, "消息不存在");
            if (!has(n, "readBy", r.user())) array(n, "readBy").add(r.user());
            long unread = notices.stream().filter(x -> visible(x, r.user()) && !has(x, "readBy", r.user())).count();
            return obj("id", str(n, "id"), "readStatus", "2", "unReadCount", unread);
        });
        s.api("GET", sys + "navbar/count/allUnread", USER, r -> obj("unReadCount",
                notices.stream().filter(x -> visible(x, r.user()) && !has(x, "readBy", r.user())).count()));
        s.api("POST", sys + "navbar/readAll", USER, r -> {
            notices.stream().filter(x -> visible(x, r.user()) && !has(x, "readBy", r.user())).forEach(x -> array(x, "readBy").add(r.user()));
            return "全部已读";
        });
    }

    // ---- sessions, captcha, SMS -------------------------------------------------------------------------------

    /** The live session of a token, or null when it is missing, unknown, revoked or expired. */
    Session session(String token) {
        Session x = token == null ? null : sessions.get(token);
        if (x != null && x.expires < System.currentTimeMillis()) sessions.remove(token);
        else if (x != null && num(users.get(x.userId), "userStatus") == 1) return x;
        return null;
    }

    private JsonObject login(JsonObject u) {
        check(num(u, "userStatus") == 1, "账号已停用");
        String tenant = careers(u).stream().map(c -> str(c, "tenantId")).filter(t -> num(tenants.get(t), "tenantStatus") == 1)
                .findFirst().orElseThrow(() -> fail("账号未加入可用的租户"));
        return issue(u, tenant);
    }

    private JsonObject issue(JsonObject u, String tenantId) {
        Session x = new Session(UUID.randomUUID().toString().replace("-", ""), str(u, "userId"), tenantId);
        sessions.put(x.token, x);
        return obj("expiresIn", TOKEN_SECONDS, "params", obj("userId", x.userId, "tenantId", tenantId), "refreshExpiresIn", TOKEN_SECONDS * 12,
                "refreshToken", UUID.randomUUID().toString().replace("-", ""), "status", 1, "token", x.token);
    }

    private JsonObject captcha() {
        String id = UUID.randomUUID().toString();
        int x = 60 + BackendServer.RANDOM.nextInt(190);
        captchas.put(id, x / 300f);
        lastCaptchaId = id;
        String bg = Base64.getEncoder().encodeToString(BackendServer.image(id, x));
        String slider = Base64.getEncoder().encodeToString(BackendServer.image(id, -2));
        return obj("backgroundImage", "data:image/png;base64," + bg, "bgImageHeight", 150, "bgImageWidth", 300, "id", id,
                "sliderImage", "data:image/png;base64," + slider, "sliderImageHeight", 150, "sliderImageWidth", 50);
    }

    /** Each captcha can be tried once; the slider must stop within 3% of the hole. */
    private boolean captchaOk(String id, String answer) {
        Float want = captchas.remove(id);
        try { return want != null && Math.abs(Float.parseFloat(answer) - want) <= 0.03f; } catch (NumberFormatException e) { return false; }
    }

    private boolean smsOk(String phone, String code, boolean consume) {
        boolean ok = !code.isEmpty() && code.equals(lastSms.get(phone)) && smsExpiry.getOrDefault(phone, 0L) > System.currentTimeMillis();
        if (ok && consume) smsExpiry.remove(phone);
        return ok;
    }

    // ---- users ------------------------------------------------------------------------------------------------

    JsonObject user(BackendServer.Req r) { return users.get(r.user()); }

    JsonObject byAccount(String account) {
        if (account.isBlank()) return null;
        return users.values().stream().filter(u -> account.equals(str(u, "userAccount")) || account.equals(str(u, "userMobile"))).findFirst().orElse(null);
    }

    private JsonObject byMobile(String mobile) { return users.values().stream().filter(u -> mobile.equals(str(u, "userMobile"))).findFirst().orElse(null); }

    static List<JsonObject> careers(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        array(u, "careers").forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** The career (hospital and department) a user has in a tenant, else the first one. */
    JsonObject career(JsonObject u, String tenantId) {
        return careers(u).stream().filter(c -> str(c, "tenantId").equals(tenantId)).findFirst().orElse(careers(u).get(0));
    }

    String name(String userId) { return str(users.get(userId), "userName"); }

    JsonObject hospitalOf(String userId) { return orgs.get(str(career(users.get(userId), ""), "orgId")); }

    /** UserInfoDetail of a user as seen in one tenant (no password). */
    JsonObject detail(JsonObject u, String tenantId) {
        JsonObject c = career(u, tenantId), t = tenants.get(str(c, "tenantId")), top = orgs.get(str(c, "orgId")), dept = orgs.get(str(c, "deptId"));
        JsonObject d = shape(u, USER_DETAIL);
        d.addProperty("userPassword", "");
        d.addProperty("deptId", str(dept, "orgId"));
        d.addProperty("deptName", str(dept, "orgName"));
        d.addProperty("dept", str(dept, "orgName"));
        d.addProperty("orgName", str(top, "orgName"));
        d.addProperty("defTopOrgName", str(top, "orgName"));
        d.addProperty("tenantId", str(t, "tenantId"));
        d.addProperty("tenantName", str(t, "tenantName"));
        d.addProperty("tenantType", str(t, "tenantType"));
        d.addProperty("userTypeName", dictName("user_type", str(u, "userType")));
        d.addProperty("jobTileName", dictName("job_title", str(u, "jobTileCode")));
        d.addProperty("userGenderName", str(u, "userGender").equals("1") ? "男" : str(u, "userGender").equals("2") ? "女" : "");
        return d;
    }

    String dictName(String type, String value) {
        for (var e : dicts.getAsJsonArray(type)) if (str(e.getAsJsonObject(), "dictValue").equals(value)) return str(e.getAsJsonObject(), "dictName");
        return "";
    }

    boolean inDict(String type, String name) {
        for (var e : dicts.getAsJsonArray(type)) if (!name.isEmpty() && str(e.getAsJsonObject(), "dictName").equals(name)) return true;
        return false;
    }

    private void checkPassword(String pwd) {
        check(pwd != null && pwd.length() >= 6 && pwd.length() <= 20, "密码须为6-20位");
    }

    private void checkNewUser(String mobile, String password) {
        check(mobile.matches("1\\d{10}"), "手机号格式不正确");
        check(byMobile(mobile) == null, "手机号已存在");
        checkPassword(password);
    }

    private Object register(BackendServer.Req r) {
        String mobile = r.s("userMobile");
        checkNewUser(mobile, r.s("userPassword"));
        JsonObject hospital = orgs.get(r.s("orgId")), dept = orgs.get(r.s("deptId"));
        check(hospital != null && !hospital.has("parentOrgId"), "请选择医院");
        check(dept != null && str(dept, "topOrgId").equals(r.s("orgId")), "请选择该医院的科室");
        check(!r.s("userName").isBlank(), "姓名不能为空");
        check(!dictName("user_type", r.s("userType")).isEmpty(), "用户类型无效");
        check(r.s("jobTileCode").isEmpty() || !dictName("job_title", r.s("jobTileCode")).isEmpty(), "职称无效");
        check(smsOk(mobile, r.s("smsCode"), true), "验证码错误或已过期");
        String id = s.nextId("u");
        JsonArray careers = new JsonArray();
        careers.add(obj("tenantId", str(hospital, "tenantId"), "orgId", r.s("orgId"), "deptId", r.s("deptId")));
        users.put(id, obj("userId", id, "userAccount", "", "userMobile", mobile, "password", r.s("userPassword"), "userName", r.s("userName").trim(),
                "userType", r.s("userType"), "jobTileCode", r.s("jobTileCode"), "jobNumber", r.s("jobNumber"), "userRole", "",
                "userStatus", 1, "avatarUrl", "", "createTime", BackendServer.now(), "careers", careers));
        return new JsonObject();
    }

    private JsonObject dept(JsonObject d) {
        JsonObject o = shape(d, DEPT);
        o.addProperty("parentOrgName", str(orgs.get(str(d, "parentOrgId")), "orgName"));
        o.addProperty("tenantId", str(orgs.get(str(d, "topOrgId")), "tenantId"));
        o.addProperty("status", 1);
        return o;
    }

    private JsonObject version(JsonObject v) {
        JsonObject o = shape(v, DICT_BEAN);
        if (str(v, "dictKey").equals("DownloadAppPromptApp")) o.addProperty("dictDescription", s.baseUrl() + BackendServer.DOWNLOAD + str(v, "dictDescription"));
        return o;
    }

    // ---- notices ----------------------------------------------------------------------------------------------

    private static boolean visible(JsonObject n, String userId) { return n.getAsJsonArray("userIds").size() == 0 || has(n, "userIds", userId); }

    private static JsonObject notice(JsonObject n, String userId) {
        JsonObject o = shape(n, "id noticeTitle msgContent pushTime readStatus noticeLevel");
        o.addProperty("readStatus", has(n, "readBy", userId) ? "2" : "1");
        return o;
    }

    /** Posts a notice to one user, as the backend does when something concerns them, and pushes it. */
    void notify(String userId, String title, String content) {
        JsonArray to = new JsonArray();
        to.add(new JsonPrimitive(userId));
        JsonObject n = obj("id", s.nextId("n"), "noticeTitle", title, "msgContent", content, "pushTime", BackendServer.now(),
                "noticeLevel", "2", "userIds", to, "readBy", new JsonArray());
        notices.add(n);
        s.push(userId, title, content, notice(n, userId));
    }

    void offerVersion(String version) {
        versions.stream().filter(v -> str(v, "dictKey").equals("updatedVersion")).forEach(v -> v.addProperty("dictDescription", version));
    }
}
