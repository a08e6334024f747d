/*
 * Wraps one shared Play Billing client for purchase, consume, product query and owned-purchase
 * query requests. Each public request first creates the client, then either runs at once or waits
 * in a queue until a single connection attempt finishes. That attempt then runs, or fails, every
 * waiting request. Purchase updates and query results go through handlePurchase, which sends
 * purchases that have no order id to the promo endpoint. It offers the rest to every listener and
 * acknowledges them once one listener takes them. Listeners are tied to the activity that added
 * them, and removing the last one closes the client.
 */
package com.eltator.mobile.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.net.status.TwUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Play Billing helper behind GooglePlay: one BillingClient, connected on demand, whose results go to
 * the OnGoogleBillingListeners that were added.
 * <p>
 * A purchase is not consumed here on success: GooglePlay sends it to the server first and calls
 * consumeAsync once the server accepts it. Until then it stays owned, so consumeAsyncInApp finds it again.
 */
public class GoogleBillingUtil {

    private static final String TAG = "eltator";
    private static GoogleBillingUtil mInstance;
    /**
     * Empty until setSkus runs, so querySkuDetails returns at once and no SKU query is made on
     * connect.
     */
    private static String[] inAppSKUS = new String[]{};
    private static String[] subsSKUS = new String[]{};

    /** The request a callback of onFail belongs to; GooglePlay compares them by name(). */
    public enum GoogleBillingListenerTag {
        QUERY, PURCHASE, SETUP, COMSUME, AcKnowledgePurchase
    }

    /**
     * Null until createClient runs, and set back to null by onDestroy once no listener is left.
     * Each public request calls createClient first because executeServiceRequest dereferences this
     * field.
     */
    private BillingClient billingClient;
    /**
     * True while a startConnection call waits for its setup callback. Further requests only queue,
     * so several of them share one connection attempt.
     */
    private boolean isConnecting;
    /** Requests waiting for the connection that is being made. */
    private final List<ServiceRequest> pendingRequests = new ArrayList<>();
    /** Each listener with the activity that added it, so onDestroy(activity) can drop it. */
    private final Map<OnGoogleBillingListener, Activity> listenerMap = new LinkedHashMap<>();

    private GoogleBillingUtil() {
    }

