/*
 * Logs a user in with an access token: the token and a device id go as JSON through the shared
 * HTTP request center, and a code-200 reply fills the shared user info singleton, saves account
 * and password to preferences and closes the login dialog. When TwBaseInfo.createAccount is "1",
 * the registered login listener and the event trackers are notified. The static isSwitchAccount
 * flag picks the callback type and the failure toast text.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.text.TextUtils;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.dialog.SwitchDialog;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BeeControl {

    private static BeeControl mInstance;
    private CustProgressDialog mProgressdialog;

    public static boolean isSwitchAccount = false;

    private String TAG = "eltator";

    //单列
    public static BeeControl getInstance() {
        // Checks again inside the lock so that two threads that both saw null still create one
        // instance.
        if (mInstance == null) {
            synchronized (BeeControl.class) {
                if(mInstance ==null){
                    mInstance = new BeeControl();
                }
            }
        }
        return mInstance;
    }

    private BeeControl() {}

    /**
     * A put failure is only printed, so the returned string may lack the keys after the failing
     * one.
     */
    private String getEltatorLoginParam(String openid,String access_token,String token_for_business,String uuid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", openid);
            jsonObject.put("access_token", access_token);
            jsonObject.put("token_for_business", token_for_business);
            jsonObject.put("uuid", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getEltatorLoginParam: " + jsonObject.toString());
        return jsonObject.toString();
    }

    public void loginBee(final Activity activity, String accessToken) {
        // Sends openid and token_for_business as empty strings, so only the access token and the
        // device id carry values.
        TwHttpRequestCenter.getInstance().doThirdLogin(getEltatorLoginParam("",accessToken,"",UtilCom.getOnlyDevice()),"10",new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String value) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    // A missing code or data field throws JSONException, which is only printed
                    // below, so the user sees no toast.
                    if(jsonObject.getInt("code")==200){
                        // Clears the earlier login state before the new account is read.
                        TwPlatform.getInstance().clearLoginStatus(activity);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // An empty username shows the network error toast and returns before any
                        // user field or createAccount changes.
                        if(TextUtils.isEmpty(dataObject.getString("username"))){
                            ToastUtils.toastShow(UtilCom.getInfo().getCtx(), UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_network_error")));
                            return;
                        }
                        // The same sdkUserID fills both the uid and the third-party uid.
                        TwUserInfo.getInstance().setUid(dataObject.getString("sdkUserID"));
                        TwUserInfo.getInstance().setUserName(dataObject.getString("username"));
                        TwUserInfo.getInstance().setToken(dataObject.getString("token"));
                        TwUserInfo.getInstance().setThirdUid(dataObject.getString("sdkUserID"));
                        TwUserInfo.getInstance().setLoginType(dataObject.getString("type"));
                        TwUserInfo.getInstance().setUpgrade(dataObject.getString("upgrade"));
                        TwUserInfo.getInstance().setAddress(dataObject.getString("address"));
                        // Copies createAccount now, because it is set back to "1" at the end of
                        // this branch.
                        TwUserInfo.getInstance().setCreateAccount(TwBaseInfo.createAccount);
                        TwControlCenter.getInstance().removeFragment(activity, "twLoginDialog");
                        // Callback type is "2" while switching accounts and "1" otherwise.
                        TwUserInfo.getInstance().setCallbackType(isSwitchAccount ? "2" : "1");
                        // Saves the returned username and pwd, so a later login can read them from
                        // preferences.
                        ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_account", dataObject.getString("username"));
                        ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_password", dataObject.getString("pwd"));
                        TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "8");
                        // The float view starts for every subject except these two.
                        if(!TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject()) && !TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject()))
                            TwPlatform.getInstance().startFloatView(activity);
                        // When createAccount is not "1", the user info is stored but no listener
                        // or tracker is told.
                        if ("1".equals(TwBaseInfo.createAccount)){
                            if (TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                                try {
                                    // Any failure while dismissing the switch dialog is ignored,
                                    // so the login still completes.
                                    SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismissDialog();
                                } catch (Exception e) {
                                }
                            }
                            // With no listener, the toast is shown and the return skips the
                            // createAccount reset below.
                            if(TwCallBack.getInstance().getCallBackListener() == null) {
                                Log.d(TAG, "onLoginResult fail callback is null");
                                ToastUtils.toastShow(activity, isSwitchAccount ? "switch fail" : "fail");
                                return;
                            } else {
                                Log.d(TAG, "onLoginResult success");
                                TwCallBack.getInstance().getCallBackListener().onLoginResult(TwUserInfo.getInstance());
                                TwControlCenter.getInstance().showLoginSuccessTip();

                                //appsflyer
                                AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());

                                //注册
                                if ("1".equals(dataObject.optString("reg"))){//注册成功后，谷歌添加埋点

                                    TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_discord_success");

                                    HashMap params = new HashMap<>();
                                    params.put("registration_method", "bee");
                                    params.put("uid", dataObject.optString("userID")+"");
                                    FirebaseControl.getInstance().registerEvnet(params);
                                }
                            }
                        }
                        // Sets createAccount back to "1" for the next login.
                        TwBaseInfo.createAccount = "1";

                    } else {
                        // A code other than 200 shows the server's message; if message is missing,
                        // getString throws and nothing is shown.
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
