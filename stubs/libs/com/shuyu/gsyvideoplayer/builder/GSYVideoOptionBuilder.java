// Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder (served by no registry): the options the app sets, applied to a
// player by build(). Touch gestures, sensor rotation, lock-to-landscape and fullscreen animation have no counterpart
// in the stand-in's player, so those options are accepted and left unused.
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {
    private String url, title;
    private boolean cacheWithPlay, thumbPlay, rotateWithSystem = true;
    private View thumb;
    private VideoAllCallBack callBack;
    private LockClickListener lockClickListener;

    public GSYVideoOptionBuilder setIsTouchWiget(boolean b) { return this; }
    public GSYVideoOptionBuilder setRotateViewAuto(boolean b) { return this; }
    public GSYVideoOptionBuilder setLockLand(boolean b) { return this; }
    /**
     * Ignored here; when this is true, the library picks landscape or portrait for fullscreen by
     * the video's size.
     */
    public GSYVideoOptionBuilder setAutoFullWithSize(boolean b) { return this; }
    public GSYVideoOptionBuilder setShowFullAnimation(boolean b) { return this; }
    /**
     * Ignored too; in the library it shows the lock button in fullscreen.
     */
    public GSYVideoOptionBuilder setNeedLockFull(boolean b) { return this; }
    public GSYVideoOptionBuilder setRotateWithSystem(boolean b) { rotateWithSystem = b; return this; }
    public GSYVideoOptionBuilder setUrl(String s) { url = s; return this; }
    public GSYVideoOptionBuilder setVideoTitle(String s) { title = s; return this; }
    public GSYVideoOptionBuilder setCacheWithPlay(boolean b) { cacheWithPlay = b; return this; }
    public GSYVideoOptionBuilder setThumbImageView(View v) { thumb = v; return this; }
    public GSYVideoOptionBuilder setThumbPlay(boolean b) { thumbPlay = b; return this; }
    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack c) { callBack = c; return this; }
    public GSYVideoOptionBuilder setLockClickListener(LockClickListener l) { lockClickListener = l; return this; }

    public void build(StandardGSYVideoPlayer player) {
        if (thumb != null) player.setThumbImageView(thumb);
        player.setThumbPlay(thumbPlay);
        player.setRotateWithSystem(rotateWithSystem);
        player.setVideoAllCallBack(callBack);
        player.setLockClickListener(lockClickListener);
        player.setUp(url, cacheWithPlay, title);
    }
}
