/*
 * Tests keyword search across the consult screens. The first test opens the received-consult
 * search screen and reads the counts in its status tab titles, along with the first rows of its
 * first two status lists. It then types a keyword that matches nothing, then one that matches a
 * single patient. The second test runs one shared routine on the recordings page, the
 * teaching-video tab and page 4. That routine opens the search, waits for unfiltered rows, empties
 * the list with a non-matching name, then checks that the given keyword leaves exactly one row.
 * Host.front must be restored to the main activity between searches so later lookups resolve
 * there.
 */
package cn.ralsavo.lanwon.lists;

import static cn.ralsavo.lanwon.lists.ReceiveTest.in;
import static cn.ralsavo.lanwon.lists.ReceiveTest.row;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.ui.main.consult.ConsultFragment;
import cn.ralsavo.lanwon.ui.main.consult.search.ConsultSearchActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Received consults are searched by keyword per status; recordings, favourites and teaching videos by keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
    }

    /**
     * Tab text of the search screen's "tabs" layout. It is an empty string while the tab does not
     * exist yet, so polling does not throw before the tabs are built.
     */
    private String title(int i) {
        TabLayout.Tab t = ((TabLayout) host.view("tabs")).getTabAt(i);
        return t == null ? "" : String.valueOf(t.getText());
    }

    /**
     * True only when the adapter holds no data and also shows its empty view. A list that has
     * merely not loaded yet does not count as empty.
     */
    private static boolean empty(View list) {
        BaseQuickAdapter<?, ?> a = (BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter();
        return a.getData().isEmpty() && a.hasEmptyView();
    }

    @Test
    public void receivedConsultsAreSearchedByKeyword() throws Exception {
        // The search is opened from the receive fragment's tv_other, and host.follow then returns
        // the search activity as the new front screen.
        in(ReceiveTest.consultTab(host, "zhangwei", "Zw@123456").getReceiveFragment(), "tv_other").performClick();
        ConsultSearchActivity search = (ConsultSearchActivity) host.follow(5000);
        // Fragments 0 and 1 are the first two status lists. The tab titles carry per-status counts
        // in parentheses, read at tab indexes 0, 1 and 5.
        Fragment toReceive = search.getFragments().get(0), toConsult = search.getFragments().get(1);
        assertTrue(Host.until(() -> title(0).equals("待接收(1)") && title(5).equals("已撤回(1)") && row(toReceive, "rv_consult", 0).equals("陈小梅")
                && row(toConsult, "rv_consult", 0).equals("刘建国"), 10000));

        ((EditText) host.view("tv_other")).setText("无此患者"); // finds nothing
        // The counts in the tab titles follow the keyword. A keyword with no match drops both
        // counts to zero and leaves both lists showing their empty views.
        assertTrue(Host.until(() -> title(0).equals("待接收(0)") && title(1).equals("待会诊(0)") && empty(in(toReceive, "rv_consult"))
                && empty(in(toConsult, "rv_consult")), 10000));
        ((EditText) host.view("tv_other")).setText("刘建国");
        assertTrue(Host.until(() -> title(1).equals("待会诊(1)") && row(toConsult, "rv_consult", 0).equals("刘建国"), 10000));
    }

    /** Opens the search of [page]; a name that no row holds empties the list, then [text] finds [first] alone. */
    private void search(Fragment page, String text, String first) {
        cn.ralsavo.mvvm.utils.ViewClickDelay.INSTANCE.setLastClickTime(0); // a user's two taps on it are more than the debounce apart
        in(page, "tv_other").performClick();
        // The search screen becomes host.front, so the host.view lookups below search inside it.
        host.follow(5000);
        // Waits for unfiltered rows first, so that the later empty state is caused by the keyword
        // and not by a list that has not loaded.
        assertTrue(Host.until(() -> !row(host.view("rv_consult"), 0).isEmpty(), 10000));
        ((EditText) host.view("tv_other")).setText("无此患者");
        assertTrue(Host.until(() -> empty(host.view("rv_consult")), 10000));
        ((EditText) host.view("tv_other")).setText(text);
        // An empty second row means the keyword matched exactly one entry.
        assertTrue(Host.until(() -> row(host.view("rv_consult"), 0).equals(first) && row(host.view("rv_consult"), 1).isEmpty(), 10000));
    }

    @Test
    public void recordingsFavouritesAndTeachingVideosAreSearched() throws Exception {
        ConsultFragment tab = ReceiveTest.consultTab(host, "zhangwei", "Zw@123456");
        Activity main = host.front;
        Fragment record = ReceiveTest.page(tab, 3);
        search(record, "黄丽", "黄丽");
        // The record fragment belongs to the main activity. Finishing the search screen and
        // restoring host.front points later lookups back at main before its tab is switched.
        host.front.finish();
        host.front = main;
        ((TabLayout) in(record, "tablayout")).getTabAt(1).select();
        search(record, "超声1室", "东江县医院超声1室100000");
        host.front.finish();
        host.front = main;
        // The same routine is applied to page index 4 of the consult tab.
        search(ReceiveTest.page(tab, 4), "刘", "刘建国");
    }
}
