/*
 * Holds one request and its callback and sends the request through OkHttpManger. execute stores
 * the optional callback and calls doGetData. doGetData shows a -1 toast and stops when an activity
 * is known and reports no network; otherwise it posts the request asynchronously. A response
 * string goes to callback.onAfter. On failure, the exception message is parsed as JSON to choose
 * the error code and text passed to callback.onFailure. Requests to the two SDK log endpoints are
 * kept out of logcat and out of the 500 exception report.
 */
package com.eltator.mobile.net.http;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.net.net.HttpCallResult;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.okhttp3.CommonCallBack;
import com.eltator.mobile.okhttp3.OkHttpManger;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONObject;

public class RequestCall implements DialogInterface.OnCancelListener {
    private TwHttpRequest twHttpRequest;
    private CommomCallBack callback;
    private int method;
    private long readTimeOut;     //读取超时
    private long writeTimeOut;    //写入超时
    private long connTimeOut;     //连接超时
    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    public void doGetData() {
        // If no info or activity is available, the network check is skipped and the request is
        // sent anyway.
        if(UtilCom.getInfo()!=null
                &&UtilCom.getInfo().getActivity()!=null
                &&!CommonFunctionUtils.isNetWorkAvailable(UtilCom.getInfo().getActivity())){
            // The callback gets no onFailure here; only the toast appears.
            TwControlCenter.getInstance().toastNewWork(-1,"");
            return;
        }
        callWithOkHttp();
    }


    /**
     * 使用okhttp发起请求
     */
    private void callWithOkHttp() {
        OkHttpManger.getInstance().postAsynBackString(twHttpRequest.url, method, twHttpRequest.mParameters, twHttpRequest.params, new CommonCallBack() {
            @Override
            public void onResponse(String response) {
                // The two log endpoints are left out of logcat, so their uploads do not fill it.
                if (!twHttpRequest.url.equals(BaseService.SDK_NEW_LOG) && !twHttpRequest.url.equals(BaseService.SDK_EXCEPTION_LOG)) {
                    Log.e("eltator", "params : " + twHttpRequest.mParameters);
                }
                if (callback != null) {
                    // The callback runs before the response is logged, so its work, including
                    // sign-error handling, comes first.
                    callback.onAfter(response, twHttpRequest.url, twHttpRequest);
                }
                if (!twHttpRequest.url.equals(BaseService.SDK_NEW_LOG) && !twHttpRequest.url.equals(BaseService.SDK_EXCEPTION_LOG)) {
                    Log.i("eltator", twHttpRequest.url + "\n" + response);
                }
            }

            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onFail(Exception e, int code) {
                try {
                    // A non-empty message is treated as a JSON error body such as
                    // {"code":"500","message":"..."}. Text that is not JSON makes the constructor
                    // throw, and the catch below then reports code 10011.
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        //打印参数列表，便于定位数据异常
                        Log.e("eltator", "fail params : " + twHttpRequest.mParameters);
                        Log.i("eltator", twHttpRequest.url + "\n" + e.getMessage());
                        JSONObject errorObj = new JSONObject(e.getMessage());
                        //服务端500错误时上报异常
                        if ("500".equals(errorObj.optString("code"))
                                && !twHttpRequest.url.equals(BaseService.SDK_EXCEPTION_LOG)
                                && !twHttpRequest.url.equals(BaseService.SDK_NEW_LOG)) {
                            // optString turns a numeric 500 into "500" as well, so both the string
                            // and the number forms trigger the report.
                            TwControlCenter.getInstance().updateExceptionToServer(
                                    twHttpRequest.url + "\n" + e.getMessage(), "exception");
                        }
                        // When a message is present, the HTTP code is passed through unchanged, so
                        // 401 reaches accountValidate and "SIGN ERROR" reaches the retry logic in
                        // CommomCallBack.
                        if (!TextUtils.isEmpty(errorObj.optString("message"))) {
                            if (callback != null) {
                                callback.onFailure(code, errorObj.optString("message"));
                            }
                        } else {
                            // For JSON with no message, code -1 and the generic localized text are
                            // used. Nothing is reported when no activity is available to load that
                            // string.
                            if (callback != null && UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
                                callback.onFailure(-1, UtilCom.getInfo().getActivity()
                                        .getString(UtilCom.getIdByName("string", "tw_net_error")));
                            }
                        }
                    } else {
                        if (callback != null && UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
                            // With no exception message, code 10011 is used and the status is
                            // appended. For example, status 404 with a null exception ends the
                            // text with " code:404 msg: is null".
                            callback.onFailure(10011, UtilCom.getInfo().getActivity()
                                    .getString(UtilCom.getIdByName("string", "tw_net_error"))+" code:"+code+" msg:"+(e==null?" is null":"get "+e.getMessage()));
                        }
                    }
                } catch (Exception ex) {
                    if (callback != null && UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
                        // Non-JSON text also ends here with code 10011, and "msg catch=" appears
                        // in the text. Both 10011 paths end in the generic toast of
                        // CommomCallBack.
                        callback.onFailure(10011, UtilCom.getInfo().getActivity()
                                .getString(UtilCom.getIdByName("string", "tw_net_error"))+" code:"+code+" msg catch="+(e!=null?"get "+e.getMessage():" is null"));
                    }
                }
            }
        });
    }

    /**
     * The callback stays null until execute(CommomCallBack) sets it; without a callback, responses
     * are only logged and failures are dropped.
     */
    public RequestCall(TwHttpRequest twHttpRequest, int method) {
        this.twHttpRequest = twHttpRequest;
        this.method = method;

    }

    /**
     * The field is read when a result arrives, so an earlier request on this object that is still
     * in flight also reports to the newer callback.
     */
    public void execute(CommomCallBack callback) {
        this.callback = callback;
        doGetData();
    }

    public void execute() {
        doGetData();
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

}
