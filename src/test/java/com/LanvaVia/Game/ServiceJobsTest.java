package com.LanvaVia.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.appsflyer.AppsFlyerLib;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.haiwai.MyFirebaseMessagingService;
import com.eltator.mobile.orderSyn.Budan;
import com.eltator.mobile.orderSyn.ResultOrder;
import com.eltator.mobile.utils.TwSPUtils;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.GameStart;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import server.PlatformServer;

/** Rewarded ads, analytics, event and role reports, share, review, customer service, push, float menu, crash. */
public class ServiceJobsTest extends GameTestBase {

    @Test
    public void rewardedVideoRewardsThenClosesAndAnUnfilledUnitFailsToShow() throws Exception {
        startGame();
        RewardedAd.putAd(string("admob_reward_adunitid"), 10, 25000, "USD");
        JavaCSharpBridge.callChannelVoidFunWithArg("showRewardedVideo", "");
        await(() -> unity("AdHandler").size() == 2);
        assertEquals("onRewardedVideoAdRewarded", adFunction(0));
        assertEquals("onRewardedVideoAdClosed", adFunction(1));
        assertEquals(1, RewardedAd.shownAds.size());
        await(() -> last("CommonReceive") != null && last("CommonReceive").contains("OverSeaEcpm"));

        passTime(3000);
        JavaCSharpBridge.callChannelVoidFunWithArg("showRewardedVideo", "ca-app-pub-unfilled/1");
        await(() -> unity("AdHandler").size() == 3);
        assertEquals("onRewardedVideoAdShowFailed", adFunction(2));
        assertEquals(1, RewardedAd.shownAds.size());
    }

    @Test
    public void withOpenAdsOffOnlyTheCodesMessageShows() {
        activity = Robolectric.buildActivity(NoAdsGame.class).setup().get();
        await(() -> GameStart.unityGot("ReceiverSDKInit"));
        RewardedAd.putAd(string("admob_reward_adunitid"), 10, 25000, "USD");
        JavaCSharpBridge.callChannelVoidFunWithArg("showRewardedVideo", "");
        settle();
        assertEquals("please config openAds params", toast());
        assertTrue(unity("AdHandler").isEmpty());
        assertTrue(RewardedAd.shownAds.isEmpty());
    }

    @Test
    public void thinkingDataGetsTheGamesEventsAndPropertiesAfterInit() throws Exception {
        startGame();
        JavaCSharpBridge.callChannelVoidFunWithArg("setSuperProperties", "{\"channel\":\"gp\"}");
        JavaCSharpBridge.callChannelVoidFunWithArg("userSetOnce", "{\"first_server\":\"s1\"}");
        JavaCSharpBridge.callChannelVoidFunWithArg("setRoleIdToAdjust", "role-9");
        JavaCSharpBridge.setUserData("{\"vip\":3}");
        JavaCSharpBridge.callChannelVoidFunWithArg("ShuShuTimeEventWithName", "battle");
        JavaCSharpBridge.customEvent("shop_open", "{\"tab\":\"gems\"}");
        JavaCSharpBridge.customEvent("battle", "not json");

        JSONObject shop = taEvent("shop_open").properties;
        assertEquals("gems", shop.getString("tab"));
        assertEquals("gp", ThinkingAnalyticsSDK.superProperties.get("channel"));
        assertEquals(0, taEvent("battle").properties.length());
        assertEquals("s1", ThinkingAnalyticsSDK.userPropertiesOnce.get("first_server"));
        assertEquals(3, ThinkingAnalyticsSDK.userProperties.get("vip"));
        assertEquals("role-9", ThinkingAnalyticsSDK.accountId);
    }

