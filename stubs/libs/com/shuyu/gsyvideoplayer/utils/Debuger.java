// Stand-in for GSYVideoPlayer's Debuger (served by no registry): the player's log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    /**
     * Always logs here; the library logs only after Debuger.enable().
     */
    public static void printfError(String s) { Log.e("GSYVideoPlayer", s); }

    public static void printfLog(String s) { Log.i("GSYVideoPlayer", s); }
}
