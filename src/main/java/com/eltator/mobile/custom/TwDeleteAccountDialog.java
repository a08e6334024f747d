/*
 * Account deletion confirmation on its own layout. Its confirm button stays disabled for a short
 * countdown each time the dialog starts. Confirm asks TwControlCenter to delete the account,
 * closes this dialog and removes the fragment tagged twUserCenterDialog; cancel only closes. The
 * instance is rebuilt when another activity is passed, and dismiss stops the countdown.
 */
package com.eltator.mobile.custom;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.utils.UtilCom;

public class TwDeleteAccountDialog extends CommonTipDialog {
    private static TwDeleteAccountDialog deleteAccountDialog;
    private CountDownTimer countDownTimer;

    public static TwDeleteAccountDialog getInstance(Activity activity) {
        if (deleteAccountDialog == null || deleteAccountDialog.getOwnerActivity() != activity) {
            synchronized (TwDeleteAccountDialog.class) {
                if (deleteAccountDialog == null || deleteAccountDialog.getOwnerActivity() != activity) {
                    deleteAccountDialog = new TwDeleteAccountDialog(activity);
                    deleteAccountDialog.setOwnerActivity(activity);
                }
            }
        }
        return deleteAccountDialog;
    }

    public TwDeleteAccountDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout", "tw_dialog_delete_account_tips");
    }

    @Override
    protected void initView(Context context) {
        // CommonTipDialog's initView finds the views by id name, so this layout must use the same
        // ids.
        super.initView(context);

        qianhong_tv_dialog_content.setText(UtilCom.getInfo().getActivity().getResources().getString(UtilCom.getIdByName("string", "tw_account_delete_content")));
        qianhong_tv_dialog_content.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        qianhong_tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwControlCenter.getInstance().deleteAccount(UtilCom.getInfo().getActivity());
                dismiss();
                TwControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "twUserCenterDialog");
            }
        });
        qianhong_tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new 6-second timer that ticks each second starts every time the dialog starts, so the
        // button is locked again each time the dialog appears.
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: a tick at 5999 ms shows 5s, and a late tick under
                // 1000 ms gives 0 and unlocks the button early.
                long seconds = millisUntilFinished / 1000;
                if (seconds > 0) {
                    qianhong_tv_dialog_sure.setText(seconds + "s");
                    qianhong_tv_dialog_sure.setEnabled(false);
                    // The tw_hint_text_black color marks the locked state, and the tw_black color
                    // marks it usable again.
                    qianhong_tv_dialog_sure.setTextColor(UtilCom.getInfo().getActivity().getResources().getColor(UtilCom.getIdByName("color", "tw_hint_text_black")));
                } else {
                    qianhong_tv_dialog_sure.setText(UtilCom.getInfo().getActivity().getResources().getText(UtilCom.getIdByName("string", "tw_confirm_text")));
                    qianhong_tv_dialog_sure.setEnabled(true);
                    qianhong_tv_dialog_sure.setTextColor(UtilCom.getInfo().getActivity().getResources().getColor(UtilCom.getIdByName("color", "tw_black")));
                }
            }

            @Override
            public void onFinish() {
                // onFinish repeats the unlock, so the button is usable even when no tick reached
                // zero.
                qianhong_tv_dialog_sure.setText(UtilCom.getInfo().getActivity().getResources().getText(UtilCom.getIdByName("string", "tw_confirm_text")));
                qianhong_tv_dialog_sure.setEnabled(true);
                qianhong_tv_dialog_sure.setTextColor(UtilCom.getInfo().getActivity().getResources().getColor(UtilCom.getIdByName("color", "tw_black")));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling the timer stops ticks from changing the button after the dialog closes; a new
        // timer is made on the next start.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
