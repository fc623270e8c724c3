/*
 * Hosts the navigation drawer, the toolbar, ads and the in-app purchase, and implements
 * InterfaceMain so hosted screens can lock the drawer, toggle the action bar and banner, and
 * request interstitials. onCreate registers observers on BillingUtil's LiveData before it starts
 * billing. A purchase found at connect time and one completed later therefore both reach
 * finishPurshase, which sets isPro and hides the banner. isPro then gates the interstitial and
 * app-open ad paths and the remove-ads menu item. Interstitials are throttled by static timing
 * fields and alternate between the native-ad helper and a standard interstitial, each falling back
 * to the other.
 */
package com.solnevik.buttonsounds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.solnevik.buttonsounds.admob.InterstitialHelperNativeAdOnly;

public class MainActivity extends AppCompatActivity implements InterfaceMain {

    private AppBarConfiguration mAppBarConfiguration;

    private DrawerLayout drawer;

    private BillingUtil billingUtil;

    private LiveData<Boolean> isBillingConnected;
    private LiveData<Boolean> isPurshased;
    private LiveData<String> price;

    /**
     * True only after the last banner load succeeded; showBanner reads it so an empty container is
     * not revealed.
     */
    private boolean isLoadedBanner = false;
    /**
     * Chooses which ad source showInterstitial tries first; it is flipped after each attempt so
     * the sources alternate.
     */
    boolean isNative = true;
    /**
     * Becomes true on the first showInterstitial call and is never reset; onResume requires it
     * before showing an app-open ad.
     */
    boolean openApp = false;

    private NavController navController;

    private MenuItem nav_pro_item;
    /**
     * Set by finishPurshase and never cleared; a new activity starts at false until billing
     * reports ownership again.
     */
    private boolean isPro = false;

    /**
     * Static, so the throttle survives activity recreation within the process; the first wait is
     * measured from class load.
     */
    public static long lastTime = System.currentTimeMillis();
    /**
     * Zero until the first ad, so the first isTime call passes as soon as any time has elapsed
     * since lastTime.
     */
    private static long waitTime = 0;
    private static int adsCount = 0;

    //Banner

    private AdView mAdView;

    private InterstitialHelperNativeAdOnly interstitialHelperNativeAdOnly;
    private InterstitialAd interstitialAd;

