/*
 * Collects a finished consult from the receive page. It then checks that the favourites page, page
 * 4 of the consult tab, lists the consult with its count, and that uncollecting the top row there
 * drops it.
 */
package cn.ralsavo.lanwon.lists;

import static cn.ralsavo.lanwon.lists.ReceiveTest.in;
import static cn.ralsavo.lanwon.lists.ReceiveTest.row;
import static cn.ralsavo.lanwon.lists.ReceiveTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.ui.main.consult.ConsultFragment;
import cn.ralsavo.lanwon.utils.SpHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A consult collected from a list shows in the favourites page, where it can be uncollected again. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
    }

    @Test
    public void collectingAndUncollectingShowInTheFavourites() throws Exception {
        ConsultFragment tab = ReceiveTest.consultTab(host, "zhangwei", "Zw@123456");
        Fragment receive = tab.getReceiveFragment();
        // Waiting for the first list means the page has its data before its status filter is
        // switched.
        assertTrue(Host.until(() -> row(receive, "rv_receiver_before", 0).equals("陈小梅"), 10000));
        in(receive, "ll_finish").performClick();
        assertTrue(Host.until(() -> row(receive, "rv_consult_finish", 0).equals("黄丽"), 10000));
        View collect = ((RecyclerView) in(receive, "rv_consult_finish")).getChildAt(0).findViewById(R.id.tv_collect);
        collect.performClick();
        // The button turns selected some time after the tap, so its state is polled.
        assertTrue(Host.until(collect::isSelected, 5000));
        assertEquals("已收藏", ((TextView) collect).getText().toString());

        Fragment page = ReceiveTest.page(tab, 4);
        // There are now two favourites: one collected earlier, ahead of the one just collected.
        assertTrue(Host.until(() -> text(page, "tv_count").equals("共2个收藏") && row(page, "rv_collect", 0).equals("刘建国")
                && row(page, "rv_collect", 1).equals("黄丽"), 10000));
        ((RecyclerView) in(page, "rv_collect")).getChildAt(0).findViewById(R.id.tv_collect).performClick();
        // Uncollecting the top row leaves one favourite, the consult collected in this test.
        assertTrue(Host.until(() -> text(page, "tv_count").equals("共1个收藏") && row(page, "rv_collect", 0).equals("黄丽"), 10000));
    }
}
