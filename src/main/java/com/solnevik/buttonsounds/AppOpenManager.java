/*
 * Keeps one app-open ad loaded and shows it on the activity that most recently resumed. The
 * constructor registers for activity lifecycle callbacks and starts the first load.
 * onActivityResumed and onActivityDestroyed keep currentActivity pointing at the front activity.
 * showAdIfAvailable takes the loaded ad, clears App.isHome and shows the ad on that activity, then
 * loads the next one once it is dismissed. When no ad is loaded, it only starts a load.
 */
package com.solnevik.buttonsounds;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps one app-open ad loaded and shows it on the activity in front when asked.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    private Activity currentActivity;
    /**
     * Null until a load completes, and null again as soon as showAdIfAvailable takes the ad, so a
     * call made before the next load finishes only starts another load.
     */
    private AppOpenAd appOpenAd;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    private void fetchAd() {
        AppOpenAd.load(application, BuildConfig.AdMob_Open_App, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    /** Shows the loaded ad, or starts a load when none is ready. */
    public void showAdIfAvailable() {
        if (appOpenAd == null) {
            fetchAd();
            return;
        }
        // Clearing the home flag means a later resume does not ask for an ad again until the home
        // key is pressed once more.
        App.isHome = false;
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        ad.show(currentActivity, new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                fetchAd();
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A new activity can resume before the old one is destroyed, so the field is cleared only
        // when it still holds the destroyed activity; otherwise the new front activity would be
        // lost.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
