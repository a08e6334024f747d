/*
 * Text dialog filled from string resources chosen by the "type" argument. The base class makes it
 * non-cancelable, so only its OK button closes it.
 */
package com.eltator.mobile.dialog;

import android.view.View;
import android.widget.TextView;

import com.eltator.mobile.utils.UtilCom;

/**
 * 长文本对话框: 参数"type"为"privacy"时显示隐私政策, 否则显示服务条款
 */
public class TwBigTextDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tw_ok;

    @Override
    public String getLayoutId() {
        return "tw_dialog_bigtext";
    }

    @Override
    public void initView(View view) {
        // Any value other than "privacy", including a missing one, selects the terms of service.
        boolean isPrivacy = "privacy".equals(getArguments().getString("type"));
        TextView title = view.findViewById(UtilCom.getIdByName("id", "tw_title"));
        // setText with a resource id shows that string resource.
        title.setText(UtilCom.getIdByName("string", isPrivacy ? "tw_privacy_policy" : "tw_terms_of_service"));
        TextView content = view.findViewById(UtilCom.getIdByName("id", "text_content"));
        content.setText(UtilCom.getIdByName("string", isPrivacy ? "privacy_policy_text" : "service_policy_text"));
        tw_ok = view.findViewById(UtilCom.getIdByName("id", "tw_ok"));
        tw_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tw_ok registers this listener, so this check guards against any other view.
        if (v == tw_ok) {
            dismiss();
        }
    }
}
