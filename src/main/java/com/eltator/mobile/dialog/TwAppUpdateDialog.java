/*
 * Shows an app-update prompt whose title and content come from the init data; when those are
 * empty, the layout's own text is kept. The context is captured in onAttach, and view ids are
 * looked up by name through it, so initView relies on onAttach having run first. A tap on the
 * update button with a non-empty update URL passes the URL to checkUpdata, dismisses the dialog
 * and ends the app process. With no URL the tap does nothing.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.utils.AppInfoUtils;

public class TwAppUpdateDialog extends BaseDialogFragment implements View.OnClickListener{
    private Context mContext;
    private TextView tw_app_update_btn;
    private TextView tw_tv_title;
    private TextView tw_tv_content;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for getId's name-based lookups; it stays null until the fragment is attached.
        mContext = activity;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void initView(View view) {

        tw_app_update_btn = view.findViewById(getId("tw_app_update_btn"));
        tw_app_update_btn.setOnClickListener(this);

        tw_tv_title = view.findViewById(getId("tw_tv_title"));
        if(tw_tv_title != null){
            // The title is replaced only when the init data holds a non-empty update title;
            // otherwise the layout's text remains.
            if(InitInfo.getInstance().data != null && !TextUtils.isEmpty(InitInfo.getInstance().data.getUpdate_title())){
                tw_tv_title.setText(InitInfo.getInstance().data.getUpdate_title());
            }
        }

        tw_tv_content = view.findViewById(getId("tw_tv_content"));
        if(tw_tv_content != null){
            if(InitInfo.getInstance().data != null && !TextUtils.isEmpty(InitInfo.getInstance().data.getUpdate_content())){
                tw_tv_content.setText(InitInfo.getInstance().data.getUpdate_content());
            }

        }
    }

    private int getId(String key){
       // Resolves a view id from its name as an "id" resource through the attached context.
       return AppInfoUtils.getStaticId(mContext, key, "id");
    }

    @Override
    public void onClick(View v) {
        if(v == tw_app_update_btn){
            // Without init data or an update URL, the tap is ignored and the dialog stays open.
            if(InitInfo.getInstance().data == null || TextUtils.isEmpty(InitInfo.getInstance().data.getUpdate_url())){
                return;
            }
            TwControlCenter.getInstance().checkUpdata(getActivity(), InitInfo.getInstance().data.getUpdate_url());
            dismiss();
            // The process is killed right after the update is started, and System.exit follows, so
            // no later app code runs.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public String getLayoutId() {
        return "tw_app_update";
    }
}
