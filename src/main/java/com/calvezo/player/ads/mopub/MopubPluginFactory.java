package com.calvezo.player.ads.mopub;

import android.view.ViewGroup;

import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.ads.config.AdsConfig;
import com.calvezo.player.ads.plugin.AdsPlugin;
import com.calvezo.player.ads.plugin.AdsPluginFactory;

import de.greenrobot.event.EventBus;

/**
 * Factory implementation that provides mopub ads to player object. This factory use mopub ads
 * configuration for creating plugin.
 *
 */
public class MopubPluginFactory implements AdsPluginFactory {

    /**
     * Every plugin created by this factory shares this one config instance.
     */
    private final MopubAdsConfig mMopubAdsConfig;

    public MopubPluginFactory(MopubAdsConfig adsConfig) {
        mMopubAdsConfig = adsConfig;
    }

    @Override
    public AdsPlugin create(VideoPlayerFragment videoPlayerFragment, EventBus eventBus, ViewGroup container) {
        // Only the fragment's activity is passed on, and the container is not used. This must be
        // called while the fragment is attached, because getActivity returns null otherwise.
        return new MopubAdsPlugin(videoPlayerFragment.getActivity(), mMopubAdsConfig, eventBus);
    }

    @Override
    public AdsConfig getConfig() {
        return mMopubAdsConfig;
    }
}
