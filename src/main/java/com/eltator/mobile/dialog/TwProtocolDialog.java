/*
 * Shows the privacy and terms consent dialog, reusing one instance per owner Activity through
 * getInstance. initView binds the four text views, blocks cancelling and logs that the page was
 * shown. Terms and privacy open URLs from InitInfo, or show a toast when none is configured;
 * disagree closes the dialog. Agree stores "1" under "show_private_service_dialog", then after a
 * delay dismisses and tells the listener.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.custom.BaseDialog;
import com.eltator.mobile.haiwai.PrivateServiceListener;
import com.eltator.mobile.liuhai.helper.ThreadUtils;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

/**
 * 隐私服务协议弹窗
 */

public class TwProtocolDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Holds the dialog built last; getInstance replaces it when asked for a different Activity.
     */
    private static TwProtocolDialog defaultInstance;
    private TextView tw_tv_service;
    private TextView tw_tv_privacy;
    private TextView tw_tv_agree;
    private TextView tw_tv_disagree;
    private PrivateServiceListener listener;

    public TwProtocolDialog(Context context) {
        super(context);
    }

    public static TwProtocolDialog getInstance(Activity activity) {
        // Double-checked lazy singleton, built again when another Activity is passed.
        if (defaultInstance == null || defaultInstance.getOwnerActivity() != activity) {
            synchronized (TwProtocolDialog.class) {
                if (defaultInstance == null || defaultInstance.getOwnerActivity() != activity) {
                    defaultInstance = new TwProtocolDialog(activity);
                    // The owner is set right after construction so the identity check in the next
                    // getInstance call matches this Activity.
                    defaultInstance.setOwnerActivity(activity);
                }
            }
        }
        return defaultInstance;
    }

    /**
     * The delayed runnable reads the field only when it runs, so a listener set within the 600 ms
     * after agree is still called.
     */
    public void setListener(PrivateServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == tw_tv_service) {
            // The URL is used only when init data is loaded and the link is non-empty; the
            // tracking event below fires in both cases.
            if (InitInfo.getInstance().data != null && !TextUtils.isEmpty(InitInfo.getInstance().data.getTerms_url())) {
                UtilCom.openBrowser(InitInfo.getInstance().data.getTerms_url()); //服务条款链接
            } else {
                ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "missing  configuration");
            }
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "terms_btn_click");
        } else if (v == tw_tv_privacy) {
            if (InitInfo.getInstance().data != null && !TextUtils.isEmpty(InitInfo.getInstance().data.getPrivacy_url())) {
                UtilCom.openBrowser(InitInfo.getInstance().data.getPrivacy_url()); //隐私政策链接
            } else {
                ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "missing  configuration");
            }
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "privacy_btn_click");
        } else if (v == tw_tv_disagree) {
            // Closes without writing the preference and without calling the listener.
            dismissDialog();
        } else if (v == tw_tv_agree) {
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "agree_privacy_policy");
            // Consent is written before the delayed close, so it is saved even when no listener is
            // set.
            ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "show_private_service_dialog", "1");
            // The 600 ms delay keeps the dialog on screen briefly after agree; then the listener,
            // if one is set, hears of the consent.
            ThreadUtils.postDelayed2UI(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    if (listener != null) {
                        listener.success();
                    }
                }
            }, 600L);
        }
    }

    @Override
    protected int getResID() {
        // The layout ID is looked up by name at runtime, not taken from a generated R field.
        return UtilCom.getIdByName("layout", "tw_dialog_privacy");
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        tw_tv_service = mBaseView.findViewById(UtilCom.getIdByName("id", "tw_tv_service"));
        tw_tv_service.setOnClickListener(this);
        tw_tv_privacy = mBaseView.findViewById(UtilCom.getIdByName("id", "tw_tv_privacy"));
        tw_tv_privacy.setOnClickListener(this);
        tw_tv_disagree = mBaseView.findViewById(UtilCom.getIdByName("id", "tw_tv_disagree"));
        tw_tv_disagree.setOnClickListener(this);
        tw_tv_agree = mBaseView.findViewById(UtilCom.getIdByName("id", "tw_tv_agree"));
        tw_tv_agree.setOnClickListener(this);
        // Cancel is blocked, so only agree or disagree closes the dialog.
        setCancelable(false);

        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "show_privacy_policy_page");
    }


}
