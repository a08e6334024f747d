/*
 * Coordinates the SDK's account, dialog and event-reporting flows through one lazily created
 * instance. inital copies the app id, key and activity into UtilCom and the static TwBaseInfo
 * fields that request and signing code reads later. Screens are Android fragments added under
 * fixed tags, so a fragment already present under a tag is shown again instead of a second one
 * being added; login picks one of three screens from the SDK subject. Network calls go through
 * TwHttpRequestCenter, and each callback treats a JSON "code" of "200" as success before updating
 * TwUserInfo, saved preferences and TwLoginControl. Event reports store "1" under the event name
 * once sent, which flips the "first" flag of later reports of that event from 1 to 0.
 */
package com.eltator.mobile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.billing.GooglePlay;
import com.eltator.mobile.custom.AppsfShowDialog;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.dialog.SwitchDialog;
import com.eltator.mobile.dialog.SwitchWarnDialog;
import com.eltator.mobile.dialog.TWLoginSuccessTip;
import com.eltator.mobile.dialog.TwAccountUpgradeDialog;
import com.eltator.mobile.dialog.TwAppUpdateDialog;
import com.eltator.mobile.dialog.TwBigTextDialog;
import com.eltator.mobile.dialog.TwChangePsdDia;
import com.eltator.mobile.dialog.TwChooseRechargeDialog;
import com.eltator.mobile.dialog.TwEmailConfirmDialog;
import com.eltator.mobile.dialog.TwForgetpwAccountDialog;
import com.eltator.mobile.dialog.TwForgetpwchooseDialog;
import com.eltator.mobile.dialog.TwForgetpwcodeDialog;
import com.eltator.mobile.dialog.TwLoginPlatDialog;
import com.eltator.mobile.dialog.TwMobileConfirmDialog;
import com.eltator.mobile.dialog.TwNoticeDialog;
import com.eltator.mobile.dialog.TwRegisterDialog;
import com.eltator.mobile.dialog.TwResetPasswordDialog;
import com.eltator.mobile.dialog.TwShouquanDialog;
import com.eltator.mobile.dialog.TwUserCenterDialog;
import com.eltator.mobile.dialog.TwWebDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.google.gson.Gson;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.haiwai.GooglePlayControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.http.CommomCallBack;
import com.eltator.mobile.net.http.TwHttpRequest;
import com.eltator.mobile.net.http.TwHttpUtils;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.net.model.TwUserExtraData;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.net.utilss.json.JsonUtility;
import com.eltator.mobile.net.utilss.reflection.ReflectionUtils;
import com.eltator.mobile.qianhong.DhpLoginDialog;
import com.eltator.mobile.qianhong.QhLoginDialog;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.CommomUploadData;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.TwSPUtils;
import com.eltator.mobile.utils.UtilCom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-process state for the SDK: the current activity, one tracked dialog, the saved-account
 * list and the last login tip. Most methods are public entry points reached through getInstance,
 * and nearly all of them either add a fragment to an activity or send a request whose result
 * arrives later in a callback.
 */
public class TwControlCenter {

    private static final String TAG = "eltator";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static TwControlCenter instance;

    /**
     * Activity used by the dialog, toast and preference calls that take no activity argument.
     * inital, login and setContext replace it; reportTrack and the exception-log callback fill it
     * only while it is still null.
     */
    private Activity mContext;

    /**
     * Fallback context for setEventTrackData, used only when mContext is null; set through
     * setAppContext.
     */
    public Context mAppContext;

    private int delayTime = 2 * 1000;

    /**
     * Starts true and is set to false by cancelDialog; it is read only through isContinue(), and
     * only setContinue can set it back to true.
     */
    private boolean isContinue = true;

    private static boolean progressStart;

    /**
     * Progress dialog built by userAutologin and handed to setmDialog, which makes it the tracked
     * mDialog.
     */
    private CustProgressDialog custProgressDialog;

    private Handler handler;

    /**
     * Saved-account list that the add and update methods edit and then write through
     * ImageUtils.writeAccount as Gson JSON. It starts null and only setLoginInfos assigns it;
     * while it is null, the add and update methods skip the edit but still perform the write.
     */
    private List<LoginInfo> loginInfos = null;

    /**
     * Last tip made by showLoginSuccessTip; removeLoginSuccessTip acts only on this most recent
     * one.
     */
    TWLoginSuccessTip twLoginSuccessTip = null;

    boolean isPage_plat_success = false;

    /**
     * The one dialog this class tracks: setmDialog replaces it, cancelDialog cancels it and
     * showDialog shows it on the UI thread.
     */
    private Dialog mDialog;

    String mLatestVersionName = "";

    private TwControlCenter() {
    }

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    /**
     * Cancels the previously tracked dialog before storing the new one, so a replaced dialog is
     * not left on screen with nothing holding a reference to cancel it. The new dialog is stored
     * but not shown; showDialog does that.
     */
    public void setmDialog(Dialog dialog) {
        CommonFunctionUtils.cancelDialog(mDialog);
        this.mDialog = dialog;
    }

    /**
     * Synchronized so two threads cannot interleave the cancel and the flag change. Besides
     * cancelling the tracked dialog, it clears isContinue, so isContinue() returns false until
     * setContinue(true) is called.
     */
    public synchronized void cancelDialog() {
        CommonFunctionUtils.cancelDialog(mDialog);
        isContinue = false;
    }

