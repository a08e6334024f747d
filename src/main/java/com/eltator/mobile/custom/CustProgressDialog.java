/*
 * Loading dialog built from the tw_progressdialog layout, with the tip text set once in the
 * constructor.
 */
package com.eltator.mobile.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.eltator.mobile.utils.UtilCom;

/**
 * 加载中对话框: 转圈加上一行提示文字
 */
public class CustProgressDialog extends Dialog {
    private TextView mTipText;

    /**
     * Not cancellable by the back key.
     */
    public CustProgressDialog(Context context, int theme, String msg) {
        // Delegates with cancelable set to false.
        this(context, theme, msg, false);
    }

    public CustProgressDialog(Context context, int theme, String msg, boolean cancelable) {
        super(context, theme);
        setContentView(UtilCom.getIdByName(context, "layout", "tw_progressdialog"));
        mTipText = findViewById(UtilCom.getIdByName(context, "id", "tw_progress_tip"));
        mTipText.setText(msg);
        // cancelable governs the back key only; touching outside never cancels, whatever
        // cancelable is.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
