// Stand-in for Google Mobile Ads (no ad service here): only what the app calls.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.Placeholder;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAppOpenAdLoaded(AppOpenAd ad);
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        Placeholder.later(() -> callback.onAppOpenAdLoaded(new AppOpenAd()));
    }

    /** Shows the ad full screen over the activity; closing it reaches the callback. */
    public void show(Activity activity, FullScreenContentCallback callback) {
        Placeholder.show(activity, 0xFF90CAF9, callback::onAdDismissedFullScreenContent);
    }
}
