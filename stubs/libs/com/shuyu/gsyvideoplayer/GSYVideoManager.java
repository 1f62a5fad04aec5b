// Stand-in for GSYVideoPlayer's GSYVideoManager (the library is served by no registry): only what the app calls.
// As in the library, one player has its media open at a time, and one player at most fills the window.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static StandardGSYVideoPlayer playing, full;

    /** A player opening its media releases the one playing before it. */
    public static void playing(StandardGSYVideoPlayer player) {
        if (playing != null && playing != player) playing.release();
        playing = player;
    }

    public static void released(StandardGSYVideoPlayer player) {
        if (playing == player) playing = null;
    }

    public static void fullscreen(StandardGSYVideoPlayer player) {
        full = player;
    }

    public static void releaseAllVideos() {
        if (playing != null) playing.release();
    }

    /** Leaves window fullscreen if a player of this activity fills it; false when none does. */
    public static boolean backFromWindowFull(Context context) {
        if (full == null || full.getContext() != context) return false;
        full.backFromFull();
        full = null;
        return true;
    }
}
