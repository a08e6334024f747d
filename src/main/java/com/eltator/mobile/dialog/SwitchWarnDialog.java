/*
 * Shows a warning step before an account switch and keeps one shared instance per owning activity
 * through getInstance. Tapping the switch row opens a shared confirmation tip. Only confirming
 * that tip dismisses both dialogs, closes the user-center fragment, fires the switch-account
 * callback and tracks the click. The "other" row opens a further dialog and is shown only when the
 * init data enables user deletion, which is re-checked on every start. The back key or a touch
 * outside can dismiss this dialog.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.custom.BaseDialog;
import com.eltator.mobile.custom.CommonTipDialog;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.utils.UtilCom;

/**
 * @Description:切换账号提示
 */
public class SwitchWarnDialog extends BaseDialog implements View.OnClickListener {
    private ImageView iv_closed;
    private LinearLayout ll_switch;
    private LinearLayout ll_other;

    /**
     * Shared instance, rebuilt when getInstance is called from an activity other than its owner.
     */
    private static SwitchWarnDialog defaultInstance;

    public static SwitchWarnDialog getInstance(Activity activity) {
        if (defaultInstance == null || defaultInstance.getOwnerActivity() != activity) {
            synchronized (SwitchWarnDialog.class) {
                if (defaultInstance == null || defaultInstance.getOwnerActivity() != activity) {
                    defaultInstance = new SwitchWarnDialog(activity);
                    defaultInstance.setOwnerActivity(activity);
                }
            }
        }
        return defaultInstance;
    }

    public SwitchWarnDialog(Context context) {
        super(context);
    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout", "tw_dialog_switch_warn");
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        ll_switch = mBaseView.findViewById(UtilCom.getIdByName("id", "ll_switch"));
        ll_switch.setOnClickListener(this);

        ll_other = mBaseView.findViewById(UtilCom.getIdByName("id", "ll_other"));
        ll_other.setOnClickListener(this);

        iv_closed = mBaseView.findViewById(UtilCom.getIdByName("id", "iv_closed"));
        iv_closed.setOnClickListener(this);
        // Both the back key and a touch outside the window dismiss this warning.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v == ll_switch) {
            //切换账号
            CommonTipDialog commonTipDialog = CommonTipDialog.getInstance(UtilCom.getInfo().getActivity());
            commonTipDialog.setSmallDisplay();
            commonTipDialog.setCotent(UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_sure_switchacc_text")));
            commonTipDialog.setListner(clickedView -> {
                // The order on confirm is: dismiss both dialogs, close the user-center fragment,
                // notify the switch callback, then record the tracking event.
                SwitchWarnDialog.this.dismiss();
                commonTipDialog.dismiss();
                //关闭用户中心弹窗
                TwControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "twUserCenterDialog");
                TwCallBack.getInstance().onSwitchAccountResult(UtilCom.getInfo().getActivity());
                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_switchTipsPage_switchBtn");
            });
            // Guarded so that a second tap while the tip is already visible does not show it
            // again.
            if (!commonTipDialog.isShowing()) {
                commonTipDialog.show();
            }
        } else if (v == ll_other) {
            // The further dialog opens on top, and this warning stays open beneath it.
            DeleteAccountOtherDialog.getInstance(UtilCom.getInfo().getActivity()).show();
        } else if (v == iv_closed) {
            dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-evaluated on every start, so a change to del_user_able shows on the next display. The
        // row appears only for the exact value "1", and null init data hides it.
        if (InitInfo.getInstance().data != null && "1".equals(InitInfo.getInstance().data.getDel_user_able())) {
            ll_other.setVisibility(View.VISIBLE);
        } else {
            ll_other.setVisibility(View.GONE);
        }
    }
}
