package com.eltator.mobile.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.mobile.HttpParamsCommon;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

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
            // getInt gives 0 for a missing key, so a missing viewType means reset and a missing
            // chooseCheckBoxType means email.
            chooseCheckBoxType = args.getInt("chooseCheckBoxType");
            viewType = args.getInt("viewType");
            mUname = args.getString("uname", "");
            // Any type other than 1 reads the email.
            mTarget = chooseCheckBoxType == 1 ? args.getString("mobile", "") : args.getString("email", "");
        }
        TextView title = find(view, "tw_title");
        TextView tip = find(view, "tw_send_content_tv");
        // The title, the tip and every URL below follow viewType, so the opener must set it to
        // match the code it requested.
        if (viewType == 1) {
            title.setText(UtilCom.getIdByName("string", "tw_unbind"));
            tip.setText(mContext.getString(UtilCom.getIdByName("string", "tw_unbind_tips"), mTarget));
        } else {
            title.setText(UtilCom.getIdByName("string", "tw_check_code"));
            tip.setText(mContext.getString(UtilCom.getIdByName("string", "tw_send_tip"), mTarget));
        }
        mCode = find(view, "tw_forgetpw_code_edit");
        mResend = find(view, "tw_forgetpwd_code_btn");
        mResend.setOnClickListener(this);
        mSubmit = find(view, "tw_forgetpwd_submit_btn");
        mSubmit.setOnClickListener(this);
        closeOnBack(view);
        // The opener has just sent a code, so resending waits for the countdown first.
        startCountDown(mResend);
    }

    @Override
    public void onClick(View v) {
        if (v == mResend && mResend.isEnabled()) {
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
        // Resend requests the same kind of code the opener did: unbind or reset, phone or email.
        if (viewType == 1) {
            url = chooseCheckBoxType == 1 ? BaseService.UNBIND_PHONE_CODE_URL : BaseService.UNBIND_EMAIL_CODE_URL;
        } else {
            url = chooseCheckBoxType == 1 ? BaseService.RESET_PHONE_CODE_URL : BaseService.RESET_EMAIL_CODE_URL;
        }
        TwControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doRequestCommon(createParams(), url, codeSentReply(mResend));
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
        // The code goes with the same phone or email and uname the code was sent for.
        params.addParam("code", code);
        TwControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doRequestCommon(params, url, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // On a failed check this dialog stays open for another try.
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
                    // A copy of the arguments (uname, chooseCheckBoxType, the phone or email) plus
                    // the checked code, for the reset dialog.
                    Bundle bundle = new Bundle(getArguments());
                    bundle.putString("code", code);
                    TwControlCenter.getInstance().enterResetPasswordCenter(mContext, bundle);
                }
                // Closes only on success, after the next dialog has been asked for.
                dismiss();
            }
        });
    }
}
