package com.eltator.mobile.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Change password of the logged-in account: current password plus the new one twice. On a "200"
 * reply the new password replaces the saved one, so the next auto login uses it.
 */
public class TwChangePsdDia extends BaseDialogFragment implements View.OnClickListener {

    private EditText mOldPassword;

    private EditText mNewPassword;

    private EditText mNewPassword2;

    private Button mChangeButton;

    private ImageView tw_sdk_back_iv;

    @Override
    public String getLayoutId() {
        return "tw_change_psd_dialog";
    }

    @Override
    public void initView(View view) {
        mOldPassword = (EditText) view.findViewById(UtilCom.getIdByName("id", "tw_input_oldpsd_et"));
        mNewPassword = (EditText) view.findViewById(UtilCom.getIdByName("id", "tw_input_newpsd_et"));
        mNewPassword2 = (EditText) view.findViewById(UtilCom.getIdByName("id", "tw_input_newpsd_et2"));
        mChangeButton = (Button) view.findViewById(UtilCom.getIdByName("id", "tw_change_psd_btn"));
        mChangeButton.setOnClickListener(this);
        tw_sdk_back_iv = (ImageView) view.findViewById(UtilCom.getIdByName("id", "tw_sdk_back_iv"));
        tw_sdk_back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_sdk_back_iv) {
            dismiss();
            return;
        }
        if (v != mChangeButton) {
            return;
        }
        final String oldPwd = mOldPassword.getText().toString().trim();
        final String newPwd = mNewPassword.getText().toString().trim();
        String newPwd2 = mNewPassword2.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_input_oldpassword"));
            return;
        }
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwd2)) {
            ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_new_pwd_nul"));
            return;
        }
        if (!newPwd.equals(newPwd2)) {
            ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_two_pwd_dif"));
            return;
        }
        // Same minimum as registration: 6 characters after trimming.
        if (newPwd.length() < 6) {
            ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_pwd_length_tip"));
            return;
        }
        TwControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doChangePsdPwd(TwUserInfo.getInstance().getUserName(), oldPwd, newPwd,
                new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        try {
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            JSONObject object = new JSONObject(result);
                            if (!object.isNull("message")) {
                                ToastUtils.toastShow(mContext, object.getString("message"));
                            }
                            if (!object.isNull("code") && "200".equals(object.getString("code"))) {
                                // Saved the way TwAccountUpgradeDialog saves a password the user typed.
                                ImageUtils.setSharePreferences(mContext, "eltator_password", newPwd);
                                dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
