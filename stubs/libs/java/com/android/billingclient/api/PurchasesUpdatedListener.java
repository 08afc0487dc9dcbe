// Stand-in for Google Play Billing (com.android.billingclient.api), which no registry here serves. Billing
// stand-in: it always answers unpaid; hears how a billing flow ended (never with a purchase).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
