/*
 * Stand-in for the MoPub banner listener (an ad service, not rebuilt here).
 */
package com.mopub.mobileads;

public class DefaultBannerAdListener {
    public void onBannerLoaded(MoPubView banner) {
    }
}
