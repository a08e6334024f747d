/*
 * Sends HTTP GET or POST requests through a Firebase-instrumented HttpURLConnection and returns
 * the status code and body text in an HttpCallResult. callHttpRequestAndResponse sets headers and
 * the stored cookie, writes a non-blank parameter as UTF-8 bytes through the inner UTFwriter, then
 * on 200 saves any returned cookies into the static currentCookie and reads the body with
 * readTextResponse or, for gzip, readZipResponse and decompressGZIPContent. Other status codes
 * take their text from a URL-encoded "Exception" response header. Exceptions show a toast on the
 * UI thread and make the call return null, and getErrMsg turns the custom status codes into
 * messages.
 */
package com.eltator.mobile.net.net;

import android.app.Activity;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.cookie.CookieClient;
import com.eltator.mobile.net.cookie.CookieJar;
import com.eltator.mobile.net.exception.NetworkException;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.utilss.RuntimeContext;
import com.eltator.mobile.net.utilss.StringHelper;
import com.eltator.mobile.statistics.util.ToastUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * http的访问工具类
 *
 */
public class HttpUtility
{

	/**
	 * Writes a string as UTF-8 bytes without the two-byte length prefix that
	 * DataOutputStream.writeUTF puts in front.
	 */
	private class UTFwriter {
		public DataOutputStream dataOutputStream;

		public UTFwriter(DataOutputStream out) {
			this.dataOutputStream = out;
		}

		/**
		 * Counts one byte for chars 1 to 127, two up to 0x7FF, three otherwise, matching the
		 * branches in writeUTFBytes so the buffer is sized exactly; for example "a中" gives 1 + 3 =
		 * 4. A zero char falls into the two-byte case.
		 */
		private long countUTFBytes(String str) {									// 计算utf-8编码所占字节长度
			int count = 0;
			int strlen = str.length();

			for (int i = 0; i < strlen; i++) {										// 循环计数
				int c = str.charAt(i);

				if ((c > 0) && (c <= 127)) {
					count++;
				} else if (c <= 2047) {												// 0x7FF
					count += 2;
				} else {
					count += 3;
				}

			}

			return count;

		}

		/**
		 * The size is checked first, so a string over 65535 encoded bytes throws before anything
		 * is written to the stream.
		 */
		public final void writeUTF(String str) throws UTFDataFormatException {
			long utfCount = countUTFBytes(str);

			if (utfCount > 65535) {
				throw new UTFDataFormatException("UTFwrite");
			}

			writeUTFBytes(str, utfCount);
		}

