/*
 * An ImageView that loads its picture from a URL on a background thread and hands the decoded
 * bitmap to a Handler, which sets it on the view. Each setImageURL call starts its own thread.
 * That thread sends GET_DATA_SUCCESS with the bitmap in msg.obj, or sends SERVER_ERROR or
 * NETWORK_ERROR as empty messages. The handler acts only on the success code, so an error leaves
 * the current image unchanged.
 */
package com.eltator.mobile.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyImageView extends ImageView {
    /**
     * These what-codes are shared between the download thread and the handler.
     */
    public static final int GET_DATA_SUCCESS = 1;
    public static final int NETWORK_ERROR = 2; //网络错误
    public static final int SERVER_ERROR = 3; //服务器错误

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //声明处理数据的handler
    private Handler handler = new Handler() {
        // The no-argument Handler is bound to the looper of the thread that constructs the view,
        // normally the main thread, so setImageBitmap runs there and not on the download thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GET_DATA_SUCCESS) {
                // obj is null when decodeStream could not decode the response, and setImageBitmap
                // then clears the image.
                Bitmap bitmap = (Bitmap) msg.obj;
                setImageBitmap(bitmap);
            }
        }
    };

    /**
     * 我们并没有主动去发消息，而调用了一个setImageURL()的方法，此方法便会自动根据URL网络请求并显示图片，
     * 请求成功发送消息在handler里处理
     */
    public void setImageURL(final String path) {
        // Calls do not cancel each other; if two are made in quick succession, whichever download
        // finishes last sets the image.
        new Thread() {
            public void run() {
                InputStream is = null;
                try {
                    URL u = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());
                    conn.setRequestMethod("GET");
                    //设置连接超时为10秒
                    conn.setConnectTimeout(10000);
                    // Reading the response code sends the request; any status other than 200 is
                    // reported as SERVER_ERROR.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        is = conn.getInputStream();
                        // Decodes the image at full size with no sampling.
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        Message msg = Message.obtain();//获取一个现成的消息
                        msg.obj = bitmap;//使用message携带服务器返回的信息
                        msg.what = GET_DATA_SUCCESS;
                        handler.sendMessage(msg);//发送消息给handler
                        // The finally block closes the stream again after this.
                        is.close();
                    } else {
                        //服务器错误
                        handler.sendEmptyMessage(SERVER_ERROR);
                    }
                } catch (FileNotFoundException e) {
                    // FileNotFoundException is an IOException, and a malformed URL also arrives as
                    // one; each is reported as NETWORK_ERROR.
                    e.printStackTrace();
                    //网络错误
                    handler.sendEmptyMessage(NETWORK_ERROR);
                } catch (IOException e) {
                    e.printStackTrace();
                    //网络错误
                    handler.sendEmptyMessage(NETWORK_ERROR);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }.start();
    }


}
