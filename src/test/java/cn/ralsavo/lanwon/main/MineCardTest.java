/*
 * Opens the Mine tab and waits for the user card to fill, then opens two web entries in turn. For
 * each page it checks the title and the URL loaded. web reaches the page's web view shadow, which
 * records loaded URLs and JavaScript interfaces. The second page's bridge call closes it and
 * selects the home tab on the main screen.
 */
package cn.ralsavo.lanwon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.ui.WebViewActivity;
import cn.ralsavo.lanwon.ui.main.MainActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import cn.ralsavo.lanwon.utils.WebAppInterface;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The Mine tab shows the user's card, and its web entries open the web page screen with the page's title. */
@RunWith(RobolectricTestRunner.class)
public class MineCardTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
    }

    private static ShadowWebView web(WebViewActivity page) {
        // The layout's webview is a com.tencent.smtt.sdk.WebView. Its getView() is cast to the
        // platform WebView, so Robolectric's shadow can report what it loaded.
        return shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getView());
    }

    @Test
    public void cardAndWebEntries() throws Exception {
        MainActivity main = host.openMain("zhangwei", "Zw@123456");
        host.view("navigation_mine").performClick();
        // The card's name appears only after the user info request returns, hence the poll.
        assertTrue(Host.until(() -> ((TextView) host.view("tv_name")).getText().toString().equals("张伟"), 5000));
        assertEquals("蓝湾远程超声联盟", ((TextView) host.view("tv_tenant")).getText().toString());
        assertTrue(Host.until(() -> ((ImageView) host.view("iv_logo")).getDrawable() != null, 5000)); // the downloaded avatar

        host.view("tv_learn").performClick();
        WebViewActivity page = (WebViewActivity) host.follow(5000);
        assertEquals("我的学习", ((TextView) host.view("tv_title")).getText().toString());
        // The page URL is the backend base plus video-mobile/login, the stored token info, and
        // jumpType=myStudy, the same form the portal tabs use.
        assertEquals(host.backend.baseUrl() + "video-mobile/login?tokenInfo=" + SpHelper.INSTANCE.getTokenInfo(null) + "&jumpType=myStudy",
                web(page).getLastLoadedUrl());
        // The web page is finished and host.front reset, so the next host.view lookup searches the
        // main screen.
        page.finish();
        host.front = main;

        host.view("tv_js").performClick();
        page = (WebViewActivity) host.follow(5000);
        assertEquals("测试", ((TextView) host.view("tv_title")).getText().toString());
        // This entry loads a page bundled in the app's assets, not a backend page.
        assertEquals("file:///android_asset/test.html", web(page).getLastLoadedUrl());
        ((WebAppInterface) web(page).getJavascriptInterface("android")).jumpTabBar(0); // the test page's "回到首页"
        // jumpTabBar(0) must both finish the web page and select navigation_home on the main
        // screen's bottom navigation.
        assertTrue(page.isFinishing());
        assertEquals(R.id.navigation_home, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
    }
}
