/*
 * Keeps account login state for the SDK. It restores the last saved credentials for auto-login,
 * and records a successful login into the shared TwUserInfo singleton and the preferences. It then
 * shows the floating view and fires the login callback and a tracking event. It is a lazily
 * created singleton and also holds a static Handler that other code sets and reads.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.context.ApplicationContext;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.utils.ImageUtils;

import java.util.List;

/**
 * 登录方式管理类
 *
 */
public class TwLoginControl {
    private final static String TAG = "eltator";

    private static TwLoginControl mLoginControl;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static TwLoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new TwLoginControl();
        }
        return mLoginControl;
    }

    private TwLoginControl() {
    }

    private static Handler mHandler;

    public static Handler getmHandler() {
        return mHandler;
    }

    public static void setmHandler(Handler mHandler) {
        TwLoginControl.mHandler = mHandler;
    }


    /**
     * 自动登录取出存储的值
     *
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> info) {
        // Stored preferences take priority: if an account name is saved, a new LoginInfo with that
        // name and the saved password is returned and the list is ignored. Otherwise the list's
        // last element is used. With no saved name and a null or empty list, an empty LoginInfo is
        // returned, never null.
        LoginInfo loginInfo = new LoginInfo();
        String u = ImageUtils.getStringKeyForValue(context, "eltator_account");
        String p = ImageUtils.getStringKeyForValue(context, "eltator_password");

        if (TextUtils.isEmpty(u)) {
            if (info != null && info.size() > 0) {
                loginInfo = info.get(info.size() - 1);
                Log.i("eltator", "u:" + loginInfo.getU() + ", ");
            }
        } else {
            loginInfo.setU(u);
            loginInfo.setP(p);
        }
        return loginInfo;
    }

    public static void clearAllDialog() {
    }

    private void startFloatViewService(final Activity context) {
        // runOnUiThread makes the floating view start on the main thread, whichever thread calls
        // this.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwFloatView.getInstance().startFloatView(context);
            }
        });
    }

    /**
     * 登陆成功后保存信息
     *
     */
    public void loginSuccess(Context context, String uid, String userName, String pwd, String token, String loginType, String upgrade) {
        // The user singleton is filled before the callback and tracking calls at the end of this
        // method run.
        TwUserInfo.getInstance().setUid(uid);
        TwUserInfo.getInstance().setUserName(userName);
        TwUserInfo.getInstance().setToken(token);
        TwUserInfo.getInstance().setLoginType(loginType);
        TwUserInfo.getInstance().setUpgrade(upgrade);
        TwUserInfo.getInstance().setCreateAccount("1");
        TwBaseInfo.createAccount = "1";


        ImageUtils.setSharePreferences(context, "eltator_account", userName);
        ImageUtils.setSharePreferences(context, "eltator_password", pwd);
        // The saved auto-login choice is copied from the temporary checkbox key, so whatever the
        // login form last stored there becomes the persisted setting.
        ImageUtils.setSharePreferences(context, "eltator_is_auto_login", ImageUtils.getStringKeyForBoolValue(context, "eltator_checkbox_stute_temp"));
        // The floating view is skipped for the two excluded SDK subjects. For any other subject
        // the context must be an Activity, or the cast throws ClassCastException.
        if (!TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())&&!TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())) {
            startFloatViewService((Activity)context);
        }

        TwCallBack.getInstance().onLoginResult();
        //account 登录 appsflyer 上报
        AppsFlyerControl.getInstance().onTrackLoginEvent(context);
    }


    public void init(Context context) {
        // Any Throwable from setting the device id is swallowed, so init never fails its caller.
        try {
            //获取ud
            ApplicationContext.shareContext().setUdid(context);
        } catch (Throwable e) {
        }

    }

}
