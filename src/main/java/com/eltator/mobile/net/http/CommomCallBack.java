/*
 * Base callback for HTTP results. onAfter sends a non-empty response body to onSucceed and a null
 * or empty one to onFailure with code 10010. onSucceed clears the shared sign-error state, which
 * is a static counter here plus TwHttpRequestCenter.signErrorTime. For a "SIGN ERROR" message,
 * onFailure reads a server's clock once on a background thread and hands it to the subclass's
 * onSignError; a second sign error in a row only shows a toast. A 401 code clears the stored
 * account and password, and any other code shows a toast.
 */
package com.eltator.mobile.net.http;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class CommomCallBack {
    //签名错误次数
    public static int signErrorCount = 0;

    /**
     * Receives the server time in milliseconds, or 0 when the fetch failed.
     */
    private interface NetTimeListener {
        void getTime(long time);
    }

    private NetTimeListener netTimeListener;

    public void onAfter(String response, String url,  TwHttpRequest originalRequest) {
        if(response!=null&&!TextUtils.isEmpty(response)){
            onSucceed(response, url, originalRequest);
        }else {
            onFailure(10010, "数据异常:json is null");
        }
    }

    public void onSucceed(String response, String url, TwHttpRequest originalRequest) {
        // Any success ends a sign-error streak, so a later sign error again starts a time fetch.
        signErrorCount = 0;
        TwHttpRequestCenter.signErrorTime = 0;
    }

    /**
     * Runs on the thread started by againRequest, not on the caller's thread; time is 0 when the
     * fetch failed, and signErrorTime holds the same value.
     */
    public abstract void onSignError(long time);

    public void onFailure(int errorCode, String message) {
        try{
            TwHttpRequestCenter.signErrorTime = 0;
            // A null message throws here, and the empty catch swallows it, so nothing is shown.
            if (message.equals("SIGN ERROR")) {
                // 签名错误：第一次失败时获取线上时间后重试，之后直接提示
                if (signErrorCount == 0) {
                    //再请求一次网络，取线上时间
                    againRequest(new NetTimeListener() {
                        @Override
                        public void getTime(long time) {
                            TwHttpRequestCenter.signErrorTime = time;
                            // The counter is raised only after the fetch returns, so sign errors
                            // that arrive before then each start their own fetch.
                            signErrorCount++;
                            onSignError(time);
                        }
                    });
                } else {
                    TwHttpRequestCenter.signErrorTime = 0;
                    TwControlCenter.getInstance().toastNewWork(errorCode, message);
                }
            } else {
                signErrorCount = 0;
                if (errorCode==HttpURLConnection.HTTP_UNAUTHORIZED){
                    accountValidate(message);
                }else if(errorCode==10011){
                    TwControlCenter.getInstance().toastNewWork(errorCode,
                            UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_net_error")));
                }else {
                    TwControlCenter.getInstance().toastNewWork(errorCode, message);
                }
            }
        }catch (Exception e){
        }
    }

    public void onErrorReportCode(int errorCode, String message) {

    }

    public NetTimeListener getNetTimeListener() {
        return netTimeListener;
    }

    public void setNetTimeListener(NetTimeListener netTimeListener) {
        this.netTimeListener = netTimeListener;
    }


    /**
     * 重新请求一次网络，用于获取准确时间来校准时间戳
     * @param netTimeListener 获取到时间后的回调
     */
    public void againRequest(final NetTimeListener netTimeListener) {
        // A new thread is needed because Android does not allow network calls on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://www.game-time.example/t.php"); // 取得资源对象
                    URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.connect(); // 发出连接
                    // getDate returns the Date header as epoch milliseconds, or 0 if the header is
                    // absent; the listener gets that 0 just as it would for a failed fetch.
                    long serverTime = connection.getDate(); // 取得网站日期时间
                    ((HttpURLConnection) connection).disconnect();
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Calendar myCalendar = Calendar.getInstance();
                    myCalendar.setTimeInMillis(serverTime);
                    dateFormat.format(myCalendar.getTime());
                    if (netTimeListener != null) {
                        netTimeListener.getTime(serverTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any exception the listener still gets 0, so the sign-error path still
                    // reaches onSignError.
                    if (netTimeListener != null) {
                        netTimeListener.getTime(0);
                    }
                }
            }
        }).start();
    }

    /**
     * 账号验证失败
     */
    public void accountValidate(String message) {
        ToastUtils.toastShow(UtilCom.getInfo().getActivity(), message);
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_password", "");
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_account", "");
        //非指定主体时打开登录框
        if(!TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())&&
                !TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())){
            // The login dialog opens only when the SDK subject is neither TW_DHC_SUBJECT nor
            // TW_SUBJECT824.
            TwPlatform.getInstance().showTwChooseLoginDialog(UtilCom.getInfo().getActivity());
        }
    }
}
