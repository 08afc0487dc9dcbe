// Stand-in for Google Play Billing (com.android.billingclient.api), which no registry here serves. Billing
// stand-in: it always answers unpaid; no product is ever served, so none is made.
package com.android.billingclient.api;

public final class ProductDetails {
    private ProductDetails() {
    }
}
