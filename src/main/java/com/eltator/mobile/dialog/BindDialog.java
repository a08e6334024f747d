/*
 * Shows an account-binding dialog with Google and Facebook rows, each shown only if InitInfo's
 * login modes include it. onStart calls initUIView on every show, so views are looked up, wired
 * and tracked again each time. A click on a row starts binding through TwPlatform. The result
 * comes back through the listener registered with TwCallBack, which dismisses the dialog on
 * success. The static TwBaseInfo.createAccount is "0" from onStart until dismiss sets it to "1".
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.mobile.BindListener;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.custom.BaseDialog;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

/**
 * 绑定相关弹窗
 */
public class BindDialog extends BaseDialog implements android.view.View.OnClickListener {

    private String upgradetips;

    public void setUpgradetips(String upgradetips) {
        this.upgradetips = upgradetips;
    }

    /**
     * Shared instance handed out by getInstance, replaced whenever the requested activity differs
     * from its owner.
     */
    private static BindDialog defaultInstance;

    private TextView tv_bind_gg,tv_switch_account,tv_bind_fb,tv_bind_text;
    private LinearLayout ll_bind_gg,ll_bind_fb;
    private ImageView iv_closed;



    public BindDialog(Context context) {
        super(context);
    }
    /**
     * Lazily creates one shared instance, built again when a caller passes another activity than
     * the one it was built with.
     */
    public static BindDialog getInstance(Activity context) {
        // The unlocked check skips synchronization in the usual case. The check under the lock
        // stops two threads from both building an instance.
        if (defaultInstance == null || defaultInstance.getOwnerActivity() != context) {
            synchronized (BindDialog.class) {
                if (defaultInstance == null || defaultInstance.getOwnerActivity() != context) {
                    defaultInstance = new BindDialog(context);
                    defaultInstance.setOwnerActivity(context);
                }
            }
        }
        return defaultInstance;
    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout", "tw_dialog_bind");
    }

    /**
     * Runs from onStart, not once at creation. Both rows are hidden first and then each recognised
     * login mode reveals its own row, so a list of ["facebook", "apple"] shows only the Facebook
     * row and ignores the unknown entry.
     */
    protected void initUIView(Context context) {
        tv_bind_fb = mBaseView.findViewById(UtilCom.getIdByName("id", "tv_bind_fb"));

        ll_bind_fb = mBaseView.findViewById(UtilCom.getIdByName("id", "ll_bind_fb"));
        ll_bind_fb.setOnClickListener(this);

        ll_bind_gg = mBaseView.findViewById(UtilCom.getIdByName("id", "ll_bind_gg"));
        ll_bind_gg.setOnClickListener(this);

        ll_bind_gg.setVisibility(View.GONE);
        ll_bind_fb.setVisibility(View.GONE);
        // With no init data or no login-mode list, both rows stay hidden from the step above.
        InitInfo.DataBean dataBean = InitInfo.initInfo.data;
        if(dataBean != null && dataBean.getLogin_mode() != null){
            if(dataBean.getLogin_mode().size() > 0){
                for (String logintype : dataBean.getLogin_mode()) {
                    switch (logintype) {
                        case "google":
                            ll_bind_gg.setVisibility(View.VISIBLE);
                            break;
                        case "facebook":
                            ll_bind_fb.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }else{
                // An empty list keeps the same hidden state already set above.
                ll_bind_gg.setVisibility(View.GONE);
                ll_bind_fb.setVisibility(View.GONE);
            }

        }

        tv_bind_gg = mBaseView.findViewById(UtilCom.getIdByName("id", "tv_bind_gg"));

        tv_bind_text = mBaseView.findViewById(UtilCom.getIdByName("id", "tv_bind_text"));
        // The layout may lack this view, so it is hidden only when found.
        if(tv_bind_text != null){
            tv_bind_text.setVisibility(View.GONE);
        }

        tv_switch_account = mBaseView.findViewById(UtilCom.getIdByName("id", "tv_switch_account"));
        if(tv_switch_account != null){
            tv_switch_account.setOnClickListener(this);
            // setFlags replaces the whole paint flag set with just the underline flag instead of
            // adding it.
            tv_switch_account.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        iv_closed = mBaseView.findViewById(UtilCom.getIdByName("id", "iv_closed"));
        iv_closed.setOnClickListener(this);



        // Any code other than "0" counts as success: it is stored in TwBaseInfo.bindTips, the
        // dialog closes and a toast appears. A "0" leaves the dialog open.
        TwCallBack.getInstance().setBindListener(new BindListener(){
            @Override
            public void bindResult(String code) {
                if(!"0".equals(code)){
                    TwBaseInfo.bindTips = code;
                    dismiss();
                    ToastUtils.toastShow(getContext(), "success");
                }
            }
        });

        // Reports the page view on every start, because initUIView runs from onStart.
        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_show_accountBindPage");
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initUIView(getContext());
        // Stays "0" while the dialog is shown; dismiss sets it back to "1".
        TwBaseInfo.createAccount = "0";
    }


    @Override
    public void onClick(View v) {
        if(v == iv_closed){
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_close_accountBindPage");
            dismiss();
        }else if(v == ll_bind_fb){
            // Binding uses the activity held by UtilCom, not the dialog's owner. The result
            // arrives later through the bind listener.
            TwPlatform.getInstance().bindFaceBook(UtilCom.getInfo().getActivity());
        }else if(v == ll_bind_gg){
            TwPlatform.getInstance().bindGoogle(UtilCom.getInfo().getActivity());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Set after the base dismiss, on every dismissal path, including the success callback.
        TwBaseInfo.createAccount = "1";
    }
}
