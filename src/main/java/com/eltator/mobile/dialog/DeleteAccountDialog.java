/*
 * Shows the first account-deletion dialog, whose content must be scrolled to the bottom before
 * deletion can go on. Reaching the bottom, or content that exactly fills the scroll view, starts a
 * six-second countdown that disables the delete button. When the countdown ends the button is
 * enabled again with a yellow background. Delete then opens DeleteAccountCalmTimeDialog; before
 * the bottom is reached it only shows a toast. dismiss clears the shared instance, so the next
 * getInstance builds a fresh dialog.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.custom.BaseDialog;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

/**
 * 删除账号
 */
public class DeleteAccountDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Cleared in dismiss, unlike the sibling dialogs, which keep theirs per activity.
     */
    private static DeleteAccountDialog defaultInstance;
    /**
     * Set once per showing when the bottom is reached. It gates the delete action and keeps the
     * countdown from starting twice.
     */
    private boolean hasScrollBottom = false;
    private TextView tw_tv_cancle, tw_tv_delete,tv_delete_content;
    private ImageView iv_closed;
    private ScrollView tw_scroll_view;
    /**
     * Created in each onStart; dismiss cancels it and sets it to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Both heights stay 0 until the first layout pass measures them.
     */
    private int scrollviewHeight;
    private int textHeight;


    public DeleteAccountDialog(Context context, int themeResId) {
        super(context,themeResId);
    }
    public DeleteAccountDialog(Context context) {
        super(context);
    }

    /**
     * The activity is used only for the first construction and is not recorded as the owner.
     */
    public static DeleteAccountDialog getInstance(Activity context) {
        if (defaultInstance == null) {
            synchronized (DeleteAccountDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DeleteAccountDialog(context);
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public void onClick(View v) {
        // Exceptions while unwinding the chain are swallowed, so this dialog may stay open if one
        // is thrown before dismiss.
        if (v == tw_tv_cancle || v == iv_closed) {
            Activity act = UtilCom.getInfo().getActivity();
            try {
                TwControlCenter.getInstance().removeFragment(act, "twUserCenterDialog");
                SwitchWarnDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();
                DeleteAccountOtherDialog.getInstance(act).dismiss();
                DeleteAccountHelpDialog.getInstance(act).dismiss();
                dismiss();
            }catch(Exception e){

            }

        } else if (v == tw_tv_delete) {
            // The button is disabled during the countdown, so this runs only before the bottom is
            // reached or after the countdown ends.
            if(hasScrollBottom){
                DeleteAccountCalmTimeDialog.getInstance(UtilCom.getInfo().getActivity()).show();
            }else{
                ToastUtils.toastShow(UtilCom.getInfo().getActivity(),UtilCom.getInfo().getActivity().getResources().getString(UtilCom.getIdByName("string", "tw_scroll_delete_tips")));
            }




        }

    }


    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout", "tw_dialog_delete");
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

        tw_scroll_view = mBaseView.findViewById(UtilCom.getIdByName("id", "tw_scroll_view"));

        // Heights are measured once after the first layout and compared to tell whether the text
        // fits without scrolling; onStart compares them again when the dialog is shown again.
        tw_scroll_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                scrollviewHeight = tw_scroll_view.getHeight();
                tw_scroll_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        tv_delete_content = mBaseView.findViewById(UtilCom.getIdByName("id", "tv_delete_content"));

        tv_delete_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

               textHeight = tv_delete_content.getHeight();
               tv_delete_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
               // Equal heights mean the text fits exactly with nothing to scroll, so the bottom
               // counts as reached at once.
               if(textHeight == scrollviewHeight && !hasScrollBottom){
                   hasScrollBottom = true;
                   countDownTimer.start();
               }
            }
        });

        // Scroll callbacks exist only from API 23; on older versions the bottom can be reached
        // only via the equal-height check after layout or in onStart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            tw_scroll_view.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                 // The bottom is reached when the scroll offset covers the child's overflow. For a
                 // 1500 px child in a 600 px view, that is any scrollY of 900 or more.
                 if (scrollY >= tw_scroll_view.getChildAt(0).getHeight() - tw_scroll_view.getHeight()) {
                     //底部
                     if(!hasScrollBottom){
                         hasScrollBottom = true;
                         countDownTimer.start();
                     }
                 }
            });
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each showing resets the gate, restores the plain button and builds a new timer, so the
        // countdown runs again.
        hasScrollBottom = false;
        tw_tv_delete.setBackgroundResource(UtilCom.getIdByName("drawable", "tw_usercenter_itembg"));
        tw_tv_delete.setText(UtilCom.getInfo().getActivity().getResources().getString(UtilCom.getIdByName("string", "tw_delete_btn_text")));
        tw_tv_delete.setEnabled(true);
         // 6000 ms in total with a tick every 1000 ms.
         countDownTimer = new CountDownTimer(6000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Integer division truncates: 5999 ms left gives 5, so the label reads "(5s)".
                    long last = millisUntilFinished / 1000;
                    if(last > 0){
                        tw_tv_delete.setText(UtilCom.getInfo().getActivity().getResources().getString(UtilCom.getIdByName("string", "tw_delete_btn_text"))+"("+last+"s"+")");
                        tw_tv_delete.setEnabled(false);
                        tw_tv_delete.setBackgroundResource(UtilCom.getIdByName("drawable", "tw_usercenter_itembg"));
                    }else{
                        tw_tv_delete.setText(UtilCom.getInfo().getActivity().getResources().getString(UtilCom.getIdByName("string", "tw_delete_btn_text")));
                        tw_tv_delete.setEnabled(true);
                        tw_tv_delete.setBackgroundResource(UtilCom.getIdByName("drawable", "tw_usercenter_itembg_yellow"));
                    }


                }

                @Override
                public void onFinish() {
                    tw_tv_delete.setText(UtilCom.getInfo().getActivity().getResources().getText(UtilCom.getIdByName("string", "tw_delete_btn_text")));
                    tw_tv_delete.setEnabled(true);
                    tw_tv_delete.setBackgroundResource(UtilCom.getIdByName("drawable", "tw_usercenter_itembg_yellow"));
                }
            };

        // When the content exactly fills the scroll view there is nothing to scroll, so the
        // countdown starts at once. The heights are 0 until first layout, which compares them itself.
        if(textHeight > 0 && textHeight == scrollviewHeight){
            hasScrollBottom = true;
            if(countDownTimer != null){
                countDownTimer.start();
            }

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        hasScrollBottom = false;
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Dropping the shared instance means the next getInstance builds a new dialog, which runs
        // initView again.
        if (defaultInstance != null) {
            defaultInstance = null;
        }
    }

    private void updateUI() {

    }
}
