/*
 * Robolectric tests of MainActivity's billing against the billing stubs. Before each test the stub
 * store is emptied and offers one product at 1,99 €. Tests add purchases through the stub's own or
 * completePurchase, then read pro status from the screen rather than from a field.
 */
package com.solnevik.buttonsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 5-7: remove ads, billing at start and the purchase history. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static final int PURCHASED = Purchase.PurchaseState.PURCHASED;
    private static final int PENDING = Purchase.PurchaseState.PENDING;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void emptyStore() {
        // The stub's store is static and outlives a test, so it is emptied before the product is
        // listed again.
        BillingClient.reset();
        BillingClient.listProduct(new SkuDetails(BuildConfig.article_id, "1,99 €", "EUR"));
    }

    /**
     * Kept out of the setup method so a test can add owned purchases before the activity connects
     * and queries them.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean isPro() {
        View banner = activity.findViewById(R.id.banner_container);
        // The second toolbar item is the remove-ads entry. For pro, both it and the banner are
        // hidden, and the assert fails if only one of them changes.
        boolean itemShown = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().getItem(1).isVisible();
        assertEquals(itemShown, banner.getVisibility() == View.VISIBLE);
        return !itemShown;
    }

    @Test
    public void removeAdsIsAnsweredUnpaidAndACompletedPurchaseUnlocksPro() {
        start();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_remove_ads, 0);
        idle();
        assertTrue(ShadowLog.getLogsForTag("billingTest123").stream().anyMatch(l -> l.msg.startsWith("onSkuDetailsResponse")));
        assertTrue(ShadowLog.getLogsForTag("purchaseListener123").stream().anyMatch(l -> l.msg.endsWith("user canceled")));
        assertFalse(isPro());

        // completePurchase posts an OK update to the app's listener; idle delivers it.
        BillingClient.completePurchase(new Purchase(BuildConfig.article_id, PURCHASED, "token"));
        idle();
        assertTrue(isPro());

        // No interstitial or app-open ad for pro.
        int shown = ShadowDialog.getShownDialogs().size();
        // With the wait forced over and the home flag set, an ad would normally show; for pro
        // neither one adds a dialog.
        MainActivity.lastTime = 0;
        activity.showInterstitial();
        App.isHome = true;
        controller.pause().resume();
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void connectionTakesThePriceAndRestoresAnOwnedPurchase() {
        BillingClient.own(new Purchase(BuildConfig.article_id, PURCHASED, "token"));
        start();
        // Read by reflection because the field is private; it holds the price taken from the
        // product details during connection.
        LiveData<String> price = ReflectionHelpers.getField(activity, "price");
        assertEquals("1,99 €", price.getValue());
        assertTrue(isPro());
    }

    @Test
    public void pendingPurchasesUnlockNothing() {
        // A pending purchase owned at start and a pending one completed later both leave the user
        // without pro.
        BillingClient.own(new Purchase(BuildConfig.article_id, PENDING, "owned"));
        start();
        BillingClient.completePurchase(new Purchase(BuildConfig.article_id, PENDING, "new"));
        idle();
        assertFalse(isPro());
    }

    @Test
    public void purchasedItemsLogsEachHistoryRecord() {
        BillingClient.own(new Purchase(BuildConfig.article_id, PURCHASED, "first"));
        // A record with another SKU is still logged, so two records give two log lines.
        BillingClient.own(new Purchase("other", PURCHASED, "second"));
        start();
        BillingUtil billing = ReflectionHelpers.getField(activity, "billingUtil");
        billing.purchasedItems();
        idle();
        assertEquals(2, ShadowLog.getLogsForTag("purchasedSub123").size());
    }
}
