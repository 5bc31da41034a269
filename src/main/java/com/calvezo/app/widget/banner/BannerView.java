package com.calvezo.app.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A banner: a frame around an ad network's view, hidden until an ad is loaded into it.
 */
public abstract class BannerView extends FrameLayout {

    public interface AdLoadListener {
        void onAdLoaded(View adView);
    }

    protected BannerView(Context context, View adView) {
        super(context);
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public abstract void loadAd();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    protected abstract void setAdLoadListener(AdLoadListener listener);

    /**
     * A listener that shows this banner once its ad is loaded.
     */
    protected AdLoadListener getShowOnLoadListener() {
        return new AdLoadListener() {
            @Override
            public void onAdLoaded(View adView) {
                setVisibility(VISIBLE);
            }
        };
    }
}
