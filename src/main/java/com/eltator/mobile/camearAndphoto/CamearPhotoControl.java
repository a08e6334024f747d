/*
 * Runs the camera and gallery image flows through one shared instance. The autoObtain methods
 * check runtime permissions and either request them or launch the picker.
 * onRequestPermissionsResult resumes the camera flow once the camera permission is granted.
 * onActivityResult sends a camera shot on to a square crop, or turns a gallery pick into a Bitmap
 * for the stored listener. Before each launch the request code is written into
 * TwPlatform.CTRL_TYPE. The activity, listener and image Uris are fields kept between calls, so
 * each result is handled with whatever the last autoObtain call stored.
 */
package com.eltator.mobile.camearAndphoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.permission.PermissionApply;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

import java.io.File;

public class CamearPhotoControl {
    private String TAG = "CamearPhotoControl";

    private CamearCallBack.CamearCallBackListener mCamearCallBackListener;


    private static CamearPhotoControl mInstance;

    /**
     * Crop output size in pixels; passed with a 1:1 aspect, it gives a 480 by 480 image.
     */
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;
    private Uri imageUri;
    private Uri cropImageUri;
    private Activity mActivity;

    private File fileUri;
    private File fileCropUri;
    Bitmap camearBitmap;

    private CamearPhotoControl() {
        // Both paths sit in the external Documents directory of the activity from
        // UtilCom.getInfo(), so that activity must exist when getInstance is first called. Every
        // run reuses the same two file names.
        fileUri = new File(UtilCom.getInfo().getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + "/photo.jpg");
        fileCropUri = new File(UtilCom.getInfo().getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + "/crop_photo.jpg");
        mCamearCallBackListener = null;
    }

    public static CamearPhotoControl getInstance() {
        if (null == mInstance) {
            synchronized (CamearPhotoControl.class) {
                if (null == mInstance) {
                    mInstance = new CamearPhotoControl();
                }
            }
        }
        return mInstance;
    }

    public void autoObtainCameraPermission(Activity activity, CamearCallBack.CamearCallBackListener camearCallBackListener) {
        this.mActivity = activity;
        this.mCamearCallBackListener = camearCallBackListener;
        // If either permission is missing, both are requested. When the rationale flag is set
        // after an earlier denial, the code only adds a toast before asking again.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                    Manifest.permission.CAMERA)) {
                ToastUtils.toastShow(mActivity, "您已经拒绝过一次");
            }
            // Nothing is launched here; the camera opens from onRequestPermissionsResult once that
            // method gets this request code with a grant.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    PermissionApply.CAMERA_PERMISSIONS_REQUEST_CODE);//自定义的code
        } else { //已有权限，执行的动作
            if (hasSdcard()) {
                // Below API 24 a file Uri is kept. From API 24 on it is replaced by a content Uri
                // from FileProvider under the given authority, and the camera app gets that Uri as
                // its output target.
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri（android 7.0需要这样的方法）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(mActivity, "com.zz.fileprovider", fileUri);
                }
                TwPlatform.CTRL_TYPE = TwPlatform.CODE_CAMERA_REQUEST;
                // The request code stored in CTRL_TYPE is also the one onActivityResult switches
                // on to pick the camera branch.
                PhotoUtils.takePicture(mActivity, imageUri,TwPlatform.CODE_CAMERA_REQUEST);
            } else {
                ToastUtils.toastShow(mActivity, "设备没有SD卡！");
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PermissionApply.CAMERA_PERMISSIONS_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri（android 7.0需要这样的方法）
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(mActivity, "com.zz.fileprovider", fileUri);
                        }
                        TwPlatform.CTRL_TYPE = TwPlatform.CODE_CAMERA_REQUEST;
                        PhotoUtils.takePicture(mActivity, imageUri,TwPlatform.CODE_CAMERA_REQUEST);
                    } else {
                        ToastUtils.toastShow(mActivity, "设备没有SD卡！");
                    }
                } else {
                    ToastUtils.toastShow(mActivity, "请允许打开相机！！");
                }
                break;
            }
            case PermissionApply.STORAGE_PERMISSIONS_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A storage grant only records the gallery flow in CTRL_TYPE and opens no
                    // picker here.
                    TwPlatform.CTRL_TYPE = TwPlatform.CODE_GALLERY_REQUEST;
                } else {
                    // mActivity is still null if no autoObtain call has run, so the toast falls
                    // back to the activity from UtilCom.
                    ToastUtils.toastShow((null == mActivity) ? UtilCom.getInfo().getActivity() : mActivity, "请允许打开权限！！");
                }
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed activity result is ignored, so the listener is not called.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //通过相机
                case TwPlatform.CODE_CAMERA_REQUEST:
                    TwPlatform.CTRL_TYPE = TwPlatform.CODE_RESULT_REQUEST;
                    // The shot saved at imageUri is cropped into the fixed crop file, and the crop
                    // result comes back under CODE_RESULT_REQUEST.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(mActivity, imageUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, TwPlatform.CODE_RESULT_REQUEST);
                    break;

                //通过相册
                case TwPlatform.CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        // The picked content Uri is resolved to a file path and parsed back into a
                        // Uri. The listener gets that Uri and the Bitmap only when decoding
                        // returns a non-null Bitmap and a listener was stored.
                        cropImageUri = Uri.parse(PhotoUtils.getPath(mActivity, data.getData()));
                        Log.d("eltator","cropImageUri: "+cropImageUri+" data: "+data.getData());
                        Bitmap bitmapFromUri = PhotoUtils.getBitmapFromUri(cropImageUri, mActivity);
                        if (bitmapFromUri != null) {
                            if (null != mCamearCallBackListener) {
                                mCamearCallBackListener.onCCBResult(cropImageUri,bitmapFromUri);
                            }
                        }
                    } else {
                        ToastUtils.toastShow(mActivity, "设备没有SD卡！");
                    }
                    break;

                //截取头像
                case TwPlatform.CODE_RESULT_REQUEST:
                    break;
                default:
                    break;
                }
            }
    }

    public void autoObtainStoragePermission(Activity activity, CamearCallBack.CamearCallBackListener camearCallBackListener) {
        this.mActivity = activity;
        this.mCamearCallBackListener = camearCallBackListener;
        // Opening the picker needs read access to external storage only.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PermissionApply.STORAGE_PERMISSIONS_REQUEST_CODE);//自定义的code
        } else { //已有权限，执行的动作
            TwPlatform.CTRL_TYPE = TwPlatform.CODE_GALLERY_REQUEST;
            PhotoUtils.openPic(mActivity, TwPlatform.CODE_GALLERY_REQUEST);
        }
    }

    /**
     * @return 是否存在sd卡
     */
    public static boolean hasSdcard(){
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts; any other state, such as mounted read-only, returns
        // false.
        if(state.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else{
            return false;
        }
    }

    private void showImages(Bitmap bitmap) {
    }
}
