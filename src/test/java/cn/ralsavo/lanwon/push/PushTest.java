package cn.ralsavo.lanwon.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.main.MainShellTest;
import cn.ralsavo.lanwon.ui.main.MainActivity;
import cn.ralsavo.lanwon.ui.main.consult.detail.ConsultDetailActivity;
import cn.ralsavo.lanwon.ui.main.msg.detail.MsgDetailActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the backend pushes to the logged-in user reaches the receiver the manifest declares; tapping it opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Host host;
    private MainActivity main;
    private final TestScheduler clock = new TestScheduler();
    private final List<NotificationMessage> pushed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        main = host.openMain("zhangwei", "Zw@123456");
        MainShellTest.alias(main, clock);
        recordPushes();
    }

    private void recordPushes() {
        backend.BackendServer.Pusher app = host.backend.pusher;
        host.backend.pusher = (alias, title, text, extras) -> {
            pushed.add(new NotificationMessage(title, text, extras));
            app.push(alias, title, text, extras);
        };
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The unread badge over the messages tab, "" when hidden. */
    private String badge() {
        TextView b = main.findViewById(cn.ralsavo.lanwon.R.id.tv_badge_num);
        return b == null || !b.isShown() ? "" : b.getText().toString();
    }

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aNewNoticeIsNotifiedCountedAndOpens() throws Exception {
        assertTrue(Host.until(() -> badge().equals("2"), 5000));
        host.backend.notice(userId(), "停诊通知", "周五下午停诊");
        assertTrue(Host.until(() -> shadowOf(notifications()).getAllNotifications().size() == 1, 5000));
        assertEquals("停诊通知", shadowOf(shadowOf(notifications()).getAllNotifications().get(0)).getContentTitle());
        assertTrue(Host.until(() -> badge().equals("3"), 5000));

        JPushInterface.open(pushed.get(0));
        assertTrue(host.follow(5000) instanceof MsgDetailActivity);
        assertEquals("停诊通知", ((TextView) host.view("tv_topic")).getText().toString());
    }

    @Test
    public void anAssignedConsultOpensItsDetail() throws Exception {
        host.backend.assignConsult("c1002", userId());
        assertTrue(Host.until(() -> pushed.size() == 1 && !shadowOf(notifications()).getAllNotifications().isEmpty(), 5000));
        assertEquals("您有新的会诊待接收：刘建国 肝脏超声会诊", pushed.get(0).notificationContent);
        JPushInterface.open(pushed.get(0));
        ConsultDetailActivity detail = (ConsultDetailActivity) host.follow(5000);
        assertEquals("c1002", detail.data.getConsultId());

        shadowOf(notifications()).getAllNotifications().get(0).contentIntent.send(); // the app's own notification
        assertEquals("c1002", ((ConsultDetailActivity) host.follow(5000)).data.getConsultId());
    }

    private static String userId() {
        return com.blankj.utilcode.util.SPUtils.getInstance().getString("userID");
    }
}
