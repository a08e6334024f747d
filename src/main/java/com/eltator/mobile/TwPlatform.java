/*
 * A single shared entry object that game code calls to set up the SDK, log in, pay, report role
 * data and forward Activity lifecycle and result events. Most methods check a few guards
 * (fast-click debounce, logged-in uid, init flag, app store) and then pass the work to
 * TwControlCenter, TwCallBack, TwHttpRequestCenter or a per-network or per-store controller.
 * twInitSDK must run first: it builds TwAppInfo, registers the callback listener and reaches
 * waitGaidInitSDK, either directly or after an advertising-ID or OAID lookup, which starts the
 * server init that isAPPinit reports. Shared static state links the calls: googlelogin and survey
 * set CTRL_TYPE so that twOnActivityResult can route the next result, and twPay holds
 * GETORDER_STATU to block a second order. Role and server values that twSubmitExtendData saves to
 * preferences later gate purchase consumption in twOnResume and feed lauchGoogleReview.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.eltator.mobile.activity.DiscordActivity;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.activity.TwWebActivity;
import com.eltator.mobile.ads.AdListener;
import com.eltator.mobile.ads.AdmobCheckUtil;
import com.eltator.mobile.ads.AdmobControl;
import com.eltator.mobile.base.SurveyListener;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.billing.GoogleBillingUtil;
import com.eltator.mobile.billing.GooglePlay;
import com.eltator.mobile.billing.GoogleProductsListener;
import com.eltator.mobile.camearAndphoto.CamearPhotoControl;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.dialog.BindDialog;
import com.eltator.mobile.dialog.DeleteAccountDialog;
import com.eltator.mobile.dialog.TwProtocolDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.haiwai.AdvertisingIdClient;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.BeeControl;
import com.eltator.mobile.haiwai.FaceBookControl;
import com.eltator.mobile.haiwai.FaceBookGameRequestDialog;
import com.eltator.mobile.haiwai.FaceBookShareControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.haiwai.GaidListener;
import com.eltator.mobile.haiwai.GooglePlayControl;
import com.eltator.mobile.haiwai.GoogleReviewControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.haiwai.TwitterControl;
import com.eltator.mobile.huawei.HuaweiApiControl;
import com.eltator.mobile.huawei.IapApiCallback;
import com.eltator.mobile.huawei.OaidCallback;
import com.eltator.mobile.liuhai.NotchTools;
import com.eltator.mobile.liuhai.core.NotchProperty;
import com.eltator.mobile.liuhai.core.OnNotchCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.net.model.OrderStatusBean;
import com.eltator.mobile.net.model.TwFireBaseData;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.model.TwUserExtraData;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.onestore.OnestoreApiControl;
import com.eltator.mobile.orderSyn.Budan;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.IsFastClickUtils;
import com.eltator.mobile.utils.JsonUtils;
import com.eltator.mobile.utils.SDKPayCode;
import com.eltator.mobile.utils.TwSPUtils;
import com.eltator.mobile.utils.TwUtilCenter;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.List;

/**
 * Holds one lazily created instance in commplatform, plus mostly static flags that other SDK
 * classes read and write between calls.
 */
public class TwPlatform {
    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static TwPlatform commplatform;
    private boolean isFaceBook = false;

    /**
     * twPay sets this to GETORDER_BEGIN when it hands an order to TwCallBack. While it holds that
     * value, any further twPay call only shows the tw_donot_order toast, so whatever finishes an
     * order has to move it off GETORDER_BEGIN before another purchase can start.
     */
    public static int GETORDER_STATU;
    public static final int GETORDER_BEGIN = 3;
    public static final int GETORDER_END = 4;

    public static int PAY_STUTE = -2;
    public static final int PAY_BEGIN = 5;
    public static final int PAY_END = 6;

    //分辨不同运营商的判断参数
    public static String TW_DHC_SUBJECT = "TW_DHC_SUBJECT";

    /**
     * This string and the subject constants after it are compared against getSdkSubject to choose
     * login flows and to allow or refuse the bind and switch interfaces.
     */
    public static String TW_SUBJECT = "TW_SUBJECT";

    public static String TW_SUBJECT824 = "TW_SUBJECT824";

    public static String QH_DHP_SUBJECT = "QH_DHP_SUBJECT";

    public static String QH_SUBJECT = "QH_SUBJECT";

    public static final int CTRL_PAY = 1;

    public static final int CTRL_LOGIN = 2;

    public static final int CTRL_HUAWEI_PAY = 3;//huawei支付状态

    public static final int CTRL_FACEBOOK = 10;//facebook状态

    public static final int CTRL_GOOGLELOGIN = 11;//google登陆状态

    /**
     * Tells twOnActivityResult which flow started the pending Activity. -1 means none. googlelogin
     * sets it to CTRL_GOOGLELOGIN, survey sets it to REQ_CODE_SURVEY, and twOnActivityResult sets
     * it back to -1 after each result.
     */
    public static int CTRL_TYPE = -1;

    /**
     * Read here to decide whether to re-run server init (twPay, twSubmitExtendData) or to refuse
     * login and account switching until init has finished. This class only reads it.
     */
    public static boolean isAPPinit = false;

    public static final int CTRL_FACEBOOK_SHARE = 12;

    public static final int CTRL_TWITTERLOGIN = 13;

    public static final int CTRL_FACEBOOK_GAMEREQUEST = 30;

    public static final int CODE_HUAWEI_SIGIN = 31;

    /**
     * Request codes for startActivityForResult. twOnActivityResult matches the survey and web-pay
     * codes against the request code it receives. REQ_CODE_SURVEY is also stored in CTRL_TYPE.
     */
    public static final int REQ_CODE_LOGIN = 2001;
    public static final int REQ_CODE_SURVEY = 2002;
    public static final int REQ_CODE_WEB_PAY = 2003;

    //上报数据控制类型
    public static int tongJiType = 1;

    public static int sdkType = 1;

    /**
     * These camera and gallery codes are compared against CTRL_TYPE, not against the incoming
     * request code, when results are routed to CamearPhotoControl.
     */
    public static final int CODE_CAMERA_REQUEST = 21;
    public static final int CODE_GALLERY_REQUEST = 22;
    public static final int CODE_RESULT_REQUEST = 23;

    /**
     * The last role data given to twSubmitExtendData. It is replaced even when no user is logged
     * in.
     */
    public TwUserExtraData mExtraData = new TwUserExtraData();
    public boolean isOpenFloatView = false;
    private String TAG = "eltator";
    /**
     * Orientation codes that callers can pass to twSetScreenOrientation, which forwards the value
     * unchanged.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0; //竖屏
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1; //横屏
    public static final int SCREEN_ORIENTATION_AUTO = 2; //自动旋转
    public static final int SCREEN_CAPTURE = 99;
    public boolean isOpenAppsFLyer = true;//开关

    /**
     * Counts automatic login attempts made by chooselogin. After two, every later chooselogin call
     * shows the login chooser instead, because nothing in this class resets the counter.
     */
    public int iAutoLogincount = 0;
    /**
     * Records the last flag given to setLiuHai, which onWindowFocusChanged supplies from the
     * window-focus state.
     */
    public boolean isHaveLiuHai = false;


