// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer), which no registry serves.
// Only the call App.kt and SplashActivity make: it remembers the chosen player manager class.
package com.shuyu.gsyvideoplayer.player;

public final class PlayerFactory {

    private static Class<?> playManager;

    private PlayerFactory() {
    }

    /**
     * Never read back here, unlike the library, where it selects the player kernel.
     */
    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
