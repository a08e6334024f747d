/*
 * Robolectric tests that start payments the way Unity does, through JavaCSharpBridge, and check
 * the results in two places: the messages sent back to Unity, and the orders and requests that the
 * PlatformServer test server records. The sell helper registers each product twice, once in the
 * BillingClient product list and once in the server's price table.
 * BillingClient.setNextPurchasePaid decides whether the next purchase completes. GameTestBase
 * helpers start the game, log in, move the clock and wait for asynchronous work. The H5 test
 * reaches PayActivity through the float ball menu and calls the page's JavaScript bridge by
 * reflection.
 */
package com.LanvaVia.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.PayActivity;
import com.eltator.mobile.net.service.BaseService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;

import server.PlatformServer;

/** Pay an item through Google Play, the product price list, order resync and H5 pay, from their starts. */
public class PayJobsTest extends GameTestBase {

    /**
     * The exact PayResult string the tests expect once an order is paid, whether through Google
     * Play or through the H5 page.
     */
    private static final String PAID = "{\"code\":2,\"info\":\"\"}";
    private static final String ITEM1 = "com.gg.gat.xxsg.item1";
    private static final String ITEM2 = "com.gg.gat.xxsg.item2";

    @Test
    public void payItemPaysThroughGooglePlayAndASecondItemPaysToo() {
        startAndLogin();
        // Prices are in cents: through sell, 199 becomes 1,990,000 in the store listing and stays
        // 199 in the server's price table.
        sell(ITEM1, 199);
        sell(ITEM2, 499);

        // Only the next purchase completes as paid, so the flag is set again before each paid
        // purchase, as it is for the second item below.
        BillingClient.setNextPurchasePaid(true);
        JavaCSharpBridge.payItem(payload(ITEM1, "cp-1"));
        await(() -> unity("PayResult").size() == 1);
        assertEquals(PAID, last("PayResult"));
        // The server holds a single order at this point, so its first value is the order this pay
        // call created.
        PlatformServer.Order first = server.orders.values().iterator().next();
        assertTrue(first.paid);
        assertEquals(ITEM1, first.productId);

        // The clock moves 2100 ms after a completed purchase before the next pay call, as in every
        // test in this class.
        passTime(2100);
        BillingClient.setNextPurchasePaid(true);
        JavaCSharpBridge.payItem(payload(ITEM2, "cp-2"));
        await(() -> unity("PayResult").size() == 2);
        assertEquals(PAID, last("PayResult"));
        assertEquals(2, server.orders.size());
        // Both orders are paid, so the second pay call created an order of its own rather than
        // reusing the first.
        assertTrue(server.orders.values().stream().allMatch(order -> order.paid));
    }

    @Test
    public void payItemNeedsALoginAndAProductAndAnUnpaidPurchaseLeavesTheOrderUnpaid() {
        startGame();
        sell(ITEM1, 199);
        JavaCSharpBridge.payItem(payload(ITEM1, "cp-1"));
        // Without a login, the pay call ends at this toast.
        assertEquals(string("tw_please_login"), toast());

        JavaCSharpBridge.channelLogin();
        await(() -> last("ReceiverUserInfo") != null);
        passTime(1100);
        // Renaming the payStoreId key leaves the payload without a product id, and no order create
        // request reaches the server.
        JavaCSharpBridge.payItem(payload(ITEM1, "cp-1").replace("payStoreId", "storeId"));
        settle();
        assertTrue(server.requestsTo("/pay/order-v2/create").isEmpty());

        passTime(1100);
        JavaCSharpBridge.payItem(payload(ITEM1, "cp-1"));
        // Without setNextPurchasePaid the order is created but stays unpaid, no verify request is
        // sent and Unity gets no PayResult.
        await(() -> server.orders.size() == 1);
        settle();
        assertFalse(server.orders.values().iterator().next().paid);
        assertTrue(server.requestsTo("/pay/notify/google").isEmpty());
        assertNull(last("PayResult"));

        passTime(2100);
        BillingClient.setNextPurchasePaid(true);
        JavaCSharpBridge.payItem(payload(ITEM1, "cp-2"));
        await(() -> PAID.equals(last("PayResult")));
        // The new cp order id leads to a second order, and only that one is paid, so the count of
        // paid orders is 1.
        assertEquals(1, server.orders.values().stream().filter(order -> order.paid).count());
    }