    private TwPlatform() {
    }

    /**
     * Creates the instance on first use. There is no locking, so the first call is expected on one
     * thread, normally the main thread.
     */
    public static TwPlatform getInstance() {
        if (commplatform == null) {
            commplatform = new TwPlatform();
        }
        return commplatform;
    }


    public void twPrintVersion() {
    }

    /**
     * Facebook setup is skipped entirely when the facebook_app_id string resource is empty, so
     * apps without that resource never initialize FaceBookControl.
     */
    public void twInitFacebook(Activity activity) {
        Log.d("twInitFacebook start..." + Util.getString(activity, "facebook_app_id"));
        String fb_app_id = Util.getString(activity, "facebook_app_id");
        if (TextUtils.isEmpty(fb_app_id)) {
            return;
        }
        FaceBookControl.getInstance().initFaceBook(activity);
    }

    public boolean isFaceBook() {
        return isFaceBook;
    }

    public void setFaceBook(boolean faceBook) {
        isFaceBook = faceBook;
    }

    /**
     * Built in twInitSDK from the host Activity. googlelogin reaches Google sign-in through
     * LoginGooglePlay's static accessor instead of through this field.
     */
    LoginGooglePlay loginGooglePlay;

    /**
     * Must run before the other methods: it builds the app info that later calls read through
     * UtilCom and TwBaseInfo, registers the listener that receives login and pay results, and by
     * several paths ends in waitGaidInitSDK, which asks the server to initialize.
     */
    public void twInitSDK(Activity activity, TwCallBack.TwCallBackListener listener) {
        //1.初始化appinfo
        initAppInfo(activity);
        // Created before the googleserviceFlag checks below, which decide whether to wait for the
        // Google advertising ID.
        loginGooglePlay = new LoginGooglePlay(activity);
        //2,初始化facebook
        getInstance().twInitFacebook(activity);
        //3.注册回调接口
        TwControlCenter.getInstance().sdkTrack(activity, "sdk_install");
        // Registers the game's listener. Later login, pay and logout results, including the
        // no-user error from twPay, are delivered through it.
        TwCallBack.getInstance().setEltatorCallback(activity, listener);

        Log.isDebug(activity);

        //init google
        GooglePlay.getInstance().initGoogle(activity);

        //huawei
        if ("huawei".equals(TwBaseInfo.gAppStore)) {
            // Huawei setup runs first. The branches below then pick the device-ID source: the
            // Google advertising ID when Google services are present, the Huawei OAID on Android
            // 10 and above without them, and otherwise none at all.
            HuaweiApiControl.getInstance().invokeInit(activity);
            // Example: a "huawei" build on an Android 11 device without Google services goes to
            // initOaid, and oaidCallback calls waitGaidInitSDK on success and on failure alike, so
            // init is never left waiting.
            if (LoginGooglePlay.googleserviceFlag) {
                if (!TextUtils.isEmpty(UtilCom.getGaid())) {
                    waitGaidInitSDK(activity);
                } else {
                    // When no advertising ID is cached, server init waits until the lookup reports
                    // back. The gaid argument is not used here.
                    AdvertisingIdClient.doInitGoogleAdId(new GaidListener() {
                        @Override
                        public void getGaid(final String gaid) {
                            waitGaidInitSDK(activity);
                        }
                    });
                }
            } else {
                // OAID lookup is used only on Android 10 (Q) and above. Older devices start init
                // at once, without a device ID.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    initOaid(activity);
                } else {
                    waitGaidInitSDK(activity);
                }
            }

        } else {
            if (LoginGooglePlay.googleserviceFlag) {
                if (!TextUtils.isEmpty(UtilCom.getGaid())) {
                    waitGaidInitSDK(activity);
                } else {
                    AdvertisingIdClient.doInitGoogleAdId(new GaidListener() {
                        @Override
                        public void getGaid(final String gaid) {
                            waitGaidInitSDK(activity);
                        }
                    });
                }
            } else {
                waitGaidInitSDK(activity);
            }
        }
        //onestore
        if ("onestore".equals(TwBaseInfo.gAppStore)) {
            // ONE store setup runs after the init request has been started, and is independent of
            // it.
            OnestoreApiControl.getInstance().invokeInitOnestore(activity);
        }

        // Uploads a saved crash log only in non-debug builds and when the subject is not
        // QH_DHP_SUBJECT. With the subject this class returns, that means every non-debug build.
        if (!Log.DEBUG && !getInstance().getSdkSubject().equals(TwPlatform.QH_DHP_SUBJECT)) {
            //init crash local log
            initCrashLog(activity);
        }
        //init google review
        GoogleReviewControl.getInstance().createReviewManagerFactory(activity);

        //刘海屏处理
        dealFloatLiuhai(activity);

