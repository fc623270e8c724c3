// Stand-in for Play Billing (no store here): only what BillingUtil calls.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    private final Purchase purchase;

    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    /** The app sets no payload, so the store describes the record by its SKU and token. */
    public String getDeveloperPayload() {
        return purchase.getSku() + " " + purchase.getPurchaseToken();
    }
}
