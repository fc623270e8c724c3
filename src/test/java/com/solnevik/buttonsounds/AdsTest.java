/*
 * Robolectric tests of the ads that MainActivity drives. They cover banner width and visibility,
 * the growing wait between interstitials, and how native and standard interstitials alternate and
 * fall back to each other. They also check that the action bar is hidden while a native ad shows,
 * and that an app-open ad appears after the home key. Each test sets up a fresh activity and
 * clears App.isHome first, because that static flag outlives a test.
 */
package com.solnevik.buttonsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 8-10: the banner, the interstitials and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        App.isHome = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        // Runs work posted to the main looper, such as dismiss listeners, ad reloads and broadcast
        // delivery, which would otherwise stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows an interstitial as if the wait had passed, and returns the dialog it opened. */
    private Dialog showAfterWait() {
        // Counting dialogs first lets a call that shows nothing return null, instead of returning
        // a dialog left over from an earlier show.
        int shown = ShadowDialog.getShownDialogs().size();
        // With lastTime at 0, the time since the last ad is the whole current epoch time, so the
        // wait has always passed.
        MainActivity.lastTime = 0;
        activity.showInterstitial();
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
    }

    private boolean barShown() {
        return activity.getSupportActionBar().isShowing();
    }

    private static boolean isNative(Dialog dialog) {
        // Only the native layout has this close button, so its presence tells the two kinds apart.
        return dialog.findViewById(R.id.native_close) != null;
    }

    @Test
    public void bannerTakesTheScreenWidthAndShowsOnceLoaded() {
        ViewGroup container = activity.findViewById(R.id.banner_container);
        View banner = container.getChildAt(0);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, banner.getWidth());
        assertTrue(banner.getHeight() > 0);
        activity.hideBanner();
        assertEquals(View.GONE, container.getVisibility());
        activity.showBanner();
        assertEquals(View.VISIBLE, container.getVisibility());

        // An activity that is only created has no loaded banner, so showBanner still leaves the
        // container hidden.
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).create().get();
        fresh.hideBanner();
        fresh.showBanner();
        assertEquals(View.GONE, fresh.findViewById(R.id.banner_container).getVisibility());
    }

    private boolean isTimeAfter(long millis) {
        // Pretends the last ad was shown the given number of milliseconds ago.
        MainActivity.lastTime = System.currentTimeMillis() - millis;
        return activity.isTime();
    }

    @Test
    public void isTimeWaitsFortyThenSixtySeconds() {
        // Resets the static counters so the sequence below starts from the first ad, whatever
        // earlier tests did.
        ReflectionHelpers.setStaticField(MainActivity.class, "adsCount", 0);
        ReflectionHelpers.setStaticField(MainActivity.class, "waitTime", 0L);
        // The asserts trace the schedule: the first check passes after 1 ms, the next needs 40 s
        // (39 s fails, 40.001 s passes), and later ones need 60 s. Each passing check moves the
        // schedule on, so the order of these lines matters.
        assertTrue(isTimeAfter(1));
        assertFalse(isTimeAfter(39_000));
        assertTrue(isTimeAfter(40_001));
        assertFalse(isTimeAfter(59_000));
        assertTrue(isTimeAfter(60_001));
    }

    @Test
    public void interstitialsAlternateAndTheBarReturnsAfterTheNativeAd() {
        activity.isNative = true;
        Dialog nativeAd = showAfterWait();
        assertTrue(isNative(nativeAd));
        assertFalse(barShown());
        // Closing the native dialog brings the action bar back only after idle runs the dismiss
        // work.
        nativeAd.findViewById(R.id.native_close).performClick();
        idle();
        assertTrue(barShown());

        Dialog standard = showAfterWait();
        assertFalse(isNative(standard));
        assertTrue(barShown());
        standard.dismiss();
        idle();
        assertTrue(isNative(showAfterWait()));
    }

    @Test
    public void eachKindFallsBackToTheOther() {
        // The first show uses the only loaded native ad. No idle runs, so its reload has not
        // finished, and asking for native again falls back to the standard ad.
        activity.isNative = true;
        showAfterWait();
        activity.isNative = true;
        assertFalse(isNative(showAfterWait()));
        assertTrue(barShown());
        activity.isNative = false;
        // Now both kinds are used up and neither reload has run, so nothing is shown and the bar
        // stays.
        assertNull(showAfterWait());
        assertTrue(barShown());

        // Idle lets both reloads finish. The same steps then run the other way round, and the
        // native fallback hides the bar.
        idle();
        activity.isNative = false;
        showAfterWait();
        activity.isNative = false;
        assertTrue(isNative(showAfterWait()));
        assertFalse(barShown());
    }

    @Test
    public void homeKeyThenResumeShowsTheAppOpenAd() {
        // A pause and resume without the home key shows no ad.
        controller.pause().resume();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // The same broadcast a home key press sends; idle delivers it to the receiver.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(App.isHome);
        // Coming back from the background with the flag set shows the app-open ad, and showing it
        // clears the flag.
        controller.pause().stop().restart().start().resume();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(App.isHome);

        controller.pause().stop().destroy();
        // Destroying the activity must leave no broadcast receiver registered on the application.
        assertEquals(0, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
    }
}
