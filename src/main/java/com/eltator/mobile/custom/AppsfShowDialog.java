/*
 * Shows the AppsFlyer tracking id in a small tip dialog. Its confirm button copies the id to the
 * clipboard. One shared instance is created through getInstance and cleared in dismiss, so the
 * next getInstance builds a fresh dialog that reads the id again.
 */
package com.eltator.mobile.custom;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

/**
 * 显示AppsFlyer id的对话框, 可复制到剪贴板 (初始化返回show_af_id为1时弹出)
 */
public class AppsfShowDialog extends CommonTipDialog {
    /**
     * Shared instance: null until getInstance first runs, and null again after dismiss.
     */
    private static AppsfShowDialog appsfShowDialog;
    private String mAppsflyerId;

    /**
     * Double-checked creation under the class lock. The activity is only used when no instance
     * exists, so later callers get the dialog built with the first caller's activity.
     */
    public static AppsfShowDialog getInstance(Activity activity) {
        if (appsfShowDialog == null) {
            synchronized (AppsfShowDialog.class) {
                if (appsfShowDialog == null) {
                    appsfShowDialog = new AppsfShowDialog(activity);
                }
            }
        }
        return appsfShowDialog;
    }

    public AppsfShowDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(final Context context) {
        super.initView(context);
        setSmallDisplay();
        // Read once during view setup, so the text shown and the text copied are the same value.
        mAppsflyerId = AppsFlyerControl.getInstance().getTrack_appsflyerId();
        // The id fills the format argument of the tw_appsflyer_id string.
        setCotent(context.getString(UtilCom.getIdByName(context, "string", "tw_appsflyer_id"), mAppsflyerId));
        setSureBtnTxt(context.getString(UtilCom.getIdByName(context, "string", "tw_copy")));
        setCancleBtnTxt(context.getString(UtilCom.getIdByName(context, "string", "tw_close")));
        setListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the id under the clip label "appsflyer_id", then toasts tw_copy_success.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("appsflyer_id", mAppsflyerId));
                ToastUtils.toastShow(context, context.getString(UtilCom.getIdByName(context, "string", "tw_copy_success")));
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the shared field after dismissing lets getInstance create a new dialog next
        // time.
        appsfShowDialog = null;
    }
}
