/*
 * Builds an account-switch dialog offering third-party, guest and platform-account options, and
 * keeps one shared instance per owning activity. getInstance creates the dialog lazily and
 * replaces it whenever a different activity asks for it. The two-argument variant also sets the
 * static isReport flag, which onStart uses up once to send a show-tracking event. initView decides
 * which option rows are visible from the login modes in the init data and from a stored
 * preference. onClick routes each row to the platform or control-center call that performs the
 * switch. The dialog cannot be cancelled and its close button starts hidden, so the user leaves it
 * by picking an option.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.custom.BaseDialog;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.UtilCom;

/**
 * @Description:切换账号
 */
public class SwitchDialog extends BaseDialog implements View.OnClickListener {
    private ImageView iv_closed;
    private LinearLayout ll_switch_gg;
    private LinearLayout ll_switch_fb;
    private LinearLayout ll_switch_guest;
    private LinearLayout ll_switch_twaccount;

    /**
     * Shared dialog instance. It is rebuilt whenever getInstance is called with an activity other
     * than its owner, so a dialog bound to one activity is never handed to another.
     */
    private static SwitchDialog defaultInstance;

    /**
     * Gets an instance.
     */
    public static SwitchDialog getInstance(Activity activity) {
        // Checked once without the lock and again inside it, so that of several callers reaching
        // this point together only the first one inside the lock builds a new dialog.
        if (defaultInstance == null || defaultInstance.getOwnerActivity() != activity) {
            synchronized (SwitchDialog.class) {
                if (defaultInstance == null || defaultInstance.getOwnerActivity() != activity) {
                    defaultInstance = new SwitchDialog(activity);
                    defaultInstance.setOwnerActivity(activity);
                }
            }
        }
        return defaultInstance;
    }

    /**
     * One-shot reporting flag. The two-argument getInstance sets it and onStart clears it after
     * sending the show event, so each request reports at most once.
     */
    public static boolean isReport;

    public static SwitchDialog getInstance(Activity activity, boolean isShowReport) {
        if (defaultInstance == null || defaultInstance.getOwnerActivity() != activity) {
            synchronized (SwitchDialog.class) {
                if (defaultInstance == null || defaultInstance.getOwnerActivity() != activity) {
                    defaultInstance = new SwitchDialog(activity);
                    defaultInstance.setOwnerActivity(activity);
                }
            }
        }
        // Assigned on every call, even when the existing instance is returned, so a reused dialog
        // still reports on its next start when asked to.
        isReport = isShowReport;
        return defaultInstance;
    }

    public SwitchDialog(Context context) {
        super(context);
    }

    public SwitchDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int getResID() {
        // The layout id is resolved by resource name at runtime through UtilCom instead of a
        // compiled constant.
        return UtilCom.getIdByName("layout", "tw_dialog_switch");
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        ll_switch_fb = mBaseView.findViewById(UtilCom.getIdByName("id", "ll_switch_fb"));
        ll_switch_fb.setOnClickListener(this);
        ll_switch_gg = mBaseView.findViewById(UtilCom.getIdByName("id", "ll_switch_gg"));
        ll_switch_gg.setOnClickListener(this);
        // Both third-party rows start hidden and become visible only when the init data lists
        // their mode. For example, login_mode ["google"] shows only the Google row, and null data
        // or a null list leaves both rows hidden.
        ll_switch_gg.setVisibility(View.GONE);
        ll_switch_fb.setVisibility(View.GONE);
        InitInfo.DataBean data = InitInfo.getInstance().data;
        if (data != null && data.getLogin_mode() != null) {
            if (data.getLogin_mode().size() > 0) {
                for (String mode : data.getLogin_mode()) {
                    // Mode strings other than "facebook" and "google" match no case and change
                    // nothing.
                    switch (mode) {
                        case "facebook":
                            ll_switch_fb.setVisibility(View.VISIBLE);
                            break;
                        case "google":
                            ll_switch_gg.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            } else {
                // An empty mode list keeps both third-party rows hidden.
                ll_switch_gg.setVisibility(View.GONE);
                ll_switch_fb.setVisibility(View.GONE);
            }
        }

        ll_switch_guest = mBaseView.findViewById(UtilCom.getIdByName("id", "ll_switch_guest"));
        ll_switch_guest.setOnClickListener(this);

        iv_closed = mBaseView.findViewById(UtilCom.getIdByName("id", "iv_closed"));
        iv_closed.setOnClickListener(this);
        //默认关闭了关闭按钮
        iv_closed.setVisibility(View.GONE);

        //tanwan账号登录
        ll_switch_twaccount = mBaseView.findViewById(UtilCom.getIdByName("id", "ll_switch_twaccount"));
        // The platform-account row may be absent from the layout, hence the null check. It is
        // shown and clickable only when the stored "show_eltator_account" value equals "1", and
        // any other value hides it.
        if (ll_switch_twaccount != null) {
            if ("1".equals(Util.getString(UtilCom.getInfo().getActivity(), "show_eltator_account"))) {
                ll_switch_twaccount.setVisibility(View.VISIBLE);
                ll_switch_twaccount.setOnClickListener(this);
            } else {
                ll_switch_twaccount.setVisibility(View.GONE);
            }
        }
        // With cancelling turned off, the back key does not dismiss the dialog. Because the close
        // button is also hidden, one of the option rows has to be used.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // The Facebook and Google branches close the "twUserCenterDialog" fragment and start the
        // switch, but they do not dismiss this dialog themselves.
        if (v == ll_switch_fb) {
            //登出FB
            TwControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "twUserCenterDialog");
            TwPlatform.getInstance().switchFacebookAccount(UtilCom.getInfo().getActivity());
        } else if (v == ll_switch_gg) {
            //登出GG
            TwControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "twUserCenterDialog");
            TwPlatform.getInstance().switchGoogleAccount(UtilCom.getInfo().getActivity());
        } else if (v == ll_switch_guest) {
            // The guest branch dismisses this dialog first, then closes the user-center fragment,
            // then switches to a tourist account.
            dismissDialog();
            TwControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "twUserCenterDialog");
            TwPlatform.getInstance().switchTouristsAccount(UtilCom.getInfo().getActivity());
        } else if (v == ll_switch_twaccount) {
            //弹出Tanwan的账号登录界面
            TwControlCenter.getInstance().showPlatformLogin(UtilCom.getInfo().getActivity(), "", "");
            // The platform login screen is opened with an empty account and password, and only
            // afterwards is this dialog dismissed.
            dismissDialog();
        } else if (v == iv_closed) {
            // The close event is tracked before the dialog is dismissed.
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_close_switchPage");
            dismissDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flag after reporting stops later restarts of the same instance from sending
        // the show event again.
        if (isReport) {
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_show_switchPage");
            isReport = false;
        }
    }
}
