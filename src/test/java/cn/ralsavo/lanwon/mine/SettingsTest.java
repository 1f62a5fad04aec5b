/*
 * Walks the Mine tab's menu through the `ProfileTest` helpers, which log in, tap views by id name
 * and type into fields. Each test starts with `openMine` and then asserts which activity every tap
 * opens. The password test checks the mismatch message, the server's wrong-password reply, the
 * success dialog and a login with the new password. Other tests cover being refused while consults
 * are pending, logging out, deactivating and then being refused at login, and moving the
 * current-tenant mark between rows and restarting the main screen. The about test compares the
 * backend's offered version with the installed `versionName`.
 */
package cn.ralsavo.lanwon.mine;

import static cn.ralsavo.lanwon.mine.ProfileTest.click;
import static cn.ralsavo.lanwon.mine.ProfileTest.openMine;
import static cn.ralsavo.lanwon.mine.ProfileTest.tap;
import static cn.ralsavo.lanwon.mine.ProfileTest.text;
import static cn.ralsavo.lanwon.mine.ProfileTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.ui.main.MainActivity;
import cn.ralsavo.lanwon.ui.main.mine.about.AboutActivity;
import cn.ralsavo.lanwon.ui.main.mine.setting.SettingActivity;
import cn.ralsavo.lanwon.ui.main.mine.setting.pwd.PwdActivity;
import cn.ralsavo.lanwon.ui.main.mine.tenant.TenantListActivity;
import cn.ralsavo.lanwon.ui.user.login.LoginActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import cn.ralsavo.mvvm.base.AppManager;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the Mine tab's menu: settings (password, log out, deactivation), switching tenant, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Created anew in `setUp` for each test.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // The agreement flag is saved before any screen starts.
        SpHelper.INSTANCE.saveAgree(true);
    }

    @Test
    public void changePassword() throws Exception {
        // `openMine` takes the account, password and expected display name, and returns the main
        // activity.
        openMine(host, "lina", "Ln@123456", "李娜");
        assertTrue(tap(host, "tv_setting") instanceof SettingActivity);
        assertEquals("lina", text(host, "tv_name"));
        assertTrue(tap(host, "layout_pwd") instanceof PwdActivity);
        type(host, "input_pwd", "Ln@000000");
        type(host, "input_new_pwd", "Ln1234567");
        type(host, "input_confirm_new_pwd", "Ln1234568"); // the new passwords differ
        // The mismatch shows before submitting, and the submit button stays disabled while the two
        // new passwords differ.
        assertEquals("两次输入的密码不一致", text(host, "tv_error_new_pwd"));
        assertFalse(host.view("submitButton").isEnabled());
        type(host, "input_confirm_new_pwd", "Ln1234567");
        click(host.view("submitButton")); // the old password is wrong
        assertTrue(Host.until(() -> "原密码错误".equals(Host.toast()), 5000));
        type(host, "input_pwd", "Ln@123456");
        click(host.view("submitButton"));
        // The success dialog comes after the server reply, so the test polls until `tv_content`
        // exists.
        assertTrue(Host.until(() -> host.view("tv_content") != null, 5000));
        assertEquals("修改成功，请重新登录", text(host, "tv_content"));
        click(host.view("tv_sure"));
        assertTrue(host.follow(5000) instanceof LoginActivity);
        // This login uses the new password, after the success dialog has sent the app back to the
        // login screen.
        host.login("lina", "Ln1234567");
    }

    @Test
    public void logOutAndDeactivate() throws Exception {
        openMine(host, "zhangwei", "Zw@123456", "张伟");
        tap(host, "tv_setting");
        click(host.view("tv_resume")); // consults still waiting for zhangwei: the server refuses
        // Confirming the deactivation dialog sends the request that the server refuses.
        click(host.view("tv_sure"));
        assertTrue(Host.until(() -> String.valueOf(Host.toast()).startsWith("请将【我收到的】列表中"), 5000));
        assertTrue(tap(host, "tv_login_out") instanceof LoginActivity);
        // `SPUtils.getString` returns "" for a missing key, so this holds whether the token was
        // removed or blanked.
        assertEquals("", SPUtils.getInstance().getString(SpHelper.LOGIN_TOKEN));

        openMine(host, "wangfang", "Wf@123456", "王芳");
        tap(host, "tv_setting");
        click(host.view("tv_resume"));
        // For an account with nothing pending, deactivation goes through and lands on the login
        // screen.
        assertTrue(tap(host, "tv_sure") instanceof LoginActivity);
        ((TabLayout) host.view("tabs")).getTabAt(1).select();
        type(host, "ed_account", "wangfang");
        type(host, "ed_password", "Wf@123456");
        click(host.view("lay_read"));
        click(host.view("tv_login"));
        ProfileTest.slide(host);
        // A deactivated account is refused at login with a toast.
        assertTrue(Host.until(() -> "账号已停用".equals(Host.toast()), 5000));
    }

    @Test
    public void switchTenant() throws Exception {
        openMine(host, "zhangwei", "Zw@123456", "张伟");
        assertEquals("蓝湾远程超声联盟", text(host, "tv_tenant"));
        assertTrue(tap(host, "layout_tenant") instanceof TenantListActivity);
        RecyclerView list = (RecyclerView) host.view("rv_tenant");
        // Three tenants are listed, and the first one carries the current-tenant mark.
        assertTrue(Host.until(() -> list.getChildCount() == 3 && mark(list, 0) == View.VISIBLE, 5000));
        click(list.getChildAt(2)); // a stopped tenant cannot be chosen
        click(list.getChildAt(1));
        // After clicking row 2 and then row 1, only row 1 is marked. Row 2 staying unmarked shows
        // its click was ignored.
        assertTrue(Host.until(() -> mark(list, 0) == View.GONE && mark(list, 1) == View.VISIBLE && mark(list, 2) == View.GONE, 5000));
        click(host.view("tv_confrim"));
        // Confirming finishes the current activity, and the main screen is created again.
        assertTrue(Host.until(() -> host.front.isFinishing(), 5000));
        host.front = AppManager.Companion.getAppManager().currentActivity(); // the main screen, made anew
        assertTrue(host.front instanceof MainActivity);
        // The rebuilt main screen opens on the Mine tab.
        assertEquals(R.id.navigation_mine, ((BottomNavigationView) host.view("navigation")).getSelectedItemId());
        assertTrue(Host.until(() -> text(host, "tv_tenant").equals("东江医联体"), 5000));
    }

    @Test
    public void about() throws Exception {
        MainActivity main = openMine(host, "lina", "Ln@123456", "李娜");
        assertTrue(tap(host, "tv_about") instanceof AboutActivity);
        assertEquals("LanwonV2.8.3", text(host, "tv_name"));
        // The full version string ends with today's date as yyyyMMdd, so the expected text is
        // built at run time.
        assertEquals("V2.8.3." + new SimpleDateFormat("yyyyMMdd").format(new Date()), text(host, "tv_all_version"));
        assertTrue(Host.until(() -> text(host, "tv_version").equals("已是最新版本"), 5000));
        click(host.view("tv_version"));
        // The toast is checked without waiting, so it must be shown as the click is handled.
        assertEquals("当前已是最新版本", Host.toast());

        // The backend now advertises 2.9.0, and reopening the about screen repeats the version
        // check.
        host.backend.offerVersion("2.9.0");
        host.back(main);
        assertTrue(tap(host, "tv_about") instanceof AboutActivity);
        assertTrue(Host.until(() -> text(host, "tv_version").equals("发现新版本"), 5000));
        click(host.view("tv_version"));
        assertEquals("发现版本新版本V2.9.0", text(host, "tv_title"));

        // once the installed app is 2.9.0 itself, that version is no update
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "2.9.0";
        // With the installed version equal to the offered one, the check again reports the app as
        // current.
        host.back(main);
        assertTrue(tap(host, "tv_about") instanceof AboutActivity);
        assertTrue(Host.until(() -> text(host, "tv_version").equals("已是最新版本"), 5000));
    }

    /**
     * Returns the visibility of a row's current-tenant mark. `getChildAt` indexes the attached
     * child views, so the row numbers match list positions only while all rows are on screen.
     */
    private static int mark(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.iv_tenant).getVisibility();
    }
}
