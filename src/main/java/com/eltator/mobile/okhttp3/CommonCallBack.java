/*
 * Turns OkHttp's background-thread Callback into main-thread callbacks: each result is packed into
 * a Message whose arg1 is a status code and whose obj is a text, then posted to a main-Looper
 * Handler that dispatches it. An arg1 of 1 means success and calls onResponse(String); any other
 * value calls both onFail overloads in turn.
 */
package com.eltator.mobile.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.eltator.mobile.log.Log;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * OkHttp3请求数据的回调接口
 */

public abstract class CommonCallBack implements Callback {

    // 失败回调
    public abstract void onFail(Exception e);
    public abstract void onFail(Exception e, int errCode);
    // 成功回调
    public abstract void onResponse(String jsonString);

    // Handler将其他线程的数据发送回UI线程
    // Looper.getMainLooper()  Android消息循环器Looper 得到Android的消息队列并且进行循环
    private Handler handler = new Handler(Looper.getMainLooper()) {   // 内部类
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1 == 1){
                onResponse((String) msg.obj);  // 交给子类处理成功结果
            }else{
                // Subclasses receive every failure twice, first without and then with the code;
                // e.g. a 404 calls onFail(e) and then onFail(e, 404).
                onFail(new Exception((String) msg.obj));
                onFail(new Exception((String) msg.obj),msg.arg1);
            }
        }
    };

    // Callback
    @Override
    public void onFailure(Call call, IOException e) {
        Message message = Message.obtain();
        message.obj = e.getMessage();  // 请求失败
        // An arg1 of 0 marks a transport failure, such as no connection or a timeout, as opposed
        // to an HTTP status.
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Message message = Message.obtain();
        try {
            int nCode = response.code();
            if (nCode == HttpURLConnection.HTTP_OK) {
                if (response.body() != null && response.isSuccessful()) {
                    // string() reads the whole body and can throw IOException, which is caught
                    // below and reported as code 303.
                    message.obj = response.body().string();
                    message.arg1 = 1; // 请求成功
                }else{
                    // A 200 response without a body is reported as a failure with the local code
                    // 301 instead of as a success.
                    message.arg1 = 301; // 自定义失败回调处理
                    message.obj = "response.body 异常";
                }
            }else {
                if (response != null && response.body() != null) {
                    message.obj = response.body().string();
                }else {
                    message.obj = "网络异常";
                }
                message.arg1 = nCode;
            }
        } catch (IOException e) {
            e.printStackTrace();

            if(!TextUtils.isEmpty(e.getMessage())){
                Log.i("eltator", e.getMessage());
            }
            message.obj = e.getMessage();
            message.arg1 = 303; //  io 异常处理
        }
        handler.sendMessage(message); // 返回的response数据
    }

}
