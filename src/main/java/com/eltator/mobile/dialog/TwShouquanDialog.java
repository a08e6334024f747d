/*
 * Inflates tw_shouquan_tip, finds its tw_ok view by name through UtilCom, and registers this
 * dialog as its click listener. It reads no arguments.
 */
package com.eltator.mobile.dialog;

import android.view.View;
import android.widget.TextView;

import com.eltator.mobile.utils.UtilCom;

/**
 * 授权提示: 说明文字加确认按钮, 确认后关闭
 */
public class TwShouquanDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tw_ok;

    @Override
    public String getLayoutId() {
        return "tw_shouquan_tip";
    }

    @Override
    public void initView(View view) {
        tw_ok = view.findViewById(UtilCom.getIdByName("id", "tw_ok"));
        tw_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The identity check means only the OK view dismisses the dialog.
        if (v == tw_ok) {
            dismiss();
        }
    }
}
