/*
 * Holds one shared OkHttpClient, built in the constructor with 30-second connect, read and write
 * timeouts, a connection pool, redirect following and an SSL socket factory, plus a header set
 * reused by every request. postAsynBackString builds either a form-encoded POST or a GET with
 * query parameters from a map, enqueues it on that client and delivers the outcome only through
 * the supplied Callback. The client field is static but assigned by every constructor call, so
 * getInstance is the usual entry point; constructing another instance replaces the client that all
 * instances use.
 */
package com.eltator.mobile.okhttp3;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * OkHttp3 请求处理
 */

public class OkHttpManger {
    private String TAG = "eltator";
    public static int PostMethod = 1;  // post 请求
    public static int GetMethod = 2;   // get  请求
    // 请求类型 1:post 请求 2:get 请求
    private static volatile OkHttpManger instance;
    private static OkHttpClient okHttpClient;

    private Headers.Builder headers;
    private RequestBody requestBody;
    private String url = "";
    /**
     * This value is reused for several request headers in the constructor.
     */
    private String encode = "utf8";
    private OkHttpClient.Builder okBuilder;  // 请求构建
    
    // 30s
    private int readTimeout = 30000;
    private int connectTimeout = 30000;
    private int writeTimeout = 30000;

    // Warning: Detected problem with provided hostname while performing SSL authentication with server. Proceeding w/o verification, but connection is not secure.
    public static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };


    // 静态方法 用户不用new
    public static OkHttpManger getInstance(){
        // 双重检查(单例模式)
        if (instance == null){
            // The second null check inside the lock stops two threads that both passed the first
            // check from creating two instances; volatile makes the finished instance visible to
            // other threads.
            synchronized (OkHttpManger.class){
                if(instance == null){
                    instance = new OkHttpManger();
                }
            }
        }
        return instance;
    }


    public OkHttpManger(){
        this.okBuilder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(15, 20, TimeUnit.SECONDS)) // 连接池 20s
                .followRedirects(true); // 支持重定向请求

        // Must run before build(), because it sets the socket factory on okBuilder; if it throws,
        // the client is built with OkHttp's default SSL setup.
        trustAllHosts();  // ssl认证处理
        okHttpClient = okBuilder.build();  // 构建OkHttpClient类

        // The builder itself is kept, and each request calls build() on it, so every request
        // carries the same header set.
        headers = new Headers.Builder()  // 构建请求header
                .add("Accept-Charset", encode)  // 默认 utf8
                .add("Accept-Encoding", encode)
                .add("Accept", encode)
                .add("Content-Type", encode)
                .add("Cache-Control","no-cache")
                .add("Pragma","no-cache");
    }


    // interceptor 拦截请求后的处理
    private class MyInterceptor implements Interceptor{
        @Override
        public Response intercept(Chain chain) throws IOException {
            return null;
        }
    }


    // post和get
    /**
     * @param requestUrl 请求的url
     * @param method 请求类型（PostMethod：post,GetMethod,：get）
     * @param params 请求body参数（post方法）
     * @param maps 请求参数（get方法）
     * @param callback 请求的回调（注意：这里不能在分线程操作UI，不然会抛出异常）
     * @return 始终返回null，结果通过callback返回
     *
     */

    // 网络请求步骤
    public String postAsynBackString(String requestUrl, final int method, String params,
                                     final Map<String, String> maps, Callback callback){
        // Any method value other than PostMethod is sent as GET; e.g. both 2 and 0 produce a GET.
        String methodStr = PostMethod == method ? "POST" : "GET";
        Request.Builder requestBuilder = new Request.Builder();

        if ("POST".equals(methodStr)){
            // post
            requestBuilder.url(requestUrl);  // 请求url
            requestBuilder.headers(headers.build());  // 请求的header

            // params is sent unchanged as the form body, so it must already be URL-encoded, e.g.
            // "a=1&b=2".
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), params); // 请求的形参
            if (requestBody != null){
                requestBuilder.method(methodStr,requestBody); // 请求类型
            }
        }else{
            // get
            HttpUrl.Builder urlBuilder = HttpUrl.parse(requestUrl).newBuilder();
            for (Map.Entry<String, String> entry: maps.entrySet()){
                if(entry != null){
                    // Entries with an empty or null key or value are dropped, and values are added
                    // as already encoded, so callers must encode reserved characters themselves.
                    if(!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())){
                        urlBuilder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
            requestBuilder.url(urlBuilder.build());
            requestBuilder.headers(headers.build());
        }

        // 请求和处理回调
        Request request = requestBuilder.build();
        Call call =  okHttpClient.newCall(request);
        // enqueue runs the call on OkHttp's dispatcher threads, and the callback is invoked there;
        // a CommonCallBack then moves the result to the main thread.
        call.enqueue(callback);
        return null;
    }


    // ssl处理，使用系统默认的证书校验
    public void trustAllHosts() {
        try {
            // Passing a null KeyStore makes the factory use the platform's default trusted
            // certificates.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // 安全套接层
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());

            okBuilder.sslSocketFactory(sslContext.getSocketFactory(),(X509TrustManager) trustManagers[0]);

            // Also sets the default socket factory for every HttpsURLConnection opened later in
            // the process, such as the ones HttpUtil opens.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
