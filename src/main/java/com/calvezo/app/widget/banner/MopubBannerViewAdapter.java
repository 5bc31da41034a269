/*
 * Presents a MoPubView as a BannerView. Loading goes straight to the view, pause and resume turn
 * its auto-refresh off and on, and destroy releases it. The constructor installs the show-on-load
 * listener, which is driven by MoPub's banner-loaded callback.
 */
package com.calvezo.app.widget.banner;

import android.content.Context;

import com.mopub.mobileads.DefaultBannerAdListener;
import com.mopub.mobileads.MoPubView;

/**
 *
 * Adapter for MoPubView. Implements the BannerView API on top of it.
 *
 */
class MopubBannerViewAdapter extends BannerView {

    private final MoPubView mAdView;

    MopubBannerViewAdapter(Context context, MoPubView adView) {
        super(context, adView);
        mAdView = adView;
        setAdLoadListener(getShowOnLoadListener());
    }

    @Override
    public void loadAd() {
        mAdView.loadAd();
    }

    @Override
    public void pause() {
        mAdView.setAutorefreshEnabled(false);
    }

    @Override
    public void resume() {
        mAdView.setAutorefreshEnabled(true);
    }

    @Override
    public void destroy() {
        mAdView.destroy();
    }

    /**
     * Each call replaces the view's banner listener, so only the latest AdLoadListener hears
     * loads; every other banner callback keeps DefaultBannerAdListener's handling.
     */
    @Override
    protected void setAdLoadListener(AdLoadListener listener) {
        mAdView.setBannerAdListener(new DefaultBannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                listener.onAdLoaded(banner);
            }
        });
    }
}