		/**
		 * Each char, including each half of a surrogate pair, is encoded on its own. For example
		 * 'é' (233) becomes 0xC0|3 = 0xC3 and 0x80|41 = 0xA9.
		 */
		void writeUTFBytes(String str, long countUTF) {
			int strlen =  str.length();											// 字符串实际长度
			byte bufferOut[] = new byte[(int) countUTF];						// 输出缓存字节流
			int bufoff = 0;														// 用于记录字符串编码位置
			int newcharvalue;													// 字符型编码值
			
			for (int i = 0; i < strlen; i++) {										// 转换为utf-8编码
				newcharvalue = str.charAt(i);
				if ((newcharvalue > 0) && (newcharvalue <= 127)) {
					bufferOut[bufoff++] = (byte) newcharvalue;
				} else if (newcharvalue <= 2047) {								// 0x7FF,编码区的最后一个编码值
					bufferOut[bufoff++] = (byte) (0xC0 | ((newcharvalue >> 6) & 0x1F)) ;		// 0xC0 110 00000;   0x1F 0001 1111
					bufferOut[bufoff++] = (byte) (0x80 | ((newcharvalue >> 0) & 0x3F)) ;		// 0x80 1000 0000;   0x3F 0011 1111
				} else {
					bufferOut[bufoff++] = (byte) (0xE0 | ((newcharvalue >> 12) & 0x0F)) ;    // 0xE0 1110 0000;   0x0F 0000 1111
					bufferOut[bufoff++] = (byte) (0x80 | ((newcharvalue >> 6) & 0x3F)) ;		// 0x80 1000 0000;   0x3F 0011 1111
					bufferOut[bufoff++] = (byte) (0x80 | ((newcharvalue >> 0) & 0x3F)) ;		// 0x80 1000 0000;   0x3F 0011 1111
				}
			}
			
			try {
				// Write errors are only printed, so the caller is not told the body was cut short.
				dataOutputStream.write(bufferOut, 0, bufoff);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public String getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}

	public enum HttpMethod
	{
		GET, POST,
	}

	/**
	 * Only 200 is treated as success; 444, 555 and 408 are the codes getErrMsgInner turns into
	 * messages.
	 */
	public static final int CALLRESULT_OK = 200;

	public static final int CALLRESULT_USER_ERROR = 444;

	public static final int CALLRESULT_SERVER_ERROR = 555;
	public static final int CALLRESULT_TIMEOUT = 408; // 访问超时

	/**
	 * In milliseconds, used by the overload without a timeout argument for both connect and read.
	 */
	protected final static int REQUEST_HTTP_TIMEOUT = 10 * 1000;	// 10秒钟超时

	String proxyHost;
	String proxyPort;
	
	// 服务器返回的cookie，每次请求后保存，每次请求前在原有请求参数的基础上添加上这个cookie
	protected static CookieJar currentCookie;

	/**
	 * Starts empty because the constructor passes null to registerException, which leaves this map
	 * in place.
	 */
	private TreeMap<Integer, Class< ? extends Exception>> m_dicExceptionClass = new TreeMap<Integer, Class< ? extends Exception>>();

	public HttpUtility()
	{
		registerException(null);
	}

	/**
	 * 调用http请求并获取响应
	 *
	 * @param url
	 * @param charset
	 * @param parameter
	 * @param method
	 * @param timeout
	 * @return 请求结果，出现异常时返回null
	 */
	public synchronized HttpCallResult callHttpRequestAndResponse(String url, String charset, String parameter, HttpMethod method, int timeout)
	{
		int statu = CALLRESULT_OK;
		HttpURLConnection conn = null;
		HttpCallResult result = new HttpCallResult();
		CookieClient cookieClient = new CookieClient();
		URL sendUrl;
		try
		{
			sendUrl = new URL(url);
			// Wrapped so the request is recorded by Firebase Performance Monitoring.
			conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(sendUrl.openConnection()); // 建立连接
			conn.setDoInput(true);
			conn.setRequestMethod(method.toString());
			conn.setUseCaches(false);
			conn.setRequestProperty("Accept-Charset", charset); // 设置页面可接受的字符集
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Cache-Control", "no-cache");
			conn.setRequestProperty("Pragma", "no-cache");
			conn.setReadTimeout(timeout);
			conn.setConnectTimeout(timeout);	// 设置连接超时时间
			conn.setInstanceFollowRedirects(true); // 支持跳转

			// 设置参数cookie
			if (currentCookie != null)
			{
				// The cookie saved from the last successful response is sent again on every later
				// request.
				cookieClient.setCookies(conn, currentCookie);
			}

			// A blank parameter, such as the "" passed by
			// callHttpRequestAndResponseWithoutParameter, sends no request body and does not
			// enable output.
			if(StringHelper.isNotBlank(parameter)){
				conn.setDoOutput(true);
				DataOutputStream outStrm = new DataOutputStream(conn.getOutputStream()); // 获取HttpURLConnection
				// 用以发送数据流
				UTFwriter utf = new UTFwriter(outStrm);			
				utf.writeUTF(parameter);
				outStrm.close();
			}

			// getResponseCode sends the request and waits for the status line, so all request
			// setup must come before it.
			statu = conn.getResponseCode();

			result.state = statu; // 获取响应状态

			if (statu == CALLRESULT_OK)
			{
				Map<String, List<String>> headerMap = conn.getHeaderFields();
				CookieJar cookieJar = cookieClient.getCookies(conn);
				// An empty cookie set in the response leaves the earlier cookie in place instead
				// of clearing it.
				if (cookieJar != null && cookieJar.size() > 0)
				{
					currentCookie = cookieJar;
				}

				// Both capitalisations are looked up because the header map is keyed by the names
				// exactly as the server sent them.
				List<String> list = headerMap.get("Content-Encoding");
				if (list == null) {
					list = headerMap.get("content-encoding");
				}
				
				// 判断响应内容是否经过压缩
				if(!headerMap.containsKey("Content-Encoding") && !headerMap.containsKey("content-encoding")) {
					result.result = readTextResponse(conn);					
				}else {
					// Only the first encoding value is checked, and only "gzip" causes the body to
					// be read.
					String encoding = list.get(0);
					if (encoding.equals("gzip"))	{
						result.result = readZipResponse(conn);
					}
				}
			}
			else
			{
				// For non-200 replies the result holds the real status code, for example 404,
				// together with the decoded "Exception" header, or "" when the header is absent.
				result.result = conn.getHeaderField("Exception");
				if (result.result == null)
					result.result = "";
				else
					result.result = URLDecoder.decode(result.result, "utf8");
			}
			conn.disconnect();
		}
		catch (Exception e)
		{
			Log.e("eltator","result : " + result);
			// A timeout is recognised either by its exception type or by "timed out" in the
			// message.
			if (e instanceof SocketTimeoutException || (e.getMessage() != null && e.getMessage().indexOf("timed out") >= 0))
			{
				Log.i("eltator","result.statu : " + result.state);
				result.state = CALLRESULT_TIMEOUT;  // 访问超时
				result.result = getErrMsgInner(result);
				final String results =  result.result ;
				((Activity)TwBaseInfo.gContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.toastShow(TwBaseInfo.gContext,results);
					}
				});
				
				if (result.result == null) {
					result.result = e.getMessage();
					
				}
			}
			else
			{

				Log.i("eltator","result.statu : " + result.state);
				result.state = CALLRESULT_USER_ERROR;
				result.result = e.getMessage();
				((Activity)TwBaseInfo.gContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.toastShow(TwBaseInfo.gContext, e.getMessage());
					}
				});
			}

