/*
 * Shows a deletion-help dialog. Its delete row opens DeleteAccountDialog on top, and its close
 * icon dismisses only this dialog, leaving the rest of the flow open.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltator.mobile.custom.BaseDialog;
import com.eltator.mobile.utils.UtilCom;

public class DeleteAccountHelpDialog  extends BaseDialog implements View.OnClickListener {

    /**
     * Cached per owner activity; DeleteAccountCalmTimeDialog and DeleteAccountDialog look it up to
     * dismiss it.
     */
    private static DeleteAccountHelpDialog defaultInstance;
    private ImageView iv_closed;
    private LinearLayout tw_ll_delete_account;

    /**
     * Shared lazily created instance, built again when a caller passes another activity than the
     * one it was built with.
     */
    public static DeleteAccountHelpDialog getInstance(Activity context) {
        if (defaultInstance == null || defaultInstance.getOwnerActivity() != context) {
            synchronized (DeleteAccountHelpDialog.class) {
                if (defaultInstance == null || defaultInstance.getOwnerActivity() != context) {
                    defaultInstance = new DeleteAccountHelpDialog(context);
                    defaultInstance.setOwnerActivity(context);
                }
            }
        }
        return defaultInstance;
    }
    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout","tw_dialog_delete_help");
    }

    public DeleteAccountHelpDialog(Context context) {
        super(context);
    }

    /**
     * Wires the delete row and close icon after the base class sets up mBaseView.
     */
    @Override
    protected void initView(Context context) {
        super.initView(context);
        tw_ll_delete_account = mBaseView.findViewById(UtilCom.getIdByName("id", "tw_ll_delete_account"));
        tw_ll_delete_account.setOnClickListener(this);

        iv_closed = mBaseView.findViewById(UtilCom.getIdByName("id", "iv_closed"));
        iv_closed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_ll_delete_account){
            // DeleteAccountDialog is looked up with the activity from UtilCom, not this dialog's
            // owner.
            DeleteAccountDialog.getInstance(UtilCom.getInfo().getActivity()).show();
        }else if(v == iv_closed){
            dismiss();
        }
    }
}
