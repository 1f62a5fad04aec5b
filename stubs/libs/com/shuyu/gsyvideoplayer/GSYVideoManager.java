// Stand-in for GSYVideoPlayer's GSYVideoManager (the library is served by no registry):
// only what the app calls. It holds no players, so releasing them all has nothing to stop.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {
    public static void releaseAllVideos() {
    }
}
