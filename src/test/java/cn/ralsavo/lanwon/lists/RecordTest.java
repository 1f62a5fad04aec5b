/*
 * Drives the consult tab's recordings page end to end under Robolectric. It logs in through the
 * ReceiveTest helpers, waits for a stored video token, then opens page index 3. There it checks
 * the first recording's transcoding status, the total count and the duration. It taps play and
 * reads the intent that was started, then switches the page's inner tabs to the teaching-video
 * list. Every list check polls with Host.until for up to ten seconds, because rows arrive from the
 * backend asynchronously.
 */
package cn.ralsavo.lanwon.lists;

import static cn.ralsavo.lanwon.lists.ReceiveTest.in;
import static cn.ralsavo.lanwon.lists.ReceiveTest.row;
import static cn.ralsavo.lanwon.lists.ReceiveTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.ui.main.consult.ConsultFragment;
import cn.ralsavo.lanwon.utils.SpHelper;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The third page lists consult recordings and teaching videos; a row shows when its file is transcoded and plays it. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh Host. Saving the agreement first keeps the start-up privacy
        // dialog out of the way; ProtocolTest meets that dialog when it skips this call.
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
    }

    /** [id] in the first row of list [list] of [page]. */
    private static String first(Fragment page, String list, int id) {
        // Returns an empty string rather than failing while the list has no laid-out rows, so the
        // helper can sit inside a Host.until poll that is retried until rows appear.
        RecyclerView rv = (RecyclerView) in(page, list);
        return rv.getChildCount() == 0 ? "" : ((TextView) rv.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void recordingsShowTheirTranscodingAndPlay() throws Exception {
        ConsultFragment tab = ReceiveTest.consultTab(host, "zhangwei", "Zw@123456");
        // The page is opened only once the video_token preference holds a non-empty value.
        assertTrue(Host.until(() -> !SPUtils.getInstance().getString("video_token").isEmpty(), 10000));
        Fragment page = ReceiveTest.page(tab, 3);
        // Both conditions must hold in the same poll: the first row's name and its status text
        // have to be present together.
        assertTrue(Host.until(() -> row(page, "rv_record", 0).equals("黄丽") && first(page, "rv_record", R.id.tv_change_bit_status).equals("转码完成"), 10000));
        assertEquals("共1个视频", text(page, "tv_count"));
        assertEquals("30分0秒", first(page, "rv_record", R.id.tv_during));
        // The play button is taken from child 0, the same row whose status and duration were just
        // checked.
        View play = ((RecyclerView) in(page, "rv_record")).getChildAt(0).findViewById(R.id.tv_play);
        play.performClick();
        // getNextStartedActivity pops the intent the front activity asked to start. The player is
        // never really launched; only its class name and url extra are checked.
        Intent player = shadowOf(host.front).getNextStartedActivity();
        assertEquals("cn.ralsavo.lanwon.ui.PlayerActivity", player.getComponent().getClassName());
        assertTrue(player.getStringExtra("url").contains("record/rec-800103-1.mp4"));

        ((TabLayout) in(page, "tablayout")).getTabAt(1).select();
        // Tab 1 of the page's own TabLayout swaps to the teaching videos, which live in a separate
        // list, rv_teach_record.
        assertTrue(Host.until(() -> row(page, "rv_teach_record", 0).equals("东江县医院超声1室100000")
                && first(page, "rv_teach_record", R.id.tv_during).equals("15分0秒"), 10000));
    }
}
