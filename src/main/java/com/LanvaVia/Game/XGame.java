/*
 * Carries out device and app tasks for the bridge on behalf of one activity, sending any results
 * to Unity as string messages. These tasks are downloading and installing an APK, restarting the
 * app, saving images to the camera folder, reading and setting brightness, vibrating, sharing text
 * and reporting battery changes. Channel operations such as login, payment and event tracking go
 * unchanged to a channel object created in the constructor. A download flows through listener to
 * Complete.onReceive. That callback calls installApp, which copies the file with copyFile and
 * hands it to the system installer.
 */
package com.LanvaVia.Game;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class XGame {
    Activity activity;
    /**
     * Filled in by the first installApp call; the empty initial value marks it as not yet
     * computed.
     */
    static String appDirectory = "";
    static String AppName = "XGame";
    /**
     * Holds only the latest download receiver; each download replaces it, and releaseReceiver
     * unregisters just that one.
     */
    Complete cReceiver;
    private BroadcastReceiver batteryChangeReceiver;
    public ChannelInterface channel;

    public XGame(Activity activity) {
        this.activity = activity;
        channel = new ChannelEltaTorGoogle();
    }

    /**
     * Registers a fresh Complete receiver for this download ID, so the file destFileName in the
     * app's external Downloads folder is installed once that download finishes. The folder and
     * name must match those used in download.
     */
    private void listener(final long downLoadId, final String destFileName) {
        cReceiver = new Complete();
        cReceiver.setId(downLoadId);
        cReceiver.setContext(activity);
        cReceiver.setRunnable(new Runnable() {
            @Override
            public void run() {
                File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), destFileName);
                try {
                    installApp(apk.getPath());
                } catch (Exception e) {
                    Utils.Loge("installApp", e.toString());
                }
            }
        });
        activity.registerReceiver(cReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }



    public void download(String url) {
        //创建下载请求,通过uri实例化
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 下载中和下载完成后都显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 下载路径，用来保存下载的文件，getExternalFilesDir()：sd卡在应用存储目录下
        String appName= getAppName(activity);
        // The file name is the app label plus .apk, so a label of Demo gives Demo.apk, and
        // listener rebuilds the same path from that name.
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, appName+".apk");
        //获取下载管理器
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        //将下载任务加入下载队列，否则不会进行下载
        long downloadId = downloadManager.enqueue(request);
        // The listener is registered after enqueue because it needs the returned ID; completions
        // of other downloads are ignored by it.
        listener(downloadId,appName+".apk");
    }

    public void releaseReceiver() {
        if (this.cReceiver != null && this.activity != null) {
            this.activity.unregisterReceiver(this.cReceiver);
        }
    }

    /**
     * Resolves the application's label resource to text. If that lookup throws, for example when
     * the label has no resource ID, the name falls back to XGame.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppName;

    }

    /**
     * Copies the downloaded APK into a fixed folder at the root of external storage under the app
     * label. It then opens the copy with an ACTION_VIEW intent typed as a package archive, so the
     * system installer handles it.
     */
    public void installApp(String path) throws Exception {
        if(appDirectory=="") {
            appDirectory = Environment.getExternalStorageDirectory() + "/LanvaVia/";
        }

        File fileTarget = new File(appDirectory);
        // 判断发文件夹是否存在，不存在就mkdir
        if (!fileTarget.exists()) {
            // Only the final folder level is created; if creation fails, copyFile throws when
            // opening the target file.
            fileTarget.mkdir();
        }
        String appName=getAppName(activity);
        String targetFilePath=appDirectory + appName + ".apk";
        copyFile(path,targetFilePath);
        //安装应用
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        localIntent.setDataAndType(Uri.fromFile(new File(targetFilePath)),
                "application/vnd.android.package-archive");
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(localIntent);
    }

    /**
     * Starts a background thread that launches the app's own launcher intent and then kills the
     * current process. Meanwhile the calling thread finishes the activity at once, so the order of
     * finish and the kill is not fixed.
     */
    public void restartApplication() {
        Utils.Loge("Not key","restartApplication");
        new Thread(){
            public void run() {
                Intent intent = activity.getBaseContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage(
                                activity.getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            };
        }.start();
        activity.finish();
    }

    /**
     * Streams the file in 1 KB chunks until read reports end of file. try-with-resources closes
     * both streams even when a read or write throws, and the exception propagates to installApp's
     * caller.
     */
    private void copyFile(String source, String targetFilePath) throws Exception {
        File sourceFile = new File(source);
        try (FileInputStream inputBuffer = new FileInputStream(sourceFile);
             FileOutputStream outputBuffer = new FileOutputStream(targetFilePath)) {
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inputBuffer.read(buffer)) > 0) {
                outputBuffer.write(buffer, 0, length);
            }
        }
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state
     * right after registration and Unity gets a reading at once.
     */
    public void initBatteryChangeReceiver() {
        Utils.Loge("No key","initBatteryChangeReceiver");
        if(activity==null){
            Utils.Loge("No key","activity==null");
        }else {
            Utils.Loge("No key","activity!=null");
            batteryChangeReceiver = new BatteryReceiver();
            IntentFilter batteryFilter = new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED);

            activity.registerReceiver(batteryChangeReceiver,
                    batteryFilter);
        }

    }

    /**
     * Does nothing if initBatteryChangeReceiver never ran; the field keeps its value after
     * unregistering.
     */
    public void unRegisterBatteryChangeReceiver() {
        Utils.Loge("No key","unRegisterBatteryChangeReceiver");
        if (batteryChangeReceiver == null)
            return;
            activity.unregisterReceiver(batteryChangeReceiver);
    }

    /**
     * Sends the charge as a whole percentage and the raw status code, joined by a # sign.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context,
                              Intent intent) {
            // Integer math multiplies first so the result is not truncated to 0: level 45 with
            // scale 50 gives 4500 / 50 = 90, and Unity receives 90#status.
            int level = intent.getExtras().getInt("level") * 100
                    / intent.getExtras().getInt("scale");
            int status = intent.getIntExtra(
                    BatteryManager.EXTRA_STATUS,
                    BatteryManager.BATTERY_STATUS_UNKNOWN);
            JavaCSharpBridge.SendMsgToUnity("ReceiverBatteryPower", String
                    .valueOf(level) + "#" + String.valueOf(status));
        }
    }

    /**
     * bitmap is a file name, not image data. The source is path + bitmap, so path must end with a
     * separator. The JPEG copy keeps the same name under DCIM/Camera at quality 100.
     */
    public void saveJpg(final String bitmap, final String path) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = activity.getApplicationContext();
                String filePath = path + bitmap;
                String cameraDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
                FileOutputStream fos = null;
                Bitmap image = BitmapFactory.decodeFile(filePath);
                File file = new File(cameraDir);
                if (!file.exists()) {
                    file.mkdir();
                }
                File fileImage = new File(cameraDir, bitmap);
                try {
                    fos = new FileOutputStream(fileImage);
                } catch (FileNotFoundException e) {
                    Log.i("cat", e.toString());
                    return;
                }
                image.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                try {
                    fos.flush();
                } catch (IOException e) {
                    Log.i("cat", e.toString());
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.i("cat", e.toString());
                }
                // recycle frees the decoded pixels once compress has written them to the file.
                image.recycle();
                // 非常重要，主要是通知系统，否则在相册里面找不到
                Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + cameraDir + "/" + bitmap));
                context.sendBroadcast(i);
            }
        });
    }


    /**
     * Reads the system brightness setting and sends it to Unity as ReceiverBrightness; if the
     * setting is missing, 125 is sent instead.
     */
    public void getWindowBrightness() {
        ContentResolver contentResolver = activity.getContentResolver();
        int defVal = 125;
        int brightness=0;
        try {
            brightness = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Utils.Loge("Nokey","设置亮度失败");
            brightness = defVal;
        }
        JavaCSharpBridge.SendMsgToUnity("ReceiverBrightness", String.valueOf(brightness));
    }


    /**
     * Treats the input as 0 to 255 and scales it to the window's 0.0 to 1.0 brightness, so 128
     * gives about 0.502. Only this window's brightness changes, and the system setting stays as it
     * was.
     */
    public void setWindowBrightness(final int brightness) {
        Utils.Loge("Nokey","setWindowBrightness");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window window = activity.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();

                layoutParams.screenBrightness = brightness
                        / (float) 255;
                window.setAttributes(layoutParams);
            }
        });
    }
    /**
     * duration is in seconds and becomes milliseconds, so 0.25 gives 250. On API level 26 and
     * later, amplitude 0.0 to 1.0 maps to 1 to 255, so 0.5 rounds 127.5 up to 128 and values
     * outside that range are clamped. Older versions ignore amplitude.
     */
    public void vibrate(float duration, float amplitude) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        long milliseconds = (long) (duration * 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int strength = Math.max(1, Math.min(255, Math.round(amplitude * 255)));
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, strength));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Shares the text as plain text through the system chooser; a null title leaves the chooser's
     * default heading.
     */
    public void share(String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Returns true when the device reports no light sensor; channelLogin treats that as a sign of
     * an emulator.
     */
    public Boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null == lightSensor) {
            return true;
        } else
            return false;
    }

    public void channelSdkInit() {
        channel.channelSdkInit();
    }
    public void channelLogin() {
        // Uses the bridge's shared instance, which is this object when initXGame created it.
        // IsEmulator is sent only when no light sensor exists, never as False, and always before
        // the channel login starts.
        if (notHasLightSensorManager(JavaCSharpBridge.xGame.activity))
            JavaCSharpBridge.SendMsgToUnity("IsEmulator", "True");
        JavaCSharpBridge.SendMsgToUnity("AndroidVersion", String.valueOf(Build.VERSION.SDK_INT));
        channel.channelLogin();
    }

    public void payItem(String args) {
        channel.payItem(args);
    }

    public void trackEvent(String eventId, String eventName) {
        channel.trackEvent(eventId, eventName);
    }

    public void bindAccount(String accountInfo) {
        channel.bindAccount(accountInfo);
    }

    public void callChannelVoidFunction(String functionName) {
        channel.callChannelVoidFunction(functionName);
    }
    public void customEventByAdjust(String data, String info) {
        channel.customEventByAdjust(data,info);
    }
    public void setUserData(String data) {
        channel.setUserData(data);
    }
    public void u8ActionTrackEvent(String key, String jsonData) {
        channel.u8ActionTrackEvent(key,jsonData);
    }
    public void customEvent(String eventId, String eventName){
        channel.customEvent(eventId,eventName);
    }
    public void callChannelVoidFunWithArg(String functionName, String arg) {
        channel.callChannelVoidFunWithArg(functionName, arg);
    }
}
