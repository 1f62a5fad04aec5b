// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer), which no registry serves.
// Only the call App.kt and SplashActivity make: it remembers the chosen cache manager class.
package com.shuyu.gsyvideoplayer.cache;

public final class CacheFactory {

    private static Class<?> cacheManager;

    private CacheFactory() {
    }

    /**
     * Never read back here, unlike the library, where it selects the cache manager.
     */
    public static void setCacheManager(Class<?> manager) {
        cacheManager = manager;
    }
}
