/*
 * Drives Facebook sharing of links and photos through a lazily created singleton that keeps one
 * ShareDialog and the last Activity passed in. sharelink and sharePhoto2 first call
 * initFacebookShareControl, which asks LoginManager for publish permission, rebuilds the dialog
 * when the activity changes and registers facebookCallback on FaceBookControl.callbackManager.
 * Outcomes are toasted on mActivity as strings looked up by resource name through UtilCom. Photos
 * can be posted directly with ShareApi, picked through CamearPhotoControl and then shown in a
 * static dialog, or passed in as a ready bitmap once the Facebook app is known to be installed.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.camearAndphoto.CamearCallBack;
import com.eltator.mobile.camearAndphoto.CamearPhotoControl;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.Arrays;

public class FaceBookShareControl {
    private static FaceBookShareControl mInstance = null;
    private Activity mActivity;
    ShareDialog shareDialog;

    private FaceBookShareControl() {
    }

    /**
     * The lock is taken only while no instance exists, so later calls return the cached object
     * without synchronizing.
     */
    public static FaceBookShareControl getInstance() {
        if (mInstance == null) {
            synchronized (FaceBookShareControl.class) {
                if (mInstance == null) {
                    mInstance = new FaceBookShareControl();
                }
            }
        }
        return mInstance;
    }

    public void initFacebookShareControl(Activity activity) {
        // The permission request runs on every call, even when activity is null and the rest of
        // the method is skipped.
        LoginManager.getInstance().logInWithPublishPermissions(activity,
                Arrays.asList("publish_actions"));
        if (activity != null) {
            // The dialog is built from the first activity passed in and built again when a later
            // call passes a different activity.
            if (shareDialog == null || mActivity != activity) {
                shareDialog = new ShareDialog(activity);
            }
            mActivity = activity;
            if (FaceBookControl.callbackManager != null) {
                // Registration happens on every call, including when an existing dialog is reused;
                // without callbackManager the dialog is still kept, but no result callback is
                // attached.
                shareDialog.registerCallback(FaceBookControl.callbackManager, facebookCallback);
            }else{
                ToastUtils.toastShow(activity, "share fail");
            }
        }
    }

    /**
     * contentTitle is sent as the quote, not as a title. With a null or empty URL nothing is
     * shown, and shareDialog stays null only if no call has ever passed a non-null activity.
     */
    public void sharelink(Activity act,String contentUrl,String hashTag,String contentTitle) {
        // The control type is set before the dialog opens, so it is already in place when the
        // result comes back.
        TwPlatform.CTRL_TYPE = TwPlatform.CTRL_FACEBOOK_SHARE;
        initFacebookShareControl(act);

        if (shareDialog != null && !TextUtils.isEmpty(contentUrl)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(contentUrl))
                    .setQuote(contentTitle)
                    .build();
            // AUTOMATIC lets the SDK choose how the dialog is presented.
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

    /**
     * Posts with ShareApi rather than a dialog, so no share UI opens; the content is a 100 by 100
     * ARGB_8888 bitmap filled with one colour.
     */
    public void sharePhoto2(Activity act,String msg,String contentUrl){
        initFacebookShareControl(act);
        Bitmap image = Bitmap.createBitmap(100,100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.parseColor("#ff0000"));
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        // Post image to user's timeline
        ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                String success = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_suc"));
                // The text comes from UtilCom's activity, but it is toasted on mActivity, which
                // only the init call above sets.
                ToastUtils.toastShow(mActivity, success);
            }

            @Override
            public void onCancel() {
                String cancle = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_cancel"));
                ToastUtils.toastShow(mActivity, cancle);
            }

            @Override
            public void onError(FacebookException error) {
                String fail = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
                ToastUtils.toastShow(mActivity, fail);
            }
        });
    }

    /**
     * Handed to CamearPhotoControl by sharePhoto3; a null bitmap is ignored without a message, and
     * a non-null one opens the static dialog on UtilCom's activity rather than on the caller's.
     */
    CamearCallBack.CamearCallBackListener camearCallBackListener = new CamearCallBack.CamearCallBackListener() {
        @Override
        public void onCCBResult(Uri photoUri, Bitmap bit) {
            if (bit != null) {
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bit)
                        .build();

                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                ShareDialog.show(UtilCom.getInfo().getActivity(), content);
            }
        }
    };

    /**
     * This path neither calls initFacebookShareControl nor sets TwPlatform.CTRL_TYPE.
     */
    public void sharePhoto3(Activity act) {
          CamearPhotoControl.getInstance().autoObtainStoragePermission(act, camearCallBackListener);
    }

    public static boolean isAppInstalled(Context context){
        try{
            // The lookup throws NameNotFoundException when the package is absent, which is turned
            // into false.
            context.getPackageManager().getApplicationInfo("com.facebook.katana",0);
            return true;
        } catch (PackageManager.NameNotFoundException e){
            return false;
        }
    }


    public void sharePhoto4(Activity act, Bitmap bit) {
        // The install check comes first, so CTRL_TYPE is left unchanged when the app is missing.
        if (!isAppInstalled(act)) {
            ToastUtils.toastShow(act, "please install facebook");
            return;
        }
        TwPlatform.CTRL_TYPE = TwPlatform.CTRL_FACEBOOK_SHARE;
        if (bit != null) {
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bit)
                    .build();

            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            ShareDialog.show(act, content);
        } else {
            ToastUtils.toastShow(act, "bitmap null");
        }
    }

    /**
     * Registered on the dialog by initFacebookShareControl; each branch reads the resource-named
     * string from UtilCom's activity and toasts it on mActivity.
     */
    private FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            String success = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_suc"));
            ToastUtils.toastShow(mActivity, success);
        }

        @Override
        public void onCancel() {
            String cancle = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_cancel"));
            ToastUtils.toastShow(mActivity, cancle);
        }

        @Override
        public void onError(FacebookException error) {
            String fail = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
            ToastUtils.toastShow(mActivity, fail);
        }
    };
}
