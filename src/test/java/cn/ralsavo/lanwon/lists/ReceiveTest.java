/*
 * Tests the receive page, the consult tab's first page, and holds the lookups the list tests
 * share. consultTab logs in and waits for the tab's pager to show a page, and page switches pages
 * by their labels. in and text find views by id name inside one page's tree. row reads the patient
 * in a list row only when the page's view model has settled and the list shows its latest data.
 * The tests check counts by status and by date filter, accepting a consult, and the entries of a
 * to-be-consulted row.
 */
package cn.ralsavo.lanwon.lists;

import static cn.ralsavo.lanwon.detail.DetailTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.adapter.ConsultReceiveMuliItem;
import cn.ralsavo.lanwon.bean.Consult;
import cn.ralsavo.lanwon.bean.teach.PersonVideoBean;
import cn.ralsavo.lanwon.ui.main.MainActivity;
import cn.ralsavo.lanwon.ui.main.consult.ConsultFragment;
import cn.ralsavo.lanwon.ui.main.consult.invite.InviteActivity;
import cn.ralsavo.lanwon.ui.main.consult.meet.ConsultCallingActivity;
import cn.ralsavo.lanwon.ui.main.consult.receive.ReceiveFragment;
import cn.ralsavo.lanwon.utils.SpHelper;
import cn.ralsavo.mvvm.base.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The consult tab's first page lists the consults I received by status, with counts; accepting one moves it on. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
    }

    /** Logs in, opens the consult tab and returns it. */
    static ConsultFragment consultTab(Host host, String account, String pwd) throws Exception {
        MainActivity main = host.openMain(account, pwd);
        host.view("navigation_consult").performClick();
        ConsultFragment tab = main.getConsultFragment();
        // ViewPager2 keeps its pages in an inner RecyclerView, its child 0; a laid-out child there
        // means the first page is attached.
        assertTrue(Host.until(() -> ((RecyclerView) ((ViewPager2) in(tab, "viewpager")).getChildAt(0)).getChildCount() > 0, 5000));
        return tab;
    }

    /** Taps the consult tab's label for page [n] (1..4), lets the pager scroll there and returns that page. */
    static Fragment page(ConsultFragment tab, int n) {
        in(tab, "tv_main" + n).performClick();
        // An idle pager has finished the scroll, so the page's view is in place before it is
        // returned.
        assertTrue(Host.until(() -> ((ViewPager2) in(tab, "viewpager")).getScrollState() == ViewPager2.SCROLL_STATE_IDLE, 5000));
        // Labels count from 1 and the fragment list from 0, so label 4 gives
        // getFragments().get(3).
        return tab.getFragments().get(n - 1);
    }

    /** The view named [id] in page [f]; the four pages reuse ids. */
    static View in(Fragment f, String id) {
        View root = f.getView();
        // Searching from the page's own root picks this page's view, where a search from the
        // activity could return the same id in another page. A fragment without a view yields
        // null.
        return root == null ? null : root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    static String text(Fragment f, String id) {
        View v = in(f, id);
        // A missing view, or one that is not a TextView, reads as "", so a polling condition stays
        // false instead of throwing.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** The patient (or teaching record) in row [i] of the shown list [id] of page [f], "" while it is not there or the page still awaits an answer. */
    static String row(Fragment f, String id, int i) {
        // A page whose view model has not settled may still show the list of an earlier answer, so
        // it reads as "".
        return Host.settled(((BaseFragment<?, ?>) f).getMViewModel()) ? row(in(f, id), i) : "";
    }

    static String row(View list, int i) {
        RecyclerView rv = (RecyclerView) list;
        // what the list shows: its rows laid out since the data last changed
        List<?> data = rv == null || !rv.isShown() || rv.isLayoutRequested() || rv.hasPendingAdapterUpdates() ? List.of()
                : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        // An index past the end gives null, and so "".
        Object o = data.size() > i ? data.get(i) : null;
        // Rows come in three kinds: a receive item wrapping a Consult, a Consult, or a teaching
        // record. Anything else reads as "".
        return o instanceof ConsultReceiveMuliItem ? ((ConsultReceiveMuliItem) o).getData().getPatientName()
                : o instanceof Consult ? ((Consult) o).getPatientName() : o instanceof PersonVideoBean ? ((PersonVideoBean) o).getTeachingRecordName() : "";
    }

    /** Taps [id] in the date filter popup of [page], which each opening fills anew. */
    private static void pop(ReceiveFragment page, String id) {
        View v = page.getPopupWindow().getContentView();
        // The popup's content is rebuilt on each opening, so the view is looked up fresh each time
        // within the popup's own tree.
        v.findViewById(v.getResources().getIdentifier(id, "id", v.getContext().getPackageName())).performClick();
    }

    /** Picks today in the date dialog that [field] of the popup opens. */
    private void pickToday(ReceiveFragment page, String field) {
        pop(page, field);
        assertTrue(Host.until(() -> Host.dialog() != null, 5000));
        // Confirms the date dialog as it opens, which takes today.
        host.view("btn_confirm").performClick();
    }

    @Test
    public void consultsAreCountedByStatusAndDate() throws Exception {
        ReceiveFragment page = (ReceiveFragment) consultTab(host, "zhangwei", "Zw@123456").getReceiveFragment();
        // Before filtering: one returned, one exited and one finished, with the patient waiting to
        // be received.
        assertTrue(Host.until(() -> text(page, "tv_return_size").equals("1") && text(page, "tv_exit_size").equals("1")
                && text(page, "tv_finish_size").equals("1") && row(page, "rv_receiver_before", 0).equals("陈小梅"), 10000));
        in(page, "ll_finish").performClick();
        assertTrue(Host.until(() -> row(page, "rv_consult_finish", 0).equals("黄丽"), 10000));

        in(page, "iv_shaixuan").performClick();
        // A start date alone is refused with a toast, and the filter stays open.
        pickToday(page, "tv_start");
        pop(page, "tv_sure"); // a start date without an end date
        assertEquals("请选择结束时间", Host.toast());
        pickToday(page, "tv_end");
        pop(page, "tv_sure"); // the seeded consults were all applied for before today
        assertTrue(Host.until(() -> text(page, "tv_finish_size").equals("0") && text(page, "tv_receiver_before_size").equals("0")
                && in(page, "view_empty").isShown(), 10000));
        in(page, "iv_shaixuan").performClick();
        // Reset clears both dates, so confirming brings back the unfiltered counts.
        pop(page, "tv_reset");
        pop(page, "tv_sure");
        assertTrue(Host.until(() -> text(page, "tv_finish_size").equals("1") && row(page, "rv_consult_finish", 0).equals("黄丽"), 10000));
    }

    @Test
    public void acceptingAConsultMovesItToBeConsulted() throws Exception {
        Fragment page = consultTab(host, "zhangwei", "Zw@123456").getReceiveFragment();
        assertTrue(Host.until(() -> text(page, "tv_receiver_before_size").equals("1") && text(page, "tv_before_size").equals("1")
                && text(page, "tv_finish_size").equals("1") && row(page, "rv_receiver_before", 0).equals("陈小梅"), 10000));

        ((RecyclerView) in(page, "rv_receiver_before")).getChildAt(0).findViewById(R.id.tv_receiver).performClick();
        // Accepting from the row moves the consult: to-receive goes from 1 to 0, and
        // to-be-consulted from 1 to 2.
        assertTrue(Host.until(() -> text(page, "tv_receiver_before_size").equals("0") && text(page, "tv_before_size").equals("2"), 10000));
        in(page, "ll_before").performClick();
        // The accepted consult lists first, ahead of the one already waiting.
        assertTrue(Host.until(() -> row(page, "rv_consult_before", 0).equals("陈小梅") && row(page, "rv_consult_before", 1).equals("刘建国"), 10000));
    }

    @Test
    public void toBeConsultedRowsEnterTheConsultAndInvite() throws Exception {
        Fragment page = consultTab(host, "zhangwei", "Zw@123456").getReceiveFragment();
        Activity main = host.front;
        assertTrue(Host.until(() -> row(page, "rv_receiver_before", 0).equals("陈小梅"), 10000));
        in(page, "ll_before").performClick();
        assertTrue(Host.until(() -> row(page, "rv_consult_before", 0).equals("刘建国"), 10000));
        // The same row view is reused after each screen returns, so the list must not be rebuilt
        // while main is away.
        View consult = ((RecyclerView) in(page, "rv_consult_before")).getChildAt(0);

        consult.findViewById(R.id.tv_enter).performClick(); // 进入会诊: the calling screen of the consult's room
        ConsultCallingActivity calling = (ConsultCallingActivity) host.follow(5000);
        // The calling screen opens for the room named by the consult's meeting code and carries
        // the consult itself.
        assertEquals("800102", calling.roomId);
        assertEquals("刘建国", calling.roomBean.getPatientName());
        // Returning to main before the next tap makes the dialog and screens open from the list
        // again.
        host.back(main);
        consult.findViewById(R.id.tv_invite).performClick(); // 邀请 → 专家: the invite screen
        tapRow(host, "recycler_view", 0);
        assertTrue(host.follow(5000) instanceof InviteActivity);
        host.back(main);
        consult.findViewById(R.id.tv_invite).performClick(); // → 系统外人员: the share dialog
        tapRow(host, "recycler_view", 1);
        // The share dialog is in front once its link view can be found.
        assertTrue(Host.until(() -> host.view("tv_link") != null, 5000));
    }
}
