package com.eltator.mobile.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Receives the results of GoogleBillingUtil; subclasses override what they need.
 */
public class OnGoogleBillingListener {

    /**
     * Product details of the SKUs set with GoogleBillingUtil.setSkus, queried once the client connects.
     *
     * @param skuType BillingClient.SkuType.INAPP or SUBS
     * @param isExist true when at least one of the SKUs was found
     */
    public void onQuerySuccess(String skuType, List<SkuDetails> list, boolean isExist) {
    }

    /**
     * A request failed.
     *
     * @param tag          the request that failed
     * @param purchase     the purchase concerned, or null
     * @param responseCode BillingClient.BillingResponseCode
     * @param errorCode    the billing library's debug message
     * @param isQuery      true when the request came from a query of owned purchases
     */
    public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, Purchase purchase, int responseCode,
                       String errorCode, boolean isQuery) {
    }

    /**
     * A purchase was made, or an owned one was found by a query.
     *
     * @return true when the purchase has been taken in hand (sent for verification); it is then acknowledged
     */
    public boolean onPurchaseSuccess(Purchase purchase, boolean isQuery) {
        // The default is false. If no listener returns true, the purchase is never acknowledged.
        return false;
    }
}
