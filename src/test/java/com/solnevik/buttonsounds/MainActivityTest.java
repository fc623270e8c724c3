/*
 * Robolectric tests of MainActivity's start state, its toolbar menu actions and the InterfaceMain
 * calls the screens make. JUnit creates a new test instance for each test method, so each test
 * gets its own set-up activity. Menu actions go through choose, which returns the intent the
 * action started, if any.
 */
package com.solnevik.buttonsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1-4 and 11: the start, the menu and the screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Performs the menu action, runs posted work, and returns the next started intent, or null
     * when the action started none.
     */
    private Intent choose(int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private int destination() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private int drawerLockMode() {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START);
    }

    @Test
    public void startShowsHomeWithToolbarAndBanner() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // At start, the menu has four items, there is no navigation icon, and the drawer is locked
        // closed.
        assertEquals(4, toolbar.getMenu().size());
        assertNull(toolbar.getNavigationIcon());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLockMode());
        assertEquals(R.id.nav_home, destination());
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void moreAppsOpensTheMarketOrElseTheWebPage() {
        // By default, Robolectric records any started intent whether or not something resolves it,
        // so the market link is seen first.
        assertEquals("market://search?q=pub:" + BuildConfig.developer_name, choose(R.id.action_more_apps).getDataString());

        String web = "http://play.google.com/store/search?q=pub:" + BuildConfig.developer_name;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web address gets a resolver. With checkActivities on, starting the market
        // intent fails for lack of a handler, so the web page is started instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(web, choose(R.id.action_more_apps).getDataString());
    }

    @Test
    public void rateOpensTheStorePage() {
        // The store page is built from the app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.solnevik.buttonsounds",
                choose(R.id.action_rate).getDataString());
    }

    @Test
    public void settingsSavesVibrateAndUpReturnsHome() {
        choose(R.id.action_settings);
        assertEquals(R.id.nav_settings, destination());
        SwitchCompat vibrate = activity.findViewById(R.id.switch_vibrate);
        // The switch starts on because no value is stored yet and the stored default is true.
        assertTrue(vibrate.isChecked());
        vibrate.performClick();
        // One click turns the switch off and writes false under isVibrate in the STATE_DATA
        // preferences.
        assertFalse(activity.getSharedPreferences(SharedPreferencesUtil.STATE_DATA, Context.MODE_PRIVATE)
                .getBoolean("isVibrate", true));

        // The up button leaves settings and returns to home.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_home, destination());
        choose(R.id.action_settings);
        // Opening settings again reads the stored false, so the change outlives the fragment.
        assertFalse(((SwitchCompat) activity.findViewById(R.id.switch_vibrate)).isChecked());
    }

    @Test
    public void screensControlDrawerAndActionBar() {
        // Each pair checks that the second call undoes the first.
        activity.unlockDrawer();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLockMode());
        activity.lockDrawer();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLockMode());
        activity.hideActionBar();
        assertFalse(activity.getSupportActionBar().isShowing());
        activity.showActionBar();
        assertTrue(activity.getSupportActionBar().isShowing());
    }
}
