/*
 * Drives the invite dialog of a consult's detail. setUp logs in, opens the detail and taps its
 * invite action, so each test starts with a dialog whose row 0 leads to inviting an expert and
 * whose row 1 leads to sharing with people outside the system. The expert test picks a doctor,
 * removes the pick on the review screen, picks again and sends, then checks that the detail lists
 * the invitees. The share test checks the link, validity, QR code and clipboard text, and that
 * changing the validity issues a new link.
 */
package cn.ralsavo.lanwon.detail;

import static cn.ralsavo.lanwon.detail.DetailTest.tapRow;
import static cn.ralsavo.lanwon.detail.DetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.ui.main.consult.detail.ConsultDetailActivity;
import cn.ralsavo.lanwon.ui.main.consult.invite.InviteActivity;
import cn.ralsavo.lanwon.ui.main.consult.invite.chose.InviteChoseActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From a consult's detail: invite an expert (review the choice, remove, choose again, send), or share the consult by link and QR code. */
@RunWith(RobolectricTestRunner.class)
public class InviteShareTest {
    private Host host;
    private ConsultDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
        Activity main = DetailTest.start(host, "zhangwei", "Zw@123456");
        detail = DetailTest.open(host, main, "800102", 0);
        // The invite action shows only once the detail has loaded, so tapping earlier would hit a
        // hidden view.
        assertTrue(Host.until(() -> detail.getMBinding().tvInvite.isShown(), 5000));
        detail.getMBinding().tvInvite.performClick();
    }

    /** The row of the invite list showing this doctor. */
    private static View row(InviteActivity invite, String name) {
        RecyclerView list = invite.getMBinding().rvInvite;
        // This consult's invite list holds exactly two doctors. Waiting for both keeps a half
        // laid-out list from making the name search fail.
        assertTrue(Host.until(() -> list.getChildCount() == 2, 5000));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i).findViewById(R.id.tv_name)))) return list.getChildAt(i);
        }
        // Reached only when no laid-out row shows the name; the error message carries that name.
        throw new AssertionError(name);
    }

    @Test
    public void inviteExpert() throws Exception {
        tapRow(host, "recycler_view", 0); // 专家
        InviteActivity invite = (InviteActivity) host.follow(5000);
        // A doctor who is already invited is marked disabled rather than hidden from the list.
        assertTrue(row(invite, "李娜").findViewById(R.id.tv_disable).isShown()); // invited already
        assertFalse(invite.getMBinding().tvConfirm.isEnabled()); // nobody chosen yet
        row(invite, "王芳").performClick();
        // Tapping one free doctor makes the count read one person.
        assertEquals("1人", text(invite.getMBinding().tvPerson));

        invite.getMBinding().tvChose.performClick();
        InviteChoseActivity chosen = (InviteChoseActivity) host.follow(5000);
        assertEquals("已选择:1人", text(chosen.getMBinding().toolbar.tvTitle));
        // Waits for the chosen row to be laid out before its delete button is reached through
        // getChildAt(0).
        tapRow(host, "rv_invite", 0);
        chosen.getMBinding().rvInvite.getChildAt(0).findViewById(R.id.iv_del).performClick();
        assertEquals("已选择:0人", text(chosen.getMBinding().toolbar.tvTitle));
        // The removal reaches the invite screen only after the delete, so its count is polled
        // rather than read at once. With nobody chosen, confirm turns off again.
        assertTrue(Host.until(() -> text(invite.getMBinding().tvPerson).equals("0人"), 5000));
        assertFalse(invite.getMBinding().tvConfirm.isEnabled());
        chosen.finish();

        row(invite, "王芳").performClick();
        invite.getMBinding().edInput.setText("李"); // the search hides the chosen doctor
        invite.getMBinding().tvConfirm.performClick();
        assertTrue(Host.until(invite::isFinishing, 5000));
        // The detail, still under the invite screen, redraws its invitees joined by the
        // enumeration comma, with the earlier invitee first.
        assertTrue(Host.until(() -> text(detail.consultDetailLayout.tvInvite).equals("李娜、王芳"), 5000));
    }

    @Test
    public void shareByLinkAndQrCode() throws Exception {
        tapRow(host, "recycler_view", 1); // 系统外人员
        TextView link = (TextView) host.view("tv_link"), outdate = (TextView) host.view("tv_outdate");
        // The link is built on the test backend's base URL followed by a share code.
        assertTrue(Host.until(() -> text(link).startsWith(host.backend.baseUrl() + "video-mobile/share?code="), 5000));
        assertEquals("15分钟", text(outdate));
        assertNotNull(((ImageView) host.view("iv_code")).getDrawable());
        // The password and the first link are kept to check the clipboard text, and to check that
        // changing the validity issues a new link.
        String pwd = text((TextView) host.view("tv_pwd")), first = text(link);

        host.view("tv_copy").performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text joins a label, the trimmed link and the password on one line.
        assertEquals("会诊链接：" + first.trim() + " 会诊密码：" + pwd, clip.getPrimaryClip().getItemAt(0).getText().toString());
        host.view("submitButton").performClick();
        assertEquals("二维码保存成功", Host.toast());

        host.view("layout_out_date").performClick(); // another validity: 1 hour
        // Row 2 of the drop-down is the one-hour choice. Confirming it reissues the link, so both
        // the shown validity and the link change.
        tapRow(host, "layout_drop_down", 2);
        host.view("tv_sure").performClick();
        assertTrue(Host.until(() -> text(outdate).equals("60分钟"), 5000));
        assertNotEquals(first, text(link));
    }
}
