/*
 * Empty base for ads configs; subclasses add their own settings.
 */
package com.calvezo.player.ads.config;

public abstract class AbstractAdsConfig implements AdsConfig {
}
