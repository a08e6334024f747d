package com.eltator.mobile.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.mobile.HttpParamsCommon;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Code entry for a code the opener has just sent. Arguments: int "chooseCheckBoxType" (1 phone,
 * 2 email), int "viewType", "mobile" or "email", "uname".
 * viewType 1 (from the user center) unbinds the current phone/email with the code and opens the
 * bind dialog; any other viewType checks a password-reset code and opens the reset dialog.
 */
public class TwForgetpwcodeDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText mCode;

    private Button mResend;

    private Button mSubmit;

    private ImageView tw_sdk_back_iv;

    private CountDownTimer mTimer;

    private int chooseCheckBoxType;

    private int viewType;

    private String mUname = "";

    /**
     * The bound phone number or email, by chooseCheckBoxType.
     */
    private String mTarget = "";

    @Override
    public String getLayoutId() {
        return "tw_forgetpwcode_layout";
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            chooseCheckBoxType = args.getInt("chooseCheckBoxType");
            viewType = args.getInt("viewType");
            mUname = args.getString("uname", "");
            mTarget = chooseCheckBoxType == 1 ? args.getString("mobile", "") : args.getString("email", "");
        }
        TextView title = (TextView) view.findViewById(UtilCom.getIdByName("id", "tw_title"));
        TextView tip = (TextView) view.findViewById(UtilCom.getIdByName("id", "tw_send_content_tv"));
        if (viewType == 1) {
            title.setText(UtilCom.getIdByName("string", "tw_unbind"));
            tip.setText(mContext.getString(UtilCom.getIdByName("string", "tw_unbind_tips"), mTarget));
        } else {
            title.setText(UtilCom.getIdByName("string", "tw_check_code"));
            tip.setText(mContext.getString(UtilCom.getIdByName("string", "tw_send_tip"), mTarget));
        }
        mCode = (EditText) view.findViewById(UtilCom.getIdByName("id", "tw_forgetpw_code_edit"));
        mResend = (Button) view.findViewById(UtilCom.getIdByName("id", "tw_forgetpwd_code_btn"));
        mResend.setOnClickListener(this);
        mSubmit = (Button) view.findViewById(UtilCom.getIdByName("id", "tw_forgetpwd_submit_btn"));
        mSubmit.setOnClickListener(this);
        tw_sdk_back_iv = (ImageView) view.findViewById(UtilCom.getIdByName("id", "tw_sdk_back_iv"));
        tw_sdk_back_iv.setOnClickListener(this);
        // The opener has just sent a code, so resending waits for the countdown first.
        startCountDown();
    }

    @Override
    public void onClick(View v) {
        if (v == tw_sdk_back_iv) {
            dismiss();
        } else if (v == mResend && mResend.isEnabled()) {
            resend();
        } else if (v == mSubmit) {
            submit();
        }
    }

    /**
     * Common params plus uname and the phone ("phone") or email ("mail"), as the user center sends
     * them for its code requests.
     */
    private HttpParamsCommon createParams() {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams();
        params.addParam(chooseCheckBoxType == 1 ? "phone" : "mail", mTarget);
        params.addParam("uname", mUname);
        return params;
    }

    private void resend() {
        String url;
        if (viewType == 1) {
            url = chooseCheckBoxType == 1 ? BaseService.UNBIND_PHONE_CODE_URL : BaseService.UNBIND_EMAIL_CODE_URL;
        } else {
            url = chooseCheckBoxType == 1 ? BaseService.RESET_PHONE_CODE_URL : BaseService.RESET_EMAIL_CODE_URL;
        }
        TwControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doRequestCommon(createParams(), url, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                if (toastReply(result)) {
                    startCountDown();
                }
            }
        });
    }

    private void submit() {
        final String code = mCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_check_code_nil"));
            return;
        }
        String url;
        if (viewType == 1) {
            url = chooseCheckBoxType == 1 ? BaseService.UNBIND_PHONE_URL : BaseService.UNBIND_EMAIL_URL;
        } else {
            url = chooseCheckBoxType == 1 ? BaseService.RESET_CHECK_PHONE_CODE_URL : BaseService.RESET_CHECK_EMAIL_CODE;
        }
        HttpParamsCommon params = createParams();
        params.addParam("code", code);
        TwControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doRequestCommon(params, url, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                if (!toastReply(result)) {
                    return;
                }
                if (viewType == 1) {
                    // The old binding is gone: bind a new phone/email.
                    if (chooseCheckBoxType == 1) {
                        TwControlCenter.getInstance().enterBindMobileCenter(mContext);
                    } else {
                        TwControlCenter.getInstance().enterBindEmailCenter(mContext);
                    }
                } else {
                    Bundle bundle = new Bundle(getArguments());
                    bundle.putString("code", code);
                    TwControlCenter.getInstance().enterResetPasswordCenter(mContext, bundle);
                }
                dismiss();
            }
        });
    }

    /**
     * Toasts the reply's message and tells whether its code is 200.
     */
    private boolean toastReply(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                return false;
            }
            JSONObject object = new JSONObject(result);
            if (!object.isNull("message")) {
                ToastUtils.toastShow(mContext, object.getString("message"));
            }
            return !object.isNull("code") && "200".equals(object.getString("code"));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Blocks resending for 60 seconds, showing the seconds left.
     */
    private void startCountDown() {
        mResend.setEnabled(false);
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mResend.setText(mContext.getString(UtilCom.getIdByName("string", "tw_send_second"),
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mResend.setEnabled(true);
                mResend.setText(UtilCom.getIdByName("string", "tw_get_code"));
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroyView();
    }
}
