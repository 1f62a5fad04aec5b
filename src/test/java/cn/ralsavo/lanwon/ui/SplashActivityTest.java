/*
 * Tests the first start of the app. On a first run the privacy dialog appears, and agreeing stores
 * the choice and leads to the two-tab login screen. A second launch skips the dialog, a stored
 * agreement plus a newer version on the backend brings up the update dialog, and refusing the
 * privacy dialog finishes the app without storing agreement.
 */
package cn.ralsavo.lanwon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.ui.user.login.LoginActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import com.google.android.material.tabs.TabLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the privacy dialog on first run, then the version check and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @Test
    public void agreeingLeadsToLoginAndIsRemembered() {
        assertTrue(host.launch() instanceof SplashActivity);
        assertNotNull("privacy dialog", Host.dialog());
        host.view("tv_sure").performClick();
        // The agreement is stored at the click, before any navigation.
        assertTrue(SpHelper.INSTANCE.isAgree());
        assertTrue(host.follow(15000) instanceof LoginActivity);
        assertEquals(2, ((TabLayout) host.front.findViewById(R.id.tabs)).getTabCount());

        // A second launch in the same test, with the agreement stored by the first.
        host.launch();
        assertNull("no dialog on the second start", Host.dialog());
        assertTrue(host.follow(15000) instanceof LoginActivity);
    }

    @Test
    public void aNewerVersionIsOffered() {
        SpHelper.INSTANCE.saveAgree(true);
        // The backend then reports version 3.0 to the version check, which the dialog title shows
        // with a V prefix.
        host.backend.offerVersion("3.0");
        host.launch();
        assertTrue(Host.until(() -> Host.dialog() != null, 15000));
        assertEquals("发现版本新版本V3.0", ((TextView) host.view("tv_title")).getText().toString());
    }

    @Test
    public void refusingClosesTheApp() {
        host.launch();
        host.view("tv_cancel").performClick();
        assertTrue(host.front.isFinishing());
        // Refusing must leave the agreement unset, so the dialog comes back on the next start.
        assertTrue(!SpHelper.INSTANCE.isAgree());
    }
}
