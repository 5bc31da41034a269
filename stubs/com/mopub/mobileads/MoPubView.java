/*
 * Stand-in for the MoPub banner view (an ad service, not rebuilt here): a plain grey view; loading
 * reports a blank ad loaded to the banner listener.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MoPubView extends View {

    private DefaultBannerAdListener mListener;
    private String mAdUnitId;

    public MoPubView(Context context) {
        super(context);
        setBackgroundColor(0xFF9E9E9E);
    }

    /** A banner is 50dp tall. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setBannerAdListener(DefaultBannerAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && mAdUnitId != null) {
                    mListener.onBannerLoaded(MoPubView.this);
                }
            }
        });
    }

    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void destroy() {
        mListener = null;
    }
}
