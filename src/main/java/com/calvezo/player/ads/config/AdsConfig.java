package com.calvezo.player.ads.config;

/**
 * Settings of an ads plugin, such as its ad unit ids.
 */
public interface AdsConfig {
}
