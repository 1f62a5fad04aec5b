/*
 * Each test builds one Host. The Host clears what the previous test left in static holders, ends
 * that test's activities and services, and points the app at the shared BackendServer. The test
 * then drives the app through openMain, or login, launch and follow, which start the recorded
 * activities with Robolectric controllers and move front along. until and follow advance the main
 * looper in 100 ms steps with short real sleeps, so queued main-thread work and background threads
 * both progress. Every started activity and service joins the static started list, so close, run
 * by the next Host, can end it.
 */
package cn.ralsavo.lanwon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import backend.BackendServer;
import cn.ralsavo.lanwon.bean.ImageCaptcha;
import cn.ralsavo.lanwon.remote.HTTPServer;
import cn.ralsavo.lanwon.ui.main.MainActivity;
import cn.ralsavo.lanwon.ui.user.login.LoginViewModel;
import cn.ralsavo.lanwon.utils.SpHelper;
import cn.ralsavo.mvvm.base.AppManager;
import cn.ralsavo.mvvm.base.BaseResp;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a run under Robolectric: points the app at this machine's backend, starts
 * activities the way the device would (Robolectric only records startActivity), lets the main
 * looper run, and takes screenshots. No screen of the app lives here.
 */
public final class Host {
    /**
     * Shared by all tests of the JVM; each Host resets it before this test uses it.
     */
    public final BackendServer backend;
    /**
     * The activity the helpers act on; start and back move it.
     */
    public Activity front;
    /** How to end what this run started, last started first. */
    private static final java.util.List<Runnable> started = new java.util.ArrayList<>();

    /** The app's own settings point it at the backend on this machine: the saved http_url and HTTPServer's URLs. */
    public Host() throws IOException {
        // A new run is a new process: forget the previous test's activities and saved settings, which static
        // holders (AppManager's stack, Blankj's SPUtils cache) keep across the tests of one JVM.
        for (Activity a : AppManager.Companion.getActivityStack()) AppManager.Companion.getAppManager().removeActivity(a);
        SPUtils.getInstance().clear(true);
        forgetBusObservers();
        close(); // and the previous run's screens and services end, so their late answers reach nothing
        backend = BackendServer.shared();
        backend.reset();
        // the app's ToastUtils and SPUtils keep their last toast and their SharedPreferences in statics across tests
        ToastUtils.cancel();
        SPUtils.getInstance().clear(true);
        String backendUrl = backend.baseUrl();
        SpHelper.INSTANCE.getHttpUrl(backendUrl);
        HTTPServer.INSTANCE.setBASE_URL(backendUrl);
        HTTPServer.INSTANCE.setHTTP_URL(backendUrl);
        // ARouter is static and the sandbox is reused between tests: bind it to this Application.
        ARouter.openDebug();
        // openDebug comes before init, as ARouter requires, and destroy first drops the previous
        // test's binding.
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        // the push service: what the backend pushes to a user reaches this device when the app set that alias
        backend.pusher = (alias, title, text, extras) -> new android.os.Handler(android.os.Looper.getMainLooper())
                .post(() -> cn.jpush.android.api.JPushInterface.deliver(alias, new cn.jpush.android.api.NotificationMessage(title, text, extras)));
        // the media server: who joins or leaves a room and its public chat reach the backend's video API
        host.engine.MediaHost.get().backend = backend;
    }

    /** Logs in, starts the app and follows it to the main screen. */
    public MainActivity openMain(String account, String password) throws Exception {
        // Logs in first, so the saved token is there when the launcher activity starts. The cast
        // fails if what follow returns (the next activity started, or else the launcher itself) is
        // not MainActivity.
        login(account, password);
        launch();
        return (MainActivity) follow(15000);
    }

