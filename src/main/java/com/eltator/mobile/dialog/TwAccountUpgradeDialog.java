/*
 * Turns the current user into a named account. The user enters an account name and types a
 * password twice; the input is checked locally and sent with the current uid as an upgrade
 * request. On a 200 code the credentials are written to shared preferences and to the stored login
 * list, and the in-memory user becomes login type "1". One of two paths then follows. For the
 * TW_DHC_SUBJECT subject the code logs in again with the new credentials and reports the login
 * result. For any other subject it signals the upgrade, logs out and opens a login screen
 * prefilled with the credentials. onClick reads the views bound in initView, so initView must run
 * first.
 */
package com.eltator.mobile.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.TwWebActivity;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.FaceBookControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.DealTouchDelegate;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.IsFastClickUtils;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:账号升级
 */
public class TwAccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Binds the form views and attaches their listeners. The fields used here are declared further
     * down the class.
     */
    @Override
    public void initView(View view) {
        mRegisterAccount = view.findViewById(UtilCom.getIdByName("id", "tw_account_register_account"));
        mRegisterPassword = view.findViewById(UtilCom.getIdByName("id", "tw_account_register_password"));
        mRegisterPassword2 = view.findViewById(UtilCom.getIdByName("id", "tw_account_register_password2"));
        // 使用软件绘制
        mRegisterAccount.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mRegisterPassword.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mRegisterPassword2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mRegisterButton = view.findViewById(UtilCom.getIdByName("id", "tw_confirm_btn"));
        mRegisterButton.setOnClickListener(this);

        // Prefills the account box with mAccountText, which stays "" unless it is changed before
        // initView runs.
        mRegisterAccount.setText(mAccountText);
        mRegisterPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only warns when a password field loses focus with fewer than 6 characters;
                // submitting is not blocked here. This check uses the untrimmed length, while
                // onClick trims first. For example, "12345 " passes here (6 characters) but fails
                // in onClick (5 after trimming).
                if (!hasFocus) {
                    if (mRegisterPassword.getText().toString().length() < 6) {
                        String tipMsg = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string", "tw_pwd_length_tip"));
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), tipMsg);
                    }
                }
            }
        });
        mRegisterPassword2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mRegisterPassword2.getText().toString().length() < 6) {
                        String tipMsg = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string", "tw_pwd_length_tip"));
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), tipMsg);
                    }
                }
            }
        });
        // Agreement checkbox; its checked state is read only when the confirm button is pressed.
        isAngreement = view.findViewById(UtilCom.getIdByName("id", "tw_account_register_is_agree"));
        isAngreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        tw_sdk_back_iv = view.findViewById(UtilCom.getIdByName("id", "tw_sdk_back_iv"));
        // Widens the back icon's tappable area, passing 10 as the expansion to DealTouchDelegate.
        DealTouchDelegate.expandViewTouchDelegateCom(tw_sdk_back_iv, 10);
        tw_sdk_back_iv.setOnClickListener(this);

        hideformterm_tv = view.findViewById(UtilCom.getIdByName("id", "hideformterm_tv"));
        platformterm_tv = view.findViewById(UtilCom.getIdByName("id", "platformterm_tv"));
        // Both term links open TwWebActivity and pass a URL from the init data under the "webUrl"
        // extra: the terms URL here and the privacy URL below.
        hideformterm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UtilCom.getInfo().getActivity(), TwWebActivity.class);
                intent.putExtra("webUrl", InitInfo.getInstance().getData().getTerms_url());
                UtilCom.getInfo().getActivity().startActivity(intent);
            }
        });
        platformterm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UtilCom.getInfo().getActivity(), TwWebActivity.class);
                intent.putExtra("webUrl", InitInfo.getInstance().getData().getPrivacy_url());
                UtilCom.getInfo().getActivity().startActivity(intent);
            }
        });


    }

    private EditText mRegisterAccount;
    private EditText mRegisterPassword;
    private EditText mRegisterPassword2;
    /**
     * Prefill text for the account field, applied once in initView.
     */
    private CharSequence mAccountText = "";
    private Button mRegisterButton;
    private String TAG = "TwAccountUpgradeDialog";
    private CheckBox isAngreement;
    ImageView tw_sdk_back_iv;
    private TextView hideformterm_tv;
    private TextView platformterm_tv;
    /**
     * Hold the submitted credentials. They are set just before the request and read later by its
     * callbacks, which run after onClick has returned.
     */
    protected String mAccount = "";
    protected String mPassword = "";

    @Override
    public void onClick(View v) {
        if (mRegisterButton == v) {
            // Debounce: a second confirm tap within 2000 ms of the previous one is ignored.
            if (IsFastClickUtils.isFastClick(2000L)) {
                Log.e(TAG, "多次点击，返回...................");
                return;
            }

            // The checks run in a fixed order: agreement checked, account not empty, both
            // passwords not empty, passwords equal after trimming, trimmed length at least 6. The
            // first check that fails shows a toast and stops the submit.
            if (!isAngreement.isChecked()) {
                String tipMsg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string",
                        "tw_aggre_auth"));
                ToastUtils.toastShow(mContext, tipMsg);
                return;
            }

            if (TextUtils.isEmpty(mRegisterAccount.getText())) {
                String tipMsg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string",
                        "tw_register_placehoder"));
                ToastUtils.toastShow(mContext, tipMsg);
                return;
            }
            if (TextUtils.isEmpty(mRegisterPassword.getText())) {
                String tipMsg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string",
                        "tw_register_password"));
                ToastUtils.toastShow(mContext, tipMsg);
                return;
            }
            if (TextUtils.isEmpty(mRegisterPassword2.getText())) {
                String tipMsg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string",
                        "tw_register_password"));
                ToastUtils.toastShow(mContext, tipMsg);
                return;
            }
            // Both sides are trimmed before comparing, so "abc123 " and "abc123" count as equal.
            if (!mRegisterPassword2.getText().toString().trim().equals(mRegisterPassword.getText().toString().trim())) {
                ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_register_pwd_dif"));
                return;
            }
            // After the equality check both trimmed lengths are the same, so in effect this
            // requires 6 or more non-edge characters. For example, "12345" is rejected.
            if (mRegisterPassword.getText().toString().trim().length() < 6 || mRegisterPassword2.getText().toString().trim().length() < 6) {
                ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_pwd_length_tip"));
                return;
            }
            // The credentials are taken untrimmed, so any leading or trailing spaces are sent and
            // saved as typed.
            mAccount = mRegisterAccount.getText().toString();
            mPassword = mRegisterPassword.getText().toString();
            TwControlCenter.getInstance().showDialog();
            // The upgrade request carries the current uid. Its response arrives asynchronously in
            // the callback below.
            TwHttpRequestCenter.getInstance().doAccountUpgrade(mAccount, mPassword, TwUserInfo.getInstance().getUid(), new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String result) {
                    try {
                        com.eltator.mobile.log.Log.i("TwRegisterDialog", result);
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            // A response that lacks "code" or "message" is dropped silently.
                            // Otherwise the message is always shown, whether or not the upgrade
                            // succeeded.
                            if (jsonObject.isNull("code") || jsonObject.isNull("message")) {
                                return;
                            }
                            ToastUtils.toastShow(mContext, jsonObject.getString("message"));
                            if (200 == jsonObject.getInt("code")) {
                                // On success the new credentials replace the saved login account
                                // and password.
                                ImageUtils.setSharePreferences(mContext, "eltator_account",
                                        mAccount);
                                ImageUtils.setSharePreferences(mContext, "eltator_password",
                                        mPassword);
                                // For login type "2", the visitor account and password keys are
                                // overwritten as well.
                                if (TwUserInfo.getInstance().getLoginType().equals("2")) {
                                    ImageUtils.setSharePreferences(mContext,
                                            "eltator_visitor_account", mAccount);
                                    ImageUtils.setSharePreferences(mContext,
                                            "eltator_visitor_password", mPassword);
                                }
                                LoginInfo loginInfo = new LoginInfo();
                                loginInfo.setP(mPassword);
                                loginInfo.setU(mAccount);
                                // The stored login entry is looked up by the old user name, so
                                // this has to run before the next line replaces that name with the
                                // new account.
                                TwControlCenter.getInstance().updataLoginInfosAccountAndPwd(TwUserInfo.getInstance().getUserName(), loginInfo);
                                TwUserInfo.getInstance().setUserName(mAccount);
                                // Login type "1" is recorded both on the user info and on the
                                // platform, using the current activity.
                                TwUserInfo.getInstance().setLoginType("1");
                                TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "1");
                                // The SDK subject decides which follow-up runs after the upgrade.
                                if (TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                                    //升级成功后重新登录
                                    TwHttpRequestCenter.getInstance().doLogin(mAccount, mPassword, new HttpRequestCallBack() {
                                        @Override
                                        public void httpRequestCallBackListener(String result) {
                                            try {
                                                if (!TextUtils.isEmpty(result)) {
                                                    JSONObject jsonresult = new JSONObject(result);
                                                    if (jsonresult.isNull("code")) {
                                                        return;
                                                    }
                                                    // getString turns a numeric code into its text, so
                                                    // both 200 and "200" reach the success branch.
                                                    if ("200".equals(jsonresult.getString("code"))) {
                                                        // "data" is read as a string and parsed again. Its
                                                        // sessionid becomes the token, and the returned
                                                        // uname and pwd overwrite the saved credentials.
                                                        JSONObject data = new JSONObject(jsonresult.getString("data"));
                                                        TwUserInfo.getInstance().setUid(data.getString("uid"));
                                                        TwUserInfo.getInstance().setUserName(data.getString("uname"));
                                                        TwUserInfo.getInstance().setToken(data.getString("sessionid"));
                                                        TwUserInfo.getInstance().setLoginType(data.getString("type"));
                                                        // The user's createAccount is set to "0" while the
                                                        // static TwBaseInfo.createAccount is set to "1".
                                                        TwUserInfo.getInstance().setCreateAccount("0");
                                                        TwBaseInfo.createAccount = "1";
                                                        ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_account", data.getString("uname"));
                                                        ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_password", data.getString("pwd"));
                                                        //关闭用户中心弹窗
                                                        TwControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "twUserCenterDialog");
                                                        dismiss();
                                                        TwCallBack.getInstance().getCallBackListener().onLoginResult(TwUserInfo.getInstance());
                                                        AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
                                                        TwControlCenter.getInstance().checkBindInfoForTw();
                                                    } else {
                                                        // A re-login failure shows the server message only
                                                        // when one is present.
                                                        if (!jsonresult.isNull("message")) {
                                                            ToastUtils.toastShow(mContext, jsonresult.getString("message"));
                                                        }
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                } else {

                                    // Other subjects report the upgrade and log out of Facebook
                                    // and the platform. They then reopen login prefilled with the
                                    // new credentials, using the DHP login screen for
                                    // QH_DHP_SUBJECT and the platform login screen otherwise.
                                    TwCallBack.getInstance().onAccountUpgradeResult();
                                    FaceBookControl.getInstance().facebookLogout();
                                    TwCallBack.getInstance().logout(UtilCom.getInfo().getActivity());
                                    if (TwPlatform.QH_DHP_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                                        TwControlCenter.getInstance().showDhpPlatformLogin(UtilCom.getInfo().getActivity(), mAccount, mPassword);
                                    } else {
                                        TwControlCenter.getInstance().showPlatformLogin(UtilCom.getInfo().getActivity(), mAccount, mPassword);
                                    }
                                    //关闭用户中心弹窗
                                    TwControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "twUserCenterDialog");
                                    dismiss();
                                }

                            }
                        }
                    } catch (JSONException e) {
                        // JSON errors are only printed, and the dialog stays open.
                        e.printStackTrace();
                    }

                }
            });
        } else if (v == tw_sdk_back_iv) {
            dismiss();
        }
    }

    @Override
    public String getLayoutId() {
        // Layout name that the base class resolves at runtime.
        return "tw_account_upgrade_dialog";
    }
}
