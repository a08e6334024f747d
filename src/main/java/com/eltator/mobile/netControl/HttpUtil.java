/*
 * Downloads a URL body with a GET request and hands the bytes to callers that turn them into a
 * UTF-8 string or a decoded Bitmap. Both public methods go through one private download routine,
 * which stores the reported content length in the shared static mTotalLength. When a Handler is
 * passed, that length is compared with a stored length; on a match the Handler gets message 1 and
 * the caller gets null without the body being read.
 */
package com.eltator.mobile.netControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.webkit.WebSettings;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.eltator.mobile.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http请求工具类
 */
public class HttpUtil {
	private static boolean mIsImageViewExies; // 表示目标view是否存在
	public static int mTotalLength;

	/**
	 * The field is static, so each new instance overwrites the value seen by every caller.
	 */
	public HttpUtil(boolean isImageViewExies){
		this.mIsImageViewExies = isImageViewExies;
	}
	
	// 根据URL得到输入流
	private static byte[] getByteByURL(String url,Handler handler, Context context) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
			connection.setReadTimeout(5 * 1000);
			connection.setRequestMethod("GET");
             String useragent = WebSettings.getDefaultUserAgent(context) + "; " + "JXTW";  // eltator agent 信息
             connection.setRequestProperty("User-Agent", useragent);
			InputStream inputStream = connection.getInputStream();

			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			mTotalLength = connection.getContentLength();


			if (handler != null) {
				// Checked only when a Handler is given; e.g. a stored 20480 and a reported 20480
				// send message 1 and skip the read.
				int lastLength = ImageUtils.getIntKeyForValue(context,"eltator_image_length");
				if(mTotalLength == lastLength)
				{
					handler.sendEmptyMessage(1);
					return null;
				}
			}
			
			byte[] buffer = new byte[2 * 1024];
			int len = -1;
			while ((len = inputStream.read(buffer)) != -1) {

				outStream.write(buffer, 0, len);

			}
			return outStream.toByteArray();

		} catch (Exception e) {

			// Any failure, such as a bad URL or a timeout, is printed and falls through to the
			// null return after finally disconnects.
			e.printStackTrace();

		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;

	}




	// 根据URL得到JSON字符串
	public static String getJSON(String url,Handler handler, Context context) {

		String jsonString = null;

		byte[] jsonByte = getByteByURL(url,handler, context);
		

		if (jsonByte != null)
			try {
				jsonString = new String(jsonByte, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		

		return jsonString;
	}

	// 根据URL得到BTMAP

	public static Bitmap getBitmap(String url,Handler handler, Context context) {

		Bitmap bitmap = null;
		byte[] picByte = getByteByURL(url,handler,context);

		// decodeByteArray returns null for bytes that are not a decodable image, so null covers
		// download and decode failures alike.
		if (picByte != null)
			bitmap = BitmapFactory.decodeByteArray(picByte, 0, picByte.length);
		return bitmap;
	}
}
