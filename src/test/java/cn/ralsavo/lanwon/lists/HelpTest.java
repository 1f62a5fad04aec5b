/*
 * Checks the consult tab's second page, which lists the consults another doctor was invited to
 * assist, with counts per status. One test reads the waiting and finished lists. The other has a
 * simulated device of the receiving doctor open the consult's room first, so the consult shows as
 * in progress, then collects it from that list.
 */
package cn.ralsavo.lanwon.lists;

import static cn.ralsavo.lanwon.lists.ReceiveTest.in;
import static cn.ralsavo.lanwon.lists.ReceiveTest.row;
import static cn.ralsavo.lanwon.lists.ReceiveTest.text;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.utils.SpHelper;
import host.engine.MediaHost;
import host.engine.RemoteDevice;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The second page lists the consults I was invited to assist, by status, with counts. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
    }

    @Test
    public void assistedConsultsAreListedByStatus() throws Exception {
        Fragment page = ReceiveTest.page(ReceiveTest.consultTab(host, "lina", "Ln@123456"), 2);
        // One waiting, one finished and none in progress, before any room is opened.
        assertTrue(Host.until(() -> text(page, "tv_before_size").equals("1") && text(page, "tv_doing_size").equals("0")
                && text(page, "tv_finish_size").equals("1") && row(page, "rv_consult_before", 0).equals("刘建国"), 10000));
        in(page, "ll_finish").performClick();
        assertTrue(Host.until(() -> row(page, "rv_consult_finish", 0).equals("黄丽"), 10000));
    }

    @Test
    public void collectingAConsultInProgress() throws Exception {
        RemoteDevice zhang = MediaHost.get().device("u1", "张伟"); // the receiving doctor starts the consult from his phone
        zhang.scheduleRoom("800102");
        // The room is scheduled before the device joins it; only then does the consult count as in
        // progress.
        zhang.join("800102");
        Fragment page = ReceiveTest.page(ReceiveTest.consultTab(host, "lina", "Ln@123456"), 2);
        assertTrue(Host.until(() -> text(page, "tv_doing_size").equals("1"), 10000));
        in(page, "ll_doing").performClick();
        assertTrue(Host.until(() -> row(page, "rv_consult_doing", 0).equals("刘建国"), 10000));
        View collect = ((RecyclerView) in(page, "rv_consult_doing")).getChildAt(0).findViewById(R.id.tv_collect);
        collect.performClick();
        // The selected state and the label both flip once the collect is done.
        assertTrue(Host.until(() -> collect.isSelected() && ((TextView) collect).getText().toString().equals("已收藏"), 5000));
    }
}
