/*
 * Drives the real app from the command line under Robolectric on a fixed 360×640 dp screen. System
 * properties choose an optional saved login, the views to click and how long the main looper runs
 * after each step. One Host carries the whole run, from login through launch to each click. After
 * every step, report prints the front activity and writes a numbered screenshot; step 0 is the
 * screen right after launch.
 */
package cn.ralsavo.lanwon;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users do:  mvn -q test -Dtest=Launch [-Dlaunch.login=zhangwei,Zw@123456]
 * [-Dlaunch.click=tv_sure,...] [-Dlaunch.millis=3000]
 * With launch.login, logs in first through the app's login (a saved login, as after the login screen).
 * Launches the LAUNCHER activity, lets the main looper run, clicks the given views in order, and after
 * each step prints the screen in front and saves target/screenshots/launch-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    public void launch() throws Exception {
        // Long.getLong falls back to 3000 when the property is unset or is not a number.
        long millis = Long.getLong("launch.millis", 3000L);
        Host host = new Host();
        // With the property unset, split gives [""] of length 1, so a login happens only when the
        // value holds exactly one comma, as in "user,password".
        String[] login = System.getProperty("launch.login", "").split(",");
        if (login.length == 2) host.login(login[0], login[1]);
        host.launch();
        host.follow(millis);
        report(host, 0);
        String[] clicks = System.getProperty("launch.click", "").split(",");
        for (int i = 0; i < clicks.length; i++) {
            // Empty entries, such as the one from an unset property or the middle of "a,,b", are
            // skipped and add no step.
            if (clicks[i].isEmpty()) continue;
            View v = host.view(clicks[i]);
            System.out.println("[launch] click @id/" + clicks[i] + (v == null ? " (not on screen)" : ""));
            // A missing view still runs follow and report, so screenshot launch-N always belongs
            // to the N-th listed id.
            if (v != null) v.performClick();
            host.follow(millis);
            report(host, i + 1);
        }
    }

    private static void report(Host host, int step) throws Exception {
        System.out.println("[launch] front: " + host.front.getClass().getName()
                + (Host.dialog() != null ? " with a dialog" : "") + (host.front.isFinishing() ? " (finishing)" : ""));
        System.out.println("[launch] screenshot: " + host.screenshot("launch-" + step).getPath());
    }
}
