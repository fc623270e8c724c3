/*
 * Wraps the Play Billing client for one one-time product and exposes its state to an activity
 * through three LiveData values: connection, a purchase flag and the product's price.
 * initInAppBilling must run first, because it builds mBillingClient, which every other method
 * uses. The connection callback sets isConnected, and the activity observes that to request the
 * price and check cached purchases. A purchase started by purchaseArticle comes back through the
 * purchases-updated listener to handlePurchase, which acknowledges it and, for the product named
 * by BuildConfig.article_id, sets isPurshased.
 */
package com.solnevik.buttonsounds;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingUtil {

    /**
     * Passed to the client builder and to launchBillingFlow, which needs an activity to show the
     * purchase screen.
     */
    Activity activity;
    /**
     * Null until initInAppBilling runs; every other public method dereferences it, so they must be
     * called after initialization.
     */
    BillingClient mBillingClient ;

    /**
     * Starts with no value, so observers are not called until setup succeeds; it is only ever set
     * to true.
     */
    MutableLiveData<Boolean> isConnected;
    MutableLiveData<String> price;
    /**
     * Set to true only after a purchase of the article is acknowledged with OK; ownership found at
     * startup is reported through checkPurshased instead.
     */
    MutableLiveData<Boolean> isPurshased;

    public BillingUtil(Activity activity) {
        this.activity = activity;
        isConnected = new MutableLiveData<Boolean>();
        price = new MutableLiveData<String>();
        // Starts as an empty string so a reader gets a non-null value before SKU details arrive.
        price.setValue("");
        isPurshased = new MutableLiveData<Boolean>();
    }

    public LiveData<Boolean> isConnected() {
        return isConnected;
    }

    public LiveData<Boolean> isPurshased() {
        return isPurshased;
    }

    public LiveData<String> getPrice() {
        return price;
    }


    public void initInAppBilling() {

        // Results of flows started by purchaseArticle arrive in this listener, not in the return
        // value of launchBillingFlow.
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                        // An OK result with a null list falls through to the error branch and is
                        // only logged; each purchase in a non-null list is handled on its own.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && purchases != null) {
                            for (Purchase purchase : purchases) {
                                handlePurchase(purchase);
                                Log.e("purchaseListener123", "onPurchasesUpdated: " + purchase.getSku());
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

                            Log.e("purchaseListener123", "onPurchasesUpdated: user canceled");

                        } else {
                            // Handle any other error codes.
                            Log.e("purchaseListener123", "onPurchasesUpdated: error");
                        }

                    }
                })
                .enablePendingPurchases()
                .build();
        // The connection is asynchronous; isConnected is set only for an OK setup result, so a
        // failed setup leaves its observers uncalled.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int response = billingResult.getResponseCode();

                if (response == BillingClient.BillingResponseCode.OK) {
                    Log.e("purchaseListener123", "onPurchasesStart: true");
                    isConnected.setValue(true);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

                // Disconnection is only logged; isConnected keeps its last value and no reconnect
                // starts here.
                Log.e("purchaseListener123", "onPurchasesStart: false");
            }
        });
    }

    /**
     * Looks up the SKU first because the billing flow needs a SkuDetails object, not just the id.
     * The flow is launched only when exactly one detail comes back, and any other result ends
     * silently. The outcome reaches onPurchasesUpdated, not this method.
     */
    public void purchaseArticle() {

        List<String> skuList = new ArrayList<>();
        // Same literal as BuildConfig.article_id, which handlePurchase and checkPurshased compare
        // against; if the two differ, a completed purchase would never set the purchase flag.
        skuList.add("sps_air_horn_pro");

        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build();

        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && skuDetailsList != null && skuDetailsList.size() == 1) {
                    SkuDetails skuDetails = skuDetailsList.get(0);
                    BillingFlowParams.Builder params = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails);
                    // The returned result only says whether the flow started; it is logged, not
                    // acted on.
                    BillingResult response = mBillingClient.launchBillingFlow(activity, params.build());
                    Log.e("billingTest123", "onSkuDetailsResponse: " + response);
                }

            }
        });

    }

    /**
     * Reads the client's cached in-app purchases synchronously and returns true if any entry has
     * the article id in PURCHASED state. For example, a list with one pending and one purchased
     * copy of the article returns true, and a null or empty list returns false. Call it after the
     * connection is up, as MainActivity does from its isConnected observer.
     */
    public boolean checkPurshased() {

        // Local flag that shadows the LiveData field of the same name; this method never updates
        // the LiveData.
        boolean isPurshased = false;

        List<Purchase> purchases = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();

        if (purchases != null
                && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                Log.e("purchaseListener123", "valid !!! onPurchasesUpdated: " + purchase.getSku());

                if(BuildConfig.article_id.equals(purchase.getSku())
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                    isPurshased = true ;
                }
            }
        }

        return isPurshased;

    }

    /**
     * Requests the in-app purchase history and only logs each record's developer payload; no state
     * changes.
     */
    public void purchasedItems() {

        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasedItems) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchasedItems != null) {

                    for (PurchaseHistoryRecord purchase : purchasedItems) {

                        Log.e("purchasedSub123", "onPurchaseHistoryResponse: " + purchase.getDeveloperPayload());

                    }
                }

            }
        });
    }

    /**
     * Pending or unspecified purchases return early, so they are neither acknowledged nor counted.
     * Every purchased item is acknowledged, but only the article sets isPurshased, and only after
     * the acknowledgement returns OK.
     */
    public void handlePurchase(Purchase purchase) {

        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        // Computed before the callback and declared final so the anonymous listener can capture
        // it.
        final boolean isArticle = BuildConfig.article_id.equals(purchase.getSku());

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && isArticle){
                    isPurshased.setValue(true);
                }
            }
        };

        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
    }


    /**
     * Fetches SKU details for the article and publishes its formatted price into the price
     * LiveData.
     */
    public void showAllItems(TextView tv1, TextView tv2, TextView tv3) {

        List<String> skuList = new ArrayList<>();
        skuList.add("sps_air_horn_pro");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                                             List<SkuDetails> skuDetailsList) {


                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.getSku();
                        // This local shadows the price field, which is why the field is reached
                        // through BillingUtil.this below.
                        String price = skuDetails.getPrice();

                        if("sps_air_horn_pro".equals(sku)){
                            Log.e("subscriptionTest123", "onSkuDetailsResponse: Product 1 " + price + "---t----" + skuDetails.getPriceCurrencyCode() );
                            BillingUtil.this.price.setValue(price);
                        }else{
                            // Another SKU can appear here only if more ids are added to skuList;
                            // it is logged and ignored.
                            Log.e("subscriptionTest123", "onSkuDetailsResponse: Product 2 " + price );
                        }
                    }
                }
            }
        });
    }


}
