package com.eltator.mobile.dialog;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a phone number to the logged-in account: area code and number, "get code" sends a code
 * to the phone, submit sends the code. The server's message is toasted each time; a "200" bind
 * closes the dialog.
 */
public class TwMobileConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText mArea;

    private EditText mPhone;

    private EditText mCode;

    private TextView mGetCode;

    private Button mSubmit;

    private ImageView tw_sdk_back_iv;

    private CountDownTimer mTimer;

    @Override
    public String getLayoutId() {
        return "tw_mobile_confirm_dialog";
    }

    @Override
    public void initView(View view) {
        mArea = (EditText) view.findViewById(UtilCom.getIdByName("id", "tw_tel_area_tv"));
        mPhone = (EditText) view.findViewById(UtilCom.getIdByName("id", "tw_input_text_et"));
        mCode = (EditText) view.findViewById(UtilCom.getIdByName("id", "tw_input_verification_et"));
        mGetCode = (TextView) view.findViewById(UtilCom.getIdByName("id", "tw_get_verification_tv"));
        mGetCode.setOnClickListener(this);
        mSubmit = (Button) view.findViewById(UtilCom.getIdByName("id", "tw_submit_btn"));
        mSubmit.setOnClickListener(this);
        tw_sdk_back_iv = (ImageView) view.findViewById(UtilCom.getIdByName("id", "tw_sdk_back_iv"));
        tw_sdk_back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_sdk_back_iv) {
            dismiss();
        } else if (v == mGetCode && mGetCode.isEnabled()) {
            getCode();
        } else if (v == mSubmit) {
            submit();
        }
    }

    private void getCode() {
        String country = mArea.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(country)) {
            ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_tel_area_null"));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_input_telinfo"));
            return;
        }
        TwControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doBindMobileCode(TwUserInfo.getInstance().getUserName(), phone, country,
                new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        if (toastReply(result)) {
                            startCountDown();
                        }
                    }
                });
    }

    private void submit() {
        String code = mCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_checkcode_nil"));
            return;
        }
        TwControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doBindMobile(code, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                if (toastReply(result)) {
                    // Lets the user center show the new binding.
                    if (TwUserCenterDialog.defaultInstance != null) {
                        TwUserCenterDialog.defaultInstance.requestEmailandMobile();
                    }
                    dismiss();
                }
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
     * Blocks "get code" for 60 seconds, showing the seconds left.
     */
    private void startCountDown() {
        mGetCode.setEnabled(false);
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetCode.setText(mContext.getString(UtilCom.getIdByName("string", "tw_send_second"),
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mGetCode.setEnabled(true);
                mGetCode.setText(UtilCom.getIdByName("string", "tw_get_code"));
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
