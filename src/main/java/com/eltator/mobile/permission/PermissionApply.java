/*
 * Runs the runtime-permission flow through one shared instance. Callers set the permissions array,
 * then initPermiss or checkStartMustPermission either report success through PermissionCallBack or
 * ask the system for the missing permissions via checkAll. The activity forwards the system's
 * answer to onRequestPermissionsResult, which re-checks and either reports success or shows a
 * dialog whose button ends the process, in one case after opening the app's settings page. The
 * permissions array and the last activity live on the instance and are shared by every step, so
 * the array must be set before checking and reset with initPermission afterwards.
 */
package com.eltator.mobile.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.camearAndphoto.CamearPhotoControl;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.ArrayList;
import java.util.List;

public class PermissionApply{

    public static PermissionApply mInstance;
    //情况1：首次安装应用一般是第一次弹出权限申请的对话框,在安装之前就不会判断权限
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0x01;
    public static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 0x02;
    /**
     * Codes 1 and 2 are the ones checkOne and checkAll request with; their values equal
     * MY_PERMISSIONS_REQUEST_CALL_PHONE and MY_PERMISSIONS_REQUEST_CALL_CAMERA, so results
     * requested with those codes take the same branches.
     */
    private static final int REQUEST_STATUS_CODE = 1;
    private static final int REQUEST_PERMISSION_SETTING = 2;
    public static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x0b;
    public static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x0c;
    public static final int STORAGE_PERMISSIONS_KF_REQUEST_CODE = 0x0d; // 客服信息获取图片录音相关权限
    public static final int STORAGE_PERMISSIONS_IMAGE_FBSHARE_CODE = 0x0e; // 调用facebook 分享图片权限获取
    public static final int TW_POST_NOTIFICATIONS = 0x0f; // 安卓13 通知栏权限

    private String TAG = "eltator";
    private boolean ishaveAllAllow = true;

    /**
     * Rebuilt by each checkAll call to hold the permissions not yet granted.
     */
    private List<String> mPermissionList = new ArrayList<>();
    private Activity mActivity;

