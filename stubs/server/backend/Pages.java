// Stand-in for the app's backend, which cannot be had here: the H5 pages under video-mobile/ that the app opens in
// its WebView (portal login with tokenInfo, agreements, share links, meeting links), as plain HTML.
package backend;

import static backend.BackendServer.str;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

final class Pages {
    private static final Map<String, String> JUMPS = Map.of("home", "首页", "classroom", "课堂", "myStudy", "我的学习",
            "orderRecord", "订单记录", "feedback", "意见反馈", "customerService", "在线客服");

    private Pages() {}

    static MockResponse page(BackendServer s, String page, HttpUrl url) {
        switch (page) {
            case "login": {
                String name = null, jump = String.valueOf(url.queryParameter("jumpType"));
                try {
                    JsonObject info = JsonParser.parseString(String.valueOf(url.queryParameter("tokenInfo"))).getAsJsonObject();
                    Accounts.Session x = s.accounts.session(str(info, "token"));
                    if (x != null) name = s.accounts.name(x.userId);
                } catch (RuntimeException ignored) {
                    // no usable tokenInfo: the page asks to log in
                }
                if (name == null) return html(401, "请先登录", "<p>登录信息无效或已过期，请在App中重新登录。</p>");
                if (!JUMPS.containsKey(jump)) return html(404, "页面不存在", "<p>未知的页面：" + esc(jump) + "</p>");
                return html(200, JUMPS.get(jump), "<p>" + esc(name) + "，欢迎使用" + JUMPS.get(jump) + "。</p>");
            }
            case "UserAgreement":
                return html(200, "用户协议", "<p>本协议是您与蓝湾远程超声平台之间关于使用本服务的约定。</p>");
            case "PrivacyAgreement":
                return html(200, "隐私政策", "<p>我们仅为提供远程会诊与示教服务而收集必要的个人信息。</p>");
            case "share": {
                JsonObject sh = s.consults.share(String.valueOf(url.queryParameter("code")));
                if (sh == null) return html(410, "链接已失效", "<p>该分享链接不存在或已过期。</p>");
                return html(200, str(sh, "meetingTheme"), "<p>会议号：" + esc(str(sh, "videoMeetingCode")) + "</p><p>预约时间："
                        + esc(str(sh, "estimatedConsultTime")) + "</p><p>请在App中输入验证码加入。</p>");
            }
            case "joinRoom": {
                String room = esc(String.valueOf(url.queryParameter("roomId")));
                return html(200, "加入会议", "<p>请在蓝湾App中打开会议 " + room + "。</p><p><a href=\"lanwon://app/joinRoom?roomId=" + room
                        + "\">打开蓝湾App</a></p>");
            }
            default:
                return html(404, "页面不存在", "<p>" + esc(page) + "</p>");
        }
    }

    private static MockResponse html(int status, String title, String body) {
        String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "text/html; charset=utf-8").setBody(doc);
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
