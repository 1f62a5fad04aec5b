/*
 * Runs a video consult from the calling screen through the meeting screen's features. enter logs
 * in, waits for the video token, routes to the calling screen with a RoomBean for ROOM, and taps
 * join. The second participant is a RemoteDevice from MediaHost that joins the same room. The test
 * can then check the meeting screen's adapters and view model, and also what the remote device
 * received and what the server stored. setUp grants the camera, microphone, phone-state and media
 * permissions and registers camera 0 as front-facing, so capture can start.
 */
package cn.ralsavo.lanwon.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.bean.ErrorRecord;
import cn.ralsavo.lanwon.bean.RoomBean;
import cn.ralsavo.lanwon.remote.HTTPServer;
import cn.ralsavo.lanwon.service.FloatVideoWindowService;
import cn.ralsavo.lanwon.ui.main.consult.meet.ConsultMeetingActivity;
import cn.ralsavo.lanwon.ui.main.consult.meet.ConsultMeetingExitActivity;
import cn.ralsavo.lanwon.ui.main.consult.meet.MeetingManager;
import cn.ralsavo.lanwon.utils.SpHelper;
import cn.ralsavo.mvvm.base.BaseResp;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.SPUtils;
import host.engine.MediaHost;
import host.engine.RemoteDevice;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import rtc.Device;
import rtc.ErrorCode;

