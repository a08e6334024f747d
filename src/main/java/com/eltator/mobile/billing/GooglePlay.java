/*
 * Drives in-app purchases through a shared GoogleBillingUtil. initGoogle registers a listener and
 * loads product ids from a string-array resource, buyInApp records the order-to-product pair and
 * starts the purchase, and the private listener class receives the outcome. On a completed
 * purchase the listener launches OrderTask, which sends the signed purchase data to the pay
 * service: a 200 code consumes the purchase, while any other code or an exception queues a
 * ResultOrder with Budan. The isFinish flag, mOrderID and order_productMap are state shared
 * between buyInApp and the listener. installReferrerConnect separately reports install referrer
 * details and records in shared preferences that it has done so.
 */
package com.eltator.mobile.billing;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.eltator.mobile.HttpParamsCommon;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.service.PayService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.orderSyn.Budan;
import com.eltator.mobile.orderSyn.ResultOrder;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.SDKPayCode;
import com.eltator.mobile.utils.TwSPUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GooglePlay {

    private final String TAG = "eltator";
    /**
     * Created on the first getInstance call; the null check and creation are not synchronized, so
     * every caller shares whichever instance was stored.
     */
    private static GooglePlay mInstance = null;
    private GoogleBillingUtil googleBillingUtil;
    public String mOrderID = "";
    public String SKU_GAS = "";//商品id
    /**
     * Product ids handed to GoogleBillingUtil.setSkus and to consumeAsyncInApp; null until
     * initGoogle or setInAppSKUS has run.
     */
    private String[] inAppSKUS;//商品id列表
    public Activity mActivity;
    /**
     * buyInApp clears this flag. Only a PURCHASE-tagged failure or a non-query purchase success in
     * the listener sets it back, and while it is false further buyInApp calls return early.
     */
    public boolean isFinish = true;//防止快速点击
    /**
     * buyInApp adds an entry just before the purchase starts, and onPurchaseSuccess removes the
     * entry keyed by mOrderID.
     */
    public Map<String, String> order_productMap = new HashMap<>();//订单号 商品id
    /**
     * Static so that the anonymous state listener and installReferrerDisconnect work on the client
     * most recently built by installReferrerConnect.
     */
    static InstallReferrerClient referrerClient;

    public static GooglePlay getInstance() {
        if (mInstance == null) {
            mInstance = new GooglePlay();
        }
        return mInstance;
    }

    /**
     * Must run before buyInApp and consumeAsyncInApp, which need googleBillingUtil and mActivity.
     * A null activity returns before the listener is registered.
     */
    public void initGoogle(Activity activity) {
        mActivity = activity;
        if (mActivity == null) {
            return;
        }
        TwControlCenter.getInstance().uploadLog("initGoogle");
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .addOnGoogleBillingListener(mActivity, new OnMyGoogleBillingListener())
                .build(mActivity);
        // If the "google_play_inapp" array resource is missing, getStringByName returns an empty
        // array, so setSkus receives zero product ids; the second array passed to setSkus is
        // always empty here.
        String mInAppSkus[] = getStringByName(mActivity, "array", "google_play_inapp");
        inAppSKUS = mInAppSkus;
        GoogleBillingUtil.setSkus(mInAppSkus, new String[]{});
    }

    /**
     * @param parentActivity
     * @param defType        "array"
     * @param name           string名字
     * @return 数组
     */
    public String[] getStringByName(Activity parentActivity, String defType, String name) {
        // Stays empty on failure: getIdentifier returns 0 for an unknown name, getStringArray(0)
        // then throws, and the catch swallows it.
        String[] result = new String[0];
        try {
            Resources res = parentActivity.getResources();
            int id = res.getIdentifier(name, defType, parentActivity.getPackageName());
            Log.v("google_play_inapp", "id=" + id + "  name=" + name);
            result = res.getStringArray(id);


        } catch (Throwable e) {

        }
        return result;
    }

    public void addMap(String order, String productId) {
        // A second put with the same order id overwrites its product id. The else branch recreates
        // the map if it has been set to null.
        if (order_productMap != null) {
            order_productMap.put(order, productId);
            Log.v(TAG, "addMap productId" + productId + " order=" + order + "order_productMap.size=" + order_productMap.size());
        } else {
            order_productMap = new HashMap<>();
            order_productMap.put(order, productId);
        }


    }

    public void removeOrder(String order) {

        // A null order is ignored, and an order id that is not in the map is only logged.
        if (order == null) {
            return;
        }
        if (order_productMap != null) {
            if (order_productMap.containsKey(order)) {
                order_productMap.remove(order);
                Log.v(TAG, "removeOrder order=" + order);
            } else {
                Log.v(TAG, "removeOrder containsKey no have  order=" + order);
            }
        }

    }

    public void removeOrder() {

        // Same as removeOrder(String), but keyed by the current mOrderID; it does nothing when
        // mOrderID is empty.
        if (order_productMap == null || TextUtils.isEmpty(mOrderID)) {
            return;
        }

        if (order_productMap.containsKey(mOrderID)) {
            order_productMap.remove(mOrderID);
            Log.v(TAG, "removeOrder order=" + mOrderID);
        } else {
            Log.v(TAG, "removeOrder containsKey no have  order=" + mOrderID);
        }


    }

    /**
     * @param order 订单号
     * @return 商品id
     */
    public String getOrder_productid(String order) {
        // Returns "" rather than null for an unknown order id or a null map.
        if (order_productMap != null && order_productMap.containsKey(order)) {
            return order_productMap.get(order);
        } else {
            return "";
        }
    }

    /**
     * 获取商品给了就更新
     *
     * @param inAppSKUSTemp
     */
    public void setInAppSKUS(String[] inAppSKUSTemp) {

        // A null array keeps the previous list; otherwise the field and GoogleBillingUtil's list
        // are replaced together.
        if (inAppSKUSTemp != null) {
            inAppSKUS = inAppSKUSTemp;
            GoogleBillingUtil.setSkus(inAppSKUS, new String[]{});
            TwControlCenter.getInstance().uploadLog("setInAppSKUS inAppSKUSTemp length=" + inAppSKUSTemp.length);
        } else {
            TwControlCenter.getInstance().uploadLog("setInAppSKUS inAppSKUSTemp null");
        }


    }

    /**
     * 是否有订单
     *
     * @return false无订单
     */
    public boolean isHaveOrder() {
        return !TextUtils.isEmpty(mOrderID);
    }

    /**
     * 购买商品
     *
     * @param activity
     * @param orderId           订单号
     * @param twPayParamsPlayer 支付参数，含商品id
     */
    public void buyInApp(Activity activity, String orderId, TwPayParams twPayParamsPlayer) {

        // A second tap while a purchase is running returns here, before mOrderID is touched.
        if (!isFinish) {
            TwControlCenter.getInstance().uploadLog("buyInApp orderId=" + orderId + "isFinish false");
            Log.v(TAG, "*buyInApp isFinish false *");
            return;
        }
        isFinish = false;
        // mOrderID is replaced before any of the checks below, so a call that later bails out
        // still overwrites it. Example: order "B2" rejected for null params leaves mOrderID "B2".
        mOrderID = orderId;
        Log.v(TAG, "buyInApp productId=" + orderId);

        if (twPayParamsPlayer == null) {
            Log.v(TAG, "buyInApp productId= null");
            TwControlCenter.getInstance().uploadLog("buyInApp productId= null");
            isFinish = true;
            return;
        }
        SKU_GAS = twPayParamsPlayer.getProductId();
        // Missing billing setup or activity triggers initGoogle with this activity and abandons
        // the purchase; the caller has to call buyInApp again. A null activity makes initGoogle
        // return at once.
        if (googleBillingUtil == null || activity == null) {
            Log.v(TAG, "buyInApp googleBillingUtil || mActivity  null");
            TwControlCenter.getInstance().uploadLog("buyInApp googleBillingUtil || mActivity  null");
            initGoogle(activity);
            isFinish = true;
            return;
        }

        // Purchasing needs the Google-service flag set by LoginGooglePlay; otherwise a localized
        // dialog is shown and the lock is released.
        if (!LoginGooglePlay.googleserviceFlag) {
            UtilCom.showMessage(activity.getString(UtilCom.getIdByName(activity, "string", "tw_tip_dis")),
                    activity.getString(UtilCom.getIdByName(activity, "string", "tw_google_fail_tip")));
            Log.v(TAG, "buyInApp LoginGooglePlay.googleserviceFlag false");
            TwControlCenter.getInstance().uploadLog("buyInApp LoginGooglePlay.googleserviceFlag false");
            isFinish = true;
            return;
        }

        // isFinish stays false from here until OnMyGoogleBillingListener hears the purchase end.
        addMap(orderId, twPayParamsPlayer.getProductId());
        // The order id is passed along with the product id, and the outcome arrives later in
        // OnMyGoogleBillingListener.
        googleBillingUtil.purchaseInApp(activity, twPayParamsPlayer.getProductId(), orderId);
    }

    public void consumeAsyncInApp() {

        // Requires initGoogle (activity and billing util) and a product list; otherwise it only
        // logs.
        if (inAppSKUS == null || googleBillingUtil == null || mActivity == null) {
            Log.v(TAG, "consumeAsyncInApp null");
            TwControlCenter.getInstance().uploadLog("consumeAsyncInApp null");
            return;
        }
        googleBillingUtil.consumeAsyncInApp(mActivity, inAppSKUS);
    }

    public void onDestroy(Activity mActivity) {
        if (googleBillingUtil != null) {
            googleBillingUtil.onDestroy(mActivity);

        }
    }

    /**
     * 补单拦截 只有成功才会保存订单
     * */
    public void saveBudanOrder(int responseCode, Purchase purchase) {
        Log.d(TAG, "purcharse:" + purchase);
        if (purchase == null) {
            return;
        }
        TwControlCenter.getInstance().uploadLog("补单 uid:" +purchase.getAccountIdentifiers().getObfuscatedAccountId()+" orderId: "+ purchase.getAccountIdentifiers().getObfuscatedProfileId()+" OriginalJson: "+ purchase.getOriginalJson()+ " responseCode: "+responseCode);
        // Queues the purchase only when the response code is one of the five listed and the
        // purchase state is 1. Example: code 2 with state 1 is queued; code 0 or state 2 is not.
        if ((responseCode == -3 || responseCode == -1 || responseCode == 2
                || responseCode == 3 || responseCode == 6) && purchase.getPurchaseState() == 1) {
            //-3(连接超时) -1(连接断开) 2(服务不可用) 3(不支持的api版本);6(内部错误)
            ResultOrder order = new ResultOrder(purchase.getAccountIdentifiers().getObfuscatedAccountId(),
                    purchase.getAccountIdentifiers().getObfuscatedProfileId(),
                    purchase.getOriginalJson(),
                    purchase.getSignature());
            Budan.getInstance().addListOrderDeduplication(order);
        }
    }

    private class OnMyGoogleBillingListener extends OnGoogleBillingListener {


        /**
         * 连接到Play存在商品信息回调
         *
         * @param skuType          商品类型 inapp subs
         * @param productSkuDetail 商品详情列表
         * @param isExist          商品是否存在
         */
        @Override
        public void onQuerySuccess(String skuType, List<SkuDetails> productSkuDetail, boolean isExist) {

            // Logs only the first detail's price for each type; nothing is stored.
            super.onQuerySuccess(skuType, productSkuDetail, isExist);

                if (skuType == "inapp") {
                    if (productSkuDetail.size() > 0) {
                        Log.v(TAG, String.format("发起内购:%s", productSkuDetail.get(0).getPrice()));
                    }
                }

                if (skuType == "subs") {
                    if (productSkuDetail.size() > 0) {
                        Log.v(TAG, String.format("发起订阅:%s", productSkuDetail.get(0).getPrice()));
                    }
                }


        }

        /**
         * 支付失败
         *
         * @param tag          回调对应的请求
         * @param purchase     支付对象
         * @param responseCode GoogleBillingRequestCode.java
         */
        @Override
        public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, Purchase purchase, int responseCode, String errorCode, boolean isQuery) {
            super.onFail(tag, purchase, responseCode, errorCode, isQuery);
            // Only a PURCHASE failure releases the buyInApp lock; an acknowledgement failure
            // reports a result but leaves isFinish unchanged.
            if ("PURCHASE".equals(tag.name())) {
                isFinish = true;
            }
            if ("PURCHASE".equals(tag.name()) || "AcKnowledgePurchase".equals(tag.name())) {
                // The pay result and the "sdk_pay_fail" event are both sent only when a game
                // callback listener is registered.
                if (TwCallBack.getInstance().getCallBackListener() != null) {
                    TwCallBack.getInstance().getCallBackListener().onPayResult(responseCode, TextUtils.isEmpty(errorCode) ? "" : errorCode);
                    TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_fail");
                }
                Log.d(TAG, "google pay fail  tag:" + tag.name());
            }else{
                Log.d(TAG, "onFail responseCode:" + responseCode + " tag:" + tag.name());
            }
          
        }

        /**
         * 支付成功
         *
         * @param result  支付对象
         * @param isQuery true 查询时回调
         * @return true 订单已提交处理
         */
        @Override
        public boolean onPurchaseSuccess(Purchase result, boolean isQuery) {
            super.onPurchaseSuccess(result, isQuery);
            // Query callbacks do not release the lock, so a buyInApp flow that is still waiting
            // stays locked.
            if (!isQuery) {
                isFinish = true;
            }

            if (result == null) {
                TwControlCenter.getInstance().uploadLog("onPurchaseSuccess purchase null mOrderID=" + mOrderID);
                return false;
            }
            // Purchases not yet in PURCHASED state return false without sending anything to the
            // server.
            if (result.getPurchaseState() != Purchase.PurchaseState.PURCHASED) { //没有完成
                Log.d(TAG, "purchase state is = " + result.getPurchaseState());
              
                TwControlCenter.getInstance().uploadLog("onPurchaseSuccess purchase state is =" + result.getPurchaseState());
                return false;
            }
            try {
                String signedData = result.getOriginalJson();
                String signature = result.getSignature();
                // The profile id is preferred as the order id sent to the server. Example: profile
                // id "A1" with mOrderID "B2" sends "A1"; an empty profile id sends "B2".
                String accountId = result.getAccountIdentifiers().getObfuscatedProfileId();
                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_success");
                OrderTask orderTask = new OrderTask(mActivity,
                        TextUtils.isEmpty(accountId) ? mOrderID : accountId,
                        signedData, signature, result.getPurchaseToken(), result.getOrderId());
                // The server reply is handled in the HTTP callback inside doInBackground;
                // onPostExecute adds nothing.
                orderTask.execute();
                if (TextUtils.isEmpty(mOrderID)) {
                    TwControlCenter.getInstance().updateExceptionToServer("googleplayid empty=" + mOrderID + " signedData=" + signedData + " signature=" + signature, "info");
                }
                // The map entry for mOrderID is removed as soon as OrderTask starts, not after the
                // server replies, and the key is mOrderID even when the profile id was sent.
                GooglePlay.this.removeOrder(mOrderID);
                return true;
            } catch (Throwable e) {
                // The map entry is also dropped when reading the purchase fails, so such an order
                // is no longer in the map.
                GooglePlay.this.removeOrder(mOrderID);
                Log.e(TAG, "内购成功:onPurchaseSuccess 但是处理订单失败 " + e.getMessage());
                TwControlCenter.getInstance().uploadLog("内购成功:onPurchaseSuccess 但是处理订单失败mOrderID=" + mOrderID + e.getMessage());
                return false;
            }


        }

    }

    /**
     * Sends one purchase's signed data to the pay service. Success consumes the purchase token;
     * failure queues a ResultOrder with Budan so the purchase can be resent.
     */
    static class OrderTask extends AsyncTask<String, Void, String> {
        private String order;
        private String signedData;
        private String signature;
        private Activity mActivity;
        private String purchaseToken;
        private String twGpOrderId;
        private String url = BaseService.GOOGLE_PAY_URL;
        private String TAG = "eltator";

        public OrderTask(Activity mActivity, String order, String signedData, String signature,
                         String token, String googlePlayOrderId) {
            this.order = order;
            this.signedData = signedData;
            this.signature = signature;
            this.mActivity = mActivity;
            this.purchaseToken = token;
            this.twGpOrderId = googlePlayOrderId;
        }

        @Override
        protected String doInBackground(String... strings) {

            // 支付验证结束，更新支付状态
            Log.i(TAG, "yanzhegn pay end,change paystute to end");
            // The platform pay state is set to 6 before the request is made, whatever the outcome.
            TwPlatform.PAY_STUTE = 6;

            try {

                // The order, signed JSON and signature go to the server; the purchase token is
                // kept only for consuming, and twGpOrderId appears only in the failure tracking
                // text.
                PayService.getInstance().getGoogleResult(TwBaseInfo.gAppId, TwBaseInfo.gAppKey, order, signedData, signature, url, new HttpRequestCallBack() {
                    public void httpRequestCallBackListener(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A code of 200 is the only success path; any other code falls to the
                            // queueing branch.
                            if (jsonObject.getInt("code") == 200) {
                                Log.i(TAG, "pay shangbao success");
                                if (TwCallBack.getInstance().getCallBackListener() != null) {
                                    // The game callback receives -63 with an empty message, and
                                    // the recharge view is dismissed only when a listener is
                                    // registered.
                                    TwCallBack.getInstance().getCallBackListener().onPayResult(-63, "");
                                    TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_send_product_success");
                                    TwControlCenter.getInstance().dismissChooseRechargeCenter(mActivity);
                                }
                                // The Firebase purchase event needs a "data" object in the
                                // response.
                                if (mActivity != null && jsonObject.optJSONObject("data") != null) {
                                    FirebaseControl.getInstance().purchaseEvent(jsonObject);
                                }

                                //显示review
                                if ("1".equals(Util.getString(mActivity, "show_google_review")) && !"1".equals(ImageUtils.getStringKeyForValue(mActivity, "show_google_review"))) {
                                    ImageUtils.setSharePreferences(mActivity, "show_google_review", "1");
                                    TwPlatform.getInstance().lauchGoogleReview(mActivity, TwSPUtils.get(mActivity, "roleId", "").toString(), TwSPUtils.get(mActivity, "serverId", "").toString(), TwSPUtils.get(mActivity, "rolelevel", "").toString());
                                }

                                // The token is consumed only after the server accepts it, so a
                                // rejected or failed report leaves the purchase unconsumed while
                                // Budan holds its data.
                                GoogleBillingUtil.getInstance().consumeAsync(mActivity, purchaseToken, null);
                            } else {

                                //上报失败加入补单
                                TwControlCenter.getInstance().sdkTrackContent(UtilCom.getInfo().getActivity(), "sdk_pay_send_product_fail",
                                        "code:" + jsonObject.getInt("code") + " msg: " + jsonObject.getString("message") + " orderid:" + order + " gpOrderid: " + twGpOrderId);

                                // The queued order uses the logged-in uid and the order id this
                                // task was built with, and the game sees 100001.
                                com.eltator.mobile.orderSyn.ResultOrder order = new com.eltator.mobile.orderSyn.ResultOrder(TwUserInfo.getInstance().getUid(),
                                        OrderTask.this.order,
                                        signedData,
                                        signature);
                                com.eltator.mobile.orderSyn.Budan.getInstance().addListOrderDeduplication(order);
                                if (TwCallBack.getInstance().getCallBackListener() != null) {
                                    TwCallBack.getInstance().getCallBackListener().onPayResult(100001, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                                }
                              
                            }
                        } catch (Throwable e) {
                            // Any throw while reading the response, such as a result that is not
                            // JSON or a missing "message" field, also queues the order and reports
                            // 100004.
                            TwControlCenter.getInstance().sdkTrackContent(UtilCom.getInfo().getActivity(), "sdk_pay_send_product_fail",
                                    "msg: " + e.getMessage());
                            Log.d(TAG, "getGoogleResult catch excetion " + order);
                            //失败加入补单
                            com.eltator.mobile.orderSyn.ResultOrder order = new com.eltator.mobile.orderSyn.ResultOrder(TwUserInfo.getInstance().getUid(),
                                    OrderTask.this.order,
                                    signedData,
                                    signature);
                            com.eltator.mobile.orderSyn.Budan.getInstance().addListOrderDeduplication(order);
                            if (TwCallBack.getInstance().getCallBackListener() != null) {
                                TwCallBack.getInstance().getCallBackListener().onPayResult(100004,
                                        SDKPayCode.SDK_DATA_FORMAT_ERROR_TEXT);
                            }

                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The returned value is not read anywhere shown.
            return "-1";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    public void installReferrerConnect() {
        if (mActivity == null) {
            return;
        }
        // A stored true means the report already reached the server; a missing or non-Boolean
        // value lets the report run.
        Object isSuc = TwSPUtils.get(mActivity, "google_install_log", false);
        if (isSuc instanceof Boolean) {
            boolean hasReport = (boolean) isSuc;
            if (hasReport) {
                return;
            }

        }
        // A new client replaces the static one on each call that gets past the preference check.
        referrerClient = InstallReferrerClient.newBuilder(mActivity).build();
        if (referrerClient == null) {
            return;
        }
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {

                // On any response code other than OK nothing is stored, so a later call tries
                // again.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    // 连接成功
                    try {
                        ReferrerDetails response = referrerClient.getInstallReferrer();

                        HttpParamsCommon common = new HttpParamsCommon();
                        common.createCommonParams();
                        // A null referrer or install version is sent as "", and the timestamps are
                        // sent as decimal strings.
                        common.addParam("install_referrer", response.getInstallReferrer() == null ? "" : response.getInstallReferrer());
                        common.addParam("referrer_click_timestamp_seconds", "" + response.getReferrerClickTimestampSeconds());
                        common.addParam("install_begin_timestamp_seconds", "" + response.getInstallBeginTimestampSeconds());
                        common.addParam("google_play_instant", "" + response.getGooglePlayInstantParam());
                        common.addParam("referrer_click_timestamp_server_seconds", "" + response.getReferrerClickTimestampServerSeconds());
                        common.addParam("install_begin_timestamp_server_seconds", "" + response.getInstallBeginTimestampServerSeconds());
                        common.addParam("install_version", response.getInstallVersion() != null ? response.getInstallVersion() : "");
                        TwHttpRequestCenter.getInstance().doGoogleInstallLog(common, BaseService.GOOGLE_INSTALL_LOG, new HttpRequestCallBack() {
                            @Override
                            public void httpRequestCallBackListener(String result) {
                                // The flag is set whenever the request callback fires, whatever
                                // the result string contains, and the connection is then closed.
                                TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "google_install_log", true);
                                installReferrerDisconnect();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

                // Only logs; there is no reconnect.
                Log.d(TAG, "referrerClient onInstallReferrerServiceDisconnected "+referrerClient.isReady());
            }
        });
    }

    public void installReferrerDisconnect() {
        // Does nothing until installReferrerConnect has built a client.
        if (referrerClient != null) {
            referrerClient.endConnection();
        }

    }
}
