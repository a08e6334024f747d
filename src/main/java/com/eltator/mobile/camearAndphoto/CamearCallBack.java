/*
 * Lazily created shared holder for an activity and a result listener, whose onCCBResult receives
 * an image Uri together with its Bitmap.
 */
package com.eltator.mobile.camearAndphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

public class CamearCallBack {
    private static CamearCallBack mInstance;

    private Activity mActivity;
    public CamearCallBackListener mCallBack;

    private CamearCallBack() {

    }

    public static CamearCallBack getInstance() {
        if (null == mInstance) {
            mInstance = new CamearCallBack();
        }
        return mInstance;
    }

    public void setCallback(Activity activity, CamearCallBackListener callBack) {
        this.mActivity = activity;
        // A null listener leaves the earlier one in place, while the activity is always replaced.
        if (null != callBack) {
            this.mCallBack = callBack;
        }
    }

    public interface CamearCallBackListener {
        void onCCBResult(Uri filePath, Bitmap bitmap);
    }
}
