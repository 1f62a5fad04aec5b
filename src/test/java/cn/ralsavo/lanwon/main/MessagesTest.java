/*
 * Follows notices from the main screen's unread badge to the list on the messages tab, into a
 * detail screen and back. After each read, the test checks the badge against the server's count.
 * badge reads the tab's tv_badge_num view and treats a hidden badge as empty. Every wait is a
 * Host.until poll, because list loads and read marks complete asynchronously.
 */
package cn.ralsavo.lanwon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.adapter.NoticeAdapter;
import cn.ralsavo.lanwon.ui.main.MainActivity;
import cn.ralsavo.lanwon.ui.main.msg.NoticeListFragment;
import cn.ralsavo.lanwon.ui.main.msg.detail.MsgDetailActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The messages tab lists the notices; opening one marks it read on the server, and the tab's unread badge follows the server's count. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
    }

    /** The badge over the messages tab, "" when hidden. */
    private static String badge(MainActivity main) {
        TextView b = main.findViewById(cn.ralsavo.lanwon.R.id.tv_badge_num);
        // findViewById can return null before the badge is inflated. isShown also fails when an
        // ancestor is hidden, so a hidden badge never reports stale text.
        return b == null || !b.isShown() ? "" : b.getText().toString();
    }

    @Test
    public void readingNoticesLowersTheBadge() throws Exception {
        MainActivity main = host.openMain("zhangwei", "Zw@123456");
        // The server's fixture starts this user with two unread notices.
        assertTrue(Host.until(() -> badge(main).equals("2"), 5000));

        host.view("navigation_msg").performClick();
        // the tab asks for the list more than once: all answers are in before the tap, so none from before the read arrives after it
        assertTrue(Host.until(() -> host.view("rv_notice") != null && ((NoticeAdapter) ((RecyclerView) host.view("rv_notice")).getAdapter()).getData().size() == 2
                && Host.settled(FragmentManager.<NoticeListFragment>findFragment(host.view("rv_notice")).getMViewModel())
                && ((RecyclerView) host.view("rv_notice")).getChildCount() > 0 && !host.view("rv_notice").isLayoutRequested(), 5000));
        RecyclerView list = (RecyclerView) host.view("rv_notice");
        assertEquals("示教功能上线", ((TextView) list.getChildAt(0).findViewById(cn.ralsavo.lanwon.R.id.tv_title)).getText().toString());

        // The click goes to the row's notice_layout, the view that opens the detail screen, not to
        // the RecyclerView row itself.
        list.getChildAt(0).findViewById(cn.ralsavo.lanwon.R.id.notice_layout).performClick();
        assertTrue(host.follow(5000) instanceof MsgDetailActivity);
        assertEquals("示教功能上线", ((TextView) host.view("tv_topic")).getText().toString());
        assertTrue(Host.until(() -> badge(main).equals("1"), 5000)); // marked read on the server
        // Host.view searches host.front, so once the detail screen is finished the front is
        // pointed back at the main screen.
        host.front.finish();
        host.front = main;
        // A read notice hides its unread dot as INVISIBLE, keeping its space; a GONE dot would not
        // satisfy this check.
        assertTrue(Host.until(() -> list.getChildAt(0).findViewById(cn.ralsavo.lanwon.R.id.iv_unread).getVisibility() == View.INVISIBLE, 5000));

        host.view("iv_flush").performClick(); // mark all read
        // An empty result means the badge is hidden, so the server reports zero unread.
        assertTrue(Host.until(() -> badge(main).isEmpty(), 5000));
    }
}
