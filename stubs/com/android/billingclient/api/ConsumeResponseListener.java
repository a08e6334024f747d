// Stand-in for Google Play Billing (com.android.billingclient.api), which can't be had here: the real library
// talks to the Play Store app on a device. Only the members this code calls; see BillingClient.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
