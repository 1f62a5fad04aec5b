/*
 * Drives the main screen after a stored login: its bottom navigation, the values it saves from
 * backend calls, and the push alias it registers. A second case lets the server drop the session
 * and expects a return to login. setUp replaces RxJava's computation scheduler with a
 * TestScheduler and tearDown restores it. Timers the activity starts on that scheduler therefore
 * only move when alias advances the clock. alias is public and static, so other tests can pass
 * their own activity and scheduler.
 */
package cn.ralsavo.lanwon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import cn.jpush.android.api.JPushInterface;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.ui.main.MainActivity;
import cn.ralsavo.lanwon.ui.main.classroom.ClassroomFragment;
import cn.ralsavo.lanwon.ui.main.consult.ConsultFragment;
import cn.ralsavo.lanwon.ui.main.mine.MineFragment;
import cn.ralsavo.lanwon.ui.main.msg.MsgFragment;
import cn.ralsavo.lanwon.ui.user.login.LoginActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After login the app starts on the five-tab main screen, which fetches the video SDK config and token and sets the push alias. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private Host host;
    /**
     * Virtual time: work scheduled on the computation scheduler fires only when advanceTimeBy is
     * called.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
        // The handler is installed before any screen starts, so timers the activity creates use
        // the test clock rather than real time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // Clears every plugin handler, so later tests get the real schedulers again.
        RxJavaPlugins.reset();
    }

    @Test
    public void savedLoginOpensTheTabsAndSetsUpVideoAndPush() throws Exception {
        MainActivity main = host.openMain("zhangwei", "Zw@123456");
        BottomNavigationView nav = (BottomNavigationView) host.view("navigation");
        assertEquals(5, nav.getMenu().size());
        // The last entry is the home tab, and it also expects a ClassroomFragment: home and
        // classroom are two instances of the same fragment class.
        String[] tabs = {"navigation_class", "navigation_consult", "navigation_msg", "navigation_mine", "navigation_home"};
        Class<?>[] shown = {ClassroomFragment.class, ConsultFragment.class, MsgFragment.class, MineFragment.class, ClassroomFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            host.view(tabs[i]).performClick();
            // Runs the pending main-looper work, so the tab's fragment transaction has committed
            // before the fragment manager is read.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment front = main.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).findFirst().get();
            assertTrue(tabs[i], shown[i].isInstance(front));
            // Exactly one fragment may be visible: the other tabs must be hidden, not merely
            // placed behind.
            assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
        }
        // The video token arrives asynchronously after startup; the test polls for up to 10 s
        // until it is non-empty.
        assertTrue(Host.until(() -> !SPUtils.getInstance().getString("video_token").isEmpty(), 10000));
        assertEquals(host.backend.baseUrl() + "api/video/", SPUtils.getInstance().getString("video_sdk_url"));
        assertFalse(SPUtils.getInstance().getString("access_key").isEmpty());

        assertEquals("u1", alias(main, clock));
    }

    /** The push alias MainActivity sets: on the second tick of a 10 s timer, started once the user's info returns. */
    public static Object alias(MainActivity main, TestScheduler clock) throws ReflectiveOperationException {
        // Each poll advances 10 virtual seconds. The loop ends once the activity's disposable
        // exists and has been disposed. If the timer started before the first poll, two polls (20
        // virtual seconds) reach its second tick.
        assertTrue(Host.until(() -> {
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            return main.getDisposable() != null && main.getDisposable().isDisposed();
        }, 10000));
        // The static field alias of JPushInterface is read by reflection; get(null) works because
        // the field is static.
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        return alias.get(null);
    }

    @Test
    public void expiredLoginGoesBackToTheLoginScreen() throws Exception {
        host.login("zhangwei", "Zw@123456");
        host.backend.reset(); // the server forgets the session
        // The launch starts from the saved token, so the main screen comes first, then the login
        // screen once the server rejects the session; each step may take up to 15 s.
        host.launch();
        assertTrue(host.follow(15000) instanceof MainActivity);
        assertTrue(host.follow(15000) instanceof LoginActivity);
    }
}
