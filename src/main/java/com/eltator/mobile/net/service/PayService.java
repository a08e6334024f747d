/*
 * Builds and sends purchase-verification and pre-registration requests, plus two helpers that
 * serialize stored role details and device identifiers to JSON strings. Each request method stamps
 * the current time in seconds and MD5-signs a concatenation of that time with the purchase fields.
 * It then adds the values as parameters and hands them, with a caller-chosen URL and callback, to
 * TwHttpRequestCenter.doRequestCommon. Only getGoogleResult is throttled, through isFastRequest
 * and the static lastClickTime shared by every caller. The service itself is a lazily created
 * singleton.
 */
package com.eltator.mobile.net.service;

import android.text.TextUtils;

import com.eltator.mobile.HttpParamsCommon;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.GooglePlayControl;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.utils.TwSPUtils;
import com.eltator.mobile.utils.UtilCom;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PayService extends BaseService {
	private static PayService mInstance = null;
	/**
	 * Holds the time in milliseconds of the previous isFastRequest call. It starts at 0, so the
	 * first call is never counted as fast.
	 */
	private static long lastClickTime = 0;

	private PayService() {
	}

	public static PayService getInstance() {
		if (mInstance == null) {
			mInstance = new PayService();
		}
		return mInstance;
	}

	/**
	 * Compares now with the previous call, then records now even when the answer is true. With
	 * time 2000, calls at 10000 ms and 11500 ms give 1500 < 2000, so the second call is fast. A
	 * third call at 13000 ms is fast too, because the mark moved to 11500.
	 */
	public static boolean isFastRequest(long time) {
		long currentTime = System.currentTimeMillis();
		boolean fastRequest = (currentTime - lastClickTime < time);
		lastClickTime = currentTime;
		return fastRequest;
	}

	/**
	 * 
	 * @param appId
	 * @param productId
	 * @param aorder
	 * @param purchaseData
	 * @param dataSignature
	 * @param url
	 * @param back
	 * @throws Exception
	 */

	public void getGoogleResult(String appId, String productId, String aorder, String purchaseData,
			String dataSignature, String url, HttpRequestCallBack back) throws Exception {
		// A throttled call returns without sending anything and without invoking back.
		if (isFastRequest(2000)) {
			Log.d("fast request");
			return;
		}

		HttpParamsCommon params = new HttpParamsCommon();
		params.createCommonParams();

		long time = System.currentTimeMillis() / 1000;
		// A null dataSignature makes URLEncoder.encode throw before anything is sent.
		String dataSignatureEncode = URLEncoder.encode(dataSignature, "utf-8");
		// 发送信息给后台的签名
		String contents = time + aorder + productId + purchaseData + dataSignature;

		// The signed string covers productId and the raw dataSignature, but neither goes out in
		// that form: productId is not a parameter, and the signature is sent URL-encoded.
		String sign = MD5.getMD5String(contents);

		params.addParam("appid", appId);
		params.addParam("orderid", "" + aorder);
		params.addParam("inapp_purchase_data", purchaseData);
		params.addParam("inapp_data_signature", dataSignatureEncode);
		params.addParam("time", "" + time);
		params.addParam("sign", sign);
		params.addParam("lang", UtilCom.getSystemLang());

		TwHttpRequestCenter.getInstance().doRequestCommon(params, url, back);

	}

	public void getOnestoreResult(String appId, String productId, String aorder, String purchaseData,
			String dataSignature, String url, HttpRequestCallBack back) throws Exception {

		long time = System.currentTimeMillis() / 1000;
		String dataSignatureEncode = URLEncoder.encode(dataSignature, "utf-8");

		// Unlike getGoogleResult, there is no throttle and no createCommonParams call. The signed
		// string also uses the URL-encoded signature, the same text sent as purchaseToken.
		String contents = time + aorder + productId + purchaseData + dataSignatureEncode;

		String sign = MD5.getMD5String(contents);
		HttpParamsCommon params = new HttpParamsCommon();

		params.addParam("appid", appId);
		params.addParam("orderid", "" + aorder);
		params.addParam("purchaseToken", dataSignatureEncode);
		params.addParam("purchaseId", purchaseData);
		params.addParam("time", "" + time);
		params.addParam("sign", sign);
		params.addParam("lang", UtilCom.getSystemLang());

		TwHttpRequestCenter.getInstance().doRequestCommon(params, url, back);
	}

	/**
	 * 谷歌预注册上报回调
	 * 
	 * @param purchaseData
	 * @param dataSignature
	 * @param url
	 * @param back
	 * @throws Exception
	 */

	public void getPreRegisterResult(String purchaseData, String dataSignature, String url, HttpRequestCallBack back)
			throws Exception {

		long time = System.currentTimeMillis() / 1000;
		String dataSignatureEncode = URLEncoder.encode(dataSignature, "utf-8");
		// The signed string includes TwBaseInfo.gAppKey, which is never sent itself. appid comes
		// from TwBaseInfo.gAppId rather than from a method argument.
		String contents = time + TwBaseInfo.gAppKey + purchaseData + dataSignature;
		String sign = MD5.getMD5String(contents);
		HttpParamsCommon params = new HttpParamsCommon();

		params.addParam("appid", TwBaseInfo.gAppId);
		params.addParam("uid", TwUserInfo.getInstance().getUid());
		params.addParam("os", "3");
		params.addParam("inapp_purchase_data", purchaseData);
		params.addParam("inapp_data_signature", dataSignatureEncode);
		params.addParam("time", "" + time);
		params.addParam("sign", sign);
		params.addParam("username", "" + TwUserInfo.getInstance().getUserName());
		// Both helpers return an empty string on failure, so these parameters can arrive empty
		// instead of missing.
		params.addParam("cp_data", getCpData());
		params.addParam("device_data", getDevice_Data(null));

		TwHttpRequestCenter.getInstance().doRequestCommon(params, url, back);
	}
	
	/**
	 * cp上报数据
	 * 
	 * @return
	 */
	public String getCpData() {
		String cpdata = "";
		// Without an activity no stored values can be read, and the result stays an empty string.
		if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
			try {
				JSONObject jsonOb = new JSONObject();
				// Each stored value falls back to an empty string; serverID is also forced to text
				// by the concatenation.
				jsonOb.put("serverID", "" + TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverId", ""));
				jsonOb.put("serverName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverName", ""));
				jsonOb.put("roleID", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleId", ""));
				jsonOb.put("roleName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleName", ""));
				cpdata = jsonOb.toString();
			} catch (Throwable e) {
				// Any Throwable here leaves cpdata as an empty string, never a partly built
				// object.
				e.printStackTrace();
			}
		}

		return cpdata;
	}
	/**
	 * 设备信息
	 * 
	 * @param payParams
	 * @return
	 */

	public String getDevice_Data(TwPayParams payParams) {
		String device_data = "";
		try {

			String gid = GooglePlayControl.getInstance().getGAid();
			// If UtilCom.getInfo() is null this throws. The catch below absorbs it, so the whole
			// result becomes an empty string.
			String android_id = UtilCom.getAndroidID(UtilCom.getInfo().getActivity());
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("adjust_id", "");// adjust 关闭，先为空字符串
			jsonOb.put("appsflyer_id", AppsFlyerControl.getInstance().getTrack_appsflyerId());
			// These three keys map null or empty to an empty string, so they are always present
			// with string values.
			jsonOb.put("imei", TextUtils.isEmpty(UtilCom.getIMEI()) ? "" : UtilCom.getIMEI());
			jsonOb.put("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
			jsonOb.put("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
			// uuid and mac carry the same getOnlyDevice value. A null becomes the text "null"
			// through the concatenation.
			jsonOb.put("uuid", "" + UtilCom.getOnlyDevice());
			jsonOb.put("mac", "" + UtilCom.getOnlyDevice());
			jsonOb.put("gps_adid", gid);
			jsonOb.put("android_id", android_id);

			device_data = jsonOb.toString();

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return device_data;
	}

}
