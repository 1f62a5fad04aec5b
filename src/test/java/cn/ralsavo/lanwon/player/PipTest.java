package cn.ralsavo.lanwon.player;

import static com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer.CURRENT_STATE_NORMAL;
import static com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer.CURRENT_STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.pm.PackageManager;
import android.view.View;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.ui.PlayerActivity;
import cn.ralsavo.lanwon.utils.VideoUtils;
import cn.ralsavo.lanwon.widgets.RecordCustomVideo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The small-window button puts the player in picture-in-picture, where it keeps playing; opening another recording closes it. */
@RunWith(RobolectricTestRunner.class)
public class PipTest {
    @Test
    public void smallWindowThenAnotherRecording() throws Exception {
        Host host = new Host();
        Activity main = PlayerTest.start(host);
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        String url = VideoUtils.INSTANCE.getPlayUrl(PlayerTest.playUrl("800103"));
        PlayerActivity.Companion.playVideo(main, url, "视频详情");
        PlayerActivity pip = (PlayerActivity) host.follow(5000);
        RecordCustomVideo player = pip.findViewById(R.id.player);
        assertTrue(Host.until(() -> player.getCurrentState() == CURRENT_STATE_PLAYING, 5000));

        host.view("iv_small_video").performClick();
        assertTrue(pip.isInPictureInPictureMode());
        pip.onPictureInPictureModeChanged(true, pip.getResources().getConfiguration()); // the system's answer
        assertEquals(View.GONE, host.view("layout_top").getVisibility());
        new Instrumentation().callActivityOnPause(pip); // the system pauses an activity in picture-in-picture
        assertEquals(CURRENT_STATE_PLAYING, player.getCurrentState());

        PlayerActivity.Companion.playVideo(main, url, "视频详情");
        assertTrue(pip.isFinishing());
        assertEquals(CURRENT_STATE_NORMAL, player.getCurrentState());
        RecordCustomVideo next = host.follow(5000).findViewById(R.id.player);
        assertTrue(Host.until(() -> next.getCurrentState() == CURRENT_STATE_PLAYING, 5000));
    }
}
