package com.calvezo.player.ads.plugin;

import com.calvezo.player.ads.config.AdsConfig;
import com.calvezo.player.source.DataSource;

/**
 * Brings ads to the player; reports them as AdEvents on the player's event bus.
 */
public interface AdsPlugin {

    void requestAd(DataSource dataSource);

    void skipAd();

    AdsConfig getConfig();
}
