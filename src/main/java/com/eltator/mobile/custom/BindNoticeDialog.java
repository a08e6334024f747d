/*
 * Notice dialog that shows a resource string followed by the current user's uid. The confirm
 * button opens BindDialog and the cancel button just closes, and both first store true under
 * show_bind_notice in preferences. The shared instance lives until dismiss clears it, so the next
 * getInstance builds a new dialog with the uid read again.
 */
package com.eltator.mobile.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltator.mobile.dialog.BindDialog;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

public class BindNoticeDialog extends BaseDialog {

    private View.OnClickListener listener;
    private TextView qianhong_tv_dialog_sure;
    private TextView qianhong_tv_dialog_content1;
    private TextView qianhong_tv_dialog_cancle;
    private static BindNoticeDialog defaultInstance;

    public BindNoticeDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The instance is built again when a call passes another activity than the one it was built
     * with, or after it was dismissed.
     */
    public static BindNoticeDialog getInstance(Activity activity) {
        // Activities are compared by identity. The owner is set right after building, so a second
        // call with the same activity returns the same dialog.
        if (defaultInstance == null || defaultInstance.getOwnerActivity() != activity) {
            synchronized (BindNoticeDialog.class) {
                if (defaultInstance == null || defaultInstance.getOwnerActivity() != activity) {
                    defaultInstance = new BindNoticeDialog(activity);
                    defaultInstance.setOwnerActivity(activity);
                }
            }
        }
        return defaultInstance;
    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout", "tw_dialog_bind_notice");
    }

    @Override
    protected void initView(Context context) {
        // The base call inflates the layout first, so the views can be looked up.
        super.initView(context);
        qianhong_tv_dialog_content1 = mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_content1"));
        qianhong_tv_dialog_sure = mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_sure"));
        qianhong_tv_dialog_cancle = mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_cancel"));
        qianhong_tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "show_bind_notice", true);
                dismiss();
            }
        });
        // The uid is read once, when the dialog is built.
        qianhong_tv_dialog_content1.setText(UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_bind_notice_text2")) + TwUserInfo.getInstance().getUid());
        qianhong_tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "show_bind_notice", true);
                BindDialog.getInstance(UtilCom.getInfo().getActivity()).show();
                dismiss();
            }
        });
        // Unlike the base class, this dialog also closes on a touch outside.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The given listener replaces the one set in initView, so the preference write and the
     * BindDialog opening happen only if it does them itself. A null listener leaves the default in
     * place.
     */
    public void setListner(View.OnClickListener listener) {
        this.listener = listener;
        if (listener != null) {
            if (qianhong_tv_dialog_sure != null) {
                qianhong_tv_dialog_sure.setOnClickListener(listener);
            }
        }
    }
    public void setCancleListener(View.OnClickListener listener){
        if (listener != null) {
            if (qianhong_tv_dialog_cancle != null) {
                qianhong_tv_dialog_cancle.setOnClickListener(listener);
            }
        }
    }
    public void setCotent(String title) {
        if (qianhong_tv_dialog_content1 != null) {
            // Prefixing an empty string makes a null title show as the text null.
            qianhong_tv_dialog_content1.setText(""+title);
        }

    }
    public void setCancleVisible(int visible) {
        qianhong_tv_dialog_cancle.setVisibility(visible);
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
        super.dismiss();
        // The static field is cleared on any dismiss, including one from the back key or an
        // outside touch, so the next getInstance builds a new dialog.
        defaultInstance = null;
    }
}
