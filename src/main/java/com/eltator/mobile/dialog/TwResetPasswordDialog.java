package com.eltator.mobile.dialog;

import android.view.View;
import android.widget.EditText;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

/**
 * Last step of "forgot password": the new password twice, sent after the code dialog has checked
 * the reset code (its arguments are that dialog's bundle plus "code").
 */
public class TwResetPasswordDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText mNewPassword;

    private EditText mNewPassword2;

    @Override
    public String getLayoutId() {
        return "tw_set_password";
    }

    @Override
    public void initView(View view) {
        mNewPassword = find(view, "tw_input_newpsd_et");
        mNewPassword2 = find(view, "tw_input_newpsd_et2");
        find(view, "tw_submit_btn").setOnClickListener(this);
        closeOnBack(view);
    }

    @Override
    public void onClick(View v) {
        // newPassword gives null when the two entries are not accepted; nothing is sent then, and
        // the dialog stays open with the entries kept.
        String newPwd = newPassword(mNewPassword, mNewPassword2);
        if (newPwd == null) {
            return;
        }
        // Shown before the request goes out, so the wait indicator is up while the call runs.
        TwControlCenter.getInstance().showDialog();
        // The request carries only newpwd (and the common params): the server ties it to the code
        // this device has just had checked.
        TwHttpRequestCenter.getInstance().doForgetPwMailReset(newPwd, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // The dialog closes only when okReply gives a non-null result; on a failed reply
                // it stays open so the user can try again.
                if (okReply(result) != null) {
                    ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_reset_success"));
                    dismiss();
                }
            }
        });
    }
}
