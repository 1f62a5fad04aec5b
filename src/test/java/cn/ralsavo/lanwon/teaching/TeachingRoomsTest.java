/*
 * Tests the live room list against one room Peer. The list starts empty on room 700001. It shows
 * the room online with its camera in the video view once the Peer signs in, joins and publishes,
 * and it hides the enter button when the Peer's global socket closes. With the all filter, offline
 * rooms are listed as well. A second sign-in with the expert's own account must raise the
 * other-device dialog and finish the screen.
 */
package cn.ralsavo.lanwon.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.ui.main.classroom.teaching.ClsTeachingActivity;
import cn.ralsavo.lanwon.widgets.T3VideoView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live rooms: the list follows the rooms' statuses over the teaching WebSocket, the selected room's camera plays,
 * and a sign-in elsewhere closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachingRoomsTest {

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
    public void roomListFollowsLiveStatusesAndShowsTheCamera() throws Exception {
        Peer.openTeaching(host);
        // Right after openTeaching() the front screen must be the room list, otherwise the cast
        // fails.
        ClsTeachingActivity list = (ClsTeachingActivity) host.front;
        assertTrue(Host.until(() -> list.getRoomId().equals("700001"), 10000)); // clientInit: the rule's lobby room
        assertEquals("暂无诊室数据", text(host, "tv_empty")); // online rooms only, none yet

        Peer room = new Peer(host, "room1", "Rm@123456", "c1", "东江县医院超声1室");
        room.online();
        room.enter("700001");
        // The returned camera id is what the video view must end up playing.
        String camera = room.device.publishCamera();
        T3VideoView video = (T3VideoView) host.view("video_view");
        assertTrue(Host.until(() -> "在线".equals(text(host, "tv_status")) && camera.equals(video.getVideoId()), 10000));
        assertEquals("东江县医院超声1室", text(host, "tv_consult_name"));

        // Closing with the normal closure code 1000 ends only the global channel; the room channel
        // and the media membership stay.
        room.global.close(1000, null); // the room goes offline
        assertTrue(Host.until(() -> host.view("layout_enter").getVisibility() == View.GONE, 10000));
        // Switching to all rooms brings offline rooms back into the list, which then holds two
        // entries.
        host.view("rb_all").performClick();
        assertTrue(Host.until(() -> "离线".equals(text(host, "tv_status")), 10000));
        assertEquals(2, list.getAdapter().getData().size());

        // Uses the expert's own account from a second client; its sign-in is what makes the server
        // notify this screen.
        new Peer(host, "zhangwei", "Zw@123456", "u1", "张伟").online(); // the expert signs in elsewhere: this screen is told and closes
        assertTrue(Host.until(() -> Host.dialog() != null, 10000));
        assertEquals("您的账号已在其他设备登录", text(host, "tv_content"));
        host.view("tv_sure").performClick();
        assertTrue(Host.until(list::isFinishing, 5000));
    }

    /**
     * Fails with a ClassCastException when the view with that id is not a TextView.
     */
    private static String text(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }
}
