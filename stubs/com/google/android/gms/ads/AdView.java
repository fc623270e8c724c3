// Stand-in for Google Mobile Ads (no ad service here): only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

/** A banner: empty until loaded, then a solid block of the size asked. */
public class AdView extends TextView {
    private AdSize adSize;
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Placeholder.later(() -> {
            loaded = true;
            Placeholder.paint(this, 0xFFFFC107);
            requestLayout();
            adListener.onAdLoaded();
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(loaded ? Math.round(adSize.getWidth() * density) : 0,
                loaded ? Math.round(adSize.getHeight() * density) : 0);
    }
}
