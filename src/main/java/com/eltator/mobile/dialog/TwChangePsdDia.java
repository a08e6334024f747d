/*
 * Checks three fields locally before sending anything. The current password must be non-empty.
 * Then newPassword from the base checks the two new entries for presence, a match and at least 6
 * characters, toasting the first failure. Only then are the loading dialog shown and the change
 * sent for the saved user name, with toastReply deciding success.
 */
package com.eltator.mobile.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

/**
 * Change password of the logged-in account: current password plus the new one twice. On a "200"
 * reply the new password replaces the saved one, so the next auto login uses it.
 */
public class TwChangePsdDia extends BaseDialogFragment implements View.OnClickListener {

    private EditText mOldPassword;

    private EditText mNewPassword;

    private EditText mNewPassword2;

    @Override
    public String getLayoutId() {
        return "tw_change_psd_dialog";
    }

    @Override
    public void initView(View view) {
        mOldPassword = find(view, "tw_input_oldpsd_et");
        mNewPassword = find(view, "tw_input_newpsd_et");
        mNewPassword2 = find(view, "tw_input_newpsd_et2");
        find(view, "tw_change_psd_btn").setOnClickListener(this);
        closeOnBack(view);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a password of spaces alone counts as empty.
        final String oldPwd = mOldPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_input_oldpassword"));
            return;
        }
        // Null means newPassword has already toasted the reason.
        final String newPwd = newPassword(mNewPassword, mNewPassword2);
        if (newPwd == null) {
            return;
        }
        // Shows the shared loading dialog before the request goes out.
        TwControlCenter.getInstance().showDialog();
        // Uses the user name from TwUserInfo; the user does not type it here.
        TwHttpRequestCenter.getInstance().doChangePsdPwd(TwUserInfo.getInstance().getUserName(), oldPwd, newPwd,
                new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        if (toastReply(result)) {
                            // Saved the way TwAccountUpgradeDialog saves a password the user typed.
                            ImageUtils.setSharePreferences(mContext, "eltator_password", newPwd);
                            dismiss();
                        }
                    }
                });
    }
}
