/*
 * Static helpers for an SDK's statistics and setup code. They read manifest meta-data, caching
 * string values in a file under the app's external documents folder, and report a payment with an
 * MD5-signed token. They also build a device string, check a certificate's SHA-256 fingerprint,
 * throttle repeated clicks, and convert dp/px and screen sizes. statisticsPay draws on
 * getDataFormXML for the game id, getDeviceParams for the device field and MD5Calc for the token.
 * isSSLCertOk relies on hexToBytes to parse the expected fingerprint. The only shared mutable
 * state is the static last-click time read and written by isFastDoubleClick.
 */
package com.eltator.mobile.statistics.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.utils.UtilCom;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Util {
    private static final String TAG = "Util";

    /**
     * Sends a payment report only when the game, site and agent ids are all present. Each one is
     * rejected if it is null, empty or "0", and the first missing id is logged and ends the call
     * with nothing sent. The time is whole seconds since the epoch, so 1700000123456 ms becomes
     * "1700000123".
     */
    public static void statisticsPay(Context context,String money, String orderid, String serverId, String data) {
        String sid = CommonFunctionUtils.getPlaceId();
        String uid = CommonFunctionUtils.getAgentId();
        String gid = getDataFormXML(context,"TPLAY_APP_ID");
        String time = System.currentTimeMillis()/1000+"";
        if (gid == null || "0".equals(gid) || "".equals(gid)){
            Log.i("pay_stat","不存在gid");
            return;
        }else if (sid == null || "0".equals(sid) || "".equals(sid)){
            Log.i("pay_stat","不存在sid");
            return;
        }else if (uid == null || "0".equals(uid) || "".equals(uid)){
            Log.i("pay_stat","不存在uid");
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("os","2");
        params.put("orderid",orderid);
        // Becomes an empty string when the phone-state permission is not granted, so the report is
        // still sent without a device id.
        params.put("device_id",getDeviceParams(context));
        params.put("money",money+"");
        params.put("game_id",gid);
        params.put("server_id",serverId);
        params.put("agent_id",uid);
        params.put("site_id",sid);
        params.put("data",data);
        params.put("time",time);
        // The token is the lowercase hex MD5 of time, salt and game id joined in that order. The
        // receiver can only rebuild it from the same "time" and "game_id" values sent in this map.
        params.put("token", Util.MD5Calc(time + "YOUR_TOKEN_SALT" + gid));
        String json = GetDataImpl.getInstance(context).activateGame("http://www.publisher.example",params,false);
        // The response is only logged and never inspected, so a failed report leaves no trace
        // beyond this log line.
        Log.i("pay_stat","s-json:"+json);
    }

    /**
     * 返回设备信息
     * 由ANDROID_ID和DEVICE_ID组成
     */
    public static String getDeviceParams(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String androidId, deviceId;
        // The permission is checked against the activity held by UtilCom, not the passed context.
        // Without READ_PHONE_STATE the result is an empty string rather than a partial id.
        if (ActivityCompat.checkSelfPermission(UtilCom.getInfo().getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = telephonyManager.getDeviceId();

            // String concatenation turns a null part into the text "null", so a missing device id
            // yields "<androidId>-null".
            return androidId + "-" + deviceId;
        } else {
            return "";
        }
    }
    public static boolean isNetworkConnected(Context context) {//判断网络是否已连接
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network. Connecting counts as connected.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnectedOrConnecting();
        }
        return false;
    }


    public static int getIntFromMateData(Context ctx, String key) {
        // 获取渠道的标识(数字)
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo appInfo;
        int channel = 0;
        try {
            appInfo = pm.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getInt gives 0 for a missing or non-int key, and a null metaData throws and
            // is caught. A result of 0 can therefore mean absent, unreadable or literally 0.
            channel = appInfo.metaData.getInt(key);
        } catch (Exception e) {
            // 读取失败时返回0
        }
        return channel;
    }

    public static String getStringFromMateData(Context ctx, String key) {
        // 获取渠道的标识(字符串)
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo appInfo;
        String channel = null;
        try {
            appInfo = pm.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle mateData = appInfo.metaData;
            if (mateData != null) {
                // Bundle.getString gives null when the key is missing or holds a number, so
                // numeric meta-data values come back null here.
                channel = mateData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static void setActivateFlag(String data, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "activate_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The key is suffixed with TwBaseInfo.gAppId, so each app id keeps its own flag. commit()
        // writes synchronously before returning.
        editor.putString("tanwanflag" + TwBaseInfo.gAppId, data);
        editor.commit();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or null if MD5 or UTF-8 is
     * unavailable.
     */
    public static final String MD5Calc(String data) {
        try {
            MessageDigest md = null;
            md = MessageDigest.getInstance("MD5");
            md.update(data.getBytes("utf-8"));
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so -1 is lifted to 255 and printed as "ff". A value below
                // 16, such as 10, gets a leading "0" to give "0a", which keeps every byte at two
                // characters.
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            md.reset();
            return buf.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Time of the last accepted click, shared by every caller in the process.
     */
    private static long mLastClickTime;
    private static final long mIntervalTime = 2000;

    /**
     * Returns true when fewer than 2000 ms have passed since the last accepted call. For example,
     * a call accepted at t=0 rejects one at 1500 and accepts one at 2000, which restarts the
     * window. Rejected calls do not move the window.
     */
    public static boolean isFastDoubleClick(Context context) {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (timeD < mIntervalTime) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    public static String getString(Context context, String strName) {

        String strValue = "";
        if (context == null) {
            return strValue;
        }
        try {
            // Looks the string resource up by name at runtime. A null context or any lookup
            // failure yields "".
            strValue = context.getString(UtilCom.getIdByName(context, "string", strName));
        } catch (Throwable e) {
            Log.dDebug(TAG, "error getString : name " + strName);
            strValue = "";
        }

        return strValue;
    }

    /**
     * Resolves a meta-data value that may be stored as an int or a string. A usable value is saved
     * to a file named after the key, and the last saved value is read back when the manifest gives
     * nothing.
     */
    public static String getDataFormXML(Context ctx, String key) {
        // 获取渠道的标识(字符串)
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo appInfo;
        String channel = null;
        try {
            appInfo = pm.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle mateData = appInfo.metaData;
            if (mateData != null) {
                // getInt yields 0 for a missing or string value, so "0" triggers the string read.
                // As a result, an int meta-data value of 0 is treated as absent.
                channel = mateData.getInt(key) + "";
                if (channel.equals("0")){
                    channel = mateData.getString(key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 渠道标识的本地缓存文件
        String path = ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" +key;
        // With no usable value from the manifest, the cached file is read instead. Otherwise the
        // cache is overwritten with the current value.
        if (TextUtils.isEmpty(channel) || channel.equals("0")){
            File file = new File(path);
            if (file.exists()){
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    // available() is used as the file size for a single read.
                    byte[] bytes = new byte[inputStream.available()];
                    inputStream.read(bytes);
                    // An empty file leaves channel as it was: null, "" or "0".
                    if (bytes.length > 0){
                        channel = new String(bytes,"UTF-8");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else{
            try {
                FileOutputStream outputStream = new FileOutputStream(path);
                outputStream.write(channel.getBytes());
                outputStream.flush();
                outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return channel;
    }

    static public class DensityUtil {

        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
        public static int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncation rounds positive results. For example, 7 dp at density
            // 1.5 gives 10.5 + 0.5 = 11 px.
            return (int) (dpValue * scale + 0.5f);
        }

        /**
         * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
         */
        public static int px2dip(Context context, float pxValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Same rounding in reverse: 11 px at density 1.5 gives 7.33 + 0.5, which truncates to
            // 7 dp.
            return (int) (pxValue / scale + 0.5f);
        }
    }

    /**
     * 获取屏幕参数的类
     */
    static public class GetScreenParams {

        /**
         * 获取屏幕的width参数
         */
        @SuppressWarnings("deprecation")
        public static int getWidth(Context context) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Width of the default display in pixels, read through the deprecated Display
            // accessor.
            return display.getWidth();
        }

        /**
         * 获取屏幕的height参数
         */
        @SuppressWarnings("deprecation")
        public static int getHeight(Context context) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Height of the default display in pixels, read through the deprecated Display
            // accessor.
            return display.getHeight();
        }
    }

    /**
     * Compares the SHA-256 digest of the certificate's encoded form with the expected hex
     * fingerprint. A missing bundle, missing bytes or a parse failure all return false.
     */
    public static boolean isSSLCertOk(SslCertificate sslCertificate, String sha256){
        // Null for blank or non-lowercase-hex input. Arrays.equals with one null and one non-null
        // array is false, so such input fails the check.
        byte[] inSha256 = hexToBytes(sha256);
        // SSL证书的真实指纹
        byte[] realSha256fingerprint = null;

        Bundle bundle = SslCertificate.saveState(sslCertificate);
        if (bundle == null) {
            return false;
        }
        // Reads the certificate's encoded bytes that saveState stored under this key, then
        // re-parses them as X.509 so they can be hashed.
        byte[] bytes = bundle.getByteArray("x509-certificate");
        if (bytes == null) {
            return false;
        }
        try {
            Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(bytes));
            realSha256fingerprint = MessageDigest.getInstance("SHA-256").digest(((X509Certificate)cert).getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return Arrays.equals(realSha256fingerprint, inSha256);
    }

    /**
     * Parses two hex characters per byte, high nibble first, so "1f" becomes (1<<4)|15 = 31. Only
     * lowercase digits are accepted: any other character, including uppercase, returns null. With
     * an odd length the final character is ignored.
     */
    public static byte[] hexToBytes(String str) {
        if (str == null || str.trim().length()==0) {
            return null;
        } else {
            byte[] bytes = new byte[str.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                char[] c = str.toCharArray();
                int h = "0123456789abcdef".indexOf(c[2 * i]);
                int l = "0123456789abcdef".indexOf(c[2 * i +1]);
                if (h==-1||l==-1) {
                    return null;
                }
                bytes[i] = (byte) ((h<<4)|l);
            }
            return bytes;
        }
    }

}