    @Test
    public void queryProductDetailsAsyncListsTheProductsTheStoreHolds() throws Exception {
        startGame();
        BillingClient.putProduct(ITEM1, "Gems 60", "60 gems", 1990000L, "USD");
        BillingClient.putProduct(ITEM2, "Gems 300", "300 gems", 4990000L, "USD");
        // The id list holds an empty entry and an id the store lacks; only the two known products
        // come back, in the order they were asked for.
        JavaCSharpBridge.callChannelVoidFunWithArg("queryProductDetailsAsync", ITEM1 + ",," + ITEM2 + ",unknown");
        JSONArray list = new JSONArray(productDetails(1));
        assertEquals(2, list.length());
        JSONObject gems = list.getJSONObject(0);
        assertEquals(ITEM1, gems.getString("productId"));
        assertEquals("Gems 60", gems.getString("productName"));
        assertEquals("60 gems", gems.getString("productDes"));
        // The store holds 1990000 in micros, so price reads 1.99 and formattedPrice reads $1.99
        // for USD.
        assertEquals("1.99", gems.getString("price"));
        assertEquals("USD", gems.getString("currency"));
        assertEquals("$1.99", gems.getString("formattedPrice"));
        assertEquals(ITEM2, list.getJSONObject(1).getString("productId"));

        JavaCSharpBridge.callChannelVoidFunWithArg("queryProductDetailsAsync", "unknown");
        // When no id is known, the reply's Arg is an empty string rather than an empty JSON array.
        assertEquals("", productDetails(2));
    }

    @Test
    public void aReceiptWhoseVerifyFailedIsSentAgainOnGameEnterUntilItIsAccepted() throws Exception {
        startAndLogin();
        String gems = "com.gg.gat.xxsg.gems";   // not in google_play_inapp: no query of owned purchases finds it
        sell(gems, 999);
        BaseService.GOOGLE_PAY_URL = "http://127.0.0.1:1/pay/notify/google";   // the verify can't get through
        BillingClient.setNextPurchasePaid(true);
        JavaCSharpBridge.payItem(payload(gems, "cp-1"));
        await(() -> server.orders.size() == 1);
        settle();
        PlatformServer.Order order = server.orders.values().iterator().next();
        // The store purchase completed, but the failed verify leaves the order unpaid and sends no
        // PayResult to Unity.
        assertFalse(order.paid);
        assertNull(last("PayResult"));

        // initApi points the verify URL at the test server again, which the later count of
        // /pay/notify/google requests depends on.
        BaseService.initApi();
        // Entering the game resends the kept receipt, and that verify marks the order paid.
        enterGame();
        passTime(2500);
        await(() -> order.paid);
        settle();
        assertEquals(1, server.requestsTo("/pay/notify/google").size());

        enterGame();
        passTime(2500);
        settle();
        // A second game enter sends no further verify, so a receipt that was accepted is no longer
        // kept.
        assertEquals(1, server.requestsTo("/pay/notify/google").size());
    }

