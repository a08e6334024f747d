// Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient), which can't be had here:
// the real client talks to the Play Store app on a device. Only the members this code calls.
// It connects at once, lists the products a test has put in with putProduct, and answers every purchase
// as not paid (USER_CANCELED, no purchase) unless a test has called setNextPurchasePaid(true) first.
// A paid purchase is kept, and returned by queryPurchasesAsync, until it is consumed.
// All listener calls come on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Products and owned purchases are static, so every client in the process sees one store, and
 * ownership lasts for the process rather than following a Google account as on the Play Store.
 */
public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Products a test has put in, by product id (all one-time in-app products). */
    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    /** Purchases not yet consumed, by purchase token. */
    private static final Map<String, Purchase> ownedPurchases = new LinkedHashMap<>();
    private static boolean nextPurchasePaid;

    /**
     * Puts a one-time in-app product into the store, as a test would set it up in the Play Console.
     * The formatted price is made from the micros and the currency in the default locale.
     */
    public static void putProduct(String productId, String name, String description, long priceMicros,
                                  String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currencyCode));
        String formattedPrice = format.format(BigDecimal.valueOf(priceMicros, 6));
        synchronized (products) {
            products.put(productId, new ProductDetails(productId, ProductType.INAPP, name, description,
                    new ProductDetails.OneTimePurchaseOfferDetails(priceMicros, currencyCode, formattedPrice)));
        }
    }

    /** Makes the next purchase flow end paid (true) instead of cancelled; it is used up by that flow. */
    public static void setNextPurchasePaid(boolean paid) {
        nextPurchasePaid = paid;
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectionState = DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored, and build() checks nothing, unlike Play Billing, whose builder
     * throws when the context or the purchases listener is missing or pending purchases were not
     * enabled.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases never arise here: a purchase is either paid at once or cancelled. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return connectionState == CONNECTED;
    }

    public void startConnection(final BillingClientStateListener listener) {
        if (connectionState == CONNECTED) {
            post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
            return;
        }
        if (connectionState == CONNECTING) {
            post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR, "already connecting")));
            return;
        }
        connectionState = CONNECTING;
        post(() -> {
            if (connectionState == CONNECTING) {
                connectionState = CONNECTED;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        connectionState = DISCONNECTED;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        if (!isReady()) {
            post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        final List<ProductDetails> found = new ArrayList<>();
        synchronized (products) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                ProductDetails details = products.get(product.productId);
                if (details != null && details.getProductType().equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * Each SkuDetails here carries only the formatted price, while Play Billing's SkuDetails holds
     * the product's full details.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!isReady()) {
            post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (products) {
            for (String sku : params.skusList) {
                ProductDetails details = products.get(sku);
                if (details != null && details.getProductType().equals(params.skuType)) {
                    found.add(new SkuDetails(details.getOneTimePurchaseOfferDetails().getFormattedPrice()));
                }
            }
        }
        post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * Shows no screen: the outcome is posted to the PurchasesUpdatedListener. The purchase is paid only
     * when a test has called setNextPurchasePaid(true); otherwise the user "cancels".
     */
    public BillingResult launchBillingFlow(final Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return disconnected();
        }
        if (params.productDetailsParamsList == null || params.productDetailsParamsList.size() != 1) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "one product per purchase");
        }
        final ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        synchronized (products) {
            if (!products.containsKey(details.getProductId())) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE, "unknown product");
            }
        }
        final boolean paid = nextPurchasePaid;
        nextPurchasePaid = false;
        if (ownedProduct(details.getProductId())) {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.ITEM_ALREADY_OWNED, "already owned"), null));
        } else if (!paid) {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "not paid"), null));
        } else {
            final Purchase purchase = Purchase.create("order-" + UUID.randomUUID(), activity.getPackageName(),
                    details.getProductId(), System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED,
                    UUID.randomUUID().toString(), params.obfuscatedAccountId, params.obfuscatedProfileId, false);
            synchronized (ownedPurchases) {
                ownedPurchases.put(purchase.getPurchaseToken(), purchase);
            }
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                    Collections.singletonList(purchase)));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        if (!isReady()) {
            post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        final List<Purchase> found = new ArrayList<>();
        if (ProductType.INAPP.equals(params.productType)) {
            synchronized (ownedPurchases) {
                found.addAll(ownedPurchases.values());
            }
        }
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.purchaseToken;
        if (!isReady()) {
            post(() -> listener.onConsumeResponse(disconnected(), token));
            return;
        }
        final Purchase removed;
        synchronized (ownedPurchases) {
            removed = ownedPurchases.remove(token);
        }
        post(() -> listener.onConsumeResponse(removed != null ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "not owned"), token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        final BillingResult billingResult;
        synchronized (ownedPurchases) {
            Purchase owned = ownedPurchases.get(params.purchaseToken);
            if (owned == null) {
                billingResult = result(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
            } else {
                ownedPurchases.put(owned.getPurchaseToken(), owned.acknowledged());
                billingResult = result(BillingResponseCode.OK, "");
            }
        }
        post(() -> listener.onAcknowledgePurchaseResponse(billingResult));
    }

    private static boolean ownedProduct(String productId) {
        synchronized (ownedPurchases) {
            for (Purchase purchase : ownedPurchases.values()) {
                if (purchase.getProducts().contains(productId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "disconnected");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
