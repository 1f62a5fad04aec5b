/*
 * Walks the profile screens reached from the Mine tab's card. These are the info and career tabs,
 * the name editor, two ways to change the phone number, and the profile completion forced on a new
 * account. The static helpers below do the shared steps: opening Mine, tapping and following
 * screens, typing, and the SMS and slider captcha flow with answers read from host.backend. They
 * are package-visible static methods taking a Host, so other tests in the package can reuse them.
 * After each form succeeds the screen finishes, and the test steps back with host.back to check
 * the screen before it.
 */
package cn.ralsavo.lanwon.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.ui.main.MainActivity;
import cn.ralsavo.lanwon.ui.main.mine.info.UserInfoActivity;
import cn.ralsavo.lanwon.ui.main.mine.info.account.vertify.UserInfoSmsVerifyActivity;
import cn.ralsavo.lanwon.ui.main.mine.info.name.UserInfoNameActivity;
import cn.ralsavo.lanwon.ui.main.mine.info.update.UserInfoUpdateActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import cn.ralsavo.mvvm.utils.ViewClickDelay;
import com.google.android.material.tabs.TabLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the Mine tab's card: personal info and career, the name, the phone number; the profile asked for on first login. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
    }

    @Test
    public void infoAndCareer() throws Exception {
        openMine(host, "zhangwei", "Zw@123456", "张伟");
        // The card's "view" area opens the personal info screen.
        assertTrue(tap(host, "view") instanceof UserInfoActivity);
        assertTrue(Host.until(() -> text(host, "tv_phone").equals("13800000001"), 5000));
        assertEquals("zhangwei", text(host, "tv_account"));
        ((TabLayout) host.view("tablayout")).getTabAt(1).select();
        RecyclerView rent = (RecyclerView) host.view("rv_rent"), org = (RecyclerView) host.view("rv_org");
        // The fixture user has three tenants, and the first one's organizations are listed under
        // the label "机构1：".
        assertTrue(Host.until(() -> rent.getChildCount() == 3 && shows(org, "机构1：") && shows(org, "蓝湾市人民医院"), 5000));
        // The first tenant starts as the selected one.
        assertTrue(shows(rent.getChildAt(0), "蓝湾远程超声联盟") && rent.getChildAt(0).findViewById(cn.ralsavo.lanwon.R.id.tv_rent_name).isSelected());
        click(rent.getChildAt(1));
        // Picking the second tenant replaces the organization list rather than adding to it.
        assertTrue(Host.until(() -> shows(org, "东江县医院") && !shows(org, "蓝湾市人民医院"), 5000));
    }

    @Test
    public void editName() throws Exception {
        MainActivity main = openMine(host, "lina", "Ln@123456", "李娜");
        Activity info = tap(host, "view");
        assertTrue(Host.until(() -> text(host, "tv_name").equals("李娜"), 5000));
        assertTrue(tap(host, "layout_username") instanceof UserInfoNameActivity);
        assertEquals("李娜", text(host, "nameInput"));
        // An empty name disables the submit button.
        type(host, "nameInput", ""); // an empty name cannot be saved
        assertFalse(host.view("submitButton").isEnabled());
        type(host, "nameInput", "李娜娜");
        click(host.view("submitButton"));
        // A successful save finishes the name screen.
        assertTrue(Host.until(() -> host.front.isFinishing(), 5000));
        host.back(info);
        // The info screen must show the new name on its own, without being restarted.
        assertTrue(Host.until(() -> text(host, "tv_name").equals("李娜娜"), 5000));
        host.back(main);
        assertTrue(Host.until(() -> text(host, "tv_name").equals("李娜娜"), 5000)); // the card
    }

    @Test
    public void changePhone() throws Exception {
        openMine(host, "zhangwei", "Zw@123456", "张伟");
        tap(host, "view");
        Activity account = tap(host, "layout_account");
        assertTrue(Host.until(() -> text(host, "tv_phone").equals("13800000001"), 5000));
        // by SMS codes to the old and the new number
        assertTrue(tap(host, "layout_sms_verify") instanceof UserInfoSmsVerifyActivity);
        assertEquals("13800000001", text(host, "input_old_phone"));
        type(host, "input_old_code", smsCode(host, "tv_old_code", "13800000001"));
        type(host, "input_new_phone", "13800000008");
        type(host, "input_new_code", smsCode(host, "tv_new_code", "13800000008"));
        click(host.view("submitButton"));
        assertTrue(Host.until(() -> host.front.isFinishing(), 5000));
        host.back(account);
        assertTrue(Host.until(() -> text(host, "tv_phone").equals("13800000008"), 5000));
        // by the password: a wrong one is refused
        tap(host, "tv_pwd_verify");
        type(host, "input_pwd", "Zw@000000");
        type(host, "input_phone", "13800000009");
        type(host, "input_code", smsCode(host, "tv_code", "13800000009"));
        click(host.view("submitButton"));
        // The wrong password is refused with a toast, and the screen stays open for a retry.
        assertTrue(Host.until(() -> "密码错误".equals(Host.toast()), 5000));
        type(host, "input_pwd", "Zw@123456");
        click(host.view("submitButton"));
        assertTrue(Host.until(() -> host.front.isFinishing(), 5000));
        host.back(account);
        assertTrue(Host.until(() -> text(host, "tv_phone").equals("13800000009"), 5000));
    }

    @Test
    public void completeProfileOnFirstLogin() throws Exception {
        // This account logs in for the first time, so its profile is not yet complete.
        MainActivity main = host.openMain("13800000004", "Xm@123456");
        host.view("navigation_mine").performClick();
        // The Mine tab sends an incomplete profile to the completion screen instead of showing the
        // card.
        assertTrue(host.follow(5000) instanceof UserInfoUpdateActivity);
        assertEquals("13800000004", text(host, "input_account"));
        type(host, "input_name", "赵新");
        type(host, "input_pwd", "Zx123456");
        type(host, "input_pwd2", "Zx123457"); // the two passwords differ
        // Mismatched passwords show an error and disable submit.
        assertEquals("两次输入的密码不一致", text(host, "tv_error_pwd2"));
        assertFalse(host.view("submitButton").isEnabled());
        type(host, "input_pwd2", "Zx123456");
        type(host, "input_code", "LW2025");
        click(host.view("submitButton"));
        assertTrue(Host.until(() -> host.front.isFinishing(), 5000));
        host.back(main);
        assertTrue(Host.until(() -> text(host, "tv_name").equals("赵新"), 5000));
        // A short wait: no new completion screen opens once the profile is saved.
        assertFalse(host.follow(500) instanceof UserInfoUpdateActivity); // not asked again
        // Logging in with the new password shows that the form saved it.
        host.login("13800000004", "Zx123456");
    }

    /** Logged in, from the start to the Mine tab, its card loaded. */
    static MainActivity openMine(Host host, String account, String password, String name) throws Exception {
        MainActivity main = host.openMain(account, password);
        host.view("navigation_mine").performClick();
        // The card is loaded once tv_name shows the expected name.
        assertTrue(Host.until(() -> text(host, "tv_name").equals(name), 5000));
        return main;
    }

    /** Asks for an SMS code with the button, answers the slider captcha; returns the code the phone got. */
    static String smsCode(Host host, String button, String phone) {
        click(host.view(button));
        slide(host);
        // Waits until the request button is disabled, then reads the code the backend recorded for
        // that phone.
        assertTrue(Host.until(() -> !host.view(button).isEnabled(), 5000));
        return host.backend.lastSmsCode(phone);
    }

    /** Answers the slider captcha showing. */
    static void slide(Host host) {
        assertTrue(Host.until(() -> host.view("fl_slider") != null, 5000));
        SeekBar bar = (SeekBar) host.view("fl_slider");
        // The captcha answer is a fraction of the track. For example, "0.5" with a max of 100
        // gives progress 50; rounding keeps values like 0.499 × 100 at 50 instead of truncating to
        // 49.
        bar.setProgress(Math.round(Float.parseFloat(host.backend.lastCaptchaAnswer()) * bar.getMax()));
        // setProgress does not call onStopTrackingTouch, and that is the listener that submits the
        // slide, so it is called by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Taps a view and follows the screen it opens. */
    static Activity tap(Host host, String id) {
        click(host.view(id));
        return host.follow(5000);
    }

    /** A tap as a user makes it: the app ignores a second tap within a second. */
    static void click(View v) {
        // Taps in a test follow each other within milliseconds, so the last click time is reset to
        // let each one through.
        ViewClickDelay.INSTANCE.setLastClickTime(0);
        v.performClick();
    }

    static String text(Host host, String id) {
        // Throws ClassCastException if the view is not a TextView; EditText inputs qualify.
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * setText fires the field's text watchers as typing would, so validation such as error text
     * and the submit button's state runs.
     */
    static void type(Host host, String id, String s) {
        ((TextView) host.view(id)).setText(s);
    }

    static boolean shows(View v, String s) {
        // A TextView must match exactly, and ViewGroups are searched depth-first. Any other view
        // yields false.
        if (v instanceof TextView) return ((TextView) v).getText().toString().equals(s);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }
}
