/*
 * Shows a native ad full screen in place of an interstitial. LoadAllInterstititalsOnStart loads an
 * ad into the nativeAd field. CallInterstitial puts that ad's headline into a full-screen dialog,
 * clears the field so the same ad is not shown twice, and tells the listener it opened. Closing
 * the dialog tells the listener it closed and finished, then starts the next load.
 * setInterstitialHelperInterface has to be called before an ad is shown, because both the show and
 * the dismiss handler call the listener directly.
 */
package com.solnevik.buttonsounds.admob;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.solnevik.buttonsounds.BuildConfig;
import com.solnevik.buttonsounds.R;

/**
 * Shows a native ad full screen, as an interstitial would be shown.
 */
public class InterstitialHelperNativeAdOnly {

    public interface InterstitialHelperInterface {
        void ImageUseInterstitialFinished();

        void InterstitialClosed();

        void OnNativeOpened();
    }

    private final Activity activity;
    private InterstitialHelperInterface listener;
    private UnifiedNativeAd nativeAd;

    public InterstitialHelperNativeAdOnly(Activity activity) {
        this.activity = activity;
    }

    public void setInterstitialHelperInterface(InterstitialHelperInterface listener) {
        this.listener = listener;
    }

    public void LoadAllInterstititalsOnStart() {
        new AdLoader.Builder(activity, BuildConfig.AdMob_Native_unified)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Each finished load replaces whatever ad is stored, so only the latest ad
                        // is kept.
                        nativeAd = ad;
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded native ad and returns true, or starts a load and returns false when none is
     * loaded.
     */
    public boolean CallInterstitial(Activity activity, String unused) {
        // Returning false tells the caller that nothing is on screen this time. The load started
        // here is only ready for a later call.
        if (nativeAd == null) {
            LoadAllInterstititalsOnStart();
            return false;
        }
        // Built on the activity passed in, not on the one given to the constructor, which is used
        // only for loading.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.native_interstitial);
        ((TextView) dialog.findViewById(R.id.native_headline)).setText(nativeAd.getHeadline());
        nativeAd = null;
        dialog.findViewById(R.id.native_close).setOnClickListener(v -> dialog.dismiss());
        // Runs on any dismissal, by the close button or otherwise: first the closed and finished
        // callbacks, then the reload.
        dialog.setOnDismissListener(d -> {
            listener.InterstitialClosed();
            listener.ImageUseInterstitialFinished();
            LoadAllInterstititalsOnStart();
        });
        dialog.show();
        // Called after show, so the listener runs while the dialog is already on screen.
        listener.OnNativeOpened();
        return true;
    }
}
