// Stand-in for GSYVideoPlayer's GSYSampleCallBack (served by no registry): a VideoAllCallBack that does nothing.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {
    @Override public void onPrepared(String url, Object... objects) { }

    @Override public void onQuitFullscreen(String url, Object... objects) { }
}
