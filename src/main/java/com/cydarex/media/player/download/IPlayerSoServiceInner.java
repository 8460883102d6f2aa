/*
 * Exposes one call that loads all the player's native libraries; the service registry supplies the
 * implementation.
 */
package com.cydarex.media.player.download;

/**
 * The player's service that loads the downloaded native libraries; SoDownLoadManagerInner finds
 * it through ServiceManager after a download succeeds.
 */
public interface IPlayerSoServiceInner {
    void loadPlayerAllSo_inn();
}
