package com.calvezo.app.widget.banner;

import android.content.Context;

import com.calvezo.app.R;
import com.mopub.mobileads.MoPubView;

public final class BannerViewFactory {

    private BannerViewFactory() {
    }

    /**
     * Builds the app's banner: a MoPub view set to the ad unit id from string resources, wrapped
     * in the adapter that makes it a BannerView.
     */
    public static BannerView create(Context context) {
        MoPubView adView = new MoPubView(context);
        adView.setAdUnitId(context.getString(R.string.mopub_banner_ad_unit_id));
        return new MopubBannerViewAdapter(context, adView);
    }
}
