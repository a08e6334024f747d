// Stand-in for Google Play Billing (com.android.billingclient.api), which can't be had here: the real library
// talks to the Play Store app on a device. Only the members this code calls; see BillingClient.
// SkuDetails is the old form of ProductDetails; here it is made from the same products a test put in.
package com.android.billingclient.api;

public class SkuDetails {
    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    /** The formatted price, e.g. "$1.99". */
    public String getPrice() {
        return price;
    }
}