        //admob初始化
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main looper so that AdMob setup runs after twInitSDK returns, and
                // only when AdmobCheckUtil allows it for this Activity.
                if (AdmobCheckUtil.getInstance().checkCanUse(activity)) {
                    AdmobControl.getInstance().init(activity);
                }
            }
        });
    }

    /**
     * On Android 9 and above, for an Activity that asked for sensor landscape, a short-edges
     * cutout mode is switched back to default, so content no longer extends into the notch area.
     * Other orientations and modes are left untouched.
     */
    private void dealFloatLiuhai(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int requestedOrientation = activity.getRequestedOrientation();
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                if (params.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                    activity.getWindow().setAttributes(params);
                }
            }
        }

    }

    /**
     * Reads the crash text stored under ELTATOR_CRASH_LOG. A missing, non-String or empty value
     * sends nothing. Otherwise the text goes to the server with the type "crash".
     */
    private void initCrashLog(Activity activity) {
        String crashLog = "";
        Object crashObj = TwSPUtils.get(activity, "ELTATOR_CRASH_LOG", "");
        if (null != crashObj && crashObj instanceof String) {
            crashLog = crashObj.toString();
        }
        if (!TextUtils.isEmpty(crashLog)) {
            TwControlCenter.getInstance().updateExceptionToServer(crashLog, "crash");
        }

    }


    /**
     * Runs the Huawei OAID request on a new background thread so the caller's thread is not
     * blocked. The result arrives through oaidCallback.
     */
    private void initOaid(final Activity activity) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                HuaweiApiControl.getInstance().invokeOaidMethod(activity, oaidCallback);
            }
        };
        thread.start();
    }

    /**
     * Both outcomes continue SDK init. A failure only shows a toast, and a success also stores the
     * OAID in UtilCom.oaid before init starts. Both use the Activity held by UtilCom rather than
     * the one passed to twInitSDK.
     */
    private OaidCallback oaidCallback = new OaidCallback() {
        @Override
        public void onFail(String errorMsg) {
            Log.d("eltator", "oaid is get fail ,msg = " + errorMsg);
            ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "未安装华为服务");
            waitGaidInitSDK(UtilCom.getInfo().getActivity());
        }

        @Override
        public void onSuccuss(String oaid, boolean limitAdTrackingEnabled) {
            Log.d("eltator", "oaid is " + oaid + " limitAdTrackingEnabled is " + limitAdTrackingEnabled);
            UtilCom.oaid = oaid;
            waitGaidInitSDK(UtilCom.getInfo().getActivity());
        }
    };

    /**
     * Always returns TW_DHC_SUBJECT. As a result, gameLogin takes the saved-account path, the
     * subject guards on the bind and switch methods pass, chooselogin skips clearLoginStatus, and
     * loginBee returns at once.
     */
    public String getSdkSubject() {
        return TW_DHC_SUBJECT;
    }

    /**
     * True only when the Activity's fully qualified class name is one of the three names listed.
     * Subclasses and other packages do not match.
     */
    private boolean isShowForActivity(Activity context) {
        if ("game.tplay.com.tw_oversea_sdk_dev.QHMainActivity".equals(context.getClass().getName())) {
            return true;
        }
        if ("game.tplay.com.tw_oversea_sdk_dev.TWMainActivity".equals(context.getClass().getName())) {
            return true;
        }
        if ("game.tplay.com.tw_oversea_sdk_dev.QHWebMainActivity".equals(context.getClass().getName())) {
            return true;
        }
        return false;
    }

    /**
     * Builds a progress dialog from resources looked up by name, gives it to TwControlCenter, and
     * then asks TwControlCenter to show it.
     */
    public void showDialog(Activity activity) {
        CustProgressDialog progressDialog = new CustProgressDialog(activity, UtilCom.getIdByName("style", "tw_LoginDialog"), activity.getString(UtilCom.getIdByName("string", "tw_progress_wait")), true);
        TwControlCenter.getInstance().setmDialog(progressDialog);
        TwControlCenter.getInstance().showDialog();
    }

    /**
     * The common end point of every init path in twInitSDK. It logs the sdk_init_use event and
     * asks TwControlCenter for a first init (false). It connects the install referrer only when
     * Google services are present. A null Activity makes it a no-op.
     */
    public void waitGaidInitSDK(Activity activity) {
        if (null == activity) {
            return;
        }
        TwControlCenter.getInstance().sdkTrack(activity, "sdk_init_use");
        TwControlCenter.getInstance().doInit(activity, false);
        if (LoginGooglePlay.googleserviceFlag) {
            GooglePlay.getInstance().installReferrerConnect();
        }
    }

    /**
     * Same init request as waitGaidInitSDK, but with true and without the tracking event or the
     * referrer connect. twPay and twSubmitExtendData use it when isAPPinit is still false.
     */
    private void doInitAgain(Activity activity) {
        if (null == activity) {
            return;
        }
        TwControlCenter.getInstance().doInit(activity, true);
    }

    /**
     * Subjects other than TW_SUBJECT824 and TW_DHC_SUBJECT go to chooselogin with auto-login. The
     * other two use the saved account directly, or show the chooser while an account switch is
     * pending.
     */
    public void gameLogin(Activity activity) {
        if (!TW_SUBJECT824.equals(getSdkSubject()) && !TW_DHC_SUBJECT.equals(getSdkSubject())) {
            chooselogin(activity, true);
            return;
        }


        // After a switch request the chooser is shown. Otherwise a saved name and password trigger
        // an automatic login, and missing credentials start a fast registration. The switch flag
        // is cleared afterwards on both paths, so the next call returns to the saved-account
        // behaviour.
        if (TwBaseInfo.isSwitching) {
            showTwChooseLoginDialog(activity);
        } else {
            String userName = ImageUtils.getStringKeyForValue(activity, "eltator_account");
            String userPw = ImageUtils.getStringKeyForValue(activity, "eltator_password");

            //登陆
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPw)) {
                TwControlCenter.getInstance().userAutologin(activity, userName, userPw, true);
            } else {
                TwControlCenter.getInstance().fastRegister();
            }
        }
        TwBaseInfo.isSwitching = false;
    }

    /**
     * Stores the login type under eltator_type. chooselogin reads this key to pick the automatic
     * login route.
     */
    public void setLoginType(Activity activity, String value) {
        ImageUtils.setSharePreferences(activity, "eltator_type", value);
    }

    public void setLijihaopingType(Activity activity, String value) {
        ImageUtils.setSharePreferences(activity, "share_liji_haoping", value);
    }

    /**
     * Gathers the Activity, the app id and key from manifest meta-data, the app store name and the
     * SDK version string, and gives them to TwControlCenter.inital. An empty appstore resource
     * defaults the store to "google", which sends all store checks to their Google branches.
     */
    public void initAppInfo(Activity activity) {
        TwAppInfo appInfo = new TwAppInfo();
        appInfo.setActivity(activity);
        appInfo.setCtx(activity);
        appInfo.setAppId(Util.getIntFromMateData(activity, "TPLAY_APP_ID") + "");
        appInfo.setAppKey(Util.getStringFromMateData(activity, "TPLAY_APP_KEY") + "");
        appInfo.setAppStore(TextUtils.isEmpty(Util.getString(activity, "appstore")) ? "google" : Util.getString(activity, "appstore"));
        appInfo.setSdkVersion("v1.6.6");

        TwControlCenter.getInstance().inital(appInfo);
    }

    public void twSetScreenOrientation(int orientation) {
        TwControlCenter.getInstance().setScreenOrientation(orientation);
    }

    /**
     * 产品相关信息(商品相关参数)
     *
     * @param params
     */
    public void twPay(Activity activity, TwPayParams params) {
        // A missing init only triggers a new init request. The order continues at once without
        // waiting for it.
        if (!isAPPinit) {
            doInitAgain(activity);
        }
        // A second call within 1000 ms is rejected with the same toast used for a pending order.
        if (IsFastClickUtils.isFastClick(1000)) {
            ToastUtils.toastShow(activity, activity.getString(UtilCom.getIdByName(activity, "string", "tw_donot_order")));
            return;
        }
        //addPayment事件上报
        int addPaymentLocalTime = ImageUtils.getIntKeyForValue(UtilCom.getInfo().getActivity(), "add_payment_time");
        // The persisted attempt counter goes up before the login and pending-order checks, so
        // refused attempts are counted too. Example: a stored 2 becomes 3 and logs
        // add_payment_3_time. Only totals of 1, 3, 5 and 10 produce an event.
        int addPaymentCurrentTime = addPaymentLocalTime + 1;
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "add_payment_time", addPaymentCurrentTime);
        switch (addPaymentCurrentTime) {
            case 1:
                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "add_payment_1_time");
                break;
            case 3:
                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "add_payment_3_time");
                break;
            case 5:
                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "add_payment_5_time");
                break;
            case 10:
                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "add_payment_10_time");
                break;
        }

        // A non-empty uid means a user is logged in. Without one, the game's listener gets
        // onPayResult with code 100002 and no order is sent.
        if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            //向cp支付时候将 userName传给cp
            params.setUserName(TwUserInfo.getInstance().getUserName());
            params.setGameId(TwBaseInfo.gAppId);
            params.setPlat("Android");
            // Only one order may be in flight. The flag is set before doPay, so a second order is
            // refused while the first is still being processed.
            if (GETORDER_STATU != GETORDER_BEGIN) {
                GETORDER_STATU = GETORDER_BEGIN;
                TwCallBack.getInstance().doPay(activity, params);
                Log.iDebug("dopay");
            } else {
                ToastUtils.toastShow(activity, activity.getString(UtilCom.getIdByName(activity, "string", "tw_donot_order")));
            }
            // Logs through the platform logger directly, so the product and role details appear
            // whatever the SDK's debug setting is.
            android.util.Log.i("eltator", "productId  :  " + params.getProductId() + " roleId :" + params.getRoleId() + " roleName : " + params.getRoleName());
        } else {
            ToastUtils.toastShow(activity, activity.getString(UtilCom.getIdByName(activity, "string", "tw_please_login")));
            TwCallBack.getInstance().getCallBackListener().onPayResult(100002, SDKPayCode.SDK_NO_USER_ERROR_TEXT);
        }
    }


    /**
     * 注销的时候调用该方法
     */
    public void twLogout(Activity activity) {
        // The Activity-only overload hands logout to TwCallBack. The Context overload below goes
        // to TwControlCenter and reports through the given listener.
        TwCallBack.getInstance().logout(activity);
    }

    /**
     * 注销的时候调用该方法
     */
    public void clearLoginStatus(Activity act) {
        // The act argument is ignored. The login state is cleared inside TwCallBack.
        TwCallBack.getInstance().clearLoginStatus();
    }

    /**
     * 注销的时候调用该方法
     */
    public void twLogout(Context context, EltaTorCallBackListener.OnCallbackListener onCallbackListener) {

        TwControlCenter.getInstance().logout(context, onCallbackListener);
    }

    public void twRegister(Context context) {
        TwControlCenter.getInstance().register(context);

    }

    public boolean twIsAutoLogin(Context context) {

        // Returns TwControlCenter's verdict on whether a saved session allows automatic login for
        // this context.
        return TwControlCenter.getInstance().isAutoLogin(context);
    }

    /**
     * 用自动登陆方式
     */
    public void chooselogin(final Activity context, final boolean isAutoLogin) {
        // Refused outright for TW_SUBJECT824. For other subjects it guards against fast repeats
        // and a missing init, then chooses between an automatic login by saved type and the login
        // chooser on the UI thread.
        if (TW_SUBJECT824.equals(getSdkSubject())) {
            ToastUtils.toastShow(context, "this interface is illegal");
            return;
        }
        // Repeats within 300 ms are dropped only for automatic login. A manual call always goes
        // ahead.
        if (IsFastClickUtils.isFastClick(300) && isAutoLogin) {
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        // Without a finished init, the user gets a toast and a new first init is requested, and
        // the call ends. The caller has to invoke chooselogin again once init is done.
        if (!isAPPinit) {
            ToastUtils.toastShow(context, context.getString(UtilCom.getIdByName(context, "string", "tw_init_tip")));
            TwControlCenter.getInstance().doInit(context, false);
            return;
        }

        if (TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())) {
            Log.e("TW_SUBJECT824 shouldn't be here");
            return;
        }
        if (null == context) {
            Log.i(TAG, "chooselogin content null");
            return;
        }

        // The rest runs on the UI thread because it may start Activities, show dialogs and update
        // the shared current Activity.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Makes this Activity the current one for UtilCom and TwControlCenter. Code later
                // in the flow, such as the Twitter login, gets its Activity from UtilCom.
                UtilCom.getInfo().setActivity(context);
                UtilCom.getInfo().setCtx(context);
                TwControlCenter.getInstance().setContext(context);
                if (UtilCom.getInfo() == null) {
                    return;
                }
                if (Util.isFastDoubleClick(context)) {
                    return;
                }
                // Only subjects other than TW_DHC_SUBJECT clear the existing login state before
                // logging in again.
                if (!TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                    clearLoginStatus(context);
                }

                // The automatic route is limited to two tries per process. Afterwards, and for
                // every manual call, the chooser is shown.
                if (isAutoLogin && iAutoLogincount < 2) {
                    //自动登陆(先自动登陆，登陆失败弹出登陆框)
                    iAutoLogincount = iAutoLogincount + 1;
                    setLoginType(context, "1");

                    String loginType = ImageUtils.getStringKeyForValue(context, "eltator_type");
                    // Login type "1" or "2" uses the saved account and password, "3" Facebook, "4"
                    // Google, "7" Twitter and "8" DiscordActivity. Any other value opens the
                    // chooser.
                    if (loginType.equals("1") || loginType.equals("2")) {

                        String userName = TwControlCenter.getInstance().getAccount(context);
                        String userPw = ImageUtils.getStringKeyForValue(context, "eltator_password");
                        // Any Throwable from the saved-account attempt is only printed, so a
                        // failure there neither crashes the UI thread nor opens the chooser.
                        try {
                            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPw)) {
                                TwControlCenter.getInstance().userAutologin(context, userName, userPw, isAutoLogin);
                            } else {
                                showTwChooseLoginDialog(context);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    } else if (loginType.equals("3")) {
                        //fb自动登陆
                        TwBaseInfo.createAccount = "1";
                        // Third-party routes set createAccount to "1" before starting, which
                        // googlelogin also reads when it decides whether to close the float view.
                        FaceBookControl.getInstance().loginFacebook(isAutoLogin);
                    } else if (loginType.equals("4")) {
                        //google自动登陆
                        GooglePlayControl.getInstance().loginCount = 0;
                        // Resets the Google retry counter so an automatic Google login starts from
                        // zero attempts.
                        TwBaseInfo.createAccount = "1";
                        googlelogin(isAutoLogin);
                    }else if (loginType.equals("7")) {
                        TwBaseInfo.createAccount = "1";
                        TwitterControl.getInstance().loginTwitter(UtilCom.getInfo().getActivity());
                    }else if (loginType.equals("8")) {
                        TwBaseInfo.createAccount = "1";
                        context.startActivity(new Intent(context, DiscordActivity.class));
                    } else {
                        showTwChooseLoginDialog(context);
                    }

                } else {
                    showTwChooseLoginDialog(context);
                }

            }
        });
    }

    /**
     * Despite the name, it only calls twLogin, which passes the request to
     * TwCallBack.eltatorLogin.
     */
    public void showTwChooseLoginDialog(final Activity context) {
        getInstance().twLogin(context);
    }


    /**
     * google登陆跳转
     */
    public void googlelogin(boolean isAutoLogin) {
        // Setting CTRL_TYPE first makes twOnActivityResult send the sign-in result to
        // GooglePlayControl. When createAccount is "1", the float view is closed before sign-in
        // starts.
        CTRL_TYPE = CTRL_GOOGLELOGIN;
        if (TwFloatView.getInstance() != null && TwBaseInfo.createAccount.equals("1")) {
            TwFloatView.getInstance().onDestroyFloatView();
        }
        if (isAutoLogin) {
            String google_uid = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "eltator_google_uid");
            String google_token = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "eltator_google_token");
            String google_email = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "eltator_google_email");
            // A saved Google uid and token are both needed to log in silently. If either is
            // missing, the interactive Google sign-in is started instead.
            if (TextUtils.isEmpty(google_uid) || TextUtils.isEmpty(google_token)) {
                LoginGooglePlay.getInstent().login();
            } else {
                //自动登陆
                GooglePlayControl.getInstance().autoLogin(google_uid, google_token, google_email);
            }
        } else {
            LoginGooglePlay.getInstent().login();
        }

    }

    /**
     * 切换账号
     */
    public void switchAccount(Activity context) {
        // Uses the same 300 ms debounce and init guard as chooselogin before passing the switch to
        // TwCallBack.
        if (IsFastClickUtils.isFastClick(300)) {
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        if (!isAPPinit) {
            ToastUtils.toastShow(context, context.getString(UtilCom.getIdByName(context, "string", "tw_init_tip")));
            TwControlCenter.getInstance().doInit(context, false);
            return;
        }
        TwCallBack.getInstance().onSwitchAccountResult(context);
    }

    public void openSwitchPage(Activity activity) {
    }

    /**
     * 显示登陆弹窗
     */
    public void twLogin(Activity context) {
        // A null Activity is reported to the server as a "login activity is null" exception
        // instead of throwing.
        if (null == context) {
            android.util.Log.e(TAG, "activity. null");
            TwControlCenter.getInstance().updateExceptionToServer("login activity is null", "exception");
            return;
        }
        TwCallBack.getInstance().eltatorLogin(context);
    }

    public void twFBsharelink(Activity activity, String content, String shareTitle, String descriptionTitle) {
        FaceBookShareControl.getInstance().sharelink(activity, content, shareTitle, descriptionTitle);
    }

    /**
     * 打开FacebookGroup
     */
    public void showFacebookGroup() {
        TwControlCenter.getInstance().requestFacebookGroup();
    }

    public void twEnterForgetPwdCenter(Context context) {
        TwControlCenter.getInstance().enterForgetPwAccountCenter(context);
    }

    /**
     * 游戏中上传数据（在游戏中的角色升级或开始游戏时上传）
     *
     * @param extraData TwUserExtraData
     *                  roleId：游戏中角色id
     *                  roleName：游戏中角色名
     *                  roleLevel：游戏中角色等级
     *                  serverName：服务器名称
     *                  serverId：服务器ＩＤ
     *                  moneyNum：角色当前所拥有的游戏币数量
     */
    public void twSubmitExtendData(TwUserExtraData extraData) {
        // Role data is stored on the object even without a login, but persistence, upload and
        // follow-up work happen only once a uid exists.
        this.mExtraData = extraData;
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            return;
        }
        Log.i("eltator", "event_name : " + extraData.getEvent_name());

        // Each role field is saved when present and removed when empty, so values from an earlier
        // role do not survive. twOnResume and lauchGoogleReview read the roleId, serverId and
        // rolelevel keys later.
        if (!TextUtils.isEmpty(extraData.getRoleId())) {
            TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "roleId", extraData.getRoleId());
        } else {
            TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(), "roleId");
        }
        if (!TextUtils.isEmpty(extraData.getRoleName())) {
            TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "roleName", extraData.getRoleName());
        } else {
            TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(), "roleName");
        }
        if (!TextUtils.isEmpty(extraData.getServerId())) {
            TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "serverId", extraData.getServerId());
        } else {
            TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(), "serverId");
        }
        if (!TextUtils.isEmpty(extraData.getServerName())) {
            TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "serverName", extraData.getServerName());
        } else {
            TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(), "serverName");
        }
        if (!TextUtils.isEmpty(extraData.getRoleLevel())) {
            TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "rolelevel", extraData.getRoleLevel());
        } else {
            TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(), "rolelevel");
        }

        // Sends the event with the app id, the fixed value "1", the server and role fields, the
        // uid and the money count. The role level is turned into a string here.
        TwControlCenter.getInstance().upDataToServer(mExtraData.getEvent_name(),TwBaseInfo.gAppId,"1",
                extraData.getServerId(), extraData.getServerName(), TwUserInfo.getInstance().getUid(),
                extraData.getRoleId(), extraData.getRoleName(), "" + extraData.getRoleLevel(),extraData.getMoneyNum());


        // On game_enter, pending work is restarted: init when needed, Google purchase consumption,
        // order re-sync (Budan), the survey info request, the bind check, store-specific purchase
        // queries, the notification permission request and the token check.
        if ("game_enter".equals(extraData.getEvent_name())) {
            if (!isAPPinit) {
                doInitAgain(UtilCom.getInfo().getActivity());
            }
            //google消耗商品
            GooglePlay.getInstance().consumeAsyncInApp();
            //补单初始化
            Budan.getInstance().startBudan();
            //requestUserSuveyInfo
            TwHttpRequestCenter.getInstance().requestUserSuveyInfo(null);
            //checkBindInfo
            TwControlCenter.getInstance().checkBindInfoForTw();
            //huawei
            if ("huawei".equals(TwBaseInfo.gAppStore)) {
                HuaweiApiControl.getInstance().invokeQueryPurchases(UtilCom.getInfo().getActivity(), "");
            }
            if ("onestore".equals(TwBaseInfo.gAppStore)) {
                OnestoreApiControl.getInstance().consumeAsyncInApp();
            }

            //申请通知权限
            TwUtilCenter.getInstance().askNotificationPermission(UtilCom.getInfo().getActivity());
            //检查token
            TwUtilCenter.getInstance().checkCurrentToken();
        }
        // Role creation consumes Google purchases again and asks TwControlCenter to grant the bind
        // gift.
        if ("game_create_role".equals(extraData.getEvent_name())) {
            //google消耗商品
            GooglePlay.getInstance().consumeAsyncInApp();
            //绑定礼包
            TwControlCenter.getInstance().bindGift(UtilCom.getInfo().getActivity());
        }
        //更新到firebase
        if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            // Firebase gets the uid whenever one exists. The three role properties below are set
            // on every call, even when their values are empty.
            FirebaseControl.getInstance().setUserId(TwUserInfo.getInstance().getUid());
        }
        FirebaseControl.getInstance().setUserProperty("roleid", extraData.getRoleId());
        FirebaseControl.getInstance().setUserProperty("rolename", extraData.getRoleName());
        FirebaseControl.getInstance().setUserProperty("rolelevel", extraData.getRoleLevel() + "");
    }


    /**
     * Float view work is posted to the UI thread because it changes views.
     */
    public void destoryFloatView(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwFloatView.getInstance().onDestroyFloatView();
            }
        });
    }

    public void startFloatView(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwFloatView.getInstance().startFloatView(context);
            }
        });
    }

    /**
     * Returns unless init data exists and its fb_share_url is non-empty. When it passes, it opens
     * the fb_url value in the common web view.
     */
    public void showFacebookSocial() {
        if (null == InitInfo.getInstance().data || TextUtils.isEmpty(InitInfo.getInstance().data.getFb_share_url())) {
            return;
        }
        TwControlCenter.getInstance().showWebCommon(InitInfo.getInstance().data.getFb_url());
    }


    /**
     * 显示用户中心
     */
    public void showUserCenter(Activity context) {
        // Debounced for 300 ms. The uid check runs on the UI thread, and without a login the user
        // sees the tw_please_login toast instead of the center.
        if (IsFastClickUtils.isFastClick(300)) {
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        if (context == null) {
            android.util.Log.e(TAG, "context. null");
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
                    TwControlCenter.getInstance().showUserCenter(context);
                } else {
                    String mess = context.getString(UtilCom.getIdByName(context, "string", "tw_please_login"));
                    ToastUtils.toastShow(context, mess);
                }
            }
        });

    }


    /**
     * 显示客服中心
     */
    public void showCustomerService(Activity context) {
        // Needs a logged-in uid and a cs_url from init data. When both are present, the URL opens
        // in a browser through UtilCom.
        if (null == context) {
            android.util.Log.e(TAG, "context null");
            return;
        }
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            ToastUtils.toastShow(context, context.getString(UtilCom.getIdByName(context, "string", "tw_please_login")));
            return;
        }
        if (null == InitInfo.getInstance().data || TextUtils.isEmpty(InitInfo.getInstance().data.getCs_url())) {
            ToastUtils.toastShow(context, "please config cs url");
            return;
        }
        UtilCom.openBrowser(InitInfo.getInstance().data.getCs_url());
    }


    /**
     * An account counts as already bound when its user name is the uid with a prefix. Example: uid
     * 123 with user name "fb123" gets the Facebook toast. Otherwise the current Facebook session
     * is logged out and a non-automatic Facebook login starts with createAccount set to "0".
     */
    @Deprecated
    public void bindFaceBook(Activity activity) {
        if (!TW_SUBJECT824.equals(getSdkSubject()) && !TW_DHC_SUBJECT.equals(getSdkSubject())) {
            ToastUtils.toastShow(activity, "this interface is illegal");
            return;
        }
        String userName = TwUserInfo.getInstance().getUserName();
        String fb_user = "fb" + TwUserInfo.getInstance().getUid();
        String g_user = "google" + TwUserInfo.getInstance().getUid();
        if (g_user.equals(userName)) {
            ToastUtils.toastShow(activity, "该账号已绑定google");
            return;
        }
        if (fb_user.equals(userName)) {
            ToastUtils.toastShow(activity, "该账号已绑定facebook");
            return;
        }
        FaceBookControl.getInstance().facebookLogout();
        TwControlCenter.getInstance().removeFragment(activity, "twLoginDialog");
        TwBaseInfo.createAccount = "0";
        FaceBookControl.getInstance().loginFacebook(false);
    }


    public void checkBindInfo() {
        TwControlCenter.getInstance().checkBindInfo(false);
    }

    @Deprecated
    public void bindGoogle(Activity activity) {
        // Same bound-account check as bindFaceBook. It then signs out of Google and resets the
        // retry counter before starting an interactive Google login with createAccount set to "0".
        if (!TW_SUBJECT824.equals(getSdkSubject()) && !TW_DHC_SUBJECT.equals(getSdkSubject())) {
            ToastUtils.toastShow(activity, "this interface is illegal");
            return;
        }
        String userName = TwUserInfo.getInstance().getUserName();
        String fb_user = "fb" + TwUserInfo.getInstance().getUid();
        String g_user = "google" + TwUserInfo.getInstance().getUid();
        if (g_user.equals(userName)) {
            ToastUtils.toastShow(activity, "该账号已绑定google");
            return;
        }
        if (fb_user.equals(userName)) {
            ToastUtils.toastShow(activity, "该账号已绑定facebook");
            return;
        }
        // Sign-out errors are only printed, so the new Google login still starts.
        try {
            LoginGooglePlay.signOut();
            GooglePlayControl.getInstance().loginCount = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
        TwControlCenter.getInstance().removeFragment(activity, "twLoginDialog");
        TwBaseInfo.createAccount = "0";
        getInstance().googlelogin(false);
    }

    /**
     * Uses the same prefix check on the user name, and opens the account-upgrade page only for
     * accounts without a Google or Facebook prefix.
     */
    @Deprecated
    private void showPlatAccount(Activity activity) {
        String userName = TwUserInfo.getInstance().getUserName();
        String fb_user = "fb" + TwUserInfo.getInstance().getUid();
        String g_user = "google" + TwUserInfo.getInstance().getUid();
        if (g_user.equals(userName)) {
            ToastUtils.toastShow(activity, "该账号已绑定google");
            return;
        }
        if (fb_user.equals(userName)) {
            ToastUtils.toastShow(activity, "该账号已绑定facebook");
            return;
        }
        TwControlCenter.getInstance().enterAccountUpgrade(activity);
    }

    /**
     * Starts an interactive Google login in switch mode only when an Activity is given and Google
     * services are present. Otherwise the switch flag is cleared and an install hint is shown.
     */
    public void switchGoogleAccount(Activity activity) {
        if (!TW_SUBJECT824.equals(getSdkSubject()) && !TW_DHC_SUBJECT.equals(getSdkSubject())) {
            ToastUtils.toastShow(activity, "this interface is illegal");
            return;
        }
        if (activity != null && LoginGooglePlay.googleserviceFlag) {
            GooglePlayControl.isSwitchAccount = true;
            TwControlCenter.getInstance().removeFragment(activity, "twLoginDialog");
            TwBaseInfo.createAccount = "1";
            getInstance().googlelogin(false);
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_gg_switchBtn");
        } else {
            GooglePlayControl.isSwitchAccount = false;
            ToastUtils.toastShow(activity, "please install google service");
        }

    }

    /**
     * Marks Facebook switch mode, closes the login dialog fragment and starts a non-automatic
     * Facebook login, then logs the click event.
     */
    public void switchFacebookAccount(Activity activity) {
        if (!TW_SUBJECT824.equals(getSdkSubject()) && !TW_DHC_SUBJECT.equals(getSdkSubject())) {
            ToastUtils.toastShow(activity, "this interface is illegal");
            return;
        }
        FaceBookControl.isSwitchAccount = true;
        TwBaseInfo.createAccount = "1";
        TwControlCenter.getInstance().removeFragment(activity, "twLoginDialog");
        FaceBookControl.getInstance().loginFacebook(false);
        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_fb_switchBtn");
    }

    /**
     * Closes the login dialog fragment and asks TwControlCenter to switch to the tourist account,
     * with createAccount set to "1".
     */
    public void switchTouristsAccount(Activity activity) {
        if (!TW_SUBJECT824.equals(getSdkSubject()) && !TW_DHC_SUBJECT.equals(getSdkSubject())) {
            ToastUtils.toastShow(activity, "this interface is illegal");
            return;
        }
        TwControlCenter.getInstance().removeFragment(activity, "twLoginDialog");
        TwBaseInfo.createAccount = "1";
        TwControlCenter.getInstance().switchTourists(activity);
        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_tr_switchBtn");
    }

    public void twOnConfigurationChanged(Configuration newConfig) {
    }

    public void twOnPause(Activity activity) {
    }

    /**
     * Does nothing after a login error. Otherwise, after a 3000 ms delay on the main thread, it
     * retries purchase consumption, but only when a user and a saved role and server exist. It
     * then refreshes user info when a saved name and password exist.
     */
    public void twOnResume(final Activity activity) {

        if (TwBaseInfo.isLoginError){
            return;
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // roleId and serverId come only from twSubmitExtendData, so nothing is
                    // consumed on resume until the game has reported a role. Any exception in this
                    // block is swallowed so the user-info refresh below still runs.
                    if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid()) && !TextUtils.isEmpty(TwUserInfo.getInstance().getUserName()) && !TextUtils.isEmpty(TwSPUtils.get(activity, "roleId", "").toString()) && !TextUtils.isEmpty(TwSPUtils.get(activity, "serverId", "").toString())) {
                        GooglePlay.getInstance().consumeAsyncInApp();
                        //huawei
                        if ("huawei".equals(TwBaseInfo.gAppStore)) {
                            HuaweiApiControl.getInstance().invokeQueryPurchases(UtilCom.getInfo().getActivity(), "");
                        }
                        if ("onestore".equals(TwBaseInfo.gAppStore)) {
                            OnestoreApiControl.getInstance().consumeAsyncInApp();
                        }
                    }
                } catch (Exception e) {

                }
                //查询用户信息
                String userName = ImageUtils.getStringKeyForValue(activity, "eltator_account");
                String userPw = ImageUtils.getStringKeyForValue(activity, "eltator_password");
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPw)) {
                    TwHttpRequestCenter.getInstance().requestUserInfo(activity);
                }

            }
        }, 3000);
    }

    public void twOnStop() {
    }

    public void twOnRestart() {
    }

    /**
     * Removes the float view and releases the Google billing connection for this Activity.
     */
    public void twOnDestroy(Activity activity) {
        TwFloatView.getInstance().onDestroyFloatView();
        GooglePlay.getInstance().onDestroy(activity);
    }

    public void twOnSaveInstanceState(Bundle outState) {
    }

    /**
     * true selects the full-screen mode that uses the status bar area, false the one that does
     * not. The callback ignores the notch details it receives.
     */
    public void setLiuHai(Activity activity, boolean isLandscape) {
        isHaveLiuHai = isLandscape;
        if (isLandscape) {
            NotchTools.getFullScreenTools().fullScreenUseStatusForActivityOnCreate(activity, new OnNotchCallBack() {
                @Override
                public void onNotchPropertyCallback(NotchProperty notchProperty) {

                }
            });
        } else {
            NotchTools.getFullScreenTools().fullScreenDontUseStatusForActivityOnCreate(activity);
        }
    }

    /**
     * The window-focus flag is passed on as the isLandscape argument, so the layout is re-applied
     * on each focus change.
     */
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        setLiuHai(activity, hasFocus);
    }

    /**
     * The branch order matters: a Google login is recognized by CTRL_TYPE or by the RC_SIGN_IN
     * request code before anything else. The Facebook, camera and game-request branches use
     * CTRL_TYPE, and Twitter, survey and web pay match the request code. Everything else goes to
     * Huawei on "huawei" builds. Example: survey starts with code 2002, so the result with arg0
     * 2002 reaches requestUserSuveyInfo with the saved listener.
     */
    public void twOnActivityResult(int arg0, int arg1, Intent arg2) {
        Log.iDebug("twOnActivityResult CTRL_TYPE : " + CTRL_TYPE);

        // 9001: google登录请求码
        if (CTRL_TYPE == CTRL_GOOGLELOGIN || arg0 == LoginGooglePlay.RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(arg2);
            GooglePlayControl.getInstance().handleSignInResult(result);
        } else if (CTRL_TYPE == CTRL_FACEBOOK || CTRL_TYPE == CTRL_FACEBOOK_SHARE) {
            FaceBookControl.getInstance().setFacebookCallBack(arg0, arg1, arg2);
        } else if (CTRL_TYPE == CODE_CAMERA_REQUEST || CTRL_TYPE == CODE_GALLERY_REQUEST || CTRL_TYPE == CODE_RESULT_REQUEST) {
            CamearPhotoControl.getInstance().onActivityResult(arg0, arg1, arg2);
        } else if (CTRL_TYPE == CTRL_FACEBOOK_GAMEREQUEST) {
            if (FaceBookGameRequestDialog.getInstance().callbackManager != null) {
                FaceBookGameRequestDialog.getInstance().callbackManager.onActivityResult(arg0, arg1, arg2);
            }
        } else if (arg0 == TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE) {
            // twitter登录请求码
            TwitterControl.getInstance().onActivityResult(arg0,arg1,arg2);
        } else if (arg0 == REQ_CODE_SURVEY) {
            TwHttpRequestCenter.getInstance().requestUserSuveyInfo(listener);
        } else if (arg0 == REQ_CODE_WEB_PAY) {
            // A web-pay result without data is ignored. An order id in the orderID extra triggers
            // a server status query.
            if (null == arg2) {
                return;
            }
            String orderId = arg2.getStringExtra("orderID");
            if (!TextUtils.isEmpty(orderId)) {
                webPayOrderQuery(orderId);
            }

        } else {
            //huawei
            if ("huawei".equals(TwBaseInfo.gAppStore)) {
                HuaweiApiControl.getInstance().invokeOnActivityResult(UtilCom.getInfo().getActivity(), arg0, arg1, arg2);
            }
        }
        // Resetting here makes each CTRL_TYPE setting apply to one result only. It is skipped only
        // when the web-pay branch returns early on a null Intent.
        CTRL_TYPE = -1;
    }

    public void twOnNewIntent(Intent intent) {

    }

    /**
     * Only this two-argument overload does anything: it checks the new Intent for a Bee login
     * link.
     */
    public void twOnNewIntent(Activity activity, Intent intent) {
        loginBee(activity, intent);
    }

    @Deprecated
    private void unBind(Activity activity) {
        // Works only for the TW_SUBJECT824 and TW_DHC_SUBJECT subjects. It logs the account out
        // through TwControlCenter.
        if (!TW_SUBJECT824.equals(getInstance().getSdkSubject()) && !TW_DHC_SUBJECT.equals(getInstance().getSdkSubject())) {
            ToastUtils.toastShow(activity, "method is not valid");
            return;
        }
        Log.d("eltator", "--------测试专用");
        TwControlCenter.getInstance().logoutAccount(activity);
    }

    public void lauchGoogleReview(Activity activity, String roleId, String serverId, String rolelevel) {
        GoogleReviewControl.getInstance().launchReview(activity, roleId, serverId, rolelevel);
    }

    /**
     * Uses the role values saved by twSubmitExtendData. Missing keys become empty strings, which
     * are passed on unchanged.
     */
    public void lauchGoogleReview() {
        Activity activity = UtilCom.getInfo().getActivity();
        String roleId = TwSPUtils.get(activity, "roleId", "").toString();
        String serverId = TwSPUtils.get(activity, "serverId", "").toString();
        String rolelevel = TwSPUtils.get(activity, "rolelevel", "").toString();
        GoogleReviewControl.getInstance().launchReview(activity, roleId, serverId, rolelevel);
    }

    @Deprecated
    public void launchAccountPage(Activity activity) {
        showUserCenter(activity);
    }

    /**
     * Reuses the dialog from BindDialog.getInstance and shows it only when it is not already
     * visible, so repeated calls do not stack dialogs.
     */
    public void launchBindPage(Activity activity) {
        BindDialog bindDialog = BindDialog.getInstance(activity);
        if (!bindDialog.isShowing()) {
            bindDialog.show();
        }
    }

    public void startBudan() {
        Budan.getInstance().startBudan();
    }

    public void deleteAccount(Activity activity) {
        DeleteAccountDialog.getInstance(activity).show();
    }

    /**
     * True only when init data exists and its del_user_able value equals "1".
     */
    public boolean showDeleteAccount() {
        return null != InitInfo.getInstance().data && "1".equals(InitInfo.getInstance().data.getDel_user_able());
    }

    public void forbidEnterGame(Activity context) {
    }

    public void shareTwitter(Activity activity) {
        TwitterControl.getInstance().share(activity);
    }

    public boolean isSurvey(){
        return TwBaseInfo.done_survey;
    }

    /**
     * Kept from the last survey call and given to requestUserSuveyInfo when the survey Activity
     * returns with REQ_CODE_SURVEY.
     */
    private SurveyListener listener;
    /**
     * Opens the survey URL from init data in TwWebActivity, expecting a result. Without a URL
     * nothing happens and the listener is not stored.
     */
    public void survey(SurveyListener surveyListener){
        if (null == InitInfo.getInstance().data || TextUtils.isEmpty(InitInfo.getInstance().data.getSurvey_url())) {
            return;
        }
        CTRL_TYPE = REQ_CODE_SURVEY;
        this.listener = surveyListener;
        Intent intent = new Intent(UtilCom.getInfo().getActivity(), TwWebActivity.class);
        intent.putExtra("webUrl",InitInfo.getInstance().data.getSurvey_url());
        UtilCom.getInfo().getActivity().startActivityForResult(intent, REQ_CODE_SURVEY);
    }

    public void queryProductDetailsAsync(Activity activity, List<QueryProductDetailsParams.Product> productNameList, GoogleProductsListener productsListener) {
        GoogleBillingUtil.getInstance().queryProductDetailsAsync(activity,productNameList,productsListener);
    }

    public void queryHwProductDetailsAsync(Activity activity, List<String> productIdList, IapApiCallback hwProductsListener) {
        HuaweiApiControl.getInstance().queryProductDetailsAsync(activity, productIdList, hwProductsListener);
    }

    /**
     * Ads run only when the openAds string resource is "1". "huawei" builds use the Huawei reward
     * ad, and all others use AdMob.
     */
    public void showRewardAd(Activity activity, String pid, AdListener adListener) {
        if (!"1".equals(Util.getString(activity,"openAds"))){
            ToastUtils.toastShow(activity,"please config openAds params");
            return;
        }
        if ("huawei".equals(TwBaseInfo.gAppStore)) {
            HuaweiApiControl.getInstance().showHwRewardAd(activity,pid,adListener);
        }else {
            AdmobControl.getInstance().showRewardAd(activity,pid,adListener);
        }
    }

    /**
     * Runs only for QH_DHP_SUBJECT. It takes everything after the first "sign=" in the Intent's
     * data URI. Example: "...?sign=abc&x=1" gives "abc&x=1". An empty result shows "bee login
     * fail".
     */
    public void loginBee(Activity activity, Intent intent) {
        if (!getInstance().getSdkSubject().equals(TwPlatform.QH_DHP_SUBJECT)) {
            return;
        }
        if (null == intent) {
            return;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            String token = uri.toString();
            String sign = "";
            int index;
            if (!TextUtils.isEmpty(token) && token.contains("sign=")) {
                index = token.indexOf("sign=");
                sign = token.substring(index + 5);
            }
            if (!TextUtils.isEmpty(sign)) {
                BeeControl.getInstance().loginBee(activity, sign);
            } else {
                ToastUtils.toastShow(activity, "bee login fail");
            }
        }
    }

    /**
     * Opens the beeauth deep link with the app_name resource. Any exception, such as having no app
     * that handles the link, becomes an install hint.
     */
    public void startBee(Activity activity) {
        if (null ==activity){
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("beeauth://auth/path?appName=" + Util.getString(activity, "app_name")));
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.toastShow(activity, "please install Bee Network");
        }
    }

    /**
     * The same event goes to AppsFlyer, with "af_" added before its type, and to Firebase
     * unchanged. A null event or an empty type is rejected with a toast.
     */
    public void eventReport(Activity activity, TwFireBaseData tFData) {
        if (null == tFData || TextUtils.isEmpty(tFData.getType())){
            ToastUtils.toastShow(activity,"eventName can not empty");
            return;
        }
        AppsFlyerControl.getInstance().onTrackEvent(activity, "af_"+tFData.getType(), tFData.getMap());
        FirebaseControl.getInstance().setLogEvent(tFData);
    }


    public void reportTwsdkEvent(Activity activity, String eventName, HashMap map){
        TwControlCenter.getInstance().eventTrack(activity,eventName,map);
    }

    /**
     * Shows the protocol dialog only when init data enables privacy_policy_btn with "1" and the
     * show_private_service_dialog preference is not "1".
     */
    public void showPrivateServiceDialog(Activity activity) {
        if (null == InitInfo.getInstance().data || !"1".equals(InitInfo.getInstance().data.getPrivacy_policy_btn())) {
            return;
        }
        if (null == InitInfo.getInstance().data || !"1".equals(InitInfo.getInstance().data.getPrivacy_policy_btn())) {
            return;
        }
        String isOpen = ImageUtils.getStringKeyForValue(activity, "show_private_service_dialog");
        if ("1".equals(isOpen)) {
            return;
        }
        TwProtocolDialog.getInstance(activity).showDialog();
    }

    /**
     * Forwards the currency change and the new total to TwHttpRequestCenter for upload.
     */
    public void getUserGameCurrency(String userid, String roleId,String serverId,String currency,int amount,int total){
        TwHttpRequestCenter.getInstance().uploadGameCurrencyEvent(userid, roleId,serverId, currency, amount, total);
    }

    /**
     * The listener gets onPayResult(-63, "") once for each order entry whose cp_send_status is 1,
     * so a response with two such entries produces two callbacks. A body that is empty, fails to
     * parse or lacks code 200 produces none, and exceptions are swallowed.
     */
    private void webPayOrderQuery(String orderId) {
        TwHttpRequestCenter.getInstance().queryOrderStatus(orderId, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String content) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                try {
                    OrderStatusBean orderStatusBean = (OrderStatusBean) JsonUtils.fromJson(content, OrderStatusBean.class);
                    if (orderStatusBean != null && orderStatusBean.getCode() == 200) {
                        List<OrderStatusBean.DataBean> beanList = orderStatusBean.getData();
                        for (OrderStatusBean.DataBean dataBean : beanList) {
                            if (dataBean.getCp_send_status() == 1) {
                                if (TwCallBack.getInstance().getCallBackListener() != null) {
                                    //查询支付成功
                                    TwCallBack.getInstance().getCallBackListener().onPayResult(-63, "");
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }

            }

        });
    }
}
