/*
 * Takes an account name, asks the server which contacts it has bound, and hands over to the choose
 * step. okReply yields JSON only for code "200" and toasts the server message otherwise. The
 * "data" field is parsed a second time as its own JSON. With neither email nor mobile, a tip is
 * toasted and the dialog stays open. Otherwise the choose dialog opens with name, email and
 * mobile, and this one closes.
 */
package com.eltator.mobile.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

    @Override
    public String getLayoutId() {
        return "tw_forgetpwaccount_layout";
    }

    @Override
    public void initView(View view) {
        mAccount = find(view, "tw_input_text_et");
        find(view, "tw_submit_btn").setOnClickListener(this);
        closeOnBack(view);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, and final so the callback can pass the same name on.
        final String uname = mAccount.getText().toString().trim();
        if (TextUtils.isEmpty(uname)) {
            ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_user_name_nil"));
            return;
        }
        TwControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doForgetPwAccount(uname, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // Null covers an empty reply, bad JSON and a non-200 code; any message has already
                // been toasted.
                JSONObject object = okReply(result);
                if (object == null) {
                    return;
                }
                try {
                    // getString returns the data value as text, nested object or string, and that
                    // text is parsed again.
                    JSONObject data = new JSONObject(object.getString("data"));
                    // A null or missing field becomes "", so both the check below and the next
                    // dialog see empty strings.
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
