/*
 * Shows the dialog that opens DeleteAccountHelpDialog from its help row. Its close icon dismisses
 * only this dialog; the later deletion dialogs dismiss it when the flow is cancelled or completed.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltator.mobile.custom.BaseDialog;
import com.eltator.mobile.utils.UtilCom;

public class DeleteAccountOtherDialog  extends BaseDialog implements View.OnClickListener {

    /**
     * Cached per owner activity and replaced when getInstance receives a different one.
     */
    private static DeleteAccountOtherDialog defaultInstance;
    private ImageView iv_closed;
    private LinearLayout tw_ll_help;


    /**
     * Shared lazily created instance, built again when a caller passes another activity than the
     * one it was built with.
     */
    public static DeleteAccountOtherDialog getInstance(Activity context) {
        if (defaultInstance == null || defaultInstance.getOwnerActivity() != context) {
            synchronized (DeleteAccountOtherDialog.class) {
                if (defaultInstance == null || defaultInstance.getOwnerActivity() != context) {
                    defaultInstance = new DeleteAccountOtherDialog(context);
                    defaultInstance.setOwnerActivity(context);
                }
            }
        }
        return defaultInstance;
    }
    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout","tw_dialog_delete_other");
    }

    public DeleteAccountOtherDialog(Context context) {
        super(context);
    }

    /**
     * Wires the help row and close icon after the base class sets up mBaseView.
     */
    @Override
    protected void initView(Context context) {
        super.initView(context);
        tw_ll_help = mBaseView.findViewById(UtilCom.getIdByName("id", "tw_ll_help"));
        tw_ll_help.setOnClickListener(this);

        iv_closed = mBaseView.findViewById(UtilCom.getIdByName("id", "iv_closed"));
        iv_closed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_ll_help){
            // The help dialog is fetched with the activity from UtilCom, so a new instance is
            // built if that activity differs from its current owner.
            DeleteAccountHelpDialog.getInstance(UtilCom.getInfo().getActivity()).show();
        }else if(v == iv_closed){
            dismiss();
        }
    }
}
