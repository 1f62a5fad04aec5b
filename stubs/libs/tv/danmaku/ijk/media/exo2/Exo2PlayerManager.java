// Stand-in for GSYVideoPlayer's exo2 module (io.github.carguo:gsyvideoplayer-exo2), which no
// registry serves. Only used as a class literal: PlayerFactory.setPlayManager(Exo2PlayerManager.class).
package tv.danmaku.ijk.media.exo2;

/**
 * Empty, unlike GSYVideoPlayer's manager.
 */
public class Exo2PlayerManager {
}
