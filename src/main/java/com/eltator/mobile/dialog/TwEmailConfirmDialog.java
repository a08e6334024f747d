package com.eltator.mobile.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

/**
 * Binds an email to the logged-in account: "get code" mails a code to the typed address, submit
 * sends the code. The server's message is toasted each time; a "200" bind closes the dialog.
 * TwMobileConfirmDialog binds a phone the same way.
 */
public class TwEmailConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText mEmail;

    private EditText mCode;

    /**
     * Protected so TwMobileConfirmDialog can give the same button to the countdown.
     */
    protected TextView mGetCode;

    private Button mSubmit;

    @Override
    public String getLayoutId() {
        return "tw_email_confirm_dialog";
    }

    @Override
    public void initView(View view) {
        mEmail = find(view, "tw_input_email_et");
        mCode = find(view, "tw_input_verification_et");
        mGetCode = find(view, "tw_get_verification_tv");
        mGetCode.setOnClickListener(this);
        mSubmit = find(view, "tw_submit_btn");
        mSubmit.setOnClickListener(this);
        closeOnBack(view);
    }

    @Override
    public void onClick(View v) {
        // The enabled check ignores taps while the countdown blocks the button.
        if (v == mGetCode && mGetCode.isEnabled()) {
            getCode();
        } else if (v == mSubmit) {
            submit();
        }
    }

    /**
     * TwMobileConfirmDialog overrides this to request a phone code instead.
     */
    protected void getCode() {
        String mail = mEmail.getText().toString().trim();
        if (TextUtils.isEmpty(mail)) {
            ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_mail_add_nil"));
            return;
        }
        TwControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doBindEmailCode(TwUserInfo.getInstance().getUserName(), mail,
                codeSentReply(mGetCode));
    }

    private void submit() {
        String code = mCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_checkcode_nil"));
            return;
        }
        TwControlCenter.getInstance().showDialog();
        // The progress dialog is shown here, so an override of bind only has to make the request.
        bind(code);
    }

    /**
     * Sends the code that binds what it was sent to.
     */
    protected void bind(String code) {
        // Only the code goes in this request, not the email typed in the field.
        TwHttpRequestCenter.getInstance().doBindEmail(code, bindReply());
    }
}
