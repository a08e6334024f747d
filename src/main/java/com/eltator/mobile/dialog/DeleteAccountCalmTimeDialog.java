/*
 * Shows the final confirmation step of account deletion. Cancel and close both shut the whole
 * deletion chain without deleting: the user-center fragment, SwitchWarnDialog and the other three
 * deletion dialogs. Delete calls TwControlCenter.deleteAccount first, then closes this dialog and
 * the same chain.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.custom.BaseDialog;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.utils.UtilCom;

/**
 * 删除账号 冷静期Dialog
 */
public class DeleteAccountCalmTimeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Cached per owner activity; getInstance builds a new one when the activity changes.
     */
    private static DeleteAccountCalmTimeDialog defaultInstance;

    private TextView tw_tv_cancle,tw_tv_delete,tw_tv_content;
    private ImageView iv_closed;


    public DeleteAccountCalmTimeDialog(Context context) {
        super(context);
    }

    public static DeleteAccountCalmTimeDialog getInstance(Activity context) {
        if (defaultInstance == null || defaultInstance.getOwnerActivity() != context) {
            synchronized (DeleteAccountCalmTimeDialog.class) {
                if (defaultInstance == null || defaultInstance.getOwnerActivity() != context) {
                    defaultInstance = new DeleteAccountCalmTimeDialog(context);
                    defaultInstance.setOwnerActivity(context);
                }
            }
        }
        return defaultInstance;
    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout", "tw_dialog_delete_calmtime");
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        tw_tv_cancle = mBaseView.findViewById(UtilCom.getIdByName("id", "tw_tv_cancle"));
        tw_tv_cancle.setOnClickListener(this);

        tw_tv_delete = mBaseView.findViewById(UtilCom.getIdByName("id", "tw_tv_delete"));
        tw_tv_delete.setOnClickListener(this);

        iv_closed = mBaseView.findViewById(UtilCom.getIdByName("id", "iv_closed"));
        iv_closed.setOnClickListener(this);

        tw_tv_content = mBaseView.findViewById(UtilCom.getIdByName("id", "tw_tv_content"));
        // The leading spaces indent the first line of the content text.
        tw_tv_content.setText("     "+UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_calm_time_content")));
    }



    @Override
    public void onClick(View v) {
        // Close and cancel behave the same, unwinding every dialog in the deletion flow. Each
        // getInstance call here may build an instance just to dismiss it.
        if(v == iv_closed || v == tw_tv_cancle){
          Activity act = UtilCom.getInfo().getActivity();
            TwControlCenter.getInstance().removeFragment(act, "twUserCenterDialog");
           SwitchWarnDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();
            DeleteAccountOtherDialog.getInstance(act).dismiss();
            DeleteAccountHelpDialog.getInstance(act).dismiss();
            DeleteAccountDialog.getInstance(act).dismiss();
            dismiss();
        }
        else if(v == tw_tv_delete){
            // The deletion request is sent before any cleanup, so a failure while closing the
            // other dialogs is only logged and does not undo it.
            TwControlCenter.getInstance().deleteAccount(UtilCom.getInfo().getActivity());
            dismiss();
            try{
                // The chain is closed only when UtilCom still holds an activity.
                if(UtilCom.getInfo().getActivity() != null){
                    TwControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "twUserCenterDialog");
                    SwitchWarnDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();
                    DeleteAccountOtherDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();
                    DeleteAccountHelpDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();
                    DeleteAccountDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();
                }
            }catch (Exception e){
                Log.d(e.getMessage());
            }
        }

    }
}