    @Test
    public void userAndActionEventsReachAppsFlyerFirebaseAndTheLogEndpoint() {
        startGame();
        JavaCSharpBridge.callChannelVoidFunWithArg("userEventTrack", "game_enter");
        JavaCSharpBridge.callChannelVoidFunWithArg("userEventTrack", "open_shop");
        JavaCSharpBridge.callChannelVoidFunWithArg("actionEventTrack",
                "{\"eventName\":\"buy_click\",\"eventParam\":{\"item\":\"gem\",\"count\":2}}");

        await(() -> logged("buy_click") != null && logged("open_shop") != null);
        assertEquals("game", logged("open_shop").params.get("event_platform"));
        assertNull(logged("game_enter"));
        PlatformServer.Request action = logged("buy_click");
        assertEquals("firebase", action.params.get("event_platform"));
        assertEquals("gem", action.params.get("item"));
        AppsFlyerLib.Event af = AppsFlyerLib.events.get(AppsFlyerLib.events.size() - 1);
        assertEquals("af_buy_click", af.name);
        assertEquals("2", af.values.get("count"));
        FirebaseAnalytics.Event fb = FirebaseAnalytics.events.get(FirebaseAnalytics.events.size() - 1);
        assertEquals("buy_click", fb.name);
        assertEquals("gem", fb.params.getString("item"));
    }

    @Test
    public void roleReportsUploadTheRoleAndGameEnterResendsKeptReceipts() {
        String uid = startAndLogin();
        JavaCSharpBridge.u8ActionTrackEvent("1", "{\"RoleId\":\"r-1\"}");
        settle();
        assertNull(logged("game_select_server"));

        Budan.getInstance().addListOrderDeduplication(new ResultOrder(uid, "kept-order", "{}", "sig"));
        String[] names = {"game_select_server", "game_create_role", "game_enter", "game_level_up",
                "game_logout", "game_tutorial_completion"};
        for (int code = 1; code <= names.length; code++) {
            JavaCSharpBridge.u8ActionTrackEvent(String.valueOf(code), ROLE);
        }
        await(() -> server.requestsTo("/t-sdk").stream()
                .filter(r -> "r-1".equals(r.params.get("roleID"))).count() == names.length);
        for (String name : names) {
            PlatformServer.Request report = logged(name);
            assertEquals(uid, report.params.get("userid"));
            assertEquals("Hero", report.params.get("roleName"));
            assertEquals("12", report.params.get("roleLevel"));
            assertEquals("500", report.params.get("moneyNum"));
        }
        passTime(2200);
        await(() -> server.requestsTo("/pay/notify/google").size() == 1);
        assertEquals(1, server.requestsTo("/gift/index/send").size());
    }