/**
 * A video consult (c1002, room 800102: zhangwei receives it, lina is invited) from the calling
 * screen on; the other doctor is a second device on the rtc stand-in, which the media side reports
 * to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
    /**
     * One room id, used by the bean, the routing extra, the remote device's join and the server
     * queries.
     */
    private static final String ROOM = "800102";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        SpHelper.INSTANCE.saveAgree(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
        // Camera 0 is registered as front-facing; without it, Robolectric reports no cameras.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    /** Logged in, the main screen up, then ConsultFragment.joinRoom's way to the calling screen, and 加入会诊. */
    private ConsultMeetingActivity enter(String account, String password) throws Exception {
        host.openMain(account, password);
        // enter goes on only once the main screen has stored the video token it fetches after
        // login.
        assertTrue(Host.until(() -> !SPUtils.getInstance().getString("video_token").isEmpty(), 10000));
        RoomBean bean = new RoomBean(52, "刘建国", 1, "岁");
        bean.setPatientId("p2");
        bean.setTopic("unlock");
        // The bean's presider id and the stored master_id both name u1 as the consult's host.
        bean.setPresiderId("u1");
        bean.setRoomId(ROOM);
        SPUtils.getInstance().put("master_id", "u1");
        // The calling screen is opened by its router path, with the bean and the room id as
        // extras.
        ARouter.getInstance().build("/app/consult/calling").withSerializable("roomBean", bean).withString("roomId", ROOM).navigation();
        host.follow(5000);
        // textView20 filling in shows the calling screen has its data; the click on textView27
        // waits for that.
        assertTrue(Host.until(() -> ((TextView) host.view("textView20")).length() > 0, 5000));
        host.view("textView27").performClick();
        // Joining can take longer than other steps, so the meeting screen gets up to 10 s.
        return (ConsultMeetingActivity) host.follow(10000);
    }

    /** Lina joins the room from her device. */
    private RemoteDevice lina() {
        RemoteDevice lina = MediaHost.get().device("u2", "李娜");
        // join returns 0 on success; any other code fails the test here.
        assertEquals(0, lina.join(ROOM));
        return lina;
    }

    /** Taps the row with this text in the front dialog's list, once it shows. */
    private static void tapRow(String text) {
        // Waits until a dialog is showing and contains a view with the text, searching its whole
        // decor view.
        assertTrue(Host.until(() -> Host.dialog() != null && find(Host.dialog().getWindow().getDecorView(), text) != null, 3000));
        View v = find(Host.dialog().getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        // contentEquals compares character content, so styled text still matches a plain String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // The search is depth-first in child order and returns the first match. A view that is not
        // a ViewGroup runs no iterations, so a miss returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Running recordings of this user the server has on file for the room. */
    private static int openRecordings() {
        try {
            // runBlocking is given a lambda of (scope, continuation), and the continuation k is
            // passed as the suspend call's last argument, so the call is made synchronously.
            BaseResp<java.util.ArrayList<ErrorRecord>> rows = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, k) -> HTTPServer.INSTANCE.getAPI_SERVICE().queryByVideoMeetingCodeAndUserId(ROOM, k));
            // The size of the returned list is the count; a null data list would throw here.
            return rows.getData().size();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void invitedDoctorJoinsAndSeesTheHost() throws Exception {
        ConsultMeetingActivity meeting = enter("lina", "Ln@123456");
        // After the join, the manager's room reports that it is working.
        assertTrue(MeetingManager.Companion.getInstance().getMroom().isWorking());
        // The theme starts with the bean's patient name, not with its topic "unlock".
        assertEquals("刘建国肝脏超声会诊", meeting.getMBinding().tvTheme.getText().toString());
        // the host's name comes from the host's own record, not the signed-in user's
        assertEquals("主持人:  张伟", meeting.getMBinding().tvMasterName.getText().toString());
    }

    @Test
    public void meetingWithASecondDoctor() throws Exception {
        ConsultMeetingActivity meeting = enter("zhangwei", "Zw@123456");
        RemoteDevice lina = lina();
        // the chat history (asked for on entering) replaces the list when it returns: the live message comes after it
        assertTrue(Host.until(() -> meeting.getVideoAdapter().getItemCount() == 2 && meeting.getMViewModel().get_chatList().getValue() != null, 5000));

        host.view("tv_cut").performClick(); // the main video (this doctor's camera) is saved, uploaded and listed with the consult's screenshots
        assertTrue(Host.until(() -> "截图成功".equals(Host.toast()), 5000));
        // Asks again for patient p2's accessories; the new screenshot must fill exactly one page.
        meeting.getMViewModel().querySelfAccessory("p2");
        assertTrue(Host.until(() -> meeting.getMViewModel().get_snapshotColls().getValue() != null
                && meeting.getMViewModel().get_snapshotColls().getValue().getPageCount() == 1, 3000));

        lina.sendChat("请看肝右叶");
        // The remote chat reaches the meeting screen's chat adapter.
        assertTrue(Host.until(() -> meeting.getChatAdapter().getData().stream().anyMatch(c -> c.getMessage().equals("请看肝右叶")), 3000));
        host.view("tv_chat").performClick();
        ((EditText) host.view("tv_search")).setText("收到");
        host.view("tv_send").performClick();
        // The reply must reach the remote device marked as from u1, the host who is signed in.
        assertTrue(Host.until(() -> lina.chats().stream().anyMatch(m -> m.getMessage().equals("收到") && m.getFromId().equals("u1")), 3000));
        meeting.getMViewModel().getChatMessage(ROOM); // the server's chat log holds both messages
        // Two entries: the remote doctor's message and the reply.
        assertTrue(Host.until(() -> meeting.getMViewModel().get_chatList().getValue().size() == 2, 3000));

        // The remote microphone is open first. After the mute control in the participant panel, it
        // must report ready.
        lina.openMicrophone();
        host.view("iv_joiner").performClick();
        host.view("tv_mute").performClick();
        assertTrue(Host.until(() -> lina.microphone() == Device.DeviceStatus.ready, 3000));

        host.view("tv_more").performClick();
        // Starting recording shows the record indicator, sends "recording" as base64 public data
        // to the room, and leaves one open record on the server.
        tapRow("云录制");
        assertTrue(Host.until(() -> meeting.getMBinding().tvRecord.getVisibility() == View.VISIBLE, 5000));
        assertTrue(Host.until(() -> lina.publicData().stream().anyMatch(d -> new String(EncodeUtils.base64Decode(d.data)).equals("recording")), 3000));
        assertTrue(Host.until(() -> openRecordings() == 1, 3000));
        // Tapping the indicator stops the recording: "unrecording" goes out to the room and the
        // server's count drops back to 0.
        meeting.getMBinding().tvRecord.performClick();
        assertTrue(Host.until(() -> lina.publicData().stream().anyMatch(d -> new String(EncodeUtils.base64Decode(d.data)).equals("unrecording")), 5000));
        assertTrue(Host.until(() -> openRecordings() == 0, 3000));

        host.view("iv_joiner").performClick(); // 移出会诊: lina leaves the room, and the grid (the server's list) drops her
        tapRow("李娜");
        tapRow("移出会诊");
        host.view("tv_sure").performClick();
        // The remote device must see the kicked-off error code, and the grid, reloaded from the
        // server's list, falls back to one item.
        assertTrue(Host.until(() -> lina.leaveIndications().contains(ErrorCode.Err_Room_KickoffBySomeone)
                && meeting.getVideoAdapter().getItemCount() == 1, 5000));
    }

    @Test
    public void hostLeavesToTheExitScreen() throws Exception {
        ConsultMeetingActivity meeting = enter("zhangwei", "Zw@123456");
        RemoteDevice lina = lina();
        // tv_close opens the leave choice; tv_delete confirms it.
        host.view("tv_close").performClick();
        host.view("tv_delete").performClick();
        assertTrue(host.follow(5000) instanceof ConsultMeetingExitActivity);
        assertTrue(meeting.isFinishing());
        // Robolectric does not destroy a finished activity by itself. The host appears in the
        // remote device's left users only after onDestroy.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(meeting); // what the system does after finish()
        assertTrue(Host.until(() -> lina.usersLeft().contains("u1"), 3000));
        // The exit screen carries the consult's theme into textView20.
        assertEquals("刘建国肝脏超声会诊", ((TextView) host.view("textView20")).getText().toString());
        // no report yet: the receiving doctor is offered the result page
        assertTrue(Host.until(() -> host.view("textView27").hasOnClickListeners() && host.view("tv_back").getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void backgroundMeetingShowsTheFloatingWindow() throws Exception {
        ConsultMeetingActivity meeting = enter("zhangwei", "Zw@123456");
        // The overlay permission is granted first, so the zoom control may start the floating
        // window service.
        ShadowSettings.setCanDrawOverlays(true);
        host.view("iv_zoom").performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(meeting); // the system, once the task is in the back
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(meeting);
        Application app = RuntimeEnvironment.getApplication();
        // The next service started on the application must be the floating window service,
        // carrying the room id.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatVideoWindowService.class.getName(), started.getComponent().getClassName());
        assertEquals(ROOM, started.getStringExtra("roomId"));
        // The service is built from that intent and given startCommand with flags 0 and start id
        // 1, so it adds its window.
        FloatVideoWindowService window = Robolectric.buildService(FloatVideoWindowService.class, started).create().startCommand(0, 1).get();
        java.util.List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(window.getSystemService(android.view.WindowManager.class))).getViews();
        // The floating window is the last view added to the service's window manager; a click on
        // it opens the meeting again.
        views.get(views.size() - 1).performClick();
        Intent back = shadowOf(window).getNextStartedActivity();
        assertNotNull(back);
        assertEquals(ConsultMeetingActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ROOM, back.getStringExtra("roomId"));
        // The meeting screen is not finished while in the background, so the intent returns to the
        // running meeting.
        assertFalse(meeting.isFinishing());
    }
}
