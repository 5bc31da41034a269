package com.calvezo.player.ads.plugin;

import android.view.ViewGroup;

import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.ads.config.AdsConfig;

import de.greenrobot.event.EventBus;

/**
 * Given to the player, which creates its ads plugin with it.
 */
public interface AdsPluginFactory {

    AdsPlugin create(VideoPlayerFragment videoPlayerFragment, EventBus eventBus, ViewGroup container);

    AdsConfig getConfig();
}
