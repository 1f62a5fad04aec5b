/*
 * Checks the consult detail screen against the test server, and holds static helpers the other
 * detail tests share. start logs in and waits for the saved user id. row fetches a consult the way
 * the list has it. open navigates to the detail through ARouter and waits until its patient name
 * is filled. The test accepts a waiting consult, opens one from a push that carries only an id,
 * toggles collection twice so the stored state ends as it began, and plays a local recording.
 */
package cn.ralsavo.lanwon.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.bean.Consult;
import cn.ralsavo.lanwon.remote.HTTPServer;
import cn.ralsavo.lanwon.ui.main.consult.detail.ConsultDetailActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import cn.ralsavo.mvvm.base.BaseResp;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A consult row opens the detail: its sections fill from the server, and accepting or collecting redraws its actions. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Saved in setUp, before any screen starts, so every test begins with the agree flag
        // already true.
        SpHelper.INSTANCE.saveAgree(true);
    }

    /** Logs in and starts the app to its main screen. */
    static Activity start(Host host, String account, String pwd) throws Exception {
        Activity main = host.openMain(account, pwd);
        // openMain can hand back the main screen before the login answer is stored. Waiting for a
        // non-empty userID in SPUtils makes sure that answer is saved before the caller goes on.
        assertTrue(Host.until(() -> !SPUtils.getInstance().getString("userID").isEmpty(), 5000));
        return main;
    }

    /** Opens the consult with this meeting code from the main screen the way a list row does, with the row the server lists. */
    static ConsultDetailActivity open(Host host, Activity main, String code, int type) throws Exception {
        return open(host, main, row(code), type);
    }

    static Consult row(String code) throws Exception {
        // Calls the suspend API method from Java by passing runBlocking's continuation k as its
        // last argument. The test thread blocks until the server answers, so the returned row is
        // current.
        BaseResp<Consult> row = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, k) -> HTTPServer.INSTANCE.getAPI_SERVICE().getUsMeetingInfo(code, k));
        return row.getData();
    }

    static ConsultDetailActivity open(Host host, Activity main, Consult row, int type) throws Exception {
        // Pointing host.front at main before navigating lets follow pick up the detail this call
        // starts, whatever screen was in front before.
        host.front = main;
        ARouter.getInstance().build("/app/consult/detail").withSerializable("data", row).withInt("type", type).navigation(main);
        ConsultDetailActivity detail = (ConsultDetailActivity) host.follow(5000);
        // The name is filled from the server's answer, so a non-empty tvName shows the sections
        // have loaded before the caller reads them.
        assertTrue(Host.until(() -> detail.consultInfoBinding.tvName.getText().length() > 0, 5000));
        return detail;
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    /** Taps row i of the list with this id (in the dialog in front, else the screen), once the list has laid it out. */
    public static void tapRow(Host host, String listId, int i) {
        RecyclerView list = (RecyclerView) host.view(listId);
        // getChildAt counts laid-out children, not adapter positions, so it reaches only rows
        // already on screen; i must be below the visible count.
        assertTrue(Host.until(() -> list.getChildCount() > i, 5000));
        list.getChildAt(i).performClick();
    }

    @Test
    public void acceptAndCollect() throws Exception {
        Activity main = start(host, "zhangwei", "Zw@123456");
        ConsultDetailActivity d = open(host, main, "800101", 0);
        assertEquals("陈小梅", text(d.consultInfoBinding.tvName));
        assertTrue(Host.until(() -> text(d.getMBinding().tvApplyList).equals("会诊申请单.pdf"), 5000));
        assertTrue(d.getMBinding().tvReceiver.isShown() && d.getMBinding().tvBack.isShown());
        // Before accepting, the accept and back actions are offered and enter is hidden; tapping
        // accept swaps them.
        assertFalse(d.getMBinding().tvEnter.isShown());
        d.getMBinding().tvReceiver.performClick();
        assertTrue(Host.until(() -> d.getMBinding().tvEnter.isShown() && !d.getMBinding().tvReceiver.isShown(), 5000));
        d.finish();
        // a push carries the consult id alone
        assertEquals("陈小梅", text(open(host, main, new Gson().fromJson("{consultId: 'c1001'}", Consult.class), 0).consultInfoBinding.tvName));

        // The first pass collects and expects the label to flip. The second pass opens the same
        // consult again, sees it collected and uncollects it, leaving the server as it was for the
        // other tests.
        for (String[] states : new String[][]{{"收藏", "已收藏"}, {"已收藏", "收藏"}}) { // collect; opened again it shows collected
            ConsultDetailActivity done = open(host, main, "800103", 3);
            TextView collect = done.getMBinding().tvCollect;
            assertTrue(Host.until(() -> text(done.getMBinding().tvConsultResult).startsWith("甲状腺右叶结节"), 5000));
            assertEquals(states[0], text(collect));
            collect.performClick();
            assertTrue(Host.until(() -> text(collect).equals(states[1]), 5000));
            done.finish();
        }

        Consult local = row("800103"); // a downloaded recording plays its local file
        local.setVideoPlayUrl("/sdcard/Download/800103.mp4");
        // Type 0xFF, with a videoPlayUrl set on the row, makes the detail show the player; the
        // shadow records the path given to the VideoView.
        VideoView video = open(host, main, local, 0xFF).getMBinding().viewVideo;
        assertTrue(video.isShown());
        assertEquals("/sdcard/Download/800103.mp4", shadowOf(video).getVideoPath());
    }
}
