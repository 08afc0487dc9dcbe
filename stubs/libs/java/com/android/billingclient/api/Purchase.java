// Stand-in for Google Play Billing (com.android.billingclient.api), which no registry here serves. Billing
// stand-in: it always answers unpaid; no purchase ever completes, so none is made.
package com.android.billingclient.api;

public final class Purchase {
    private Purchase() {
    }
}
