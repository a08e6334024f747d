/*
 * Blocking maintenance notice built on CommonTipDialog's layout. The cancel button is hidden, the
 * back key and outside touches cannot close it, and confirm finishes the stored activity and ends
 * the process.
 */
package com.eltator.mobile.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public class ForbidEnterDialog extends CommonTipDialog {
    private static ForbidEnterDialog forbidEnterDialog;
    private Activity activity;

    public static ForbidEnterDialog getInstance(Activity activity) {
        if (forbidEnterDialog == null) {
            synchronized (ForbidEnterDialog.class) {
                if (forbidEnterDialog == null) {
                    forbidEnterDialog = new ForbidEnterDialog(activity);
                }
            }
        }
        return forbidEnterDialog;
    }

    public ForbidEnterDialog(@NonNull Context context) {
        super(context);
        // The context must be an Activity, or this cast throws. The field is set after initView
        // has run, which works because the confirm listener reads it only on click.
        activity = (Activity) context;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        setCancleVisible(View.GONE);
        setCotent("Server is under maintenance!");
        setSureBtnTxt("Comfirm");
        setListner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    activity.finish();
                }
                System.exit(0);
            }
        });
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


}
