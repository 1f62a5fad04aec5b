/*
 * Returns a received consult through the return screen. The explanation's counter updates as text
 * is typed, submit stays disabled until a reason is picked from the drop-down dialog, and a submit
 * closes the screen. Back on the receive page, the consult leaves the to-receive list for the
 * returned list. Its row there opens the detail, showing the explanation as its result.
 */
package cn.ralsavo.lanwon.lists;

import static cn.ralsavo.lanwon.lists.ReceiveTest.in;
import static cn.ralsavo.lanwon.lists.ReceiveTest.row;
import static cn.ralsavo.lanwon.lists.ReceiveTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.ui.main.consult.back.ConsultBackActivity;
import cn.ralsavo.lanwon.ui.main.consult.detail.ConsultDetailActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A received consult is returned with a reason and an explanation; it then shows among the returned ones. */
@RunWith(RobolectricTestRunner.class)
public class BackTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
    }

    /** Opens the reason list, taps row [i] (none when -1) and confirms. */
    private void pickReason(int i) {
        host.view("lay_reason").performClick();
        // Both reasons must be laid out before a row is tapped; the dialog's views are found
        // through host.view.
        assertTrue(Host.until(() -> Host.dialog() != null && ((RecyclerView) host.view("layout_drop_down")).getChildCount() == 2, 5000));
        // With i = -1 nothing is tapped, so confirming leaves the reason unset.
        if (i >= 0) ((RecyclerView) host.view("layout_drop_down")).getChildAt(i).performClick();
        host.view("tv_sure").performClick();
        // Waiting for the dialog to close keeps the next host.view from searching it.
        assertTrue(Host.until(() -> Host.dialog() == null, 5000));
    }

    @Test
    public void returningNeedsAReasonAndMovesTheConsult() throws Exception {
        Fragment page = ReceiveTest.consultTab(host, "zhangwei", "Zw@123456").getReceiveFragment();
        // Kept because host.front moves on to the return screen and must be set back afterwards.
        Activity main = host.front;
        assertTrue(Host.until(() -> row(page, "rv_receiver_before", 0).equals("陈小梅"), 10000));
        ((RecyclerView) in(page, "rv_receiver_before")).getChildAt(0).findViewById(R.id.tv_return).performClick();
        assertTrue(host.follow(5000) instanceof ConsultBackActivity);

        ((EditText) host.view("ed_content")).setText("患者要求改期");
        // Six typed characters against the limit of 200.
        assertEquals("6/200", ((TextView) host.view("tv_count")).getText().toString());
        pickReason(-1); // confirmed without choosing: still no reason, so no submitting
        assertFalse(host.view("tv_submit").isEnabled());
        pickReason(1);
        // Row 1 of the two reasons.
        assertEquals("其他原因", ((TextView) host.view("tv_reason")).getText().toString());
        assertTrue(host.view("tv_submit").isEnabled());
        host.view("tv_submit").performClick();
        // Submit finishes the return screen rather than opening another.
        assertTrue(Host.until(() -> host.front.isFinishing(), 5000));

        host.front = main;
        // The to-receive count drops to 0 and the returned count rises from 1 to 2.
        assertTrue(Host.until(() -> text(page, "tv_receiver_before_size").equals("0") && text(page, "tv_return_size").equals("2"), 10000));
        in(page, "ll_return").performClick();
        // The newly returned consult comes first, ahead of the one returned already.
        assertTrue(Host.until(() -> row(page, "rv_consult_return", 0).equals("陈小梅") && row(page, "rv_consult_return", 1).equals("周强"), 10000));
        ((RecyclerView) in(page, "rv_consult_return")).getChildAt(0).findViewById(R.id.tv_return_reason).performClick();
        assertTrue(host.follow(5000) instanceof ConsultDetailActivity);
        // A returned consult's detail shows the typed explanation in its result field.
        assertTrue(Host.until(() -> ((TextView) host.view("tv_consult_result")).getText().toString().equals("患者要求改期"), 5000));
    }
}
