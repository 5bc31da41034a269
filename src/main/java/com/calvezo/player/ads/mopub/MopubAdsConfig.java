package com.calvezo.player.ads.mopub;

import com.calvezo.player.ads.config.AbstractAdsConfig;

/**
 * MOPUB ads config implementation. This one defines mopub specific parameters like ad unit ids for
 * different layout orientations and does nothing more.
 *
 */
public class MopubAdsConfig extends AbstractAdsConfig {

    /**
     * One interstitial ad unit id per orientation. The constructor takes landscape first, then
     * portrait, and checks neither for null.
     */
    private final String mLandscapeAdUnitId;
    private final String mPortraitAdUnitId;


    public MopubAdsConfig(String landscapeAdUnitId, String portraitAdUnitId) {
        mLandscapeAdUnitId = landscapeAdUnitId;
        mPortraitAdUnitId = portraitAdUnitId;
    }


    public String getLandscapeAdUnitId() {
        return mLandscapeAdUnitId;
    }

    public String getPortraitAdUnitId() {
        return mPortraitAdUnitId;
    }

}
