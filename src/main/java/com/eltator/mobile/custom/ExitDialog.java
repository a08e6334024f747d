/*
 * Quit confirmation kept as one shared small tip dialog with the tw_sure_quit_text message.
 * getInstance creates it on first use and dismiss drops it, so the next call starts fresh.
 */
package com.eltator.mobile.custom;

import android.app.Activity;
import android.content.Context;

import com.eltator.mobile.utils.UtilCom;

/**
 * 退出游戏确认框: 确认按钮的动作由调用方用setListner给出, 取消只关闭本框
 */
public class ExitDialog extends CommonTipDialog {
    private static ExitDialog exitDialog;

    /**
     * Double-checked under the class lock; the activity matters only when the dialog is created.
     */
    public static ExitDialog getInstance(Activity activity) {
        if (exitDialog == null) {
            synchronized (ExitDialog.class) {
                if (exitDialog == null) {
                    exitDialog = new ExitDialog(activity);
                }
            }
        }
        return exitDialog;
    }

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        setSmallDisplay();
        setCotent(context.getString(UtilCom.getIdByName(context, "string", "tw_sure_quit_text")));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releases the shared instance so a later getInstance does not return a dismissed dialog.
        exitDialog = null;
    }
}
