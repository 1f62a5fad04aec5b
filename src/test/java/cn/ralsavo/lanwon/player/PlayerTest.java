package cn.ralsavo.lanwon.player;

import static com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer.CURRENT_STATE_PAUSE;
import static com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer.CURRENT_STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.ralsavo.lanwon.Host;
import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.bean.RecordFile;
import cn.ralsavo.lanwon.remote.HTTPServer;
import cn.ralsavo.lanwon.ui.PlayerActivity;
import cn.ralsavo.lanwon.utils.SpHelper;
import cn.ralsavo.lanwon.utils.VideoUtils;
import cn.ralsavo.lanwon.widgets.RecordCustomVideo;
import cn.ralsavo.mvvm.base.BaseVideoResp;
import com.blankj.utilcode.util.SPUtils;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A recording from the video server plays in the player screen, which reacts to play, pause and the speed list. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /** Logs in and opens the main screen; returns it once the video token is saved. */
    static Activity start(Host host) throws Exception {
        SpHelper.INSTANCE.saveAgree(true);
        Activity main = host.openMain("zhangwei", "Zw@123456");
        assertTrue(Host.until(() -> !SPUtils.getInstance().getString("video_token").isEmpty(), 5000));
        return main;
    }

    /** The play_url of a room's recording as the recordings list gets it (video API get_record). */
    @SuppressWarnings("unchecked")
    static String playUrl(String room) throws Exception {
        BaseVideoResp<List<RecordFile>> r = (BaseVideoResp<List<RecordFile>>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, k) ->
                HTTPServer.INSTANCE.getVIDEO_API_SERVICE().getRoomRecord(SpHelper.INSTANCE.getVideoUrl(null) + "sdkapi/v2/room/get_record", room,
                        SPUtils.getInstance().getString("video_token"), k));
        return r.getData().get(0).getTranscode_files().getPlay_url().get(0);
    }

    @Test
    public void playPauseAndSpeed() throws Exception {
        Host host = new Host();
        Activity main = start(host);
        // the recording row's play action
        PlayerActivity.Companion.playVideo(main, VideoUtils.INSTANCE.getPlayUrl(playUrl("800103")), "视频详情");
        RecordCustomVideo player = host.follow(5000).findViewById(R.id.player);
        assertEquals("视频详情", ((TextView) host.view("title")).getText().toString());
        assertTrue(Host.until(() -> player.getCurrentState() == CURRENT_STATE_PLAYING, 5000));

        host.view("start").performClick();
        assertEquals(CURRENT_STATE_PAUSE, player.getCurrentState());
        host.view("start").performClick();
        assertEquals(CURRENT_STATE_PLAYING, player.getCurrentState());

        RecyclerView speeds = (RecyclerView) host.view("rv_speed");
        host.view("tv_speed").performClick();
        assertTrue(Host.until(() -> speeds.getChildCount() > 1, 2000));
        speeds.getChildAt(1).performClick(); // "1.5"
        assertEquals(1.5f, player.getSpeed(), 0f);
        assertEquals(View.GONE, speeds.getVisibility());
    }
}