			if (conn != null)
				conn.disconnect();
			// Any exception ends with null rather than the filled-in result, so callers see only
			// the toast.
			return null;
		}

		Log.i("httpUtil","result" + result.result + "...\n");
		return result;
	}

	public String getErrMsg(HttpCallResult result)
	{

		String msg = getErrMsgInner(result);
		if (msg == null)
			msg = "未知错误";
		return msg;
	}

	/**
	 * Returns null for any other state, such as 200 or 404, and getErrMsg replaces that null with
	 * a generic message.
	 */
	public String getErrMsgInner(HttpCallResult result)
	{
		switch(result.state)
		{
		case HttpUtility.CALLRESULT_TIMEOUT:
			return "访问网络超时";
		case HttpUtility.CALLRESULT_USER_ERROR:
			return "客户端调用服务的方法出错，" + result.result;

		case HttpUtility.CALLRESULT_SERVER_ERROR:
			return "服务器出错," + result.result;

		}
		return null;
	}

	/**
	 * 不带参数调用http请求并获取响应
	 *
	 * @param url
	 * @param charset
	 * @param timeout
	 * @param method
	 * @return 请求结果，出现异常时返回null
	 */
	public HttpCallResult callHttpRequestAndResponseWithoutParameter(String url, String charset, int timeout, HttpMethod method)
	{
		return callHttpRequestAndResponse(url, charset, "", method,timeout);
	}

	/**
	 * 使用默认超时时间调用http请求并获取响应
	 *
	 * @param url
	 * @param charset
	 * @param parameter
	 * @param method
	 * @return 请求结果，出现异常时返回null
	 */
	public synchronized HttpCallResult callHttpRequestAndResponse(String url, String charset, String parameter, HttpMethod method)
	{
		return callHttpRequestAndResponse(url, charset, parameter, method, REQUEST_HTTP_TIMEOUT);
	}

	/**
	 * 读取请求响应，按utf-8编码返回字符串
	 *
	 * @param conn
	 * @return
	 * @throws IOException
	 * @throws UnsupportedEncodingException
	 * @throws NetworkException 读取的数据长度与响应长度不一致时
	 */
	public static String readTextResponse(HttpURLConnection conn) throws IOException, UnsupportedEncodingException, NetworkException
	{
		// getContentLength is -1 when the length is unknown, and that case (or zero) takes the
		// else branch, which reads until end of stream.
		int contentlength = conn.getContentLength();
		RuntimeContext.writeDebugMsg("HttpUtility", String.format("readResponse http length %s", String.valueOf(contentlength)));
		InputStream readers = conn.getInputStream();
		if (contentlength > 0)
		{
			int readCount = 0;
			byte[] body = null;
			byte[] currenbyte = new byte[contentlength];

			int currentpoint = 0;
			String response = "";
			// Each read fills currenbyte from offset 0. The first chunk becomes body itself,
			// and later chunks are copied in after it. For example, with length 10 and reads of 4
			// then 6, bytes 0 to 3 come from the first buffer and 4 to 9 are copied in. A read of
			// 0 just loops again.
			do
			{
				readCount = readers.read(currenbyte, 0, contentlength);
				RuntimeContext.writeDebugMsg("HttpUtility", String.format("InputStream read length %s", String.valueOf(readCount)));
				if (readCount <= 0)
				{
				}
				else if (readCount <= contentlength - currentpoint)
				{
					if (body == null)
					{
						body = currenbyte;
						currenbyte = new byte[contentlength];
					}
					else
					{
						for (int i = 0; i < readCount; i++)
						{
							body[currentpoint + i] = currenbyte[i];
							currenbyte[i] = 0x00;
						}
					}
					currentpoint += readCount;
				}
				else
				{
					// A chunk longer than the space left would overflow body, so it is rejected
					// instead of copied.
					throw new NetworkException("读取网络数据时出现数据逻辑错误");
				}
			}
			while (currentpoint < contentlength && readCount != -1);
			readers.close();
			if (body == null)
			{
				body = currenbyte;
			}
			// The loop also stops at end of stream, so a body shorter than the declared length
			// ends up here and is rejected.
			if (currentpoint == contentlength)
			{
				response = new String(body, "utf-8");
			}
			else
			{
				throw new NetworkException("读取网络数据时出现数据不一致的缺陷");
			}

			return response;

		}
		else
		{
			// With no usable length the stream is decoded as UTF-8 in 1024-char chunks until read
			// returns -1.
			BufferedReader reader = new BufferedReader(new InputStreamReader(readers, "utf-8"));
			StringBuilder text = new StringBuilder();
			char[] buffer = new char[1024];
			for (int count; (count = reader.read(buffer)) != -1; ) {
				text.append(buffer, 0, count);
			}
			readers.close();
			return text.toString();
		}

	}

	/**
	 * Collects the whole compressed body in 128-byte reads, making a new array for each chunk, and
	 * then decompresses it all at once.
	 */
	public static String readZipResponse(HttpURLConnection conn) throws IOException
	{
		int contentSize = 128;
		int cpysize = 0;
		byte[] buffer = new byte[contentSize];
		byte[] content = new byte[0];
		InputStream inputStream = conn.getInputStream();
		while ((cpysize = inputStream.read(buffer, 0, contentSize)) != -1)
		{
			byte[] cntemp = new byte[content.length + cpysize];
			System.arraycopy(content, 0, cntemp, 0, content.length);
			System.arraycopy(buffer, 0, cntemp, content.length, cpysize);
			content = cntemp;
		}
		inputStream.close();
		return decompressGZIPContent(content);
	}

	/**
	 * A non-null map replaces the current one by reference after the old one is cleared, so later
	 * registerExceptionEntry calls change the caller's map.
	 */
	public void registerException(TreeMap<Integer, Class< ? extends Exception>> dicExceptionClass)
	{
		if (dicExceptionClass != null)
		{
			m_dicExceptionClass.clear();
			m_dicExceptionClass = dicExceptionClass;
		}
	}

	protected void registerExceptionEntry(int errno, Class< ? extends Exception> exceptionClass)
	{
		m_dicExceptionClass.put(errno, exceptionClass);
	}

	/**
	 * 解压缩一个压缩文档 参数为被解压缩的文档 的数据
	 *
	 * @param data
	 * @return
	 * @throws IOException
	 */
	private static String decompressGZIPContent(byte[] data) throws IOException
	{
		// The compressed bytes are inflated in 128-byte steps and the result is decoded as UTF-8;
		// the finally block closes the stream even when inflating fails.
		GZIPInputStream gzipInputStream = null;
		byte[] content = new byte[0];

		try
		{
			byte[] buffer = new byte[128];
			gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(data));
			int cpysize;
			while ((cpysize = gzipInputStream.read(buffer)) != -1)
			{
				byte[] cntemp = new byte[content.length + cpysize];
				System.arraycopy(content, 0, cntemp, 0, content.length);
				System.arraycopy(buffer, 0, cntemp, content.length, cpysize);
				content = cntemp;
			}
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
		finally
		{
			if (gzipInputStream != null)
				gzipInputStream.close();
		}

		return new String(content, "utf8");
	}

}
