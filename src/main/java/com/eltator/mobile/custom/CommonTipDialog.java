/*
 * General tip dialog with a content text, a confirm button and a cancel button, reused through a
 * static instance. Callers set the text, button labels, listeners and cancel visibility after
 * getInstance. The cancel button closes the dialog unless it is given another listener. The view
 * fields are protected so the subclasses in this package can restyle or rewire them.
 */
package com.eltator.mobile.custom;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltator.mobile.utils.UtilCom;

/**
 * Description:通用
 */
public class CommonTipDialog extends BaseDialog {
    private boolean isNomal;
    protected TextView qianhong_tv_dialog_sure;
    protected TextView qianhong_tv_dialog_content;
    protected TextView qianhong_tv_dialog_cancle;
    private View.OnClickListener listener;
    private static CommonTipDialog defaultInstance;

    public CommonTipDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Unlike BindNoticeDialog, this does not check the instance against the activity, so the
     * dialog built for the first activity is returned until dismiss clears the field.
     */
    public static CommonTipDialog getInstance(Activity activity) {
        if (defaultInstance == null) {
            synchronized (CommonTipDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new CommonTipDialog(activity);
                }
            }
        }
        return defaultInstance;
    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout", "tw_dialog_common_tips");
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        qianhong_tv_dialog_content = mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_content"));
        qianhong_tv_dialog_sure = mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_sure"));
        // The layout must contain a view with the id name qianhong_tv_dialog_cancel, because its
        // listener is set without a null check.
        qianhong_tv_dialog_cancle = mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_cancel"));
        qianhong_tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 默认大小
     */
    @Override
    public void setDisplay() {
        super.setDisplay();
    }

    /**
     * 自定义大小
     */
    public void setSmallDisplay() {
        // Works like BaseDialog.setDisplay but uses 0.62 instead of 0.95, giving a square of about
        // 62% of the shorter side: 669 by 669 pixels when that side is 1080. Calling it after
        // construction replaces the default size.
        DisplayMetrics dm = new DisplayMetrics();
        UtilCom.getInfo().getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int dialogWidth = 0;
        int dialogHeight = 0;
        if (dm.widthPixels < dm.heightPixels) {
            dialogWidth = (int) (dm.widthPixels * 0.62);
            dialogHeight = dm.widthPixels;
        } else {
            dialogWidth = (int) (dm.heightPixels * 0.62);
            dialogHeight = dm.heightPixels;
        }
        dialogHeight = (int) (dialogHeight * 0.62);
        params.width = dialogWidth;
        params.height = dialogHeight;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void setListner(View.OnClickListener listener) {
        // A null listener is ignored and leaves the confirm listener as it was.
        this.listener = listener;
        if (listener != null) {
            if (qianhong_tv_dialog_sure != null) {
                qianhong_tv_dialog_sure.setOnClickListener(listener);
            }
        }
    }

    public void setCancleListener(View.OnClickListener listener) {
        // A given listener replaces the default close-on-click, so it must dismiss the dialog
        // itself if that is wanted.
        if (listener != null) {
            if (qianhong_tv_dialog_cancle != null) {
                qianhong_tv_dialog_cancle.setOnClickListener(listener);
            }
        }
    }

    public void setCotent(String title) {
        if (qianhong_tv_dialog_content != null) {
            // Appending an empty string makes a null title show as the text null.
            qianhong_tv_dialog_content.setText(title + "");
        }
    }

    public void setCancleVisible(int visibility) {
        qianhong_tv_dialog_cancle.setVisibility(visibility);
    }

    public void setSureBtnTxt(String title) {
        if (qianhong_tv_dialog_sure != null) {
            qianhong_tv_dialog_sure.setText(title);
        }
    }

    public void setCancleBtnTxt(String title) {
        if (qianhong_tv_dialog_cancle != null) {
            qianhong_tv_dialog_cancle.setText(title);
        }
    }

    @Override
    public void dismiss() {
        // This clears CommonTipDialog's own static field even when a subclass instance is
        // dismissed; the subclasses keep their own fields.
        super.dismiss();
        if (defaultInstance != null) {
            defaultInstance = null;
        }
    }
}
