/*
 * Shows the account sign-up form as a dialog fragment, checks the form locally, then sends the
 * account and password to the register request and turns a successful reply into a logged-in
 * session. initView finds each view by resource name, pre-fills the account, attaches the focus
 * checks, the term links and the click listener, and records a page-shown event. The view fields
 * it sets are read later by onClick, so initView must run first. onClick runs its checks in a
 * fixed order and stops at the first failure with a toast; only after all pass does it track the
 * click, show the progress dialog and start the request, whose callback parses the JSON reply and,
 * on code 200, saves the credentials, reports login success, closes the login dialogs and
 * dismisses itself.
 */
package com.eltator.mobile.dialog;

import android.content.Intent;
import android.text.TextUtils;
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
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.TwWebActivity;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.DealTouchDelegate;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for both the register button and the back icon; onClick tells
 * them apart by object identity, and any other view is ignored.
 */
public class TwRegisterDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText mRegisterAccount;

    private EditText mRegisterPassword;

    /**
     * Confirmation field; onClick requires it to equal mRegisterPassword once both are trimmed.
     */
    private EditText mRegisterPassword2;

    private Button mRegisterButton;

    /**
     * Agreement box; onClick refuses to register with a toast while it is unchecked.
     */
    private CheckBox isAngreement;

    ImageView tw_sdk_back_iv;

    /**
     * Placed into the account field when initView runs; it starts as "", so the field starts blank
     * unless this was set beforehand.
     */
    private CharSequence mAccountText = "";

    private String TAG = TwRegisterDialog.class.getSimpleName();

    private TextView hideformterm_tv, platformterm_tv;

    @Override
    public String getLayoutId() {
        // Any other system language, including a null one, falls back to the default layout,
        // because the literal is the receiver of equals.
        if ("cn".equals(UtilCom.getSystemLang())) {
            return "tw_account_register_cn_quick";
        } else {
            return "tw_account_register_quick";
        }
    }

    @Override
    public void initView(View view) {
        mRegisterAccount = view
                .findViewById(UtilCom.getIdByName("id",
                        "tw_account_register_account"));
        mRegisterAccount.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mRegisterPassword = view
                .findViewById(UtilCom.getIdByName("id",
                        "tw_account_register_password"));
        mRegisterPassword.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mRegisterPassword2 = view
                .findViewById(UtilCom.getIdByName("id",
                        "tw_account_register_password2"));
        mRegisterPassword2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        
        
        mRegisterPassword.setFocusable(true);
        mRegisterPassword2.setFocusable(true);
        
        mRegisterPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.i(TAG, "mRegisterPassword have gb");
                } else {
                    Log.i(TAG, "mRegisterPassword no gb");
                }
            }
        });
        mRegisterPassword2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.i(TAG, "mRegisterPassword2 have gb");
                } else {
                    Log.i(TAG, "mRegisterPassword2 no gb");
                }
            }
        });
        
        

        mRegisterButton = view
                .findViewById(UtilCom.getIdByName("id",
                        "tw_register_login_button"));
        mRegisterButton.setOnClickListener(this);

        // Pre-fills the account field from mAccountText.
        mRegisterAccount.setText(mAccountText);

        // Warns when focus leaves the password field holding fewer than 6 characters. The count
        // here is untrimmed, so "abc   " passes this warning yet fails the trimmed check in
        // onClick. The toast is advisory only and does not stop typing or moving focus.
        mRegisterPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mRegisterPassword.getText().toString().length() < 6) {
                        String error = UtilCom.getInfo().getCtx().getString(
                                UtilCom.getIdByName("string", "tw_pwd_length_tip"));
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), error);
                    }
                }
            }
        });
        // Same untrimmed length warning for the confirmation field.
        mRegisterPassword2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mRegisterPassword2.getText().toString().length() < 6) {
                        String error = UtilCom.getInfo().getCtx().getString(
                                UtilCom.getIdByName("string", "tw_pwd_length_tip"));
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), error);
                    }
                }
            }
        });


        isAngreement = view
                .findViewById(UtilCom.getIdByName("id",
                        "tw_account_register_is_agree"));
        isAngreement
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                    }
                });

        tw_sdk_back_iv = view.findViewById(UtilCom
                .getIdByName("id", "tw_sdk_back_iv"));
        tw_sdk_back_iv.setOnClickListener(TwRegisterDialog.this);
        DealTouchDelegate.expandViewTouchDelegateCom(tw_sdk_back_iv, 10);

        hideformterm_tv = view.findViewById(UtilCom.getIdByName(
                "id", "hideformterm_tv"));
        platformterm_tv = view.findViewById(UtilCom.getIdByName(
                "id", "platformterm_tv"));
        // Opens the terms URL from the init data in TwWebActivity; when that data has not been
        // loaded yet, the tap does nothing.
        hideformterm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InitInfo.getInstance().data != null) {
                    Intent intent = new Intent(
                            UtilCom.getInfo().getActivity(),
                            TwWebActivity.class);
                    intent.putExtra("webUrl", InitInfo.getInstance().data.getTerms_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);
                }
            }
        });

        // Opens the privacy URL the same way, and likewise does nothing while the init data is
        // null.
        platformterm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InitInfo.getInstance().data != null) {
                    Intent intent = new Intent(
                            UtilCom.getInfo().getActivity(),
                            TwWebActivity.class);
                    intent.putExtra("webUrl", InitInfo.getInstance().data.getPrivacy_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);
                }
            }
        });
        // Records the page-shown event each time initView runs, that is each time the view is
        // built.
        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),
                "sdk_show_registerPage");

    }

    @Override
    public void onClick(View v) {
        if (mRegisterButton == v) {
            // Checks run in this order, and the first failure toasts and returns: agreement, empty
            // account, empty password, empty confirmation, mismatch, then length. With the box
            // unchecked, only the agreement message shows even if every field is blank.
            if (!isAngreement.isChecked()) {
                String toast = UtilCom.getInfo().getActivity()
                        .getString(UtilCom.getIdByName("string", "tw_aggre_auth"));
                ToastUtils.toastShow(mContext, toast);
                return;
            }
            if (TextUtils.isEmpty(mRegisterAccount.getText())) {
                String toast = UtilCom.getInfo().getActivity()
                        .getString(UtilCom.getIdByName("string", "tw_register_placehoder"));
                ToastUtils.toastShow(mContext, toast);
                return;
            }
            if (TextUtils.isEmpty(mRegisterPassword.getText())) {
                String toast = UtilCom.getInfo().getActivity()
                        .getString(UtilCom.getIdByName("string", "tw_register_password"));
                ToastUtils.toastShow(mContext, toast);
                return;
            }
            // The confirmation field reuses the password prompt text.
            if (TextUtils.isEmpty(mRegisterPassword2.getText())) {
                String toast = UtilCom.getInfo().getActivity()
                        .getString(UtilCom.getIdByName("string", "tw_register_password"));
                ToastUtils.toastShow(mContext, toast);
                return;
            }
            // Both sides are trimmed, so "abc123 " and "abc123" count as equal, and the request
            // later sends "abc123".
            if (!mRegisterPassword2.getText().toString().trim().equals(mRegisterPassword.getText().toString().trim())) {
                int error = UtilCom.getIdByName("string", "tw_register_pwd_dif");
                ToastUtils.toastShow(mContext, error);
                return;
            }

            // Runs after the match check, so both trimmed values are equal here; "abc" (3
            // characters) fails and "abc123" (6) passes.
            if (mRegisterPassword.getText().toString().trim().length() < 6 || mRegisterPassword2.getText().toString().trim().length() < 6) {
                int error = UtilCom.getIdByName("string", "tw_pwd_length_tip");
                ToastUtils.toastShow(mContext, error);
                return;
            }
            TwControlCenter.getInstance().sdkTrack(
                    UtilCom.getInfo().getActivity(),
                    "sdk_click_register_confirmBtn");
            // The progress dialog is shown before the request starts. The request gets the trimmed
            // account, the trimmed password and the literal "1", the same literal later passed to
            // setLoginType and loginSuccess.
            TwControlCenter.getInstance().showDialog();
            TwHttpRequestCenter.getInstance().doRegister(
                    mRegisterAccount.getText().toString().trim(),
                    mRegisterPassword.getText().toString().trim(), "1",
                    new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String result) {
                            try {
                                // An empty result, a missing or null code, or a non-200 code
                                // without a message all end with no toast; a JSONException is only
                                // printed.
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject object = new JSONObject(result);
                                    if (!object.isNull("code")) {
                                        if ("200".equals(object.getString("code"))) {
                                            // data is read as text and parsed again. Each later
                                            // getString throws when its field is missing, and
                                            // steps already run stay done: a missing uid leaves
                                            // the saved login info and login type in place but
                                            // skips loginSuccess, the tracking and the dismiss.
                                            JSONObject dataJson = new JSONObject(object.getString("data"));
                                            LoginInfo loginInfo = new LoginInfo();
                                            loginInfo.setU(dataJson.getString("uname"));
                                            // Saves the typed, trimmed password rather than the
                                            // reply's pwd field, paired with the uname the server
                                            // returned.
                                            loginInfo.setP(mRegisterPassword.getText().toString().trim());
                                            TwControlCenter.getInstance().addLoginInfos(loginInfo);
                                            TwPlatform.getInstance().setLoginType(
                                                    UtilCom.getInfo().getActivity(),
                                                    "1");
                                            TwLoginControl.getInstance().loginSuccess(mContext,
                                                    dataJson.getString("uid"),
                                                    dataJson.getString("uname"),
                                                    dataJson.getString("pwd"),
                                                    dataJson.getString("sessionid"),
                                                    "1",
                                                    dataJson.getString("upgrade"));
                                            // Removes the two login dialogs by tag so they are not
                                            // left open under the new session.
                                            TwControlCenter.getInstance()
                                                    .removeFragment(mContext,
                                                            "twLoginDialog");
                                            TwControlCenter.getInstance()
                                                    .removeFragment(mContext,
                                                            "TwLoginPlatDialog");
                                            TwControlCenter.getInstance().sdkTrack(
                                                    UtilCom.getInfo().getActivity(),
                                                    "sdk_register_at_success");
                                            AppsFlyerControl.getInstance().onTrackRegEvent(mContext);//AppsFlyerControl注册事件
                                            // Only the uid goes into the Firebase event map.
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("uid", dataJson.getString("uid"));
                                            FirebaseControl.getInstance().registerEvnet(map);

                                            // Dismissed last, after all login and reporting calls
                                            // have run.
                                            TwRegisterDialog.this.dismiss();

                                        } else if (!object.isNull("message")) {
                                            ToastUtils
                                                    .toastShow(
                                                            mContext,
                                                            object.getString("message"));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else if (v == tw_sdk_back_iv) {
            // The back icon tracks the close event and then dismisses at once, discarding whatever
            // was typed.
            TwControlCenter.getInstance().sdkTrack(
                    UtilCom.getInfo().getActivity(),
                    "sdk_close_registerPage");
            this.dismiss();
        }
    }

}
