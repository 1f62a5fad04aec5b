/*
 * Checks that custom-scheme links reach the main screen through the manifest's intent filters, and
 * that the main screen then acts on them. Each test builds the link's view intent with open and
 * starts it through a fresh Host. It then watches either the home tab's web view or the next
 * screen Host follows to. setUp records agreement through SpHelper before any screen starts.
 */
package cn.ralsavo.lanwon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.ui.main.MainActivity;
import cn.ralsavo.lanwon.ui.user.login.LoginActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import java.net.URLEncoder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links lanwon://app/share?returnPath= and lanwon://app/joinRoom?roomId= open the main screen, which acts on them. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
    }

    /** The activity the system would open for the link, as the manifest's intent filters say. */
    private static Intent open(String link) {
        // With CATEGORY_BROWSABLE added, only activities whose filters declare that category can
        // match, as for a link tapped in a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The implicit intent becomes an explicit one for host.start; if no filter matched, ri is
        // null and this line throws.
        return intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
    }

    @Test
    public void shareLinkLoadsItsPageInTheHomeTab() throws Exception {
        host.login("zhangwei", "Zw@123456");
        String page = host.backend.baseUrl() + "video-mobile/share?code=abc";
        // The page URL carries its own "?code=abc", so it is URL-encoded to stay inside the outer
        // link's returnPath value.
        MainActivity main = (MainActivity) host.start(open("lanwon://app/share?returnPath=" + URLEncoder.encode(page, "utf-8")));
        android.webkit.WebView web = (android.webkit.WebView) main.getHomeFragment().getMBinding().webview.getView();
        // The page loads after the activity has handled the link, so the shadow's last loaded URL
        // is polled for up to 5000 ms.
        assertTrue(Host.until(() -> page.equals(shadowOf(web).getLastLoadedUrl()), 5000));
    }

    @Test
    public void joinLinkWithoutLoginAsksToLogIn() {
        // No login has happened in this test, so the main screen finishes itself and the next
        // screen followed must be the login screen.
        MainActivity main = (MainActivity) host.start(open("lanwon://app/joinRoom?roomId=123456"));
        assertTrue(main.isFinishing());
        assertTrue(host.follow(5000) instanceof LoginActivity);
    }
}
