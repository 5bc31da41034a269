package com.calvezo.player.ads.mopub;

import android.app.Activity;

import com.calvezo.player.ads.config.AdsConfig;
import com.calvezo.player.ads.event.AdEventType;
import com.calvezo.player.ads.plugin.AbstractAdsPlugin;
import com.calvezo.player.source.DataSource;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import de.greenrobot.event.EventBus;

/**
 * Plugin implementation that provides mopub ads to player object.
 *
 */
public class MopubAdsPlugin extends AbstractAdsPlugin {

    private final Activity mActivity;
    private final MopubAdsConfig mMopubAdsConfig;

    /**
     * Null until the first requestAd. After that it always holds the interstitial from the latest
     * request; the one before it is destroyed.
     */
    private MoPubInterstitial mInterstitial;

    public MopubAdsPlugin(Activity activity, MopubAdsConfig mopubAdsConfig, EventBus eventBus) {
        super(eventBus);
		// set local activity reference
        mActivity = activity;
        mMopubAdsConfig = mopubAdsConfig;
    }

    @Override
    public void requestAd(DataSource dataSource) {
        // Orientation is read when the ad is requested, so rotating afterwards does not change the
        // ad unit used.
        final int orientation = mActivity.getResources().getConfiguration().orientation;
        // define original ad unit id from given ad config and layout orientation
        String adUnitId;
        switch (orientation) {
            case android.content.res.Configuration.ORIENTATION_LANDSCAPE:
                adUnitId = mMopubAdsConfig.getLandscapeAdUnitId();
                break;
            case android.content.res.Configuration.ORIENTATION_PORTRAIT:
                adUnitId = mMopubAdsConfig.getPortraitAdUnitId();
                break;
            // Undefined or square orientations fall back to the portrait ad unit.
            default:
                adUnitId = mMopubAdsConfig.getPortraitAdUnitId();
                break;
        }

        // ask for an ad.
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
        mInterstitial = new MoPubInterstitial(mActivity, adUnitId);
        // Every request creates a new interstitial and destroys the previous one, so only the
        // latest request reports back.
        mInterstitial.setInterstitialAdListener(new AdListener());
        mInterstitial.load();
    }

    /**
     * This plugin does not support skipping, thats why this method is empty
     */
    @Override
    public void skipAd() {

    }

    @Override
    public AdsConfig getConfig() {
        return mMopubAdsConfig;
    }

    private class AdListener implements MoPubInterstitial.InterstitialAdListener {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            // Content pause is requested only after an ad has loaded. A failed load therefore
            // needs no resume event.
            fireAdEvent(AdEventType.LOADED);
            fireAdEvent(AdEventType.CONTENT_PAUSE_REQUESTED);
            interstitial.show();
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            fireAdEvent(AdEventType.ERROR);
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            // ignore
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            fireAdEvent(AdEventType.CLICKED);
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
            // Content resume is requested only here. An ad that is shown but never dismissed
            // leaves content paused.
            fireAdEvent(AdEventType.CONTENT_RESUME_REQUESTED);
        }
    }

}
