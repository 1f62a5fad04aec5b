/*
 * Checks that the home and classroom tabs each load the portal login URL with their own jumpType.
 * It then calls the bridge object directly, as the page would, checking each effect on the main
 * screen. Covered effects are: the navigation bar's visibility, tab selection, the secure-window
 * flag, web history, share errors and logout. web reaches a tab's web view shadow, which records
 * loaded URLs, registered interfaces and pushed history.
 */
package cn.ralsavo.lanwon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.ui.main.MainActivity;
import cn.ralsavo.lanwon.ui.main.classroom.ClassroomFragment;
import cn.ralsavo.lanwon.ui.user.login.LoginActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import cn.ralsavo.lanwon.utils.WebAppInterface;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The home and classroom tabs load the H5 portal in the X5 WebView, and the page drives the app through the bridge "android". */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
    }

    private static ShadowWebView web(ClassroomFragment tab) {
        // getView() is cast to the platform WebView, so Robolectric's shadow can be used for it.
        return shadowOf((android.webkit.WebView) tab.getMBinding().webview.getView());
    }

    @Test
    public void portalPagesAndTheirBridge() throws Exception {
        MainActivity main = host.openMain("zhangwei", "Zw@123456");
        // The shared prefix; each tab appends its own jumpType, "home" or "classroom".
        String portal = host.backend.baseUrl() + "video-mobile/login?tokenInfo=" + SpHelper.INSTANCE.getTokenInfo(null) + "&jumpType=";
        assertEquals(portal + "home", web(main.getHomeFragment()).getLastLoadedUrl());
        assertEquals(portal + "classroom", web(main.getClassroomFragment()).getLastLoadedUrl());

        // The interface is taken from the home tab, but its calls act on the activity that hosts
        // that tab.
        WebAppInterface android = (WebAppInterface) web(main.getHomeFragment()).getJavascriptInterface("android");
        BottomNavigationView nav = (BottomNavigationView) host.view("navigation");
        // Hiding uses GONE, so the bar gives up its layout space rather than leaving a blank
        // strip.
        android.hiddenTabBar();
        assertEquals(View.GONE, nav.getVisibility());
        android.showTabBar();
        assertEquals(View.VISIBLE, nav.getVisibility());
        // Index 3 selects the messages tab.
        android.jumpTabBar(3);
        assertEquals(R.id.navigation_msg, nav.getSelectedItemId());
        android.inVideoPage();
        // FLAG_SECURE is tested by masking the window flags, because other flags may be set too.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        android.outVideoPage();
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        ShadowWebView page = web(main.getHomeFragment());
        // Two history entries are pushed so that a single step back lands on the portal home URL.
        page.pushEntryToHistory(portal + "home");
        page.pushEntryToHistory(host.backend.baseUrl() + "video-mobile/course");
        android.payback(); // no WeChat Pay page in the history: one page back
        assertEquals(portal + "home", main.getHomeFragment().getMBinding().webview.getUrl());

        // A title of "undefined" is refused with a retry toast before any share is attempted.
        android.shareToWechat("{\"type\":\"wx\",\"title\":\"undefined\",\"desc\":\"d\",\"link\":\"l\",\"imgUrl\":\"\"}");
        assertEquals("分享异常,请重试!", Host.toast());
        // A well-formed payload gets past that check, but no client is installed under
        // Robolectric, so the not-installed toast shows.
        android.shareToWechat("{\"type\":\"wx\",\"title\":\"课程\",\"desc\":\"d\",\"link\":\"" + host.backend.baseUrl() + "video-mobile/course\",\"imgUrl\":\"\"}");
        assertEquals("您还未安装微信客户端", Host.toast());

        // removeLogin must both clear the stored token and open the login screen.
        android.removeLogin();
        assertTrue(host.follow(5000) instanceof LoginActivity);
        assertTrue(!SpHelper.INSTANCE.isHasToken());
    }
}