    /**
     * Logs in as the login screen does, through the app's own LoginViewModel: the server's slider captcha
     * answered, then account and password. Saves login_token, user_info and token_info.
     */
    public void login(String account, String password) throws Exception {
        // runBlocking drives the suspend call with its continuation k; the URL is built on the
        // saved http_url.
        BaseResp<ImageCaptcha> captcha = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, k) -> HTTPServer.INSTANCE
                .getAPI_SERVICE().getImageCaptcha(SpHelper.INSTANCE.getHttpUrl(null) + "api/system-mgt/api/baseservice/genImageCaptcha", k));
        String id = captcha.getData().getId();
        // A one-element array, so the callback lambda can set it.
        boolean[] done = {false};
        // Passes the backend's answer for this captcha id, read as the float position the view
        // model sends. The error and message callbacks do nothing, so a failed login shows only as
        // the timeout below.
        new LoginViewModel<Object>().login(account, password, Float.parseFloat(backend.captchaAnswer(id)), id,
                token -> { done[0] = true; return Unit.INSTANCE; }, e -> Unit.INSTANCE, m -> Unit.INSTANCE);
        if (!until(() -> done[0], 10000)) throw new IllegalStateException("login of " + account + " failed");
    }

    /** Starts the manifest's LAUNCHER activity. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity start(Intent intent) {
        try {
            // Only explicit intents work, since the class comes from the intent's component.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            // Added at the head, so close ends the newest activity first.
            started.add(0, c::close);
            front = c.get();
            return front;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and waits for background work) until an activity is started, or the time is up. */
    public Activity follow(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Being a do-while, one pass runs even when millis is 0 or less.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Activities started by the front activity are taken first, then those started through
            // the application context.
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return start(next);
            try {
                // Gives background threads (network, coroutines) real time to finish and post
                // their results to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return front;
    }

    /** Runs the main looper (and waits for background work) until the condition holds, or the time is up; returns the condition. */
    public static boolean until(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is tested before any idling, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** Whether [vm] has no request running: an answer to an earlier request could otherwise land after a later one's. */
    public static boolean settled(androidx.lifecycle.ViewModel vm) {
        // True when the job of viewModelScope has no child jobs.
        return !kotlin.sequences.SequencesKt.any(kotlinx.coroutines.JobKt.getJob(androidx.lifecycle.ViewModelKt.getViewModelScope(vm).getCoroutineContext()).getChildren());
    }

    /**
     * The text of the toast showing: the last one the app's ToastUtils shows (it gives the toast its own view and may put
     * only a picture of it on the screen), else the last plain toast.
     */
    public static String toast() {
        try {
            // Reads private fields of ToastUtils by reflection; if they are renamed, this throws
            // IllegalStateException.
            java.lang.reflect.Field last = ToastUtils.class.getDeclaredField("sWeakToast");
            java.lang.reflect.Field view = Class.forName(ToastUtils.class.getName() + "$AbsToast").getDeclaredField("mToastView");
            last.setAccessible(true);
            view.setAccessible(true);
            java.lang.ref.WeakReference<?> ref = (java.lang.ref.WeakReference<?>) last.get(null);
            Object t = ref == null ? null : ref.get();
            // The weak reference may be cleared, or the toast's view may hold no text; then the
            // last toast Robolectric recorded is used.
            String s = t == null ? null : text((View) view.get(t));
            return s != null ? s : ShadowToast.getTextOfLatestToast();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(View v) {
        // Searches depth first and takes the first non-empty TextView: a LinearLayout holding an
        // ImageView and a TextView "Saved" gives "Saved".
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).length() > 0) return ((android.widget.TextView) v).getText().toString();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            String s = text(((android.view.ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }

    /** The dialog in front, if one is showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A latest dialog that has been dismissed counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    /** Finds a view by id name in the dialog in front, else in the front activity. */
    public View view(String idName) {
        // An unknown name gives id 0, which finds no view, so the result is null.
        int id = front.getResources().getIdentifier(idName, "id", front.getPackageName());
        Dialog d = dialog();
        // The dialog is searched first, so its view wins over one with the same id in the
        // activity.
        View v = d != null ? d.findViewById(id) : null;
        return v != null ? v : front.findViewById(id);
    }

    /** Draws the front activity and the dialog over it into target/screenshots/NAME.png. */
    public File screenshot(String name) throws Exception {
        DisplayMetrics dm = front.getResources().getDisplayMetrics();
        // One bitmap the size of the display, which both the activity and the dialog are drawn
        // into.
        Bitmap bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        draw(front.getWindow().getDecorView(), canvas, dm, true);
        Dialog d = dialog();
        if (d != null) {
            // A translucent black layer dims the activity under the dialog.
            canvas.drawColor(0x99000000);
            draw(d.getWindow().getDecorView(), canvas, dm, false);
        }
        // The path is relative to the working directory of the test run.
        File out = new File("target/screenshots", name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    private static void draw(View v, Canvas canvas, DisplayMetrics dm, boolean full) {
        int w = dm.widthPixels, h = dm.heightPixels;
        // The activity's decor view is measured to exactly the screen; a dialog's is measured up
        // to it, so it keeps its own size.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(h, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        // Centres the view: on a 1080x1920 screen a 900x600 dialog lands at left 90, top 660, and
        // a full-screen view at 0, 0.
        int left = (w - v.getMeasuredWidth()) / 2, top = (h - v.getMeasuredHeight()) / 2;
        // Laid out at the origin and then moved by the canvas translation, so the view's own
        // positions stay at 0, 0.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        canvas.save();
        canvas.translate(left, top);
        v.draw(canvas);
        canvas.restore();
    }

    /** Back as the device goes back: the front activity finishes and the one under it is paused and resumed again. */
    public Activity back(Activity under) throws ReflectiveOperationException {
        front.finish();
        // The controller of [under] is read from ShadowActivity's private field, so [under] must
        // have been built by a Robolectric controller, as start does.
        java.lang.reflect.Field c = org.robolectric.shadows.ShadowActivity.class.getDeclaredField("controller");
        c.setAccessible(true);
        ((org.robolectric.android.controller.ActivityController<?>) c.get(shadowOf(under))).pause().resume();
        return front = under;
    }

    /** LiveEventBus keeps its observers in a static map: the previous tests' activities, never ended, would get this test's events. */
    private static void forgetBusObservers() {
        try {
            // Reads the map behind LiveEventBus by reflection and empties it, so the observers of
            // every key are dropped.
            java.lang.reflect.Field bus = com.jeremyliao.liveeventbus.core.LiveEventBusCore.class.getDeclaredField("bus");
            bus.setAccessible(true);
            ((java.util.Map<?, ?>) bus.get(com.jeremyliao.liveeventbus.core.LiveEventBusCore.get())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the services the app started (Robolectric only records them) as the system would: created, then started with their intent;
     * first waits up to [millis] for the app to start one of [type] (a screen may start it once a request returns).
     */
    public void startServices(Class<?> type, long millis) throws ClassNotFoundException {
        // The result of the wait is not used: after the timeout, the services recorded so far are
        // run anyway.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> type.getName().equals(i.getComponent().getClassName())), millis);
        // Every recorded service is run, not only those of [type], and each is taken off
        // Robolectric's list as it is read.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            ServiceController<?> c = Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(android.app.Service.class), i);
            // startCommand(0, 1) passes no flags and start id 1; the destroy is kept for close,
            // newest first.
            started.add(0, c.create().startCommand(0, 1)::destroy);
        }
    }

    /**
     * Ends the run as the system ends a process's components: services and activities destroyed, last started first, so
     * observers they left on static buses (LiveEventBus) do not reach the next test.
     */
    public void close() {
        for (Runnable end : started) {
            try {
                end.run();
            } catch (RuntimeException e) { // a screen of an earlier run may fail to end in this one: it is gone either way
                System.out.println("[host] close: " + e);
            }
        }
        // Emptied so a second close ends nothing twice.
        started.clear();
    }
}
