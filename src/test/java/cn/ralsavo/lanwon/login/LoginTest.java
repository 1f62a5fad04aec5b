/*
 * Logs in from a cold start through the real splash and login screens. openLogin drains queued
 * intents, launches the app, follows to the login activity and returns the chosen tab's page. The
 * password flow passes the agreement dialog, then a slider captcha that the test solves with the
 * backend's recorded answer. The SMS flow solves the captcha to send a code, then types the code
 * the backend recorded for that phone. Every success waits for a non-empty login token and for the
 * app to ask for the main route. Each flow then logs out and repeats with another user to show the
 * remembered fields.
 */
package cn.ralsavo.lanwon.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.ui.user.login.LoginActivity;
import cn.ralsavo.lanwon.utils.AccountState;
import cn.ralsavo.lanwon.utils.SpHelper;
import cn.ralsavo.mvvm.utils.ViewClickDelay;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the app's start: account + password behind the slider captcha, and phone + SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
    }

    @Test
    public void passwordLogin() {
        // Tab 1 is the password page.
        View page = openLogin(host, 1);
        text(page, R.id.ed_account, "zhangwei");
        text(page, R.id.ed_password, "Zw@654321");
        click(host.front.findViewById(R.id.tv_login));
        // the agreement box is not ticked yet: "同意并登录" ticks it and goes on
        click(host.view("tv_sure"));
        assertTrue(AccountState.INSTANCE.isAgree());
        // captcha(null) accepts any dialog with a slider. The dialog is kept so the next call can
        // tell a fresh picture from this one.
        Dialog first = captcha(null);
        // Lands 0.3 of the track past the right spot. With an answer of 0.5, for example, the
        // slider stops at 0.8, which is a miss.
        slide(answer() + 0.3f);
        captcha(first); // a missed slide brings a new picture
        slide(answer());
        // The captcha passes but the server rejects the password, so the login token stays empty.
        assertTrue(Host.until(() -> "账号或密码错误".equals(Host.toast()), 5000));
        assertEquals("", SPUtils.getInstance().getString(SpHelper.LOGIN_TOKEN));

        text(page, R.id.ed_password, "Zw@123456");
        login();
        // Entry 0 of the saved account list is the account just used.
        assertEquals("zhangwei", SpHelper.INSTANCE.getLoginAccount().get(0).getAccount());

        // from the start again after logging out: the account is remembered; the second user logs in by phone number
        AccountState.INSTANCE.loginOut();
        page = openLogin(host, 1);
        assertEquals("zhangwei", ((TextView) page.findViewById(R.id.ed_account)).getText().toString());
        assertEquals("Zw@123456", ((TextView) page.findViewById(R.id.ed_password)).getText().toString());
        // The account field also takes a phone number. The stored user account name then differs
        // from what was typed, as the final assertion shows.
        text(page, R.id.ed_account, "13800000002");
        text(page, R.id.ed_password, "Ln@123456");
        login();
        assertEquals("13800000002", SpHelper.INSTANCE.getLoginAccount().get(0).getAccount());
        assertEquals("lina", SpHelper.INSTANCE.getUserInfo(null).getUserAccount());
    }

    @Test
    public void smsLogin() {
        View page = openLogin(host, 0);
        click(host.front.findViewById(R.id.lay_read));
        text(page, R.id.ed_tel, "13800000001");
        sendCode(page);
        // a wrong code: the server's message, nothing saved
        text(page, R.id.ed_code, "000000".equals(host.backend.lastSmsCode("13800000001")) ? "111111" : "000000");
        click(host.front.findViewById(R.id.tv_login));
        TextView tips = host.front.findViewById(R.id.tv_tips);
        assertTrue(Host.until(() -> "验证码错误或已过期".equals(tips.getText().toString()), 5000));
        assertEquals("", SPUtils.getInstance().getString(SpHelper.LOGIN_TOKEN));
        // The correct code now logs in the same phone.
        smsLogin(page, "13800000001");

        // resend cooldown: the button counts down and comes back after a minute, but within 60 s of the send
        // the same phone is refused
        TextView code = page.findViewById(R.id.tv_code);
        // Advances the main looper 61 seconds so the button's countdown runs out and re-enables
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(code.isEnabled());
        click(code);
        // The toast's seconds are matched as digits, so the assertion does not depend on exactly
        // how many seconds remain.
        assertTrue(String.valueOf(Host.toast()).matches("请在\\d+s后重新获取验证码"));

        // from the start again after logging out: the phone is remembered; a second user logs in
        AccountState.INSTANCE.loginOut();
        page = openLogin(host, 0);
        assertEquals("13800000001", ((TextView) page.findViewById(R.id.ed_tel)).getText().toString());
        text(page, R.id.ed_tel, "13800000003");
        sendCode(page);
        smsLogin(page, "13800000003");
        assertEquals("wangfang", SpHelper.INSTANCE.getUserInfo(null).getUserAccount());
    }

    /**
     * Sending a code takes a solved captcha. A disabled button shows the countdown started, and
     * one second of looper time lets the label show its first value, 60.
     */
    private void sendCode(View page) {
        TextView code = page.findViewById(R.id.tv_code);
        click(code);
        captcha(null);
        slide(answer());
        assertTrue(Host.until(() -> !code.isEnabled(), 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取(60)", code.getText().toString());
    }

    private void smsLogin(View page, String phone) {
        text(page, R.id.ed_code, host.backend.lastSmsCode(phone));
        // Clears earlier toasts, so that assertOpensMain's showedToast only sees toasts from this
        // login attempt.
        ShadowToast.reset();
        click(host.front.findViewById(R.id.tv_login));
        assertTrue(Host.until(() -> !SPUtils.getInstance().getString(SpHelper.LOGIN_TOKEN).isEmpty(), 5000));
        assertOpensMain(host);
        assertEquals(phone, SpHelper.INSTANCE.getLoginPhone().get(0).getAccount());
    }

    private void login() {
        ShadowToast.reset();
        click(host.front.findViewById(R.id.tv_login));
        captcha(null);
        slide(answer());
        assertTrue(Host.until(() -> !SPUtils.getInstance().getString(SpHelper.LOGIN_TOKEN).isEmpty(), 5000));
        assertOpensMain(host);
        assertTrue(SpHelper.INSTANCE.getTokenInfo(null).contains(SPUtils.getInstance().getString(SpHelper.LOGIN_TOKEN)));
    }

    /** Start → splash → login screen on the given tab (0 SMS, 1 password); returns that tab's page. */
    static View openLogin(Host host, int tab) {
        // Pops every pending started intent from the application shadow, so that follow sees only
        // screens asked for by this launch.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the app was closed: screens it asked for and did not show yet are gone
        }
        host.launch();
        // Waits up to 15 s, which leaves room for the splash screen to hand over to login.
        LoginActivity login = (LoginActivity) host.follow(15000);
        ((TabLayout) login.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Idling the looper lets the selected tab's fragment create its view before requireView is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        return login.getFragments().get(tab).requireView();
    }

    /** Waits for a slider captcha dialog other than the given one. */
    private Dialog captcha(Dialog previous) {
        // Compares dialogs by identity: null accepts any dialog, while a previous dialog demands a
        // new one.
        assertTrue("captcha shown", Host.until(() -> Host.dialog() != previous && host.view("fl_slider") != null, 5000));
        return Host.dialog();
    }

    private float answer() {
        // The backend records the answer as a fraction of the track, given as text.
        return Float.parseFloat(host.backend.lastCaptchaAnswer());
    }

    /** Drags the slider to the given fraction and lets go. */
    private void slide(float fraction) {
        SeekBar bar = (SeekBar) host.view("fl_slider");
        // Progress is the rounded fraction of the bar's maximum. With a maximum of 100 and a
        // fraction of 0.42, for example, progress is 42.
        bar.setProgress(Math.round(fraction * bar.getMax()));
        // setProgress does not end a drag, so the stop-tracking callback is called directly to
        // make the app check the position as on release.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Success asks for /app/main: the main screen starts, or (main not built in) ARouter reports that no page has that route. */
    static void assertOpensMain(Host host) {
        // Either outcome counts as success. Matching ARouter's toast lets the test pass in builds
        // where no activity is registered for that route.
        assertTrue("opens /app/main", Host.until(() -> ShadowToast.showedToast("There's no route matched!\n Path = [/app/main]\n Group = [app]")
                || host.follow(0).getClass().getSimpleName().equals("MainActivity"), 5000));
    }

    static void text(View page, int id, String s) {
        ((TextView) page.findViewById(id)).setText(s);
    }

    /** A tap as a user makes it: the app ignores a second tap on the same view within a second. */
    static void click(View v) {
        // A last-click time of 0 makes the debounce see a long gap, so this tap is never
        // swallowed.
        ViewClickDelay.INSTANCE.setLastClickTime(0);
        v.performClick();
    }
}
