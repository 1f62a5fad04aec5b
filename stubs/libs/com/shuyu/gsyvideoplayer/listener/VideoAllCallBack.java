// Stand-in for GSYVideoPlayer's VideoAllCallBack (served by no registry): the player events the app listens to.
// objects are the title and the player, as in the library.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
