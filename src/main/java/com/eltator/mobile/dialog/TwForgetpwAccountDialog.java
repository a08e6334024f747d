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
 * First step of "forgot password": the user names the account, the server tells which email and
 * phone it has bound, and the choose dialog opens with the bound ones.
 */
public class TwForgetpwAccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText mAccount;

    private Button mSubmit;

    private ImageView tw_sdk_back_iv;

    @Override
    public String getLayoutId() {
        return "tw_forgetpwaccount_layout";
    }

    @Override
    public void initView(View view) {
        mAccount = (EditText) view.findViewById(UtilCom.getIdByName("id", "tw_input_text_et"));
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
        final String uname = mAccount.getText().toString().trim();
        if (TextUtils.isEmpty(uname)) {
            ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_user_name_nil"));
            return;
        }
        TwControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doForgetPwAccount(uname, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    JSONObject object = new JSONObject(result);
                    if (object.isNull("code") || !"200".equals(object.getString("code"))) {
                        if (!object.isNull("message")) {
                            ToastUtils.toastShow(mContext, object.getString("message"));
                        }
                        return;
                    }
                    JSONObject data = new JSONObject(object.getString("data"));
                    String email = data.isNull("email") ? "" : data.getString("email");
                    String mobile = data.isNull("mobile") ? "" : data.getString("mobile");
                    if (TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile)) {
                        ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_no_bind_mobile_email"));
                        return;
                    }
                    TwControlCenter.getInstance().enterForgetPwChooseCenter(mContext, uname, email, mobile);
                    dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