    @Test
    public void h5PayFromTheFloatMenuTellsUnityWhatThePageReports() throws Exception {
        // android_float and p_other_float turn on the float ball and its other-pay entry.
        server.initData.put("android_float", "1").put("p_other_float", 1);
        String uid = startAndLogin();
        enterGame();

        PayActivity pay = openOtherPay();
        WebView page = view(pay.getWindow().getDecorView(), "tw_webview_ggcz");
        // The page URL carries the logged-in uid as a query parameter between other parameters,
        // hence the ampersand on each side.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("&uid=" + uid + "&"));
        // The fail call shows its message as a toast, closes the activity and sends Unity nothing.
        callPage(pay, "fail", "Card declined");
        assertEquals("Card declined", toast());
        assertTrue(pay.isFinishing());
        assertNull(last("PayResult"));

        // A fresh PayActivity is opened because the failed one is finishing.
        pay = openOtherPay();
        // The success call with an amount sends the paid PayResult to Unity and shows the
        // tw_pay_second toast.
        callPage(pay, "success", "ok", "4.99");
        await(() -> PAID.equals(last("PayResult")));
        assertEquals(string("tw_pay_second"), toast());
        assertTrue(pay.isFinishing());
    }

    private void sell(String productId, int cents) {
        // Multiplying by 10000 turns cents into micros, so 499 becomes 4,990,000, which
        // queryProductDetailsAsync turns back into 4.99; the long literal keeps the product from
        // overflowing int.
        BillingClient.putProduct(productId, "Gems", "A pack of gems", cents * 10000L, "USD");
        server.prices.put(productId, cents);
    }

    private static String payload(String productId, String cpOrderId) {
        // The JSON is built by concatenation with no escaping, so the ids passed in must not
        // contain quotes or backslashes; wanZiExtension is derived from the cp order id, so cp-1
        // gives ext-cp-1.
        return "{\"payStoreId\":\"" + productId + "\",\"id\":\"" + cpOrderId + "\",\"wanZiExtension\":\"ext-"
                + cpOrderId + "\",\"roleName\":\"Hero\",\"roleLv\":\"12\",\"uin\":\"role-7\"}";
    }

    /** Unity reports entering the game with its role, as it does after the role is chosen. */
    private void enterGame() {
        // Action code "3" is the game_enter report; codes 1 to 6 map to the report names in the
        // order ServiceJobsTest lists them.
        JavaCSharpBridge.u8ActionTrackEvent("3", "{\"RoleId\":\"role-7\",\"RoleLv\":\"12\",\"roleName\":\"Hero\",\"MoneyNum\":0}");
    }

    /** Waits for the count-th ReceiverProductDetails and returns its Arg. */
    private String productDetails(int count) throws Exception {
        // Counts every CommonReceive that carries ReceiverProductDetails, so count is 1 after the
        // first query and 2 after the second.
        await(() -> unity("CommonReceive").stream().filter(arg -> arg.contains("ReceiverProductDetails")).count() == count);
        // Reads the latest CommonReceive, which is the product details reply only if nothing else
        // reached Unity after it.
        return new JSONObject(last("CommonReceive")).getString("Arg");
    }

    /**
     * Taps the float ball, then the menu's other-pay entry, and brings up the PayActivity it starts. The ball is
     * started as TwPlatform starts it after a Twitter or Discord login (an account or guest login under this
     * SDK subject does not start it).
     */
    private PayActivity openOtherPay() {
        TwPlatform.getInstance().startFloatView(activity);
        ArrayList<View> balls = new ArrayList<>();
        // The ball is found by its content description "menu".
        activity.getWindow().getDecorView().findViewsWithText(balls, "menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View ball = balls.get(0);
        // A down and an up at the same time and at the same point count as a tap, which opens the
        // popup menu.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(view(menu, "rel_p_orther"));
        // The started Intent is kept, so the PayActivity built below gets the same extras the menu
        // put into it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PayActivity.class, started).setup().get();
    }

    /** Calls the page's JavaScript bridge "h5" as the pay page does. */
    private void callPage(PayActivity pay, String name, Object... args) throws Exception {
        WebView page = view(pay.getWindow().getDecorView(), "tw_webview_ggcz");
        Object bridge = shadowOf(page).getJavascriptInterface("h5");
        assertNotNull(bridge);
        // Invokes every public method that has this name; args must match its parameters, or
        // Method.invoke throws IllegalArgumentException.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(bridge, args);
            }
        }
        // Runs the work the page callback queued before the caller checks toasts or PayResult.
        settle();
    }
}
