/*
 * Tests a session the expert starts. From the room's entry the expert opens the join screen and
 * starts teaching, and the room learns the meeting code from its newTeachRecord frame. The room
 * schedules and joins that meeting room. Recording is switched on and off through the more menu,
 * and each change must reach the room as public data and the server as a record status. Last, the
 * test checks the controls' timed hiding and hangs up, which must end the record with status 2 on
 * the room's side.
 */
package cn.ralsavo.lanwon.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.service.TeachRoomService;
import cn.ralsavo.lanwon.ui.main.classroom.teaching.ClsTeachingDescActivity;
import cn.ralsavo.lanwon.ui.main.classroom.teaching.ClsTeachingJoinActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The expert calls a room from its view, the room answers, the expert records part of the session and hangs up. */
@RunWith(RobolectricTestRunner.class)
public class TeachingSessionTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void sessionRecordsAndEndsOnBothSides() throws Exception {
        Peer.openTeaching(host);
        Peer room = new Peer(host, "room1", "Rm@123456", "c1", "东江县医院超声1室");
        room.online();
        assertTrue(Host.until(() -> host.view("layout_enter").getVisibility() == View.VISIBLE, 10000));
        host.view("tv_desc").performClick();
        assertTrue(host.follow(5000) instanceof ClsTeachingJoinActivity);

        host.view("btn_receive").performClick(); // 发起示教
        assertTrue(Host.until(() -> room.saw("newTeachRecord"), 5000));
        // Pulls videoMeetingCode from the first newTeachRecord frame. If the field is missing,
        // replaceAll matches nothing and the whole message is taken as the code.
        String code = room.received.stream().filter(m -> m.contains("newTeachRecord")).findFirst().get()
                .replaceAll(".*\"videoMeetingCode\":\"([^\"]+)\".*", "$1");
        // Scheduled before the app follows into the session, so the room the session joins already
        // exists.
        room.device.scheduleRoom(code); // the video server's room of the record
        ClsTeachingDescActivity session = (ClsTeachingDescActivity) host.follow(5000);
        host.startServices(TeachRoomService.class, 10000);
        room.enter(code); // the room answers
        assertTrue(Host.until(() -> host.view("layout_mic").getVisibility() == View.VISIBLE, 10000));

        host.view("tv_more").performClick();
        RecyclerView menu = (RecyclerView) host.view("recycler_view");
        // The menu must show two entries; the second is recording.
        assertTrue(Host.until(() -> menu.getChildCount() == 2, 5000));
        menu.getChildAt(1).performClick(); // 录制
        // Recording counts as on only when all three hold: the indicator is visible, the room got
        // the plain text recording, and the server lists a record for the code (any status, since
        // -1 means none).
        assertTrue(Host.until(() -> host.view("tv_record").getVisibility() == View.VISIBLE && received(room, "recording")
                && recordStatus(room, code) >= 0, 10000));

        host.view("tv_record").performClick(); // stop
        assertTrue(Host.until(() -> received(room, "unrecording"), 10000));
        assertEquals(View.GONE, host.view("tv_record").getVisibility());
        // After stopping, the server's record for the same code must reach status 3.
        assertTrue(Host.until(() -> recordStatus(room, code) == 3, 5000));

        // A single ACTION_DOWN at (10, 10) with time 0 is enough to show the controls.
        host.view("videoView").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // controls shown for six seconds
        // idleFor advances the main looper's clock and runs the tasks that fall due, so the checks
        // at 5 s and 7 s fall on either side of the six-second timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(true, session.getMViewModel().getDismissEvent().getValue());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(false, session.getMViewModel().getDismissEvent().getValue());
        // The result is not asserted; this only waits until the calling flag is no longer true
        // before hanging up.
        Host.until(() -> !Boolean.TRUE.equals(session.getMViewModel().get_calling().getValue()), 5000);
        host.view("btn_receive").performClick(); // hang up
        // Checked without waiting, so the click must finish the screen synchronously.
        assertTrue(session.isFinishing());
        assertTrue(Host.until(() -> room.saw("teachRecordStatusChange", "\"teachingRecordStatus\":2"), 10000));
    }

    /** The server's status of the session's video record, -1 while there is none. */
    private static int recordStatus(Peer room, String code) {
        try {
            for (JsonElement row : room.call("POST", "api/consult-us/api/teachingVideoRecord/queryPersonPage", "{}").getAsJsonObject("data").getAsJsonArray("data")) {
                if (row.getAsJsonObject().get("videoMeetingCode").getAsString().equals(code)) return row.getAsJsonObject().get("recordStatus").getAsInt();
            }
        } catch (java.io.IOException e) {
            // not answered: no record yet
        }
        return -1;
    }

    private static boolean received(Peer room, String text) {
        // Each item's data is Base64-decoded and read as UTF-8, then compared whole, so recording
        // does not match unrecording.
        return room.device.publicData().stream().anyMatch(d -> new String(com.blankj.utilcode.util.EncodeUtils.base64Decode(d.data), StandardCharsets.UTF_8).equals(text));
    }
}