    private InnerRecevier innerRecevier;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        billingUtil = new BillingUtil(this);
        isPurshased = billingUtil.isPurshased();
        // Registered before initInAppBilling so a purchase completed through the billing flow
        // reaches finishPurshase; observers tied to this activity stop receiving once it is
        // destroyed.
        isPurshased.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b) {
                    finishPurshase();
                }
            }
        });

        isBillingConnected = billingUtil.isConnected;

        // After a successful connection the price is requested and cached purchases are checked,
        // which is how an earlier purchase restores pro mode on each start.
        isBillingConnected.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b) {
                    Log.e("billingTest123", "onChanged: connected success");
                    billingUtil.showAllItems(null, null, null);
                    if (billingUtil.checkPurshased()) {
                        finishPurshase();
                    }
                }
            }
        });

        price = billingUtil.getPrice();
        price.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {

            }
        });

        // Must come after the observer registrations above and before any other BillingUtil call,
        // since it creates the billing client.
        billingUtil.initInAppBilling();

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home)
                .setDrawerLayout(drawer)
                .build();

        navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);

        NavigationUI.setupWithNavController(navigationView, navController);

        // The window background and status-bar colour are set only on API 21 and above; older
        // devices keep the theme's defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            Drawable background = getResources().getDrawable(R.drawable.background);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setBackgroundDrawable(background);
            drawer.setStatusBarBackgroundColor(Color.parseColor("#20111111"));
        }

        // Starts in the home state, with the drawer locked shut, no navigation icon and no up
        // arrow, the same state showActionBar restores.
        lockDrawer();
        toolbar.setNavigationIcon(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Runs after setContentView because setBaner adds the banner view to banner_container.
        initAds();

        innerRecevier = new InnerRecevier();
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(innerRecevier, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_more_apps: {
                moreApps();
                return true;
            }

            case R.id.action_rate: {
                rateApp();
                return true;
            }

            // Only starts the purchase flow; the result arrives later through isPurshased.
            case R.id.action_remove_ads: {
                removeAds();
                return true;
            }

            case R.id.action_settings: {
                navController.navigate(R.id.action_nav_settings);
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Tries the store app's publisher search first, and falls back to the web store page when no
     * activity handles the market scheme.
     */
    private void moreApps() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:" + BuildConfig.developer_name)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:" + BuildConfig.developer_name)));
        }
    }

    private void rateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
    }

    private void removeAds() {
        billingUtil.purchaseArticle();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The item at index 1 is the one hidden in pro mode, so the order of items in the menu
        // resource matters.
        nav_pro_item = menu.getItem(1);
        nav_pro_item.setVisible(!isPro);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        return NavigationUI.navigateUp(Navigation.findNavController(this, R.id.nav_host_fragment), mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    public void lockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void unlockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    /**
     * Besides showing the bar, this resets it to the home state, so every return from an
     * interstitial leaves the drawer locked and the up arrow off.
     */
    @Override
    public void showActionBar() {
        getSupportActionBar().show();
        lockDrawer();
        toolbar.setNavigationIcon(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Loads both interstitial sources up front so either can serve the first request, then creates
     * the banner.
     */
    private void initAds() {

        //Init
        MobileAds.initialize(this, BuildConfig.AdMob_key);

        //Set
        setInterstitialHelper();
        setInterstitialAd();
        setBaner();
    }

    private void setInterstitialHelper() {

        interstitialHelperNativeAdOnly = new InterstitialHelperNativeAdOnly(this);

        interstitialHelperNativeAdOnly.setInterstitialHelperInterface(new InterstitialHelperNativeAdOnly.InterstitialHelperInterface() {
            @Override
            public void ImageUseInterstitialFinished() {

            }

            @Override
            public void InterstitialClosed() {
                // A native ad that was shown left the action bar hidden; the bar comes back only
                // when the helper reports the ad closed.
                showActionBar();
            }

            @Override
            public void OnNativeOpened() {

            }



        });

        interstitialHelperNativeAdOnly.LoadAllInterstititalsOnStart();
    }

    private void setInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(BuildConfig.AdMob_Interstitial);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("InterstitialListener", "onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void onAdClosed() {
                // Reloading on close keeps a standard interstitial ready for the next
                // showInterstitial call.
                loadInterstitialAd();
            }
        });

        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        // Load the ad unless one is already loading or loaded.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Builds the banner in code so its size can follow the current screen width.
     */
    private void setBaner() {

        LinearLayout layout = findViewById(R.id.banner_container);

        mAdView = new AdView(this);

        mAdView.setAdUnitId(BuildConfig.AdMob_Banner);

        mAdView.setAdSize(getAdSize());
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.addView(mAdView, linearParams);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isLoadedBanner = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                isLoadedBanner = false;
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to density-independent units, which the adaptive size
     * call expects. For example, 1080 pixels at density 2.625 gives 411.4, which is truncated to
     * 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // Get Adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void hideBanner() {
        findViewById(R.id.banner_container).setVisibility(View.GONE);
    }

    @Override
    public void showBanner() {
        // Makes the container visible only after a successful load; after a failed load this does
        // nothing.
        if (isLoadedBanner)
            findViewById(R.id.banner_container).setVisibility(View.VISIBLE);

    }

    /**
     * Each request that passes the throttle tries one source and falls back to the other. When
     * native comes first, the bar is hidden; if the helper shows nothing, a loaded standard ad is
     * shown or a load starts, then the bar is restored. When standard comes first, it is shown if
     * loaded; otherwise it starts loading and the native helper is tried, restoring the bar if
     * that also fails.
     */
    @Override
    public void showInterstitial() {
        openApp = true;
        Log.e("nativeTest123", "showInterstitial: origin" );
        // isTime is evaluated before isPro, so the throttle state advances even in pro mode.
        if (isTime() && !isPro) {
            if (isNative) {
                hideActionBar();
                if (!interstitialHelperNativeAdOnly.CallInterstitial(this, "not used")) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        loadInterstitialAd();
                    }
                    showActionBar();
                }
            } else {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    showActionBar();
                } else {
                    loadInterstitialAd();
                    hideActionBar();
                    if (!interstitialHelperNativeAdOnly.CallInterstitial(this, "not used")) {
                        showActionBar();
                    }
                }
            }

            // Flipped only when an attempt was made, so calls blocked by the throttle don't change
            // which source goes next.
            isNative = !isNative;
        }
    }

    /**
     * Returns true and starts a new window when more than waitTime milliseconds have passed since
     * lastTime. With adsCount at 0, the first call passes after any delay and sets the wait to
     * 40000 ms. The second needs over 40000 ms and raises the wait to 60000 ms, which holds for
     * every later call.
     */
    public boolean isTime() {

        if (System.currentTimeMillis() - lastTime > waitTime) {
            lastTime = System.currentTimeMillis();
            adsCount++;
            if (adsCount > 1) {
                waitTime = 60000L;
            } else if (adsCount > 0) {
                waitTime = 40000L;
            }
            return true;
        }
        return false;

    }

    private void finishPurshase() {

        isPro = true;

        // The menu may not be inflated yet when billing reports a purchase, hence the null check;
        // onCreateOptionsMenu then hides the item itself.
        if (nav_pro_item != null) {
            nav_pro_item.setVisible(false);
        }

        // Hiding the banner makes the purchase visible at once; later interstitial and app-open
        // requests are blocked by isPro.
        hideBanner();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e("openApp","onResume: " + App.isHome );
        // App-open ads need an earlier showInterstitial call and App.isHome to be true, and never
        // show in pro mode.
        if (!isPro&& openApp && App.isHome)
        {
            Log.e("openApp", "onResume: 2" );
            App.appOpenManager.showAdIfAvailable();
        }

    }

    @Override
    protected void onDestroy() {
        // Balances registerReceiver in onCreate so the receiver is not left registered after the
        // activity is gone.
        unregisterReceiver(innerRecevier);
        super.onDestroy();
    }

}
