/*
 * Holds one process-wide listener that receives the permission outcome, and mirrors that outcome
 * into TwPlatform.isAPPinit. setEltatorCallback replaces the listener only when given a non-null
 * one, so an earlier listener otherwise stays in place.
 */
package com.eltator.mobile.permission;

import android.app.Activity;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.log.Log;

public class PermissionCallBack {

    public interface PermissionCallBackListener {

        void onPCBResult(boolean granted);
    }

    public PermissionCallBackListener mCallBack;

    private Activity mActivity;

    private static PermissionCallBack mInstance;

    private PermissionCallBack() {
    }

    public static PermissionCallBack getInstance() {
        if (mInstance == null){
            mInstance = new PermissionCallBack();
        }
        return mInstance;
    }

    public void setEltatorCallback(final Activity activity, PermissionCallBackListener callBack ) {
        this.mActivity = activity;
        if(callBack != null){
            this.mCallBack = callBack;
        }
    }


    /**
     * With a listener, the flag is set after the listener runs, so the listener still sees the old
     * value; without one, the flag is forced to false.
     */
    public void callBackOnPCBResult(Boolean granted){
        if (mCallBack != null){
            mCallBack.onPCBResult(granted);
                TwPlatform.isAPPinit = granted;  // 权限请求完成
                Log.d("onPCBResult b is " + granted);
        } else {
            TwPlatform.isAPPinit = false; // 权限请求中
            Log.d("onPCBResult callback is null" );
        }

    }

}
