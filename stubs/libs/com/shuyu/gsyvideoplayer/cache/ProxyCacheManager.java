// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer), which no registry serves.
// Only used as a class literal: CacheFactory.setCacheManager(ProxyCacheManager.class).
package com.shuyu.gsyvideoplayer.cache;

/**
 * Empty, unlike the library's class, which caches media as it plays.
 */
public class ProxyCacheManager {
}
