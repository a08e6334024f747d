/*
 * Reads the bound mobile, email and user name from the arguments, hides the radio button of any
 * that is empty, and labels the rest. Submit builds the request params and the next bundle
 * together, keyed by the checked button: type 1 with "mobile" for the phone, type 2 with "email"
 * otherwise. The bundle is forwarded only after a "200" reply and carries no "viewType" entry.
 */
package com.eltator.mobile.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.eltator.mobile.HttpParamsCommon;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.utils.UtilCom;

/**
 * Second step of "forgot password": choose the bound phone or email (arguments "mobile", "email",
 * "uname"; only bound ones are shown), request a reset code for it and open the code dialog.
 */
public class TwForgetpwchooseDialog extends BaseDialogFragment implements View.OnClickListener {

    private RadioButton mSelectPhone;

    private RadioButton mSelectEmail;

    /**
     * Empty unless the arguments give a value; empty means not bound and hides the matching
     * button.
     */
    private String mMobile = "";

    private String mEmail = "";

    private String mUname = "";

    @Override
    public String getLayoutId() {
        return "tw_forgetpwchoose_layout";
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        // Without arguments all three stay empty: both buttons hide and the email button is still
        // checked.
        if (args != null) {
            mMobile = args.getString("mobile", "");
            mEmail = args.getString("email", "");
            mUname = args.getString("uname", "");
        }
        mSelectPhone = find(view, "select_phone");
        mSelectEmail = find(view, "select_email");
        find(view, "tw_submit_btn").setOnClickListener(this);
        closeOnBack(view);

        if (TextUtils.isEmpty(mMobile)) {
            mSelectPhone.setVisibility(View.GONE);
        } else {
            mSelectPhone.setText(mContext.getString(UtilCom.getIdByName("string", "tw_mobile_num"), mMobile));
        }
        if (TextUtils.isEmpty(mEmail)) {
            mSelectEmail.setVisibility(View.GONE);
        } else {
            mSelectEmail.setText(mContext.getString(UtilCom.getIdByName("string", "tw_safe_email"), mEmail));
        }
        // The phone is preselected when bound, otherwise the email.
        if (!TextUtils.isEmpty(mMobile)) {
            mSelectPhone.setChecked(true);
        } else {
            mSelectEmail.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Final so the success callback can forward it.
        final Bundle bundle = new Bundle();
        bundle.putString("uname", mUname);
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams();
        params.addParam("uname", mUname);
        String url;
        // Only the phone button is tested; any other state, including both buttons hidden, sends
        // the email request.
        if (mSelectPhone.isChecked()) {
            bundle.putInt("chooseCheckBoxType", 1);
            bundle.putString("mobile", mMobile);
            // The phone goes as "phone" to the reset phone URL; the email goes as "mail" to the
            // reset email URL.
            params.addParam("phone", mMobile);
            url = BaseService.RESET_PHONE_CODE_URL;
        } else {
            bundle.putInt("chooseCheckBoxType", 2);
            bundle.putString("email", mEmail);
            params.addParam("mail", mEmail);
            url = BaseService.RESET_EMAIL_CODE_URL;
        }
        TwControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doRequestCommon(params, url, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // On failure the server message is toasted and this dialog stays open for another
                // try.
                if (toastReply(result)) {
                    TwControlCenter.getInstance().enterForgetPwcodeCenter(mContext, bundle);
                    dismiss();
                }
            }
        });
    }
}