    /**
     * Returns silently when UtilCom holds no activity. Otherwise it posts the show to that
     * activity's UI thread, because Dialog.show must run on the main thread. Any Throwable from
     * the lookup or the post is caught and logged with its text.
     */
    public void showDialog() {
        try {
            if (  UtilCom.getInfo() == null ||  UtilCom.getInfo().getActivity() == null) {
                return;
            }
             UtilCom.getInfo().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mDialog is read when the runnable runs, not when it was posted, so a
                    // setmDialog call in between means the newer dialog is the one shown. The
                    // isShowing check keeps a second call from showing it twice.
                    if (mDialog != null && !mDialog.isShowing()) {
                        mDialog.show();
                    }
                }
            });

        } catch (Throwable e) {
            Log.i(TAG, "showDialog :" + "Throwable" + e.toString());
        }
    }

    /**
     * Lazily creates the single instance; there is no locking, so the first call should come from
     * one thread.
     */
    public static TwControlCenter getInstance() {
        if (instance == null) {
            instance = new TwControlCenter();
        }
        return instance;
    }

    /**
     * Shows a network-error toast on the UI thread of the activity held by UtilCom, doing nothing
     * when there is none.
     */
    public void toastNewWork(final int errorCode, final String message) {
        if ( UtilCom.getInfo() == null ||  UtilCom.getInfo().getActivity() == null) {
            return;
        }
         UtilCom.getInfo().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String defaultTxt = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_net_error"));

                // A server message is used only for code 400 with non-empty text. For example,
                // (400, "name taken") shows "name taken", while (400, "") or (500, "name taken")
                // shows the tw_net_error string resource.
                String errorMsg = errorCode == 400 && !TextUtils.isEmpty(message) ?
                        message : defaultTxt;
                ToastUtils.toastShow(UtilCom.getInfo().
                        getActivity(), errorMsg);
            }
        });
    }

    /**
     * Sends a gift-binding request for the current user and role, and returns without a request
     * when no uid is set. The response is ignored.
     */
    public void bindGift(Activity activity) {
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            return;
        }
        HttpParamsCommon dataParams = new HttpParamsCommon();
        dataParams.createCommonParams();
        dataParams.addParam("uid", TwUserInfo.getInstance().getUid());
        dataParams.addParam("uname", TwUserInfo.getInstance().getUserName());
        // The role fields come from values saved in TwSPUtils; the "" default means a role that
        // was never saved is sent as empty strings. The saved key "rolelevel" is sent under the
        // name "level".
        String roleId = TwSPUtils.get(activity, "roleId", "").toString();
        dataParams.addParam("role_id", roleId + "");
        String roleName = TwSPUtils.get(activity, "roleName", "").toString();
        dataParams.addParam("role_name", roleName + "");
        String serverId = TwSPUtils.get(activity, "serverId", "").toString();
        dataParams.addParam("server_id", serverId + "");
        String roleLevel = TwSPUtils.get(activity, "rolelevel", "").toString();
        dataParams.addParam("level", roleLevel + "");
        dataParams.addParam("type", "bind");
        TwHttpRequestCenter.getInstance().doBindGift(dataParams, BaseService.GIFT_BIND, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
            }

        });
    }

    /**
     * Asks the server to delete the current username and returns without a request when no
     * username is set. The callback runs whatever the reply contains: it clears the saved
     * credentials, clears the login status and then switches account through TwPlatform.
     */
    public void deleteAccount(final Activity activity) {
        final String uName = TwUserInfo.getInstance().getUserName();
        if (TextUtils.isEmpty(uName)) {
            return;
        }
        HttpParamsCommon dataParams = new HttpParamsCommon();
        dataParams.createCommonParams();
        dataParams.addParam("uname", uName);
        TwHttpRequestCenter.getInstance().doDeleteAccount(dataParams, BaseService.DELETE_ACCOUNT, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                /***删除本地账号数据******/
                List<LoginInfo> loginInfoList = TwControlCenter.getInstance().getLoginInfos();
                // Removes the first entry whose username matches, then breaks; the break is
                // required because removing from a list during a for-each loop would throw
                // ConcurrentModificationException on the next step.
                for (LoginInfo loginInfo : loginInfoList) {
                    if (uName.equals(loginInfo.getU())) {
                        loginInfoList.remove(loginInfo);
                        break;
                    }
                }
                TwControlCenter.getInstance().setLoginInfos(loginInfoList);
                // 清空当前账号数据
                ImageUtils.setSharePreferences(mContext,"eltator_visitor_account","");
                ImageUtils.setSharePreferences(mContext,"eltator_visitor_password","");
                ImageUtils.setSharePreferences(mContext,"eltator_account","");
                ImageUtils.setSharePreferences(mContext,"eltator_password","");

                TwCallBack.getInstance().clearLoginStatus();
                TwPlatform.getInstance().switchAccount(activity);
            }
        });
    }

    /**
     * Reads a static flag in TwBaseInfo, so every caller in the process shares the same setting.
     */
    public boolean isRestartSwitchAccount() {
        return TwBaseInfo.gIsRestartWhenSwitchAccount;
    }

    public void setRestartSwitchAccount(boolean isRestart) {
        TwBaseInfo.gIsRestartWhenSwitchAccount = isRestart;
    }

    /**
     * Purely local check: true when a non-empty account name is saved under "eltator_account". No
     * server call is made.
     */
    public boolean isLogin(Context context) {
        String account = ImageUtils.getStringKeyForValue(context, "eltator_account");
        return !account.equals("");
    }

    public String getAccount(Context context) {
       String  account = ImageUtils.getStringKeyForValue(context, "eltator_account");
        Log.i(TAG, "account : " + account);
        return  account;
    }

    /**
     * A null listener is ignored, so the previously stored static listener stays in place.
     */
    public void setOnExitPlatform(
            EltaTorCallBackListener.OnExitPlatformListener exitplat) {
        if (exitplat != null) {
            EltaTorCallBackListener.mExitPlatformListener = exitplat;
        }
    }

    /**
     * Returns -4 when appInfo or its context, app id or app key is null, and 0 once its values are
     * copied. The copies go into static TwBaseInfo fields that other code reads directly; for
     * example, updateAcctountByUuid signs with gAppKey and sends gAppId.
     */
    public int inital(TwAppInfo appInfo) {
        /**
         * 设置参数，如果参数设置有误—4
         */
        if (appInfo == null || appInfo.getCtx() == null || appInfo.getAppId() == null || appInfo.getAppKey() == null) {
            return -4;
        }
         // Stored first so that UtilCom.getInfo() calls made anywhere afterwards find this app
         // info.
         UtilCom.setInfo(appInfo);
        TwBaseInfo.gAppId = appInfo.getAppId();
        TwBaseInfo.gAppKey = appInfo.getAppKey();
        TwBaseInfo.gsdkVersion = appInfo.getSdkVersion();
        TwBaseInfo.gAppStore = appInfo.getAppStore();

        TwBaseInfo.gContext = appInfo.getCtx();
        mContext = appInfo.getActivity();
        return 0;
    }

    /**
     * Maps 0 to portrait and 1 to landscape; every other value falls back to sensor orientation.
     * The value is only stored in TwBaseInfo for code elsewhere to apply.
     */
    public void setScreenOrientation(int direction) {
        int id = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        if (direction == 0) {
            id = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (direction == 1) {
            id = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        TwBaseInfo.screenOrientation = id;
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                }
            }
        };
    }

    /**
     * Picks READ_MEDIA_IMAGES on API levels above S_V2, meaning 33 and later, and
     * READ_EXTERNAL_STORAGE below that. It returns true only when the permission is already
     * granted. A false result means an asynchronous request has just been started with request
     * code 13, and the answer arrives in the activity's onRequestPermissionsResult. For example,
     * on API 34 without the grant it requests READ_MEDIA_IMAGES and returns false.
     */
    public boolean requestPhotoPermission(Activity activity) {
        String permission = Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 ?
                Manifest.permission.READ_MEDIA_IMAGES :
                Manifest.permission.READ_EXTERNAL_STORAGE;
        boolean isHasPermission = true;
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 13);
            isHasPermission = false;
        }
        return isHasPermission;
    }

    /**
     * Removes the floating view, records the activity and cancels the tracked dialog before
     * opening a login screen. The DHC and 824 subjects use the SwitchDialog through showLogin,
     * QH_DHP uses DhpLoginDialog, and every other subject uses QhLoginDialog.
     */
    public void login(Activity context) {
        if (TwFloatView.getInstance() != null) {
            TwFloatView.getInstance().onDestroyFloatView();
        }

        this.mContext = context;
        CommonFunctionUtils.cancelDialog(mDialog);
        if (TwPlatform.TW_DHC_SUBJECT.equals(
                TwPlatform.getInstance().getSdkSubject()) ||
                TwPlatform.TW_SUBJECT824.equals(
                        TwPlatform.getInstance().getSdkSubject())) {
            getInstance().showLogin(context);
        } else if (TwPlatform.QH_DHP_SUBJECT.equals(
                TwPlatform.getInstance().getSdkSubject())) {
            getInstance().showDhpLogin(context);
        } else {
            getInstance().showQhLogin(context);
        }
    }

    public void setContext(Activity mContext) {
        this.mContext = mContext;
    }

    public void setAppContext(Context mAppContext) {
        this.mAppContext = mAppContext;
    }

    public List<LoginInfo> getLoginInfos() {
        return new ArrayList<>();
    }

    /**
     * Replaces the in-memory list and writes the whole list as JSON, so the saved copy matches
     * what was passed in.
     */
    public void setLoginInfos(List<LoginInfo> loginInfoList) {
        this.loginInfos = loginInfoList;
        ImageUtils.writeAccount(new Gson().toJson(loginInfos));
    }

    /**
     * Inserts at index 0 so the newest account comes first; there is no duplicate check, so adding
     * an existing username creates a second entry.
     */
    public void addLoginInfos(LoginInfo loginInfo) {
        if (loginInfos != null) {
            loginInfos.add(0, loginInfo);
        }
        ImageUtils.writeAccount(new Gson().toJson(loginInfos));
    }

    /**
     * Merges one account into the list by username. With [a:p1, b:p2] and incoming a:p9, a's
     * password becomes p9 and nothing is inserted; with incoming c:p3, c is inserted at index 0.
     * The loop does not stop at the first match, so every entry with that username gets the new
     * password. An empty list gets the account appended.
     */
    public void updataLoginInfos(LoginInfo loginInfo) {
        if (loginInfos != null) {
            if (loginInfos.size() > 0) {
                boolean isExist = false;
                for (int i = 0; i < loginInfos.size(); i++) {
                    if (loginInfos.get(i).getU().equals(loginInfo.getU())) {
                        loginInfos.get(i).setP(loginInfo.getP());
                        isExist = true;
                    }
                }
                if (!isExist) {
                    loginInfos.add(0, loginInfo);
                }
            } else {
                loginInfos.add(loginInfo);
            }
        }
        ImageUtils.writeAccount(new Gson().toJson(loginInfos));
    }

    /**
     * Renames the first entry whose username equals oldAccount and sets its password. When no
     * entry matches, it falls back to updataLoginInfos, which matches on the new username instead
     * and may insert it.
     */
    public void updataLoginInfosAccountAndPwd(String oldAccount, LoginInfo loginInfo) {
        if (loginInfos != null) {
            boolean isExist = false;
            for (int i = 0; i < loginInfos.size(); i++) {
                if (loginInfos.get(i).getU().equals(oldAccount)) {
                    loginInfos.get(i).setU(loginInfo.getU());
                    loginInfos.get(i).setP(loginInfo.getP());
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                updataLoginInfos(loginInfo);
            }
        }
        ImageUtils.writeAccount(new Gson().toJson(loginInfos));
    }

    /**
     * Keeps the saved visitor credentials in step with an edited account. It acts only when a
     * visitor account is saved and loginInfo's username equals it; for example, saved visitor "g1"
     * with incoming g1:newpw re-saves "g1" and stores newpw as the visitor password.
     */
    public void isVisitorAccountModify(LoginInfo loginInfo) {
        String uname = ImageUtils.getStringKeyForValue(mContext, "eltator_visitor_account");
        if (null != loginInfo && !TextUtils.isEmpty(uname)) {
            if (loginInfo.getU().equals(uname)) {
                ImageUtils.setSharePreferences(mContext, "eltator_visitor_account", loginInfo.getU());
                ImageUtils.setSharePreferences(mContext, "eltator_visitor_password", loginInfo.getP());
            }
        }
    }

    /**
     * Only turns off the saved auto-login flag and stores the listener. Saved credentials are kept
     * and no request is sent; a null listener leaves the previous one in place.
     */
    public void logout(Context activity, EltaTorCallBackListener.OnCallbackListener logoutListener) {
        ImageUtils.setSharePreferences(activity, "eltator_is_auto_login", false);
        if (logoutListener != null) {
            EltaTorCallBackListener.mLogoutListener = logoutListener;
        }
    }

    /**
     * Follows the tag pattern used by most screens here: the fragment manager is searched for the
     * tag, an existing fragment is shown, and otherwise a new dialog is added under that tag so
     * repeated calls do not stack copies. The context must be an Activity; any other context
     * throws a ClassCastException, which the catch prints.
     */
    public void register(Context context) {
        try {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("register");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                TwRegisterDialog registerDialog = new TwRegisterDialog();
                ft.add(registerDialog, "register");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The title and content reach the dialog only when it is newly created; an existing
     * "showNotice" fragment is shown with the arguments it already holds.
     */
    public void showNotice(Context context, String title, String content) {
        try {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("showNotice");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                TwNoticeDialog noticeDialog = new TwNoticeDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("content", content);
                noticeDialog.setArguments(bundle);
                ft.add(noticeDialog, "showNotice");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 调起SDK公用web界面
     */
    public void showWebCommon(String url) {
        // Needs init data, which doInit stores on success, and a non-empty url; otherwise it does
        // nothing. It does not search for an existing fragment, so every call adds a new web
        // dialog, always with type "pay", to mContext's fragment manager.
        if (InitInfo.getInstance().data == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            TwWebDialog twWebCommon = new TwWebDialog();
            FragmentManager fm = mContext.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("type", "pay");
            twWebCommon.setArguments(bundle);
            ft.add(twWebCommon, "twwebcommon");
            ft.commitAllowingStateLoss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启授权界面
     */
    public void showShouquan(Activity activity) {
        // Adds a new dialog with an empty bundle on every call; there is no tag lookup and no try
        // block, so a failure here reaches the caller.
        TwShouquanDialog twShouquanDialog = new TwShouquanDialog();
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle bundle = new Bundle();
        twShouquanDialog.setArguments(bundle);
        ft.add(twShouquanDialog, "twShouquanDialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * Uses mContext rather than an argument; the type reaches the dialog only when it is first
     * created under "twbigtext".
     */
    public void showBigTextCommon(String type) {
        try {
            FragmentManager fm = mContext.getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("twbigtext");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                TwBigTextDialog twBigTextDialog = new TwBigTextDialog();
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                twBigTextDialog.setArguments(bundle);
                ft.add(twBigTextDialog, "twbigtext");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //显示用户中心
    public void showUserCenter(Activity activity) {
        try {
            FragmentManager fm = activity.getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("twUserCenterDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                TwUserCenterDialog userCenterDialog = new TwUserCenterDialog();
                ft.add(userCenterDialog, "twUserCenterDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the SwitchWarnDialog obtained from its getInstance for this activity.
     */
    public void goSwitchWarnDialog(Activity activity) {
        SwitchWarnDialog.getInstance(activity).show();
    }

    /**
     * Unlike the other tag lookups, this one passes the new account and password to an existing
     * fragment before showing it, so a reused dialog sees the latest values.
     */
    public void showPlatformLogin(Activity context,String account,String password) {
        try {
            FragmentManager fm = context.getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("TwLoginPlatDialog");
            Bundle bundle = new Bundle();
            bundle.putString("account",account);
            bundle.putString("pwd",password);
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                fragment.setArguments(bundle);
                ft.show(fragment);
            } else {
                TwLoginPlatDialog loginPlatDialog = new TwLoginPlatDialog();
                loginPlatDialog.setArguments(bundle);
                ft.add(loginPlatDialog, "TwLoginPlatDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the "twLoginDialog" tag, which showDhpLogin and showQhLogin share, so a fragment
     * already added by either of them is the one reused.
     */
    public void showDhpPlatformLogin(Activity context,String account,String password) {
        try {
            FragmentManager fm = context.getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("twLoginDialog");
            Bundle bundle = new Bundle();
            bundle.putString("account",account);
            bundle.putString("pwd",password);
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                fragment.setArguments(bundle);
                ft.show(fragment);
            } else {
                DhpLoginDialog dhpLoginDialog = new DhpLoginDialog();
                dhpLoginDialog.setArguments(bundle);
                ft.add(dhpLoginDialog, "twLoginDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the main looper so callers on any thread can open it. It returns early while the
     * SwitchDialog is already showing, so repeated login calls do not show it again.
     */
    public void showLogin(final Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                SwitchDialog switchDialog = SwitchDialog.getInstance(activity, true);
                if (switchDialog.isShowing()) {
                    return;
                }
                switchDialog.show();
            }
        });
    }

    /**
     * Shares the "twLoginDialog" tag with showQhLogin, so if a QhLoginDialog is already present
     * under that tag, that dialog is shown instead of a DhpLoginDialog.
     */
    public void showDhpLogin(Activity activity) {
        try {
            FragmentManager fm = activity.getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("twLoginDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                DhpLoginDialog dhpLoginDialog = new DhpLoginDialog();
                ft.add(dhpLoginDialog, "twLoginDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same tag as showDhpLogin; a dialog of either type already under "twLoginDialog" is reused.
     */
    public void showQhLogin(Activity activity) {
        try {
            FragmentManager fm = activity.getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("twLoginDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                QhLoginDialog qhLoginDialog = new QhLoginDialog();
                ft.add(qhLoginDialog, "twLoginDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the boolean flag that logout sets to false.
     */
    public boolean isAutoLogin(Context context) {
        return ImageUtils.getStringKeyForBoolValue(context, "eltator_is_auto_login");
    }

    /**
     * Opens the account step of password recovery under the "forgetpwaccountDialog" tag.
     */
    public void enterForgetPwAccountCenter(Context context) {
        try {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("forgetpwaccountDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                TwForgetpwAccountDialog forgetpwAccountDialog = new TwForgetpwAccountDialog();
                ft.add(forgetpwAccountDialog, "forgetpwaccountDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the username, email and mobile to a newly created choose dialog; an existing fragment
     * keeps its earlier values.
     */
    public void enterForgetPwChooseCenter(Context context, String uname, String email, String mobile) {
        try {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("forgetpwchooseDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                TwForgetpwchooseDialog forgetpwchooseDialog = new TwForgetpwchooseDialog();
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobile);
                bundle.putString("email", email);
                bundle.putString("uname", uname);
                forgetpwchooseDialog.setArguments(bundle);
                ft.add(forgetpwchooseDialog, "forgetpwchooseDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The arguments are set after add but before the commit, which is when the transaction runs,
     * so the bundle is in place before the dialog is created.
     */
    public void enterForgetPwcodeCenter(Context context, Bundle bundle) {
        try {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("forgetpwcodeDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                TwForgetpwcodeDialog forgetpwcodeDialog = new TwForgetpwcodeDialog();
                ft.add(forgetpwcodeDialog, "forgetpwcodeDialog");
                forgetpwcodeDialog.setArguments(bundle);
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The bundle is passed only when a new reset dialog is created; an existing one keeps its
     * earlier arguments.
     */
    public void enterResetPasswordCenter(Context context, Bundle bundle) {
        try {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("TwResetPasswordDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                TwResetPasswordDialog resetPasswordDialog = new TwResetPasswordDialog();
                resetPasswordDialog.setArguments(bundle);
                ft.add(resetPasswordDialog, "TwResetPasswordDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the change-password dialog under the "changepsddialog" tag.
     */
    public void enterChangePsdCenter(Context context) {
        try {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("changepsddialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                TwChangePsdDia changePsdDialog = new TwChangePsdDia();
                ft.add(changePsdDialog, "changepsddialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the mobile-binding dialog under the "bindmobile" tag.
     */
    public void enterBindMobileCenter(Context context) {
        try {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("bindmobile");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                TwMobileConfirmDialog mobileConfirmDialog = new TwMobileConfirmDialog();
                ft.add(mobileConfirmDialog, "bindmobile");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the email-binding dialog under the "bindemail" tag.
     */
    public void enterBindEmailCenter(Context context) {
        try {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("bindemail");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                TwEmailConfirmDialog emailConfirmDialog = new TwEmailConfirmDialog();
                ft.add(emailConfirmDialog, "bindemail");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the account-upgrade dialog under the "accountupgrade" tag.
     */
    public void enterAccountUpgrade(Context context) {
        try {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("accountupgrade");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                TwAccountUpgradeDialog accountUpgradeDialog = new TwAccountUpgradeDialog();
                ft.add(accountUpgradeDialog, "accountupgrade");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * doInit calls this when the init data has is_update equal to 1 and a non-empty update_url.
     */
    public void enterAppUpdateCenter(Context context) {
        try {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("appupdate");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                TwAppUpdateDialog appUpdateDialog = new TwAppUpdateDialog();
                ft.add(appUpdateDialog, "appupdate");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the store details address from the package name of the activity in UtilCom, not the
     * activity argument, and logs and returns when that name is empty. Any failure, including a
     * missing app to handle the view intent, is swallowed.
     */
    public void openGpShop(Activity activity) {
        try {
             String pkgName = UtilCom.getPackageName(UtilCom.getInfo().getActivity());
            if (TextUtils.isEmpty(pkgName)) {
                android.util.Log.e(TAG, "open name null");
                return;
            }
            String gpUrl = "https://play.google.com/store/apps/details?id=" + pkgName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(gpUrl));
            activity.startActivity(intent);
        } catch (Throwable e) {

        }
    }

    /**
     * The list is cast to Serializable to fit in the bundle, so it must be a serializable
     * implementation such as ArrayList. Any failure while showing the dialog, including that cast,
     * sets TwPlatform.GETORDER_STATU to 4.
     */
    public void enterChooseRechargeCenter(Context context, List<InitInfo.DataBean.ChannelDataBean> payChannelList) {
        try {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("chooserecharge");
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                TwChooseRechargeDialog chooseRechargeDialog = new TwChooseRechargeDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("payChannelList", (Serializable) payChannelList);
                chooseRechargeDialog.setArguments(bundle);
                ft.add(chooseRechargeDialog, "chooserecharge");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            TwPlatform.GETORDER_STATU = 4;
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a recharge dialog that is both added and visible; errors are ignored.
     */
    public void dismissChooseRechargeCenter(Context context) {
        try {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            TwChooseRechargeDialog chooseRechargeDialog = (TwChooseRechargeDialog) fm.findFragmentByTag("chooserecharge");
            if (chooseRechargeDialog != null && chooseRechargeDialog.isAdded() && chooseRechargeDialog.isVisible()) {
                chooseRechargeDialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Runs the removal on the UI thread. The try block guards only the post call; the transaction
     * itself runs later inside the runnable.
     */
    public void removeFragment(final Context context, final String fragmentName) {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fm = ((Activity) context).getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Fragment fragment = fm.findFragmentByTag(fragmentName);
                    if (fragment != null) {
                        ft.remove(fragment);
                        ft.commit();
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * Needs an activity in UtilCom. The new tip replaces the stored reference, and a previous tip
     * is not removed first.
     */
    public void showLoginSuccessTip() {
        twLoginSuccessTip = new TWLoginSuccessTip( UtilCom.getInfo().getActivity());
    }

    /**
     * Does nothing when no tip was ever created.
     */
    public void removeLoginSuccessTip() {
        if (twLoginSuccessTip != null) {
            twLoginSuccessTip.removeTip();
        }
    }

    /**
     * Opens the url with the system ACTION_VIEW intent; nothing is caught, so a missing handler
     * throws to the caller.
     */
    public void jumpSysBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Logs in with the given credentials. A "200" reply sets login type and callback type to "1"
     * and passes the uid, name, password, session id, type and upgrade values from the reply's
     * data to TwLoginControl. Another code with a message shows it as a toast on mContext. An
     * empty reply, or a code without a message, does nothing. A missing data field throws
     * JSONException, which is printed and leaves the login unfinished.
     */
    public void autoLogin(final Activity context, final String uName, final String password, boolean isAutoLogin, int type) {
        progressStart = true;
        TwHttpRequestCenter.getInstance().doLogin(uName, password, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(final String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = new JSONObject(result);
                        if (!json.isNull("code")) {
                            if ("200".equals(json.getString("code"))) {
                                JSONObject data = new JSONObject(json.getString("data"));
                                TwPlatform.getInstance().setLoginType( UtilCom.getInfo().getActivity(), "1");
                                TwUserInfo.getInstance().setCallbackType("1");
                                TwLoginControl.getInstance().loginSuccess(context,
                                        data.getString("uid"),
                                        data.getString("uname"),
                                        data.getString("pwd"),
                                        data.getString("sessionid"),
                                        data.getString("type"), data.getString("upgrade"));
                            } else if (!json.isNull("message")) {
                                ToastUtils.toastShow(mContext, json.getString("message"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Requests init data and reports the outcome to the game through TwCallBack.onInitResult,
     * except when isAgain is true, so a repeated init sends no second result. The start event is
     * tracked before the request.
     */
    public void doInit(final Activity activity, final boolean isAgain) {
        getInstance().sdkTrack(activity, "sdk_init_start");
        HttpParamsCommon dataParams = new HttpParamsCommon();
        dataParams.createCommonParams();
        TwHttpRequestCenter.getInstance().doRequestCommon(dataParams, BaseService.INIT_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(final String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (!json.isNull("code")) {
                        if ("200".equals(json.getString("code"))) {
                            // The init flag and the success event are set before the data is
                            // parsed. onInitResult(true) is sent even if parsing yields null, and
                            // in that case the steps after the update check are skipped.
                            TwPlatform.isAPPinit = true;
                            TwControlCenter.this.sdkTrack(activity, "sdk_init_success");
                            InitInfo.getInstance().data = (InitInfo.DataBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(InitInfo.DataBean.class), json.getString("data"));
                            if (!isAgain)
                                TwCallBack.getInstance().onInitResult(true);

                            if (InitInfo.getInstance().data != null &&
                                    InitInfo.getInstance().data.getIs_update() == 1 &&
                                    !TextUtils.isEmpty(InitInfo.getInstance().data.getUpdate_url())) {
                                TwControlCenter.getInstance().enterAppUpdateCenter(activity);
                            }
                            if (InitInfo.getInstance().data == null)
                                return;

                            //设置用户的Token
                            if (!TextUtils.isEmpty(InitInfo.getInstance().data.getSessionid()))
                                TwUserInfo.getInstance().setToken(InitInfo.getInstance().data.getSessionid());
                            //设置渠道
                            TwBaseInfo.p_other = InitInfo.getInstance().data.getP_other();
                            //获取其他支付渠道
                            TwBaseInfo.p_other_float = InitInfo.getInstance().data.getP_other_float();
                            //获取支付渠道
                            TwBaseInfo.payChannelList = InitInfo.getInstance().data.getP_channel();
                            // 设置是否显示悬浮球
                            if (!TextUtils.isEmpty(InitInfo.getInstance().data.getAndroid_float())) {
                                if (InitInfo.getInstance().data.getAndroid_float().equals("1")) {
                                    TwPlatform.getInstance().isOpenFloatView = true;
                                } else {
                                    TwPlatform.getInstance().isOpenFloatView = false;
                                }
                            }
                            //检验是否需要弹出隐私协议的提示框 年龄确认提示框
                            TwPlatform.getInstance().showPrivateServiceDialog( UtilCom.getInfo().getActivity());
                            //获取domain
                            if (!InitInfo.getInstance().data.getMember_dom_arr().isEmpty()) {
                                TwSPUtils.putDomainInfo(activity, InitInfo.getInstance().data.getMember_dom_arr());
                            }
                            // When show_af_id is "1", the AppsfShowDialog is shown unless it is
                            // already showing; the early return is the last step, so it skips only
                            // the show.
                            if ("1".equals(InitInfo.getInstance().data.getShow_af_id())) {
                                AppsfShowDialog appsfShowDialog = AppsfShowDialog.getInstance(activity);
                                if (appsfShowDialog.isShowing()) {
                                    return;
                                }
                                appsfShowDialog.show();
                            }
                        } else {
                            // A non-"200" code reports false and toasts the server message; a
                            // reply without a code reports false with no toast, and parse errors
                            // or other throwables also report false.
                            if (!isAgain)
                                TwCallBack.getInstance().onInitResult(false);
                            ToastUtils.toastShow(activity, json.getString("message"));
                            Log.i("doInit", " result= " + result);

                        }
                    } else {
                        if (!isAgain)
                            TwCallBack.getInstance().onInitResult(false);
                    }

                } catch (JSONException e) {
                    if (!isAgain)
                        TwCallBack.getInstance().onInitResult(false);
                    e.printStackTrace();
                } catch (Throwable e) {
                    if (!isAgain)
                        TwCallBack.getInstance().onInitResult(false);
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Asks the server for a new visitor account. On "200" it saves the returned name and password
     * as the visitor credentials, merges them into the account list, sets the login type from the
     * reply, sets callback type "1" and completes the login through TwLoginControl on mContext.
     */
    public void fastRegister() {
        TwHttpRequestCenter.getInstance().doFastreg(new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = new JSONObject(result);
                        if (!json.isNull("code")) {
                            if ("200".equals(json.getString("code"))) {
                                JSONObject data = new JSONObject(json.getString("data"));
                                // optString turns a missing uname or pwd into an empty string,
                                // while the getString calls for uid, sessionid, type and upgrade
                                // throw, and the outer catch prints the error.
                                String userName = data.optString("uname");
                                String passsword = data.optString("pwd");
                                LoginInfo loginInfo = new LoginInfo();
                                loginInfo.setU(userName);
                                loginInfo.setP(passsword);
                                ImageUtils.setSharePreferences(mContext, "eltator_visitor_account", userName);
                                ImageUtils.setSharePreferences(mContext, "eltator_visitor_password", passsword);
                                TwControlCenter.getInstance().updataLoginInfos(loginInfo);
                                TwPlatform.getInstance().setLoginType( UtilCom.getInfo().getActivity(), data.getString("type"));
                                TwUserInfo.getInstance().setCallbackType("1");
                                TwLoginControl.getInstance().loginSuccess(mContext,
                                        data.getString("uid"), userName, passsword,
                                        data.getString("sessionid"), data.getString("type"), data.getString("upgrade"));
                                // "reg" equal to "1" marks an account created by this call, and
                                // only then are the Firebase registration event and the
                                // sdk_register_tr_success track sent.
                                if ("1".equals(data.optString("reg"))){
                                    //游客注册成功
                                    HashMap params = new HashMap<>();
                                    params.put("registration_method", "tourist");
                                    params.put("uid", data.getString("uid"));
                                    FirebaseControl.getInstance().registerEvnet(params);
                                    getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_tr_success");
                                }
                            } else {
                                ToastUtils.toastShow(mContext, json.getString("message"));
                            }

                        }
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public String getVersion() {
        return "1.0";
    }

    /**
     * Sends the current username to the account-destroy endpoint; without a username it toasts and
     * returns before any request. On "200" it clears the saved account and password and the
     * platform login status. This endpoint's error text is read from "msg", not "message", and
     * every other outcome toasts "fail".
     */
    public void logoutAccount(final Activity activity) {
        HttpParamsCommon commomParams = new HttpParamsCommon();
        commomParams.createCommonParams();
        String userName = TwUserInfo.getInstance().getUserName();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.toastShow(activity, "this account is not exist");
            return;
        }
        commomParams.addParam("uname", userName);
        TwHttpRequestCenter.getInstance().doRequestCommon(commomParams, BaseService.USER_DESTORY_ACCOUNT_URL,
                new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonObject = new JSONObject(result);
                                if (!jsonObject.isNull("code")) {
                                    if ("200".equals(jsonObject.getString("code"))) {
                                        ImageUtils.setSharePreferences(activity, "eltator_account", "");
                                        ImageUtils.setSharePreferences(activity, "eltator_password", "");
                                        TwPlatform.getInstance().clearLoginStatus(activity);
                                    } else {
                                        if (!jsonObject.isNull("msg"))
                                            ToastUtils.toastShow(activity, jsonObject.getString("msg"));
                                        else
                                            ToastUtils.toastShow(activity, "fail");
                                    }
                                } else {
                                    ToastUtils.toastShow(activity, "fail");
                                }

                            } else {
                                ToastUtils.toastShow(activity, "fail");
                            }

                        } catch (Throwable e) {
                            ToastUtils.toastShow(activity, "fail");
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * 日志收集
     */
    public void uploadLog(String data) {
        // Runs only while a Google Play order id is set; the text sent is the common pay-log
        // prefix, then data, then " orderid is " and the id, reported with type "info".
        if (!TextUtils.isEmpty(GooglePlay.getInstance().mOrderID)) {
            String content = CommomUploadData.getCommomPayLogDataS() + data + " orderid is " + GooglePlay.getInstance().mOrderID;
            updateExceptionToServer(content, "info");
        }
    }

    /**
     * Fetches the bind tips for the current uid and returns when there is none. The 824 subject
     * always sends the tips to TwCallBack.onBindResult. Other subjects store them in
     * TwBaseInfo.bindTips when isForTw is true and send them to the callback when it is false.
     */
    public void checkBindInfo(final boolean isForTw) {
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            return;
        }
        HttpParamsCommon commomParams = new HttpParamsCommon();
        commomParams.createCommonParams();
        commomParams.addParam("uid", TwUserInfo.getInstance().getUid());
        TwHttpRequestCenter.getInstance().doRequestCommon(commomParams, BaseService.UPGRADE_TIPS, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {

                try {
                    // The reply code is not checked: tips are taken from "data" whenever it
                    // parses, optString gives "" when tips is absent, and any parse error is
                    // dropped silently.
                    JSONObject json = new JSONObject(result);
                    JSONObject jsonData = new JSONObject(json.getString("data"));
                    String tips = jsonData.optString("tips");
                    if (TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())) {
                        if (TwCallBack.getInstance() != null ) {
                            TwCallBack.getInstance().onBindResult(tips);
                        }
                    } else {
                        if (isForTw) {//仅仅tw使用
                            TwBaseInfo.bindTips = tips;
                        } else {
                            if (TwCallBack.getInstance() != null) {
                                TwCallBack.getInstance().onBindResult(tips);
                            }
                        }

                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void checkBindInfoForTw(){
        checkBindInfo(true);
    }

    /**
     * Reports a game event; the two-argument form sends no extra fields.
     */
    public void eventTrack(Context activity, String type) {
        reportTrack(activity, type, "game", null);
    }

    public void eventTrack(Context activity, String type, HashMap<String, String> map) {
        reportTrack(activity, type, "game", map);
    }

    /**
     * Reports an SDK event: same path as eventTrack, but with platform "sdk".
     */
    public void sdkTrack(Context activity, String type) {
        reportTrack(activity, type, "sdk", null);
    }

    public void sdkTrack(Context activity, String type, HashMap map) {
        reportTrack(activity, type, "sdk", map);
    }

    /**
     * Puts desc under the "event_content" key and reports it as an SDK event.
     */
    public void sdkTrackContent(Activity activity, String type, String desc) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("event_content", desc);
        reportTrack(activity, type, "sdk", hashMap);
    }

    /**
     * Sends one event to the SDK log endpoint. A null context is reported through the exception
     * log instead. Types that TwUserExtraData.isUserExtraData accepts are skipped.
     */
    public void reportTrack(Context activity, String type, String platform, HashMap map) {
        if (activity == null) {
            getInstance().updateExceptionToServer("eventTrack activity is null type is" + type, "exception");
            return;
        }

        if (TwUserExtraData.isUserExtraData(type)) {
            return;
        }

        //增添数据
        TwAppInfo twAppInfo =  UtilCom.getInfo();
        // When UtilCom has no info or no activity, this context is stored there, and mContext is
        // filled the same way. The context is cast to Activity in those cases, so it must really
        // be an Activity when either is still empty.
        if (twAppInfo == null) {
            twAppInfo = new TwAppInfo();
            twAppInfo.setActivity((Activity) activity);
            twAppInfo.setCtx(activity);
            UtilCom.setInfo(twAppInfo);
        } else if (twAppInfo != null && twAppInfo.getActivity() == null) {
            twAppInfo.setActivity((Activity) activity);
            twAppInfo.setCtx(activity);
            UtilCom.setInfo(twAppInfo);
        }
        if (mContext == null) {
            mContext = (Activity) activity;
        }
        // "first" comes from a preference saved under the event name. For example, the first
        // sdk_init_start report sends first=1; once the server answers "200", setEventTrackData
        // stores "1" under that name, and later reports send first=0.
        String first = "";
        String isLog = ImageUtils.getStringKeyForValue(activity, type);
        if ("1".equals(isLog)) {
            first = "0";
        } else {
            first = "1";
        }
        Log.d(TAG, "eventTrack type=" + type);
        HttpParamsCommon dataParams = new HttpParamsCommon();

        // Every type except sdk_install and sdk_init_success gets removeAppInstanceId "1", added
        // before createCommonParams, as the other upload methods also do.
        if("sdk_install".equals(type) || "sdk_init_success".equals(type)){

        }else {
            dataParams.addParam("removeAppInstanceId", "1");
        }
        dataParams.createCommonParams();
        dataParams.addParam("event_name", type == null ? "" : type.trim());
        dataParams.addParam("event_time", "" + System.currentTimeMillis() / 1000);
        dataParams.addParam("event_platform", platform);
        // Extra fields are added only for String keys with non-null values, and each value is sent
        // through toString.
        if (map != null) {
            for (final Object key : map.keySet()) {
                final Object value = map.get(key);
                if (key != null && key instanceof String) {
                    if (value != null) {
                        dataParams.addParam(key.toString(), value.toString());
                    }
                }
            }
        }

        dataParams.addParam("first", first);
        // Only the ad-watch-complete event carries TwBaseInfo.customData, under the name
        // "customize".
        if("sdk_ad_watch_complete".equals(type)){
            dataParams.addParam("customize",TwBaseInfo.customData);
        }
        dataParams.addParam("appsflyer_id", AppsFlyerControl.getInstance().getTrack_appsflyerId(activity));
        TwHttpRequestCenter.getInstance().doUploadSDKLog(dataParams, BaseService.SDK_NEW_LOG, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The event is marked as sent only for a "200" reply, so a failed report keeps
                    // first=1 for the next attempt.
                    if (!json.isNull("code") && json.getString("code").equals("200")) {
                        setEventTrackData(type);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks an event as already reported, preferring mContext and then mAppContext. With neither
     * set, it only logs, and the event keeps being reported with first=1.
     */
    private void setEventTrackData(String type) {
        if (mContext != null) {
            ImageUtils.setSharePreferences(mContext, type, "1");
        } else if (mAppContext != null) {
            ImageUtils.setSharePreferences(mAppContext, type, "1");
        } else {
            android.util.Log.v(TAG, "eventTrack setEventTrackData=  content null");
        }
    }

    /**
     * Reports a game event with server and role details. first is sent only when UtilCom holds an
     * activity. Unlike reportTrack, the event is marked as sent on any callback, whatever the
     * reply says.
     */
    public void upDataToServer(final String event_name, String extra1, String extra2, String serverId,
                               String serverName, String userid, String roleId, String roleName, String roleLevel, int money) {
        HttpParamsCommon dataParams = new HttpParamsCommon();
        dataParams.addParam("removeAppInstanceId", "1");
        dataParams.createCommonParams();
        dataParams.addParam("event_name", "" + event_name);
        dataParams.addParam("event_time", "" + System.currentTimeMillis() / 1000);
        dataParams.addParam("appsflyer_id", "" + AppsFlyerControl.getInstance().getTrack_appsflyerId());
        dataParams.addParam("serverID", "" + serverId);
        dataParams.addParam("serverName", serverName);
        dataParams.addParam("userid", userid);
        dataParams.addParam("roleID", roleId);
        dataParams.addParam("roleName", roleName);
        dataParams.addParam("roleLevel", "" + roleLevel);
        dataParams.addParam("moneyNum", "" + money);
        dataParams.addParam("event_platform", "game");
        if ( UtilCom.getInfo() != null &&  UtilCom.getInfo().getActivity() != null) {
            String first = "";
            String isLog = ImageUtils.getStringKeyForValue( UtilCom.getInfo().getActivity(), event_name != null ? event_name.trim() : "");
            if ("1".equals(isLog)) {
                first = "0";
            } else {
                first = "1";
            }
            dataParams.addParam("first", first);

        }
        TwHttpRequestCenter.getInstance().doUploadSDKLog(dataParams, BaseService.SDK_NEW_LOG, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                setEventTrackData(event_name);
            }
        });
    }

    /**
     * Like upDataToServer, but extra fields are kept only when both key and value are Strings; an
     * Integer value such as 5 is dropped rather than converted. Any callback marks the event as
     * sent.
     */
    public void syncDataToServer(final String event_name, String platform, HashMap<String, Object> keyValue) {
        HttpParamsCommon dataParams = new HttpParamsCommon();
        dataParams.addParam("removeAppInstanceId", "1");
        dataParams.createCommonParams();
        dataParams.addParam("event_name", event_name);
        dataParams.addParam("event_time", "" + System.currentTimeMillis() / 1000);
        dataParams.addParam("event_platform", platform);
        dataParams.addParam("appsflyer_id", "" + AppsFlyerControl.getInstance().getTrack_appsflyerId());

        if ( UtilCom.getInfo() != null &&  UtilCom.getInfo().getActivity() != null) {
            String first = "";
            String isLog = ImageUtils.getStringKeyForValue( UtilCom.getInfo().getActivity(), event_name != null ? event_name.trim() : "");
            if ("1".equals(isLog)) {
                first = "0";
            } else {
                first = "1";
            }
            dataParams.addParam("first", first);
        }
        if (keyValue != null) {
            for (final Object key : keyValue.keySet()) {
                final Object value = keyValue.get(key);
                if (key instanceof String) {
                    if (value != null && value instanceof String) {
                        dataParams.addParam(key.toString(), value.toString());
                    }
                }
            }
        }
        TwHttpRequestCenter.getInstance().doUploadSDKLog(dataParams, BaseService.SDK_NEW_LOG, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                setEventTrackData(event_name);
            }
        });
    }

    /**
     * Skips empty content and sends the rest to the exception-log endpoint.
     */
    public void updateExceptionToServer(final String content, final String event_type) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        HttpParamsCommon dataParams = new HttpParamsCommon();
        dataParams.addParam("removeAppInstanceId", "1");
        dataParams.createCommonParams();
        dataParams.addParam("event_content", "" + content);
        dataParams.addParam("event_time", "" + System.currentTimeMillis() / 1000);
        dataParams.addParam("event_type", event_type);
        dataParams.addParam("appsflyer_id", "" + AppsFlyerControl.getInstance().getTrack_appsflyerId());
        TwHttpRequestCenter.getInstance().doExceptionLog(dataParams, BaseService.SDK_EXCEPTION_LOG, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // The reply is not examined; on any callback, mContext is filled from UtilCom if
                // needed, and a "crash" report clears the saved ELTATOR_CRASH_LOG entry.
                if (mContext == null && UtilCom.getInfo() != null) {
                    mContext =  UtilCom.getInfo().getActivity();
                }
                if (mContext != null) {
                    if ("crash".equals(event_type)) {
                        TwSPUtils.put(mContext, "ELTATOR_CRASH_LOG", "");
                    }
                }
            }
        });
    }


    /**
     * Runs on a new thread and posts the username to the PAY_STATUE endpoint with a signed
     * request; success only logs the result.
     */
    public void updateAcctountByUuid(final String userName) {
        new Thread(new Runnable() {
            // The timestamp is captured when the runnable is created, in seconds, and the same
            // value is used for the "time" parameter and the signature.
            long time = System.currentTimeMillis() / 1000;

            @Override
            public void run() {
                // The signature is the MD5 of the app key followed by the time digits; with time
                // 123 it is the MD5 of the app key joined with "123".
                String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);
                HttpParamsCommon param = new HttpParamsCommon();
                param.createCommonParams();
                param.addParam("time", "" + time);
                param.addParam("appid", TwBaseInfo.gAppId);
                param.addParam("os", "android");
                param.addParam("sign", sign);
                param.addParam("uname", userName);
                TwHttpRequestCenter.getInstance().signErrorParams(param);
                TwHttpUtils.getInstance()
                        .post()
                        .url(BaseService.PAY_STATUE)
                        .addMapParams(param.getParams())
                        .build().execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String msg, TwHttpRequest request) {
                        super.onSucceed(result, msg, request);
                        if (result != null) {
                            android.util.Log.e("updateAcctountByUuid", result);
                        }
                    }


                    @Override
                    public void onSignError(long timespan) {
                        // A sign error restarts the whole call, so each retry gets a new thread,
                        // timestamp and signature.
                        updateAcctountByUuid(userName);

                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                    }
                });
            }
        }).start();
    }

    @Deprecated
    public void upAdjustInfo(int trackType) {
        // Sends the user id, the AppsFlyer id as "adid", the advertising id and the Android id to
        // the AppsFlyer data endpoint; the reply is only logged. Needs an activity in UtilCom to
        // read the Android id.
        String gpAaid = GooglePlayControl.getInstance().getGAid();
        String deviceId = UtilCom.getAndroidID( UtilCom.getInfo().getActivity());
        HttpParamsCommon dataParams = new HttpParamsCommon();
        dataParams.createCommonParams();
        dataParams.addParam("uid", "" + TwUserInfo.getInstance().getUid());//用户Id
        //追踪类型
        dataParams.addParam("track_type", "2");
        //appflyerId
        dataParams.addParam("adid", "" + AppsFlyerControl.getInstance().getTrack_appsflyerId());
        dataParams.addParam("gps_adid", gpAaid);//进行本次追踪的设备的  IFA
        dataParams.addParam("android_id", deviceId);
        TwHttpRequestCenter.getInstance().doRequestCommon(dataParams, BaseService.APPSFLYER_DATA_LOG, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                UtilCom.tptwLog("upAdjustInfo result=" + result);
            }
        });
    }

    /**
     * Removes the floating view and makes a wait dialog the tracked dialog, which cancels any
     * previous one; it does not show the dialog here, since showDialog does that. It then logs in
     * through autoLogin.
     */
    public void userAutologin(final Activity context, final String username, final String password, final boolean isAutoLogin) {
        if (TwFloatView.getInstance() != null) {
            TwFloatView.getInstance().onDestroyFloatView();
        }
        custProgressDialog = new CustProgressDialog(context, UtilCom.getIdByName("style", "tw_LoginDialog"), context.getString(UtilCom.getIdByName("string", "tw_progress_wait")));
        getInstance().setmDialog(custProgressDialog);
        autoLogin(context, username, password, isAutoLogin, 1);
    }

    public void setRegisterListener(
            EltaTorCallBackListener.OnCallbackListener registerListener) {
        // A null listener keeps the previously stored static register listener.
        if (registerListener != null) {
            EltaTorCallBackListener.mRegisterListener = registerListener;
        }
    }


    public void checkUpdata(Activity context, String url) {
        // Parsing and starting the intent are not guarded, so an invalid url or a missing browser
        // throws to the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW);//调用系统浏览器访问网页
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 直接登陆上一次保存的游客账号，没有则快速注册
     */
    public void switchTourists(final Activity context) {
        String uname = ImageUtils.getStringKeyForValue(context, "eltator_visitor_account");
        String password = ImageUtils.getStringKeyForValue(context, "eltator_visitor_password");
        // The saved visitor account is reused only when both its name and password are non-empty;
        // otherwise a new visitor account is registered. Both are effectively final locals, which
        // lets the callback below capture them.
        if (!TextUtils.isEmpty(uname) && !TextUtils.isEmpty(password)) {
            TwHttpRequestCenter.getInstance().doLogin(uname, password, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String result) {
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = new JSONObject(result);
                            if (!json.isNull("code")) {
                                // On success, the login completes with the saved visitor
                                // credentials rather than values from the reply, and an AppsFlyer
                                // registration event is tracked; a non-"200" code toasts the
                                // server message.
                                if ("200".equals(json.getString("code"))) {
                                    JSONObject data = new JSONObject(json.getString("data"));
                                    TwPlatform.getInstance().setLoginType( UtilCom.getInfo().getActivity(), data.getString("type"));
                                    TwUserInfo.getInstance().setCallbackType("1");
                                    TwLoginControl.getInstance().loginSuccess(context,
                                            data.getString("uid"), uname, password,
                                            data.getString("sessionid"), data.getString("type"), data.getString("upgrade"));
                                    AppsFlyerControl.getInstance().onTrackRegEvent(context);
                                } else {
                                    Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            //没有游客账号，调用快速注册接口
            TwHttpRequestCenter.getInstance().doFastreg(new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String result) {
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = new JSONObject(result);
                            if (!json.isNull("code")) {
                                if ("200".equals(json.getString("code"))) {
                                    JSONObject data = new JSONObject(json.getString("data"));
                                    // Unlike fastRegister, getString is used, so a missing uname
                                    // or pwd throws and the catch prints it before anything is
                                    // saved.
                                    String userName = data.getString("uname");
                                    String passsword = data.getString("pwd");
                                    LoginInfo loginInfo = new LoginInfo();
                                    loginInfo.setU(userName);
                                    loginInfo.setP(passsword);
                                    ImageUtils.setSharePreferences(mContext, "eltator_visitor_account", userName);
                                    ImageUtils.setSharePreferences(mContext, "eltator_visitor_password", passsword);
                                    TwControlCenter.getInstance().updataLoginInfos(loginInfo);
                                    TwPlatform.getInstance().setLoginType( UtilCom.getInfo().getActivity(), data.getString("type"));
                                    // Callback type "2" marks this newly registered login; the
                                    // other login paths in this class use "1".
                                    TwUserInfo.getInstance().setCallbackType("2");
                                    TwLoginControl.getInstance().loginSuccess(mContext,
                                            data.getString("uid"), userName, passsword,
                                            data.getString("sessionid"), data.getString("type"), data.getString("upgrade"));
                                    // Closes whichever login fragment is under "twLoginDialog",
                                    // and for the DHC subject also dismisses the SwitchDialog,
                                    // ignoring any error from that dismissal.
                                    TwControlCenter.getInstance().removeFragment(mContext, "twLoginDialog");
                                    if (TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                                        try {
                                            SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismissDialog();
                                        } catch (Exception e) {
                                        }
                                    }
                                    // As in fastRegister, the registration events are sent only
                                    // when the server reports "reg" as "1".
                                    if ("1".equals(data.optString("reg"))) {
                                        //游客注册成功
                                        HashMap params = new HashMap<>();
                                        params.put("registration_method", "tourist");
                                        params.put("uid", data.getString("uid"));
                                        FirebaseControl.getInstance().registerEvnet(params);
                                        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_tr_success");
                                    }
                                } else {
                                    Toast.makeText(mContext, json.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void requestFacebookGroup() {
    }

}
