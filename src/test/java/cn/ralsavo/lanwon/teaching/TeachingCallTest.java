/*
 * Tests an incoming call. A room Peer creates a teaching record over REST addressed to user u1 and
 * joins the record's meeting room, and the expert's teaching screen must then ring with the
 * caller's name. Accepting it opens ClsTeachingDescActivity. The test then checks four things: the
 * room hears status 1, the microphone controls appear, the session uses the record's meeting code,
 * and the media room lists u1.
 */
package cn.ralsavo.lanwon.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.service.TeachRoomService;
import cn.ralsavo.lanwon.ui.main.classroom.teaching.ClsTeachingDescActivity;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A room calls the expert: the invitation rings on the teaching screen, the expert accepts, and both are told the call is on. */
@RunWith(RobolectricTestRunner.class)
public class TeachingCallTest {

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
    public void roomRequestsAndTheExpertAccepts() throws Exception {
        // Every media source reports a 3000 ms duration and no preparation delay, so the ring tone
        // can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // the ring tone
        Peer.openTeaching(host);
        Peer room = new Peer(host, "room1", "Rm@123456", "c1", "东江县医院超声1室");
        room.online();

        JsonObject record = room.call("POST", "api/consult-us/api/teachingRecord/addRecord",
                "{\"receiveUserId\":\"u1\",\"receiveUserName\":\"张伟\",\"receiveRole\":1}").getAsJsonObject("data").getAsJsonObject("teachingRecord");
        // This one code ties together the REST record, the media room the caller joins and the
        // room id of the session screen.
        String code = record.get("videoMeetingCode").getAsString();
        room.enter(code); // the caller waits in the room
        assertTrue(Host.until(() -> Host.dialog() != null, 10000));
        assertEquals("东江县医院超声1室", ((android.widget.TextView) host.view("tv_name")).getText().toString());

        host.view("btn_receive").performClick(); // accept
        ClsTeachingDescActivity session = (ClsTeachingDescActivity) host.follow(5000);
        // Started only after the session screen exists, which is when the app starts its room
        // service.
        host.startServices(TeachRoomService.class, 10000);
        assertTrue(Host.until(() -> room.saw("teachRecordStatusChange", "\"teachingRecordStatus\":1"), 10000));
        assertTrue(Host.until(() -> host.view("layout_mic").getVisibility() == View.VISIBLE, 10000)); // in call
        assertEquals(code, session.getRoomId());
        // u1 is the receiveUserId of the record, so the expert's side must have joined the media
        // room under that id.
        assertTrue(Host.until(() -> room.device.usersJoined().contains("u1"), 5000));
    }
}