    public static PermissionApply getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionApply();
        }
        return mInstance;
    }

    /**
     * 使用完须赋值为空，否则会导致权限调用失败
     * String[] permiss = new String[0];
     * setPermissions(permiss);
     */
    public String[] permissions = new String[0];
    public String[] permissionsTemp = new String[0];


    /**
     * @param activity
     * @param eltatorCallback
     */
    public void initPermiss(Activity activity,PermissionCallBack.PermissionCallBackListener eltatorCallback){
        this.mActivity = activity;
        PermissionCallBack.getInstance().setEltatorCallback(activity,eltatorCallback);

            // If every permission is already held, or googleserviceFlag is true, success is
            // reported at once; otherwise checkAll asks for the missing ones and the answer
            // arrives in onRequestPermissionsResult.
            if (checkSDkMustP(activity)) {
                PermissionCallBack.getInstance().callBackOnPCBResult(true);
            } else {
                checkAll(activity);
            }
    }

    /**
     * 须调用此传值
     * String[] permissions =
     * {
     * Manifest.permission.WRITE_EXTERNAL_STORAGE,
     * Manifest.permission.READ_EXTERNAL_STORAGE,
     * Manifest.permission.INTERNET,
     * };
     * setPermissions(permissions);
     */
    public void setPermissions(String[] permissions) {
        // Stores the array reference as given; with an empty array every check below passes.
        this.permissions = permissions;
    }


    /**
     * 检查所需权限是否都已被授权
     */
    public boolean checkSDkMustP(Activity activity) {
        this.mActivity = activity;

        // When this flag is true, the check returns true without looking at any permission.
        if(LoginGooglePlay.googleserviceFlag){
            return true;
        }

        // Below API 23 permissions are granted at install time, so the loop only runs on 6.0 and
        // later; e.g. with three permissions and the second denied, it returns false after two
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                int pm = ContextCompat.checkSelfPermission(activity, permissions[i]);
                if (pm != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }


    private void checkOne(Activity activity, String permissionsOne) {
        this.mActivity = activity;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int pm = ContextCompat.checkSelfPermission(activity, permissionsOne);
            if (pm != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult with code 1, which only shows a
                // toast.
                ActivityCompat.requestPermissions(activity, new String[]{permissionsOne}, REQUEST_STATUS_CODE);
            }
        }
    }

    public boolean checkHaveOne(Activity activity, String permissionsOne) {
        this.mActivity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int pm = ContextCompat.checkSelfPermission(activity, permissionsOne);
            if (pm != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;

    }

    public void initPermission() {
        String[] permiss = new String[0];
        // Resets the shared array so that later checks start with no required permissions.
        getInstance().setPermissions(permiss);
    }


    public void checkStartMustPermission(Activity activity, PermissionCallBack.PermissionCallBackListener eltatorCallback) {
        this.mActivity = activity;
        new LoginGooglePlay(activity);
        TwPlatform.getInstance().initAppInfo(activity);
        PermissionCallBack.getInstance().setEltatorCallback(activity, eltatorCallback);
        // Only the huawei store value goes through the permission check. Every other store reports
        // success unless isAPPinit is already true, then calls forbidEnterGame when
        // googleserviceFlag is false.
        if ("huawei".equals(TwBaseInfo.gAppStore)) {
            if (checkSDkMustP(activity)) {
                // isAPPinit prevents a second success report, because PermissionCallBack sets it
                // to the granted value after each report.
                if(!TwPlatform.isAPPinit){
                    PermissionCallBack.getInstance().callBackOnPCBResult(true);
                }
            } else {
                checkAll(activity);
            }
        }
        else {
            if(!TwPlatform.isAPPinit){
                PermissionCallBack.getInstance().callBackOnPCBResult(true);
            }
            if(!LoginGooglePlay.googleserviceFlag){
                TwPlatform.getInstance().forbidEnterGame(activity);
            }
        }
    }


    public boolean checkAll(Activity activity) {
        this.mActivity = activity;

        //Build.VERSION_CODES.M  android 6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Cleared first so that missing permissions from an earlier call are not requested
            // again.
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {

                int pm = ContextCompat.checkSelfPermission(activity, permissions[i]);

                if (pm != PackageManager.PERMISSION_GRANTED) {  // 判断用户是否同意获取该权限
                    mPermissionList.add(permissions[i]);
                }
            }

            if (mPermissionList.isEmpty()) {// 未授予的权限为空，表示都授予了
                Log.v(TAG, "已经授权");
                return true;
            } else {// 请求权限方法
                String[] permissionString = mPermissionList.toArray(new String[mPermissionList.size()]);// 将List转为数组
                //requestPermissions  执行后回调onRequestPermissionsResult
                ActivityCompat.requestPermissions(activity, permissionString, REQUEST_PERMISSION_SETTING);
                return false;
            }

        } else {
            Log.v(TAG, "版本低于23无需申请权限");
            return true;
        }
    }


    /**
     * 系统方法，申请权限的结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_STATUS_CODE) {   // 权限申请码checkone
            if (mActivity == null) {
                return;
            }

            String tip = mActivity.getString(UtilCom.getIdByName(mActivity, "string", "tw_permission_wushenqing"));

            // Both branches show the same tip text.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {  // 都同意
                showToast(tip);
            } else {
                showToast(tip);
            }
        } else if (requestCode == REQUEST_PERMISSION_SETTING) { // 权限申请码checkall

            //此方法调用的对象初始化是直接在activity中，所以会在activity每次调用时都执行。故加此判断——防止每次都弹窗提示
            if (checkSDkMustP(mActivity)) {
                if(!TwPlatform.isAPPinit){
                    PermissionCallBack.getInstance().callBackOnPCBResult(true);
                }
                return;
            }

            // Stops at the first denied entry while permissions are still missing. If the system
            // would still show a rationale, the closing dialog appears; otherwise the choice
            // depends on isAppFirstRun.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!checkSDkMustP(mActivity)) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i])) {
                            // 用户拒绝过这个权限了，应该提示用户，为什么需要这个权限。
                            String title = mActivity.getString(UtilCom.getIdByName(mActivity, "string", "tw_permission_tip"));
                            String message = mActivity.getString(UtilCom.getIdByName(mActivity, "string", "tw_permission_content1"));
                            showMessage(mActivity, title, message);
                        } else {
                            // isAppFirstRun returns true only on its first call per installation
                            // and stores false, so only the first such denial gets the plain
                            // closing dialog; every later one gets the settings dialog.
                            if (!isAppFirstRun(mActivity)) {
                                String title = mActivity.getString(UtilCom.getIdByName(mActivity, "string", "tw_permission_tip"));
                                String message = mActivity.getString(UtilCom.getIdByName(mActivity, "string", "tw_permission_content2"));
                                showMessage2(mActivity, title, message);
                            } else {
                                String title = mActivity.getString(UtilCom.getIdByName(mActivity, "string", "tw_permission_tip"));
                                String message = mActivity.getString(UtilCom.getIdByName(mActivity, "string", "tw_permission_content1"));
                                showMessage(mActivity, title, message);
                            }
                        }
                        break;
                    } else {
                        if(!TwPlatform.isAPPinit){
                            PermissionCallBack.getInstance().callBackOnPCBResult(true);
                        }
                    }
                }
            }
        }

        else if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE || requestCode == STORAGE_PERMISSIONS_REQUEST_CODE) {
            // 真实业务
            CamearPhotoControl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (requestCode == STORAGE_PERMISSIONS_KF_REQUEST_CODE) {
            // 真实业务
            CamearPhotoControl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if(requestCode == STORAGE_PERMISSIONS_IMAGE_FBSHARE_CODE) {
            // 不处理
        } else if(requestCode == TW_POST_NOTIFICATIONS){
            com.eltator.mobile.log.Log.dDebug("TW_POST_NOTIFICATIONS");
        }
    }


    /**
     * Reads first_run from the private config preferences, defaulting to true, and writes false
     * either way with a synchronous commit; e.g. on a fresh install the first call returns true
     * and every later call returns false, even across restarts.
     */
    public static boolean isAppFirstRun(Activity activity) {
        final String PREF = "config";
        final String KEY_FIRST_RUN = "first_run";
        SharedPreferences pref = activity.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        boolean ret = pref.getBoolean(KEY_FIRST_RUN, true);
        if (ret) {
            editor.putBoolean(KEY_FIRST_RUN, false);
            editor.commit();
            return true;
        } else {
            editor.putBoolean(KEY_FIRST_RUN, false);
            editor.commit();
            return false;
        }
    }

    private void showToast(String msg) {
        ToastUtils.toastShow(mActivity,msg);
    }

    /**
     * 第一次授权后
     *
     * @param context
     * @param title
     * @param message
     */
    public void showMessage(final Activity context, String title, String message) {
        // Records the sdk_authorize_fail event before the dialog; the dialog's only button closes
        // the app.
        TwControlCenter.getInstance().sdkTrack(context, "sdk_authorize_fail");
        String ok = context.getString(UtilCom.getIdByName(context, "string", "tw_show_ensure"));
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        closeApp();
                    }
                });
        builder.show();
    }


    /**
     * 未授权后
     *
     * @param context
     * @param title
     * @param message
     */
    private void showMessage2(final Activity context, String title, String message) {
        String ok = context.getString(UtilCom.getIdByName(context, "string", "tw_show_ensure"));
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens this app's system settings page, where the user can grant the
                        // permission by hand, and then schedules the process to end.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                        intent.setData(uri);
                        mActivity.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        closeApp();
                    }
                });
        builder.show();
    }

    private void closeApp() {
        // 让其稍微延时关闭，以使上次弹出窗口能正常销毁。否则如果调用后立即关闭，有可能出现上次弹出框未被关闭。页面已经被销毁的异常
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The process is killed first, and System.exit runs only if killProcess returns.
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }, 500);
    }


}
