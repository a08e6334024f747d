package com.eltator.mobile.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of "forgot password": the new password twice, sent after the code dialog has checked
 * the reset code (its arguments are that dialog's bundle plus "code").
 */
public class TwResetPasswordDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText mNewPassword;

    private EditText mNewPassword2;

    private Button mSubmit;

    private ImageView tw_sdk_back_iv;

    @Override
    public String getLayoutId() {
        return "tw_set_password";
    }

    @Override
    public void initView(View view) {
        mNewPassword = (EditText) view.findViewById(UtilCom.getIdByName("id", "tw_input_newpsd_et"));
        mNewPassword2 = (EditText) view.findViewById(UtilCom.getIdByName("id", "tw_input_newpsd_et2"));
        mSubmit = (Button) view.findViewById(UtilCom.getIdByName("id", "tw_submit_btn"));
        mSubmit.setOnClickListener(this);
        tw_sdk_back_iv = (ImageView) view.findViewById(UtilCom.getIdByName("id", "tw_sdk_back_iv"));
        tw_sdk_back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_sdk_back_iv) {
            dismiss();
            return;
        }
        if (v != mSubmit) {
            return;
        }
        String newPwd = mNewPassword.getText().toString().trim();
        String newPwd2 = mNewPassword2.getText().toString().trim();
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
        // The request carries only newpwd (and the common params): the server ties it to the code
        // this device has just had checked.
        TwHttpRequestCenter.getInstance().doForgetPwMailReset(newPwd, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    JSONObject object = new JSONObject(result);
                    if (!object.isNull("code") && "200".equals(object.getString("code"))) {
                        ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_reset_success"));
                        dismiss();
                    } else if (!object.isNull("message")) {
                        ToastUtils.toastShow(mContext, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