    /**
     * Lazy singleton: every caller shares the same client, queue and listener map.
     */
    public static GoogleBillingUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GoogleBillingUtil();
        }
        return mInstance;
    }

    /**
     * The SKUs whose details are queried (and passed to onQuerySuccess) each time the client connects.
     */
    public static void setSkus(String[] inAppSKUS, String[] subsSKUS) {
        // A null argument keeps the previous list. The copy means later changes to the caller's
        // array have no effect here.
        if (inAppSKUS != null) {
            GoogleBillingUtil.inAppSKUS = Arrays.copyOf(inAppSKUS, inAppSKUS.length);
        }
        if (subsSKUS != null) {
            GoogleBillingUtil.subsSKUS = Arrays.copyOf(subsSKUS, subsSKUS.length);
        }
    }

    public GoogleBillingUtil addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
        // Keyed by listener, so adding the same listener twice keeps one entry tied to the later
        // activity. LinkedHashMap keeps the first insertion order, and listeners are called in
        // that order.
        listenerMap.put(listener, activity);
        return this;
    }

    /**
     * Makes the BillingClient if there is none yet and connects it.
     */
    public GoogleBillingUtil build(Activity activity) {
        createClient(activity);
        // When the client is already ready nothing is done. When a connection is already under
        // way, startConnection returns at once.
        if (!billingClient.isReady()) {
            startConnection();
        }
        return this;
    }

    /**
     * Starts the purchase flow for an in-app product. The uid goes into the obfuscated account id and the
     * SDK order id into the obfuscated profile id; GooglePlay reads them back from the Purchase.
     */
    public void purchaseInApp(final Activity activity, final String productId, final String orderId) {
        createClient(activity);
        // Read when the call is made, not when the queued request runs after connecting.
        final String uid = TwUserInfo.getInstance().getUid();
        executeServiceRequest(new ServiceRequest() {
            @Override
            public void run() {
                // Details are fetched again for every purchase because the billing flow needs a
                // ProductDetails object, not just an id.
                List<QueryProductDetailsParams.Product> products = Collections.singletonList(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build());
                billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                                // Every failure of this request reaches listeners with tag
                                // PURCHASE, no purchase and isQuery false.
                                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    onFail(GoogleBillingListenerTag.PURCHASE, null, billingResult.getResponseCode(),
                                            billingResult.getDebugMessage(), false);
                                    return;
                                }
                                ProductDetails productDetails = null;
                                if (list != null) {
                                    // The list is searched for the requested id instead of
                                    // trusting its first entry.
                                    for (ProductDetails details : list) {
                                        if (productId.equals(details.getProductId())) {
                                            productDetails = details;
                                            break;
                                        }
                                    }
                                }
                                if (productDetails == null) {
                                    // An OK reply that lacks the product is reported as
                                    // ITEM_UNAVAILABLE with a message of its own.
                                    onFail(GoogleBillingListenerTag.PURCHASE, null, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                                            "product not found: " + productId, false);
                                    return;
                                }
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(Collections.singletonList(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(productDetails)
                                                        .build()))
                                        .setObfuscatedAccountId(uid)
                                        .setObfuscatedProfileId(orderId)
                                        .build();
                                // OK here only means the flow opened. The purchase outcome arrives
                                // later in purchasesUpdatedListener.
                                BillingResult launchResult = billingClient.launchBillingFlow(activity, flowParams);
                                if (launchResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    onFail(GoogleBillingListenerTag.PURCHASE, null, launchResult.getResponseCode(),
                                            launchResult.getDebugMessage(), false);
                                }
                            }
                        });
            }

            // Called when the connection made for this request could not be set up.
            @Override
            public void fail(BillingResult billingResult) {
                onFail(GoogleBillingListenerTag.PURCHASE, null, billingResult.getResponseCode(),
                        billingResult.getDebugMessage(), false);
            }
        });
    }

    /**
     * Queries the owned in-app purchases (left over from an earlier run, or not yet verified) and hands
     * them on as purchases found by a query: onPurchaseSuccess(purchase, true). Only those of the given
     * SKUs when there are any; all of them when the list is empty.
     */
    public void consumeAsyncInApp(final Activity activity, final String[] skus) {
        createClient(activity);
        // A null array is treated like an empty one, so every owned purchase is handed on.
        final List<String> skuList = skus == null ? new ArrayList<String>() : Arrays.asList(skus);
        executeServiceRequest(new ServiceRequest() {
            @Override
            public void run() {
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();
                billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        // Failures of this query carry tag QUERY and isQuery true, so listeners
                        // can tell them from a live purchase.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            onFail(GoogleBillingListenerTag.QUERY, null, billingResult.getResponseCode(),
                                    billingResult.getDebugMessage(), true);
                            return;
                        }
                        for (Purchase purchase : purchases) {
                            // Example: with skuList ["gem_100"], a purchase whose products are
                            // ["gem_100"] shares an id and is handled, while one with ["gem_500"]
                            // is skipped.
                            if (skuList.isEmpty() || !Collections.disjoint(skuList, purchase.getProducts())) {
                                handlePurchase(purchase, true);
                            }
                        }
                    }
                });
            }

            @Override
            public void fail(BillingResult billingResult) {
                onFail(GoogleBillingListenerTag.QUERY, null, billingResult.getResponseCode(),
                        billingResult.getDebugMessage(), true);
            }
        });
    }

    /**
     * Consumes a purchase, so that its product can be bought again.
     *
     * @param listener also told the result; may be null
     */
    public void consumeAsync(Activity activity, final String purchaseToken, final ConsumeResponseListener listener) {
        createClient(activity);
        executeServiceRequest(new ServiceRequest() {
            @Override
            public void run() {
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                billingClient.consumeAsync(params, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String token) {
                        // The shared onFail fires only on an error, while the caller's listener
                        // below is told in both cases.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.d(TAG, "consumed " + token);
                        } else {
                            onFail(GoogleBillingListenerTag.COMSUME, null, billingResult.getResponseCode(),
                                    billingResult.getDebugMessage(), false);
                        }
                        if (listener != null) {
                            listener.onConsumeResponse(billingResult, token);
                        }
                    }
                });
            }

            @Override
            public void fail(BillingResult billingResult) {
                onFail(GoogleBillingListenerTag.COMSUME, null, billingResult.getResponseCode(),
                        billingResult.getDebugMessage(), false);
                // When no connection could be made, the caller still gets exactly one answer, with
                // the setup result and its own token.
                if (listener != null) {
                    listener.onConsumeResponse(billingResult, purchaseToken);
                }
            }
        });
    }

    /**
     * Queries product details; the listener always gets a list, empty when the query failed.
     */
    public void queryProductDetailsAsync(Activity activity, final List<QueryProductDetailsParams.Product> productList,
                                         final GoogleProductsListener productsListener) {
        // Answered at once without creating or connecting the client.
        if (productList == null || productList.isEmpty()) {
            productsListener.onProductDetails(new ArrayList<ProductDetails>());
            return;
        }
        createClient(activity);
        executeServiceRequest(new ServiceRequest() {
            @Override
            public void run() {
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        // A null list is treated like an error, so the listener always gets a
                        // non-null list.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
                            Log.d(TAG, "queryProductDetailsAsync " + billingResult);
                            productsListener.onProductDetails(new ArrayList<ProductDetails>());
                            return;
                        }
                        productsListener.onProductDetails(list);
                    }
                });
            }

            @Override
            public void fail(BillingResult billingResult) {
                Log.d(TAG, "queryProductDetailsAsync " + billingResult);
                productsListener.onProductDetails(new ArrayList<ProductDetails>());
            }
        });
    }

    /**
     * Drops the listeners that this activity added; with none left the connection is closed.
     */
    public void onDestroy(Activity activity) {
        // Activities are compared by identity, so only the listeners added with this exact
        // instance are removed.
        Iterator<Map.Entry<OnGoogleBillingListener, Activity>> iterator = listenerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() == activity) {
                iterator.remove();
            }
        }
        // The client is only closed when the map is empty. Requests still waiting are then dropped
        // without their run or fail being called.
        if (listenerMap.isEmpty() && billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
            // Cleared so the next request creates a new client and connects it. A late setup
            // callback from the old client is ignored by the check in startConnection.
            isConnecting = false;
            pendingRequests.clear();
        }
    }

    /**
     * Set on the client in createClient. It receives the outcome of each billing flow started by
     * purchaseInApp.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            // On OK each purchase goes to handlePurchase as a live purchase, and a null list does
            // nothing.
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase, false);
                    }
                }
                return;
            }
            // Only the last purchase in the list reaches onFail. When purchases is null, onFail
            // gets a null purchase.
            Purchase purchase = null;
            if (purchases != null) {
                for (Purchase p : purchases) {
                    // A paid purchase that came with a service error is kept for resending.
                    if (p.getAccountIdentifiers() != null) {
                        GooglePlay.getInstance().saveBudanOrder(responseCode, p);
                    }
                    purchase = p;
                }
            }
            onFail(GoogleBillingListenerTag.PURCHASE, purchase, responseCode, billingResult.getDebugMessage(), false);
        }
    };

    /**
     * A purchase without an order id in its profile id was not started by purchaseInApp (a promo code or a
     * pre-registration reward redeemed in the Play Store): it goes to the promo endpoint, which consumes it.
     * Any other purchase goes to the listeners, and is acknowledged once one of them has taken it in hand.
     */
    private void handlePurchase(final Purchase purchase, final boolean isQuery) {
        AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
        if (identifiers == null || TextUtils.isEmpty(identifiers.getObfuscatedProfileId())) {
            // Only PURCHASED ones go to the promo endpoint. Pending ones are left alone, so a
            // later owned-purchase query can find them again.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                TwHttpRequestCenter.getInstance().goolePromo(purchase.getOriginalJson(), purchase.getSignature(),
                        purchase.getPurchaseToken());
            }
            return;
        }
        boolean handled = false;
        // A copy is iterated so a listener may add or drop listeners during its callback without
        // breaking the loop.
        for (OnGoogleBillingListener listener : new ArrayList<>(listenerMap.keySet())) {
            // Every listener is asked, even after one has returned true; a single true is enough
            // to mark the purchase handled.
            if (listener.onPurchaseSuccess(purchase, isQuery)) {
                handled = true;
            }
        }
        // A purchase already acknowledged, such as one found again by consumeAsyncInApp, is not
        // acknowledged a second time.
        if (handled && !purchase.isAcknowledged()) {
            acknowledgePurchase(purchase, isQuery);
        }
    }

    /**
     * Goes through the request queue, so it still runs when the client has disconnected meanwhile.
     */
    private void acknowledgePurchase(final Purchase purchase, final boolean isQuery) {
        executeServiceRequest(new ServiceRequest() {
            @Override
            public void run() {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            // An acknowledge error takes the same path as a failed connection: the
                            // purchase is saved with saveBudanOrder and reported with its original
                            // isQuery.
                            fail(billingResult);
                        }
                    }
                });
            }

            @Override
            public void fail(BillingResult billingResult) {
                GooglePlay.getInstance().saveBudanOrder(billingResult.getResponseCode(), purchase);
                onFail(GoogleBillingListenerTag.AcKnowledgePurchase, purchase, billingResult.getResponseCode(),
                        billingResult.getDebugMessage(), isQuery);
            }
        });
    }

    /**
     * Only called after a successful setup, so the client is ready. An empty array returns with no
     * callback, so listeners get no onQuerySuccess for that type.
     */
    private void querySkuDetails(final String skuType, String[] skus) {
        if (skus.length == 0) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(skus))
                .setType(skuType)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
                    onFail(GoogleBillingListenerTag.QUERY, null, billingResult.getResponseCode(),
                            billingResult.getDebugMessage(), true);
                    return;
                }
                for (OnGoogleBillingListener listener : new ArrayList<>(listenerMap.keySet())) {
                    // Example: two SKUs asked for and none found gives an empty list, which is
                    // still delivered with isExist false.
                    listener.onQuerySuccess(skuType, list, !list.isEmpty());
                }
            }
        });
    }

    private void onFail(GoogleBillingListenerTag tag, Purchase purchase, int responseCode, String errorCode,
                        boolean isQuery) {
        Log.d(TAG, "onFail " + tag.name() + " responseCode=" + responseCode + " " + errorCode);
        for (OnGoogleBillingListener listener : new ArrayList<>(listenerMap.keySet())) {
            listener.onFail(tag, purchase, responseCode, errorCode, isQuery);
        }
    }

    /**
     * The application context keeps the client from holding the activity. enablePendingPurchases
     * lets pending purchases be delivered through the update listener.
     */
    private void createClient(Activity activity) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }
    }

    /** Runs the request now when connected, else once the connection is made. */
    private void executeServiceRequest(ServiceRequest request) {
        if (billingClient.isReady()) {
            request.run();
            return;
        }
        // Queued requests later run in the order they were added.
        pendingRequests.add(request);
        startConnection();
    }

    private void startConnection() {
        if (isConnecting) {
            return;
        }
        isConnecting = true;
        // Kept so a setup callback can tell whether onDestroy has replaced or cleared the client
        // since this attempt began.
        final BillingClient client = billingClient;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (client != billingClient) {
                    return;
                }
                isConnecting = false;
                // Copied and cleared before running, so requests added while these run go into a
                // fresh queue.
                List<ServiceRequest> requests = new ArrayList<>(pendingRequests);
                pendingRequests.clear();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // SKU details are queried before the waiting requests on every successful
                    // connection, reconnects included.
                    querySkuDetails(BillingClient.SkuType.INAPP, inAppSKUS);
                    querySkuDetails(BillingClient.SkuType.SUBS, subsSKUS);
                    for (ServiceRequest request : requests) {
                        request.run();
                    }
                } else {
                    // SETUP is reported once to listeners, then each waiting request's own fail
                    // runs with the same result.
                    onFail(GoogleBillingListenerTag.SETUP, null, billingResult.getResponseCode(),
                            billingResult.getDebugMessage(), false);
                    for (ServiceRequest request : requests) {
                        request.fail(billingResult);
                    }
                }
            }

            // isConnecting is already false here. Because the client is no longer ready, the next
            // executeServiceRequest queues its request and starts a new connection.
            @Override
            public void onBillingServiceDisconnected() {
                // The next request connects again.
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /** A request to the billing client, and what to do when no connection can be made for it. */
    private interface ServiceRequest {
        void run();

        void fail(BillingResult billingResult);
    }
}
