/*
 * Opens the user agreement and the privacy policy from three entry points. These are the clickable
 * span in the first-start privacy dialog, the privacy link on the login screen, and the service
 * link on the registration screen. page() then checks that the protocol activity in front shows
 * the right title. It also checks that its web view's URL points at the backend, and fetches that
 * URL over HTTP to check that the served page has a matching h1 heading.
 */
package cn.ralsavo.lanwon.login;

import static cn.ralsavo.lanwon.login.LoginTest.click;
import static cn.ralsavo.lanwon.login.LoginTest.openLogin;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.ui.user.login.ProtocolActivity;
import cn.ralsavo.lanwon.ui.user.register.RegisterActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import com.tencent.smtt.sdk.WebView;
import java.io.InputStream;
import java.net.URL;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user agreement and the privacy policy, opened from the privacy dialog, the login screen and registration. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // Unlike the other tests, the agreement is not saved here, so launching shows the privacy
        // dialog.
        host = new Host();
    }

    @Test
    public void agreementsOpenTheServersPages() throws Exception {
        // first start: the link in the privacy dialog
        host.launch();
        // The dialog's message carries clickable spans. Only the span whose covered text is the
        // agreement title gets clicked.
        TextView message = (TextView) host.view("title");
        Spanned text = (Spanned) message.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals("《用户协议》")) span.onClick(message);
        }
        page("用户协议", "UserAgreement");

        // Agreeing now lets the later openLogin calls go past the dialog to the login screen.
        SpHelper.INSTANCE.saveAgree(true);
        openLogin(host, 0);
        click(host.front.findViewById(R.id.tv_privacy));
        page("隐私政策", "PrivacyAgreement");

        // Relaunching from scratch drains the protocol screen's leftover intents and returns to a
        // fresh login screen.
        openLogin(host, 0);
        click(host.front.findViewById(R.id.tv_register));
        assertTrue(host.follow(5000) instanceof RegisterActivity);
        click(host.front.findViewById(R.id.tv_service));
        page("用户协议", "UserAgreement");
    }

    /** The protocol screen in front shows the title and has its web view load the server's page, which the server serves. */
    private void page(String title, String page) throws Exception {
        ProtocolActivity protocol = (ProtocolActivity) host.follow(5000);
        assertEquals(title, ((TextView) protocol.findViewById(R.id.tv_title)).getText().toString());
        String url = ((WebView) protocol.findViewById(R.id.webview)).getUrl();
        // The page URL is the backend base URL plus "video-mobile/" plus the page name.
        assertEquals(host.backend.baseUrl() + "video-mobile/" + page, url);
        // Reads the page straight from the test backend, outside the web view, to check the server
        // really serves it.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), UTF_8).contains("<h1>" + title + "</h1>"));
        }
    }
}