    @Test
    public void facebookShareShowsTheLinkAndItsResultReachesTheShareCallback() {
        startGame();
        JavaCSharpBridge.callChannelVoidFunWithArg("faceBookShareLink",
                "{\"imgUrl\":\"https://game.example.com/event\",\"title\":\"#xxsg\",\"content\":\"Join me\"}");
        ShareLinkContent shared = (ShareLinkContent) ShareDialog.shownContents.get(0);
        assertEquals("https://game.example.com/event", shared.getContentUrl().toString());
        assertEquals("Join me", shared.getQuote());

        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CallbackManager.SHARE_REQUEST_CODE, share.requestCode);
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
        assertEquals(string("tw_share_suc"), toast());
        // The publish-permission login screen under it closes after the share and changes nothing.
        activity.onActivityResult(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, new Intent());
        settle();
        assertNull(last("SDKLoginFail"));
        assertEquals(string("tw_share_suc"), toast());
    }

    @Test
    public void googleReviewRunsTheFlowAndReportsTheComment() {
        startAndLogin();
        JavaCSharpBridge.callChannelVoidFunWithArg("lauchGoogleReview",
                "{\"roleId\":\"r-1\",\"serverId\":\"s-2\",\"roleLv\":\"30\"}");
        await(() -> server.requestsTo("/gift/favourable/click").size() == 1);
        assertEquals(Collections.singletonList(activity), ReviewManager.launchedFrom);
        PlatformServer.Request comment = server.requestsTo("/gift/favourable/click").get(0);
        assertEquals("r-1", comment.params.get("role_id"));
        assertEquals("s-2", comment.params.get("server_id"));
        assertEquals("30", comment.params.get("level"));
        assertEquals("1", comment.params.get("is_jump"));
    }

    @Test
    public void customerServiceOpensTheInitCsUrlOnlyWhenLoggedIn() throws Exception {
        server.initData.put("cs_url", "https://help.example.com/chat");
        startGame();
        JavaCSharpBridge.callChannelVoidFunWithArg("showCustomerService", "");
        assertEquals(string("tw_please_login"), toast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        JavaCSharpBridge.channelLogin();
        await(() -> GameStart.unityGot("ReceiverUserInfo"));
        JavaCSharpBridge.callChannelVoidFunWithArg("showCustomerService", "");
        assertBrowserOpened("https://help.example.com/chat");
    }

    @Test
    public void pushNotificationIsPostedWithTheImageFromItsUrl() throws Exception {
        BufferedImage image = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/push.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        images.start();
        try {
            startGame();
            MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
            Uri url = Uri.parse("http://127.0.0.1:" + images.getAddress().getPort() + "/push.png");
            service.onMessageReceived(new RemoteMessage(Collections.emptyMap(),
                    new RemoteMessage.Notification("Event", "Double drops today", null, url)));
            NotificationManager manager = activity.getSystemService(NotificationManager.class);
            await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("Event", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Double drops today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(GameActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
            Bitmap large = ((BitmapDrawable) notification.getLargeIcon().loadDrawable(activity)).getBitmap();
            assertEquals(6, large.getWidth());
            assertEquals(4, large.getHeight());
        } finally {
            images.stop(0);
        }
    }

    @Test
    public void floatMenuEntriesOpenUserCenterCustomerServiceAndOtherPay() throws Exception {
        server.initData.put("android_float", "1").put("cs_url", "https://help.example.com/chat").put("p_other_float", 1);
        startAndLogin();
        TwPlatform.getInstance().startFloatView(activity);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View ball = findBall();

        click(menuEntry(ball, "rel_user"));
        fragment("twUserCenterDialog");
        assertEquals(View.VISIBLE, ball.getVisibility());

        click(menuEntry(ball, "rel_customer"));
        assertBrowserOpened("https://help.example.com/chat");

        click(menuEntry(ball, "rel_p_orther"));
        assertEquals("you can pay after entering the game", toast());
        JavaCSharpBridge.u8ActionTrackEvent("3", "{\"RoleId\":\"r-1\",\"MoneyNum\":0}");
        click(menuEntry(ball, "rel_p_orther"));
        assertEquals("com.eltator.mobile.activity.PayActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void floatBallStaysHiddenWhenInitTurnsItOff() {
        startAndLogin();
        TwPlatform.getInstance().startFloatView(activity);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(findBall());
    }

    @Test
    public void crashIsSavedAndUploadedAtTheNextStart() throws Exception {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in the game thread");
        });
        crashing.start();
        crashing.join();

        startGame();
        await(() -> !server.requestsTo("/t-bug").isEmpty());
        PlatformServer.Request report = server.requestsTo("/t-bug").get(0);
        assertEquals("crash", report.params.get("event_type"));
        assertTrue(report.params.get("event_content").contains("boom in the game thread"));
        await(() -> "".equals(TwSPUtils.get(activity, "ELTATOR_CRASH_LOG", "?")));
    }

    /** GameActivity built with openAds other than "1". */
    public static class NoAdsGame extends GameActivity {
        private Resources resources;

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            if (resources == null) {
                int openAds = base.getIdentifier("openAds", "string", getPackageName());
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == openAds ? "0" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    private String adFunction(int index) throws Exception {
        return new JSONObject(unity("AdHandler").get(index)).getString("FunName");
    }

    private ThinkingAnalyticsSDK.Event taEvent(String name) {
        synchronized (ThinkingAnalyticsSDK.events) {
            for (ThinkingAnalyticsSDK.Event event : ThinkingAnalyticsSDK.events) {
                if (event.name.equals(name)) {
                    return event;
                }
            }
        }
        return null;
    }

    /** The log upload of an event, or null. */
    private void assertBrowserOpened(String url) {
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(url));
    }

    private View findBall() {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the float ball and returns an entry of the menu that opens. */
    private View menuEntry(View ball, String id) {
        passTime(400);
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals(View.INVISIBLE, ball.getVisibility());
        return view(menu.getContentView(), id);
    }
}
