package cn.ralsavo.lanwon.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import cn.ralsavo.lanwon.ui.main.consult.meet.MeetingManager;
import cn.ralsavo.lanwon.utils.SpHelper;
import cn.ralsavo.lanwon.utils.meeting.LanwonAVDEngine;
import cn.ralsavo.lanwon.utils.meeting.LanwonAVDEngineListener;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.SPUtils;
import host.engine.MediaHost;
import host.engine.RemoteDevice;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import rtc.AVDEngine;
import rtc.MUserManager;
import rtc.Room;
import rtc.RoomInfo;
import rtc.User;

/**
 * The app's meeting engine classes (LanwonAVDEngine, MeetingManager) driven as the app drives them,
 * over the rtc SDK and the in-process media engine; the second doctor is another device on the same
 * media server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingEngineTest {

    private static final String ROOM_ID = "consult-8801";
    private static final String SELF_ID = "doctor-1";
    private static final String OTHER_ID = "doctor-2";

    private final List<String> engineSteps = new ArrayList<>();
    private final LanwonAVDEngineListener engineListener = new LanwonAVDEngineListener() {
        @Override
        public void onStart() {
            engineSteps.add("start");
        }

        @Override
        public void readyJoinRoom() {
            engineSteps.add("ready");
        }

        @Override
        public void onComplete() {
            engineSteps.add("complete");
        }
    };

    private Activity activity;
    private RemoteDevice otherDoctor;

    @Before
    public void signIn() {
        // What the app keeps after login, and the permissions the user grants in the dialog.
        SPUtils.getInstance().put(SpHelper.USER_ID, SELF_ID);
        SPUtils.getInstance().put(SpHelper.USER_NAME, "Dr. Wang");
        SpHelper.INSTANCE.getSdkAccessKey("app-key");
        SpHelper.INSTANCE.getSdkSecretKey("app-secret");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        otherDoctor = MediaHost.get().device(OTHER_ID, "Dr. Li");
    }

    @After
    public void stopEngine() {
        new LanwonAVDEngine().uninit();
        idle();
    }

    @Test
    public void engineInitFindsTheRoomAndIsReadyToJoin() {
        otherDoctor.scheduleRoom(ROOM_ID);

        startEngine();

        assertEquals(Arrays.asList("start", "ready"), engineSteps);
        assertTrue(AVDEngine.instance().isWorking());
    }

    @Test
    public void engineInitSchedulesAMissingRoomAndIsReadyToJoin() {
        startEngine();

        assertEquals(Arrays.asList("start", "ready"), engineSteps);
        assertEquals(0, otherDoctor.join(ROOM_ID));
    }

    @Test
    public void meetingJoinGetsTheJoinResult() {
        startEngine();

        assertEquals(0, joinMeeting());
        MeetingManager manager = MeetingManager.Companion.getInstance();
        assertTrue(manager.getMroom().isWorking());
        assertEquals(SELF_ID, manager.getMUserManager().getSelfUserId());
    }

    @Test
    public void meetingSeesTheSecondDoctorJoinAndLeave() {
        startEngine();
        joinMeeting();
        MeetingManager manager = MeetingManager.Companion.getInstance();
        List<String> roster = new ArrayList<>();
        manager.getMUserManager().setListener(new RosterListener(roster));

        otherDoctor.join(ROOM_ID);
        idle();
        assertEquals(Collections.singletonList("join " + OTHER_ID), roster);
        assertEquals("Dr. Li", manager.getMUserManager().getUser(OTHER_ID).getUserName());

        otherDoctor.leave();
        idle();
        assertEquals(Arrays.asList("join " + OTHER_ID, "leave " + OTHER_ID), roster);
        assertNull(manager.getMUserManager().getUser(OTHER_ID));
    }

    @Test
    public void meetingReceivesTheSecondDoctorsPublicAndPrivateData() {
        startEngine();
        joinMeeting();
        otherDoctor.join(ROOM_ID);
        MeetingManager manager = MeetingManager.Companion.getInstance();
        List<String> received = new ArrayList<>();
        manager.getMroom().setListener(new DataListener(received));

        otherDoctor.sendPublicData(EncodeUtils.base64Encode("recording"));
        otherDoctor.sendPrivateData(EncodeUtils.base64Encode("transferHost"), SELF_ID);
        idle();

        assertEquals(Arrays.asList("public from " + OTHER_ID + ": recording",
                "private from " + OTHER_ID + ": transferHost"), received);
    }

    @Test
    public void meetingLeavesCleanly() {
        startEngine();
        joinMeeting();
        otherDoctor.join(ROOM_ID);
        MeetingManager manager = MeetingManager.Companion.getInstance();
        boolean[] left = {false};

        manager.leaveRoom(() -> {
            left[0] = true;
            return Unit.INSTANCE;
        });
        idle();
        assertTrue(left[0]);
        assertFalse(manager.getMroom().isWorking());
        assertEquals(Collections.singletonList(SELF_ID), otherDoctor.usersLeft());

        new LanwonAVDEngine().uninit();
        idle();
        assertFalse(AVDEngine.instance().isWorking());
    }

    /** ConsultCallingActivity.onClickJoinRoom: the engine is started for the consult's room. */
    private void startEngine() {
        new LanwonAVDEngine().init(activity, ROOM_ID, engineListener);
        idle();
    }

    /**
     * ClsTeachingDescActivity.joinRoom: the room is joined as the signed-in user, and on success
     * MeetingManager takes the room over.
     */
    private int joinMeeting() {
        Room room = Room.obtain(ROOM_ID);
        room.setOption(Room.Option.ro_media_use_dtls, "true");
        room.setOption(Room.Option.ro_room_rejoin_times, "-1");
        room.setOption(Room.Option.ro_audio_option_codec, "opus");
        room.setOption(Room.Option.ro_audio_auto_subscribe, "true");
        room.enableStats(true);
        int[] result = {-1};
        room.join(new User(SPUtils.getInstance().getString("userID"),
                SPUtils.getInstance().getString("userName"), 0, "", ""), "", code -> {
            result[0] = code;
            if (code == 0) {
                MeetingManager.Companion.getInstance().initManager(ROOM_ID, true);
            }
        });
        idle();
        return result[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final class RosterListener implements MUserManager.Listener {
        private final List<String> roster;

        RosterListener(List<String> roster) {
            this.roster = roster;
        }

        @Override
        public void onUserJoinNotify(User user) {
            roster.add("join " + user.getUserId());
        }

        @Override
        public void onUserLeaveNotify(User user) {
            roster.add("leave " + user.getUserId());
        }

        @Override
        public void onUserLeaveNotify(int error, User user) {
        }

        @Override
        public void onUserUpdateNotify(User user) {
        }

        @Override
        public void onUserStatusNotify(int status, String userId) {
        }

        @Override
        public void onUserDataNotify(String data, String fromId) {
        }
    }

    private static final class DataListener implements Room.Listener {
        private final List<String> received;

        DataListener(List<String> received) {
            this.received = received;
        }

        private static String decode(byte[] data, int len) {
            return new String(EncodeUtils.base64Decode(Arrays.copyOf(data, len)), StandardCharsets.UTF_8);
        }

        @Override
        public void onPublicData(byte[] data, int len, String fromId) {
            received.add("public from " + fromId + ": " + decode(data, len));
        }

        @Override
        public void onPrivateData(byte[] data, int len, String fromId) {
            received.add("private from " + fromId + ": " + decode(data, len));
        }

        @Override
        public void onJoinResult(int code) {
        }

        @Override
        public void onLeaveIndication(int reason, String fromId) {
        }

        @Override
        public void onAppDataNotify(String key, String value) {
        }

        @Override
        public void onRoomStatusNotify(RoomInfo.RoomStatus status) {
        }

        @Override
        public void onConnectionStatus(Room.ConnectionStatus status) {
        }

        @Override
        public void onOutgoingInviteStatusNotify(int type, String roomId, String addr, int status, String msg) {
        }

        @Override
        public void onStreamKeepAliveTimeoutNotify(String streamId, String userName, int mediaType, String deviceId,
                                                   int ssrc) {
        }
    }
}
