/*
 * Sends HTTP requests for a statistics layer and returns response bodies as strings. activateGame
 * builds a GET query with a seconds timestamp, and on HTTP 200 can persist an activation flag.
 * uploadPayInfo posts a raw string body and retries once. Both hand the open stream to readJsonMy,
 * which reads it into one string and closes it. All methods use the Context captured by the first
 * getInstance call.
 */
package com.eltator.mobile.statistics.util;

import android.content.Context;
import android.webkit.WebSettings;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.eltator.mobile.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class GetDataImpl {

	private static GetDataImpl mDataImpl = null;
	private Context context = null;
	private GetDataImpl(Context c){
		this.context = c;
	}
	
	/**
	 * The first call's Context is stored for good. Contexts passed to later calls are ignored.
	 */
	public static GetDataImpl getInstance(Context c){
		if(mDataImpl == null){
			mDataImpl = new GetDataImpl(c);
		}
		return mDataImpl;
	}
	
	/**
	 * Returns the joined response body, or null when the GET did not return 200 or failed with any
	 * exception.
	 */
	public String activateGame(String url, Map<String,String> params, boolean isSaveFlag){
		InputStream in = sendGETRequest(url, params, isSaveFlag);
		if(in == null){
			Log.i("feng", "获取数据失败...");
			return null;
		}
		return readJsonMy(in);
	}
	
	/**
	 * Returns the body of a 200 POST response, or null after both attempts fail.
	 */
	public  String uploadPayInfo(String url, String params){
		InputStream in = sendPostRequest(url, params);
		if(in == null){
			Log.i("feng", "获取数据失败...");
			return null;
		}
		return readJsonMy(in);
	}
	
	
	
	/**
	 * 使用GET方式获取数据
	 * 
	 * @param url
	 *            不带参数的URL，参数由paramsMap拼接
	 * @return 响应码为200时返回输入流，否则返回null
	 */
	public   InputStream sendGETRequest(String url, Map<String,String> paramsMap, boolean isSaveFlag) {
		InputStream in = null;
		HttpURLConnection conn = null;
		try {

			StringBuilder sbPath=new StringBuilder(url);
			sbPath.append("?");
			// currentTimeMillis has 13 digits, so the first 10 are whole seconds. For example,
			// 1700000000123 becomes t=1700000000.
			String timeStamp=System.currentTimeMillis()+"";
			// 时间戳取前10位（秒）
			sbPath.append("t="+timeStamp.substring(0, 10)+"&");
			// Each pair is appended as key=value&, with only the value URL-encoded. Keys go in
			// unchanged. The trailing & is then removed. With {a:"x y"} the result is
			// url?t=1700000000&a=x+y, and an empty map gives url?t=1700000000.
			for (Map.Entry<String, String> entry : paramsMap.entrySet()) 
			{
				sbPath.append(entry.getKey());
				sbPath.append("=");
				sbPath.append(URLEncoder.encode(entry.getValue()));
				sbPath.append("&");
			}			
			sbPath.deleteCharAt(sbPath.length() - 1);
			// 新建一个URL对象
			URL myurl = new URL(sbPath.toString());
			// 打开一个HttpURLConnection连接
			conn = (HttpURLConnection)FirebasePerfUrlConnection.instrument( myurl.openConnection() );
			// 修改UA
			conn.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(context) + "; JXTW");
			// 设置连接主机超时时间
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// 设置请求方法 默认是GET
			conn.setRequestMethod("GET");
			Log.i("feng", "ResponseCode:"+conn.getResponseCode());
			// Any code other than 200 returns null. Any exception, including timeouts and a null
			// map, is swallowed and also returns null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 写本地标记
				Log.i("feng", "请求成功ResponseCode=200");
				// The flag is saved as soon as the status is 200, before the body is read.
				if (isSaveFlag) {
					Util.setActivateFlag("yes", context);
					Log.i("feng", "保存到本地....200");
				}else{
					Log.i("feng", "不保存到本地....200");
				}
				in = conn.getInputStream();
			}
		} catch (Exception e) {

		} finally {
			// The connection is disconnected only when no stream is returned. On success the
			// caller owns the stream, and readJsonMy closes it.
			if (in == null && conn != null) {
				conn.disconnect();
			}
		}
		return in;
	}
	
	private  InputStream sendPostRequest(String serverurl, String params) {
		HttpClient client = NetworkImpl.getHttpClient(context);
		// If NetworkImpl gives no client, the method returns null without making any attempt.
		if (client == null) {
			return null;
		}
		HttpPost post = new HttpPost(serverurl);
		post.setHeader("content-type", "text/html");

		if (params != null) {
			try {

			// getBytes uses the platform default charset. The header declares text/html whatever
			// the content is.
			post.setEntity(new ByteArrayEntity(params.getBytes()));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		HttpResponse response = null;
		HttpEntity entity = null;
		// 最多尝试2次
		for (int i = 0; i < 2; i++) {
			try {
				response = FirebasePerfHttpClient.execute(client, post); // HTTP请求
				// On 200 the content stream is returned at once. Any other status has its entity
				// consumed before the next attempt.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { // HTTP
					// 返回码是200
					entity = response.getEntity(); // 取出应答内容
					return entity.getContent();
				} else if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			} catch (IOException e) {
			} finally {
				response = null;
				entity = null;
			}
			try {
				// The 2-second pause follows every failed attempt, including the second, so a full
				// failure takes about 4 seconds plus request time.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		}
		return null;
	}
	
	/**
	 * 读取输入流全部内容并关闭流
	 */
	public static String readJsonMy(InputStream stream) {
		String jsonString;
		BufferedReader reader = null;
		if (stream == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		try {
			reader = new BufferedReader(new InputStreamReader(stream));
			try {
				for (String line = reader.readLine(); line != null; line = reader
						.readLine()) {
					// readLine drops line terminators, so lines are joined with no separator.
					builder.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			jsonString =  builder.toString();
		}catch (Exception e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The stream is closed again after the reader. Closing it twice is harmless, and any
			// IOException is only printed.
			if (stream !=null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		return jsonString;
	}
	
	private String getJson(String result){
		return result;
	}
	
	public void online(String json) {
	};
	
	
}
