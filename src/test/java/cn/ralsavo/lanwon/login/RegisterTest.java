/*
 * Registers new users through the registration screens. step1 fills in the phone, the code the
 * backend sent, and the password twice. step2 moves on and checks the phone carried to the profile
 * screen. dept and pick drive the department picker and the list dialogs, and finish submits and
 * waits for the login token and the main route. assertProfile then reads the user back from the
 * server with that token. An RxJava TestScheduler replaces the computation scheduler for the whole
 * test, so timed work runs only when MainShellTest.alias advances it. A second test shows that an
 * already registered phone returns to login with the phone filled in.
 */
package cn.ralsavo.lanwon.login;

import static cn.ralsavo.lanwon.login.LoginTest.assertOpensMain;
import static cn.ralsavo.lanwon.login.LoginTest.click;
import static cn.ralsavo.lanwon.login.LoginTest.openLogin;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.main.MainShellTest;
import cn.ralsavo.lanwon.ui.main.MainActivity;
import cn.ralsavo.lanwon.ui.dept.DeptSelectActivity;
import cn.ralsavo.lanwon.ui.user.login.LoginActivity;
import cn.ralsavo.lanwon.ui.user.register.Register2Activity;
import cn.ralsavo.lanwon.ui.user.register.RegisterActivity;
import cn.ralsavo.lanwon.utils.AccountState;
import cn.ralsavo.lanwon.utils.SpHelper;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering from the login screen: phone + SMS code + password, then the profile with the department picker. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private Host host;

    /**
     * One clock is shared across the whole test. Rx work on the computation scheduler waits until
     * this clock is advanced, which MainShellTest.alias does.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
        // Installed before the app is driven, so every computation-scheduler use made by the
        // screens goes to this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so later tests are not left on a clock that never moves.
        RxJavaPlugins.reset();
    }

    @Test
    public void register() throws Exception {
        step1("13700000021", "Ab123456", "Ab123457");
        // the two passwords differ: the screen says so and stays
        click(host.view("tv_register"));
        // The mismatch is shown in a dialog whose tv_message appears asynchronously.
        assertTrue(Host.until(() -> host.view("tv_message") != null, 5000));
        assertEquals("新密码两次输入不一致", ((TextView) host.view("tv_message")).getText().toString());
        // Dismisses the dialog, then corrects only the repeated password; the phone and code stay
        // as entered.
        click(host.view("tv_sure"));
        text(R.id.ed_repassword, "Ab123456");
        Register2Activity info = step2("13700000021");
        // The hospital field is filled by the screen itself; step2 waits for it to be non-empty.
        assertEquals("蓝湾市人民医院", ((TextView) info.findViewById(R.id.tv_hospitol)).getText().toString());
        dept(info, "超声科", "超声一室");
        finish(info, "赵敏", "A-017", "医生", "主治医师");
        // main is captured before host.follow moves host.front on to the next screen.
        MainActivity main = (MainActivity) host.front;
        assertProfile("赵敏", "蓝湾市人民医院", "超声一室", "A-017", "医生", "主治医师");
        // registered by phone, the new user has no account name yet: the profile is completed first
        assertTrue(host.follow(5000) instanceof cn.ralsavo.lanwon.ui.main.mine.info.update.UserInfoUpdateActivity);
        // the main screen asked for the new user's info itself: the push alias is the new user's
        Object alias = MainShellTest.alias(main, clock);
        // The alias must equal the userID stored for the newly logged-in user.
        assertEquals(SPUtils.getInstance().getString("userID"), alias);

        host.close(); // the first user's screens end, and with them their requests
        AccountState.INSTANCE.loginOut();
        step1("13700000022", "Cd654321", "Cd654321");
        info = step2("13700000022");
        // The second user changes the prefilled hospital through the list dialog.
        click(info.findViewById(R.id.tv_hospitol));
        pick("东江县医院");
        // A null parent means the department is ticked at the top level, without opening
        // sub-departments.
        dept(info, null, "心内科");
        finish(info, "钱进", "B-203", "护士", "住院医师");
        assertProfile("钱进", "东江县医院", "心内科", "B-203", "护士", "住院医师");
    }

    @Test
    public void existingPhoneGoesBackToLoginWithIt() {
        // This phone already has an account, so registration stops at a dialog instead of moving
        // on.
        step1("13800000001", "Ab123456", "Ab123456");
        click(host.view("tv_register"));
        assertTrue(Host.until(() -> host.view("title") != null, 5000));
        assertEquals("账号13800000001已经存在，无需重复注册", ((TextView) host.view("title")).getText().toString());
        click(host.view("tv_sure"));
        LoginActivity login = (LoginActivity) host.follow(5000);
        // Fragment 1 is the password tab. Its account field comes back prefilled with the phone
        // that was refused.
        TextView account = login.getFragments().get(1).requireView().findViewById(R.id.ed_account);
        assertEquals("13800000001", account.getText().toString());
    }

    /** From the start to 注册, then phone, the SMS code sent to it, and the password twice. */
    private void step1(String phone, String password, String again) {
        openLogin(host, 0);
        click(host.front.findViewById(R.id.tv_register));
        assertTrue(host.follow(5000) instanceof RegisterActivity);
        text(R.id.ed_phone, phone);
        // The agreement box is ticked before the code is requested.
        click(host.view("cb_read"));
        TextView code = (TextView) host.view("tv_code");
        click(code);
        // A disabled button means the countdown started. Only after that is the code read from the
        // backend's record for this phone.
        assertTrue(Host.until(() -> !code.isEnabled(), 5000));
        text(R.id.ed_code, host.backend.lastSmsCode(phone));
        text(R.id.ed_password, password);
        text(R.id.ed_repassword, again);
    }

    /** 下一步: the verified phone, code and password travel to the profile screen as one object. */
    private Register2Activity step2(String phone) {
        click(host.view("tv_register"));
        Register2Activity info = (Register2Activity) host.follow(5000);
        // The phone has to arrive in the profile activity's registerInfo object.
        assertEquals(phone, info.registerInfo.getUserMobile());
        TextView hospital = info.findViewById(R.id.tv_hospitol);
        assertTrue(Host.until(() -> hospital.length() > 0, 5000));
        return info;
    }

    /** 科室 → the picker; opens a department's sub-departments when given, and ticks one. */
    private void dept(Register2Activity info, String parent, String name) {
        click(info.findViewById(R.id.tv_room));
        assertTrue(host.follow(5000) instanceof DeptSelectActivity);
        RecyclerView list = host.front.findViewById(R.id.rv_room);
        // Opening sub-departments refills the same RecyclerView, so row() searches it again for
        // the child name.
        if (parent != null) click(row(list, parent).findViewById(R.id.tv_level));
        Activity picker = host.front;
        click(row(list, name).findViewById(R.id.checkbox));
        // The picker finishes itself once a department is ticked. Because follow is not used here,
        // host.front is set back to the profile screen by hand.
        assertTrue(Host.until(picker::isFinishing, 5000));
        host.front = info;
        assertEquals(name, ((TextView) info.findViewById(R.id.tv_room)).getText().toString());
    }

    /** Name, staff number, user type and job title, then 注册: the new user is logged in. */
    private void finish(Register2Activity info, String name, String staffNo, String type, String title) {
        ((TextView) info.findViewById(R.id.ed_name)).setText(name);
        ((TextView) info.findViewById(R.id.ed_job_number)).setText(staffNo);
        click(info.findViewById(R.id.tv_type));
        pick(type);
        click(info.findViewById(R.id.tv_job_title));
        pick(title);
        ShadowToast.reset();
        click(info.findViewById(R.id.tv_register));
        assertTrue(Host.until(() -> !SPUtils.getInstance().getString(SpHelper.LOGIN_TOKEN).isEmpty(), 5000));
        assertOpensMain(host);
    }

    /** What the server now holds for the logged-in user. */
    private void assertProfile(String... expected) throws IOException {
        // Asks the backend directly, sending the stored login token as the Authorization header.
        HttpURLConnection c = (HttpURLConnection) new URL(host.backend.baseUrl() + "api/system-mgt/api/user/getSelfInfo").openConnection();
        c.setRequestProperty("Authorization", SPUtils.getInstance().getString(SpHelper.LOGIN_TOKEN));
        try (InputStream in = c.getInputStream()) {
            JsonObject u = JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject().getAsJsonObject("data");
            String[] actual = new String[expected.length];
            // Key order matches the argument order of assertProfile, element by element.
            String[] keys = {"userName", "orgName", "deptName", "jobNumber", "userTypeName", "jobTileName"};
            for (int i = 0; i < keys.length; i++) actual[i] = u.get(keys[i]).getAsString();
            assertArrayEquals(expected, actual);
        }
    }

    /** Chooses a row of the list dialog and confirms. */
    private void pick(String item) {
        assertTrue(Host.until(() -> host.view("layout_drop_down") != null, 5000));
        click(row((RecyclerView) host.view("layout_drop_down"), item));
        click(host.view("tv_sure"));
    }

    private void text(int id, String s) {
        ((TextView) host.front.findViewById(id)).setText(s);
    }

    /** The row of a list that shows the given text, once the list has laid it out. */
    private static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        assertTrue(text, Host.until(() -> {
            // Measures and lays out the list at 720 px wide and at most 1280 px tall, so the
            // RecyclerView creates its row views. Doing this on every poll picks up rows that
            // arrive later; if several rows match, the last one wins.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, list.getMeasuredHeight());
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        }, 5000));
        return found[0];
    }

    private static boolean shows(View v, String text) {
        // A TextView must match the whole text. Groups are searched depth-first, stopping at the
        // first match.
        if (v instanceof TextView) return text.contentEquals(((TextView) v).getText());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
