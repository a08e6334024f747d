package com.eltator.mobile.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

/**
 * Binds a phone number to the logged-in account: area code and number, "get code" sends a code
 * to the phone, submit sends the code. The server's message is toasted each time; a "200" bind
 * closes the dialog. The code field, the buttons and submit are TwEmailConfirmDialog's.
 */
public class TwMobileConfirmDialog extends TwEmailConfirmDialog {

    private EditText mArea;

    private EditText mPhone;

    @Override
    public String getLayoutId() {
        return "tw_mobile_confirm_dialog";
    }

    @Override
    public void initView(View view) {
        // Base fields and listeners are set first, so this layout must also contain the base
        // dialog's view ids.
        super.initView(view);
        mArea = find(view, "tw_tel_area_tv");
        mPhone = find(view, "tw_input_text_et");
    }

    @Override
    protected void getCode() {
        // The area code is checked before the number, so only the first missing one is toasted.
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
        // In this call the number goes before the area code.
        TwHttpRequestCenter.getInstance().doBindMobileCode(TwUserInfo.getInstance().getUserName(), phone, country,
                codeSentReply(mGetCode));
    }

    @Override
    protected void bind(String code) {
        // As for email, only the code is sent, not the typed number.
        TwHttpRequestCenter.getInstance().doBindMobile(code, bindReply());
    }
}
