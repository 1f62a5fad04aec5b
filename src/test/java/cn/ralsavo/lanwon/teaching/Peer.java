/*
 * Drives the far side of a teaching session from the test JVM. The constructor signs in over REST
 * and keeps the returned token. online() and enter() then open WebSockets, and every text frame
 * from them is added to received, which saw() searches. One OkHttpClient serves call() and both
 * sockets, and call() sends the token as the Authorization header, so the constructor's own login
 * goes out with an empty header. The tests call openTeaching() to bring the app to its teaching
 * screens before they create any Peer.
 */
package cn.ralsavo.lanwon.teaching;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;
import backend.BackendServer;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.service.TeachService;
import cn.ralsavo.lanwon.ui.main.MainActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import cn.ralsavo.lanwon.utils.WebAppInterface;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import host.engine.MediaHost;
import host.engine.RemoteDevice;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.robolectric.RuntimeEnvironment;

/**
 * The other side of a teaching session: a consultation room's device, signed in on the backend, with its
 * teaching WebSockets (global and room channel), its REST calls and its media through the rtc stand-in.
 */
final class Peer extends WebSocketListener {
    /**
     * Both channels share this list, because the Peer is the listener of each socket. It is a
     * copy-on-write list because OkHttp delivers frames on its own threads while the test thread
     * polls saw(). The list only grows, so a message once seen stays seen for every later check.
     */
    final List<String> received = new CopyOnWriteArrayList<>();
    final RemoteDevice device;
    String token;
    private final BackendServer backend;
    private final OkHttpClient http = new OkHttpClient();
    /**
     * Only online() sets this; the room-channel socket from enter() is not kept, so a test can
     * close only the global channel.
     */
    WebSocket global;

    Peer(Host host, String account, String password, String id, String name) throws IOException {
        backend = host.backend;
        // token is still null during this call, so the request carries an empty Authorization
        // header; a reply without a data string throws here.
        token = call("POST", "api/consult-us/api/systemUser/login", "{\"userAccount\":\"" + account + "\",\"userPassword\":\"" + password + "\"}")
                .get("data").getAsString();
        device = MediaHost.get().device(id, name);
    }

    /** Signs in as a teaching client (global channel). */
    void online() {
        global = http.newWebSocket(new Request.Builder().url(backend.wsUrl() + "teachWebsocket/" + token).build(), this);
        // The result of the 5 s wait for clientInit is ignored, so online() returns even if that
        // frame never arrives.
        Host.until(() -> saw("clientInit"), 5000);
    }

    /** Enters a room: the media room (scheduled if new; the video server's participant list follows it) and the room channel. */
    void enter(String code) {
        device.scheduleRoom(code);
        device.join(code);
        // The socket is not stored; its frames go to received like those of the global channel.
        http.newWebSocket(new Request.Builder().url(backend.wsUrl() + "teachRoomWebsocket/" + code + "/" + token).build(), this);
    }

    JsonObject call(String method, String path, String json) throws IOException {
        Request.Builder b = new Request.Builder().url(backend.baseUrl() + path).header("Authorization", token == null ? "" : token);
        // OkHttp rejects a null body for POST, so a POST here needs json. A null body suits only
        // methods such as GET.
        b.method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        try (okhttp3.Response r = http.newCall(b.build()).execute()) {
            // Every reply must parse as a JSON object, otherwise this throws. The response is
            // closed once its body has been read.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Whether a received message contains all these fragments. */
    boolean saw(String... parts) {
        // All fragments must occur in the same single message, in any order; with no fragments,
        // any received message matches.
        return received.stream().anyMatch(m -> java.util.Arrays.stream(parts).allMatch(m::contains));
    }

    @Override public void onMessage(WebSocket ws, String text) { received.add(text); }

    /** Signs in as the expert, grants what the teaching screens ask for and opens them from the portal's jumpMenuBar(0). */
    static void openTeaching(Host host) throws Exception {
        // Storing the agreement first skips the privacy dialog that SplashActivityTest shows on a
        // first run.
        SpHelper.INSTANCE.saveAgree(true);
        host.login("zhangwei", "Zw@123456");
        // Granted before launch, so the teaching screens find the permissions already held and ask
        // for none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.launch();
        // The screen reached after launch must be MainActivity, otherwise the cast fails.
        MainActivity main = (MainActivity) host.follow(15000);
        ((WebAppInterface) shadowOf((WebView) main.getClassroomFragment().getMBinding().webview.getView()).getJavascriptInterface("android")).jumpMenuBar(0);
        host.follow(5000);
        host.startServices(TeachService.class, 5000);
    }
}
