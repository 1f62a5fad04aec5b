/*
 * Logs in as the receiving doctor, opens a running consult and writes its result. The first submit
 * carries findings but no opinion, so the server refuses it and the screen stays. The second, with
 * an opinion and collect checked, returns to the main screen. Reopening the consult then shows the
 * written opinion, the doctor and the collected label.
 */
package cn.ralsavo.lanwon.detail;

import static cn.ralsavo.lanwon.detail.DetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.ui.main.MainActivity;
import cn.ralsavo.lanwon.ui.main.consult.detail.ConsultDetailActivity;
import cn.ralsavo.lanwon.ui.main.consult.result.ConsultResultActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The receiving doctor writes the result of a running consult from its detail; the finished consult then shows it, collected. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
    }

    @Test
    public void writeResult() throws Exception {
        Activity main = DetailTest.start(host, "lina", "Ln@123456");
        ConsultDetailActivity d = DetailTest.open(host, main, "800105", 0);
        // The result action appears only after the detail has loaded for this doctor.
        assertTrue(Host.until(() -> d.getMBinding().tvResult.isShown(), 5000));
        d.getMBinding().tvResult.performClick();
        ConsultResultActivity result = (ConsultResultActivity) host.follow(5000);
        assertEquals("李娜", text(result.getMBinding().tvName));
        // With both fields empty, submit starts disabled.
        assertFalse(result.getMBinding().tvSubmit.isEnabled());

        // findings without an opinion: the server refuses, the screen stays
        result.getMBinding().edContent2.setText("右叶中部低回声结节");
        result.getMBinding().tvSubmit.performClick();
        assertTrue(Host.until(() -> "会诊意见不能为空".equals(Host.toast()), 5000));
        assertFalse(result.isFinishing());

        Thread.sleep(1000); // the submit button takes one tap a second
        result.getMBinding().edContent.setText("结节良性可能大，建议随访");
        result.getMBinding().tvCollect.setChecked(true);
        result.getMBinding().tvSubmit.performClick();
        // A successful submit closes both the result screen and the detail beneath it, leaving
        // main in front.
        assertTrue(host.follow(5000) instanceof MainActivity);
        assertTrue(result.isFinishing() && d.isFinishing());
        assertTrue(Host.until(() -> { // the collect request runs beside the report's
            try {
                // Status "1" is what the detail shows as collected, which is checked again below.
                return "1".equals(DetailTest.row("800105").getCollectionStatus());
            } catch (Exception e) {
                return false;
            }
        }, 5000));

        ConsultDetailActivity done = DetailTest.open(host, main, "800105", 0);
        assertTrue(Host.until(() -> text(done.getMBinding().tvConsultResult).equals("结节良性可能大，建议随访"), 5000));
        assertEquals("李娜", text(done.getMBinding().tvDoctorName));
        assertEquals("已收藏", text(done.getMBinding().tvCollect));
    }
}
