/*
 * Collects small static helpers that an SDK's other classes share: device and app identity, system
 * language, package metadata, dialogs and browser launches. Several results are cached in static
 * fields (language codes, szImei, gaid, oaid) or in shared preferences (the random id), so the
 * first value computed stays for the process or install. Most helpers that take no Context reach
 * the app through the TwAppInfo stored by setInfo, so setInfo must run before them. getOnlyDevice
 * falls back along a chain: advertising id or oaid, then IMEI, then getSysRandomId, and hashes the
 * result with MD5.
 */
package com.eltator.mobile.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.eltator.mobile.HttpParamsCommon;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.GooglePlayControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.utilss.MD5;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static holder whose fields act as process-wide settings shared by every caller.
 */
public class UtilCom {
	static Boolean isDebug = false;
	static boolean isOpenlogToServer;
	static TwAppInfo info;
	static boolean isOpenBuglyLog;
	/**
	 * Never returns null: with no stored info it builds a new empty TwAppInfo on each call without
	 * storing it, so callers see no context or activity on it.
	 */
	public static TwAppInfo getInfo(){
		if(info!= null){
			return info;
		}else {
			return  new TwAppInfo();
		}
	}

	public static void setInfo(TwAppInfo info) {
		UtilCom.info = info;
	}

	public static boolean isIsOpenBuglyLog() {
		return isOpenBuglyLog;
	}

	public static void setIsOpenBuglyLog(boolean isOpenBuglyLog) {
		UtilCom.isOpenBuglyLog = isOpenBuglyLog;
	}
	public static Boolean getIsDebug() {
		return isDebug;
	}

	public static void setIsDebug(Boolean isDebug) {
		UtilCom.isDebug = isDebug;
	}

	public static int getIdByName(Context context, String className, String name) {
		String packageName = context.getPackageName();
		return context.getResources().getIdentifier(name, className, packageName);
	}

	/**
	 * Same lookup as the Context overload but through the stored info; returns 0 before setInfo,
	 * the same value getIdentifier gives for a name it cannot find.
	 */
	public static int getIdByName( String className, String name) {
		if(info == null){
			return 0;
		}
		return info.getCtx().getResources().getIdentifier(name, className, info.getCtx().getPackageName());
	}

	/**获取当前的应用名称*/
	public synchronized static String getAppName() {
		// A missing info or label resource throws inside the try, so the method returns null
		// instead.
		try {
			Context context = info.getCtx();
			int labelRes = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Caches for the two language lookups below; an empty string means not yet computed, and the
	 * first non-empty result is kept for the life of the process.
	 */
	private static String lang="";
	private static String localLang="";
	public static String getSystemLang(){
		return lang;
	}
	/**
	 * 获取当前系统语言
	 * <br> 中文按地区返回 cn 或 tw，韩文返回 kr，其他返回语言代码
	 */
	public static String getLocalSystemLang(Context context){
		if(context ==null){
			return "en";
		}
		if(!TextUtils.isEmpty(localLang)){
			return localLang;
		}
		Configuration cfg = context.getResources().getConfiguration();
		String country;
		localLang=cfg.locale.getLanguage().toLowerCase();
		Log.dDebug("getLocalSystemLang:"+localLang);
		if(localLang==null){
			return "en";
		}
		if(localLang.equals("zh")){
			// From Android N on, the first entry of the locale list is read; older releases expose
			// only the single locale.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				LocaleList locales = cfg.getLocales();
				country = locales.get(0).getCountry();
			}else {
				country = cfg.locale.getCountry();
			}
			if(!TextUtils.isEmpty(country)){
				if(country.toLowerCase().equals("cn")){
					localLang="cn";
				}else{
					localLang="tw";
				}
			}else{
				localLang="tw";
			}
		}else if(localLang.equals("ko")){
			localLang="kr";
		}
		return localLang;

	}
	/**
	 * Unlike getLocalSystemLang, only cn, tw, kr, ja and en are returned: French fr maps to en,
	 * Japanese stays ja. The result is cached separately in lang, so the two methods can return
	 * different codes for the same device.
	 */
	public static String getSystemLang(Context context){
		if(context ==null){
			return "en";
		}
		if(!TextUtils.isEmpty(lang)){
			return lang;
		}
		Configuration cfg = context.getResources().getConfiguration();
		String country;
		lang=cfg.locale.getLanguage().toLowerCase();
		if(lang==null){
			return "en";
		}
		if(lang.equals("zh")){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				LocaleList locales = cfg.getLocales();
				country = locales.get(0).getCountry();
			}else {
				country = cfg.locale.getCountry();
			}
			if(!TextUtils.isEmpty(country)){
				if(country.toLowerCase().equals("cn")){
					lang="cn";
				}else{
					lang="tw";
				}
			}else{
				lang="tw";
			}
		}else if(lang.equals("ko")){
			lang="kr";
		}else if(lang.equals("ja")){
			lang="ja";
		}else{
			lang="en";
		}
		return lang;
	}

	

	
	/**
	 * Writes only while the debug flag set through setIsDebug is true.
	 */
	public static void tptwLog(String msg){
		if(getIsDebug()==false){
			return;
		}
		android.util.Log.v("tptwLog",msg);
	}
	  /**得到自身版本*/
	public synchronized static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public synchronized static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public synchronized static String getPackageName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** String类型的时间转换为毫秒时间戳 */
	public static long getStringToDate(String time, String pattern) {//"yyyy-MM-dd HH:mm:ss.SSS"
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date date = new Date();
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}
	/**图标*/
	public synchronized static Bitmap getBitmap(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		Drawable d = packageManager.getApplicationIcon(applicationInfo);
		// Icons that are not already bitmaps, such as vector or adaptive drawables, are rendered
		// onto a new ARGB_8888 bitmap at their intrinsic size.
		if (!(d instanceof BitmapDrawable)) {
			Bitmap bm = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			d.setBounds(0, 0, bm.getWidth(), bm.getHeight());
			d.draw(new Canvas(bm));
			return bm;
		}

		return ((BitmapDrawable) d).getBitmap();

	}

	/**
	 * Last identifier built by setIMEI; it stays empty until setIMEI succeeds with the phone-state
	 * permission granted.
	 */
	public static String szImei = "";
	/**
	 * Builds androidId-deviceId when an Android ID exists, or -deviceId when only the device id
	 * does. Without the permission it only requests it (request code 2) and stores an empty
	 * string, so the caller must call again after the grant. The context must be an Activity for
	 * that request, or the cast fails and the catch leaves szImei empty.
	 */
	public static String setIMEI(Context context) {
		szImei = "";
		try {
			String imei = "";
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
			} else {
				if(!TextUtils.isEmpty(getAndroidID(context))){
					imei = getAndroidID(context)+ "-"+((!TextUtils.isEmpty(telephonyManager.getDeviceId()))?telephonyManager.getDeviceId():"");
				}else{
					imei =  ( (!TextUtils.isEmpty(telephonyManager.getDeviceId()))?("-"+ telephonyManager.getDeviceId()):"");
				}
			}

			szImei = imei;
		} catch (Throwable e) {
			e.printStackTrace();
		}



		return szImei;
	}

	public static String getIMEI() {
		if(TextUtils.isEmpty(szImei) ){
			szImei = "";
		}
		return szImei;

	}

	/**
	 * Produces 35 followed by thirteen digits, each the length of a Build field modulo 10. For
	 * example, a MODEL of length 7 contributes 7 and a BRAND of length 12 contributes 2, giving a
	 * 15-character string that depends only on build metadata.
	 */
	public static String getUniqueID(Context context) {
		return "35" + (Build.BOARD.length() % 10)
				+ (Build.BRAND.length() % 10)
				+ (Build.CPU_ABI.length() % 10)
				+ (Build.DEVICE.length() % 10)
				+ (Build.DISPLAY.length() % 10)
				+ (Build.HOST.length() % 10)
				+ (Build.ID.length() % 10)
				+ (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10)
				+ (Build.PRODUCT.length() % 10)
				+ (Build.TAGS.length() % 10)
				+ (Build.TYPE.length() % 10)
				+ (Build.USER.length() % 10);

	}
	public static String getAndroidID(Context context){
		String androidId="";

		// Any failure reading the secure setting is swallowed and the empty string is returned.
		try {
			androidId =  Settings.Secure.getString(context
					.getContentResolver(), Settings.Secure.ANDROID_ID);
		}catch (Throwable e){
		}

		return androidId;
	}
	/**
	 * Fetches the advertising id from GooglePlayControl only while the cached gaid is empty, then
	 * reuses it.
	 */
	public static String getGaid() {
		if(TextUtils.isEmpty(gaid)){
			gaid = GooglePlayControl.getInstance().getGAid();
		}
		return gaid;
	}
	public static String gaid ="";
	/**
	 * Returns the id stored in shared preferences under sys_randomid, or builds
	 * package-seconds-androidId-appsflyerId and stores it, so the value is fixed after the first
	 * call. It returns an empty string when no activity is available.
	 */
	public static String getSysRandomId(){
		String sys_randomid_value ="";
		if(getInfo()!=null&&getInfo().getActivity()!=null){
			sys_randomid_value = ImageUtils.getStringKeyForValue(getInfo().getActivity(),"sys_randomid");
			if(TextUtils.isEmpty(sys_randomid_value)){
				long time = System.currentTimeMillis()/1000;
				String pkgName ="";
				if(TextUtils.isEmpty(getPackageName(getInfo().getActivity()))){
					pkgName = "";
				}else {
					pkgName = getPackageName(getInfo().getActivity());
				}
				String androidID = getAndroidID(getInfo().getActivity());
				String appsflyerId = "";
				// Appending to an empty string means a null tracker id becomes the text null
				// rather than throwing.
				appsflyerId += AppsFlyerControl.getInstance().getTrack_appsflyerId();
				sys_randomid_value = pkgName+"-"+time+"-"+androidID+"-"+appsflyerId;
				ImageUtils.setSharePreferences(getInfo().getActivity(),"sys_randomid",sys_randomid_value);
			}
		}

		return sys_randomid_value;
	}

	/**
	 * Nothing in this class assigns it; getOnlyDevice reads it on the huawei path from Android Q
	 * on.
	 */
	public static String oaid = "";
	public static String getOaid() {
		return oaid;
	}
	/**
	 * 123456 works as an internal marker for no usable id: each branch that ends with it, or with
	 * an empty value, is replaced by getSysRandomId before the MD5 hash. The returned value is a
	 * hash except when the non-huawei path throws; then the catch leaves whatever value was set
	 * last, possibly 123456 unhashed.
	 */
	public static String getOnlyDevice(){
		String onlyDeviceStr = "123456";
		// The huawei store path prefers the Google id when the service flag is set. Otherwise it
		// uses oaid from Android Q on and the cached IMEI below Q.
		if("huawei".equals(TwBaseInfo.gAppStore)){

			String googleAid="123456";
			if(LoginGooglePlay.googleserviceFlag){
				googleAid = GooglePlayControl.getInstance().getGAid();
				if(!UtilCom.isStringNull(googleAid)){
					// This fixed all-zero id is not used as a device id; the random id replaces
					// it.
					if("00000000-0000-0000-0000-000000000000".equals(googleAid)){
						googleAid = getSysRandomId();
					}
				}else {
					googleAid="123456";
				}
			}else {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
					if("00000000-0000-0000-0000-000000000000".equals(oaid)){
						googleAid = getSysRandomId();
					}else{
						googleAid = oaid;
					}
				}else {
					if(!UtilCom.isStringNull(UtilCom.getIMEI())){
						googleAid = UtilCom.getIMEI();
					}else {
						googleAid="123456";
					}
				}
			}

			if(!TextUtils.isEmpty(googleAid)){
				if(googleAid.equals("123456")){
					googleAid = getSysRandomId();
				}
			}else {
				googleAid = getSysRandomId();
			}
			onlyDeviceStr = MD5.getMD5String(googleAid);

		}else {
			try {
				// Outside the huawei store the order is Google id when available, otherwise the
				// cached IMEI, then the random id.
				if(LoginGooglePlay.googleserviceFlag){
					String googleAid = GooglePlayControl.getInstance().getGAid();
					if(!UtilCom.isStringNull(googleAid)){
						if("00000000-0000-0000-0000-000000000000".equals(googleAid)){
							onlyDeviceStr = getSysRandomId();
						}else{
							onlyDeviceStr = GooglePlayControl.getInstance().getGAid();
						}
					}else {
						onlyDeviceStr="123456";
					}
				}else {
					if(!UtilCom.isStringNull(UtilCom.getIMEI())){
						onlyDeviceStr = UtilCom.getIMEI();
					}else {
						onlyDeviceStr="123456";
					}
				}

				if(!TextUtils.isEmpty(onlyDeviceStr)){
					if(onlyDeviceStr.equals("123456")){
						onlyDeviceStr = getSysRandomId();
					}
				}else {
					onlyDeviceStr = getSysRandomId();
				}
				onlyDeviceStr = MD5.getMD5String(onlyDeviceStr);
			}catch (Throwable t){

			}
		}


		return onlyDeviceStr;
	}

	public static String getSDKVersion() {
		return Build.VERSION.SDK;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}
	public static String getPhoneMANUFACTURER() {
		return Build.MANUFACTURER;
	}
	public static boolean isStringNull(String str){
		return str == null || str.equals("");
	}

	/**
	 * AdvertisingIdClient blocks on Play services and must run off the main thread. Unavailable
	 * services or I/O errors give UNKNOWN_ADID, and so does a null context.
	 */
	public static String getGoogleAdID(Context context) {
		if (context != null) {
			Context appContext = context.getApplicationContext();
			try {
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
				if (adInfo != null) {
					return adInfo.getId();
				}
			} catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
			}
		}
		return "UNKNOWN_ADID";
	}

	public static String getInstallerPackageName(Context context) {
		if (context != null) {
			Context appContext = context.getApplicationContext();
			String installer = appContext.getPackageManager()
					.getInstallerPackageName(appContext.getPackageName());
			// A null or empty installer, as for apps not installed through a store, falls through
			// to UNKNOWN_INSTALLER.
			if (!TextUtils.isEmpty(installer)) {
				return installer;
			}
		}
		return "UNKNOWN_INSTALLER";
	}

	public static String getSimOperator(Context context) {
		if (context != null) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The operator code is read only when the SIM is ready; any other state gives
			// UNKNOWN_SIM_OPERATOR.
			if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				return telephonyManager.getSimOperator();
			}
		}
		return "UNKNOWN_SIM_OPERATOR";
	}

	/**
	 * Hashes only the first signing certificate with SHA and Base64-encodes the digest;
	 * Base64.DEFAULT ends the text with a line break. It returns an empty string when the package
	 * is not found or has no signature.
	 */
	public static String getKeyHash(Context context, String packageName) {
		try {
			android.util.Log.d("KeyHash", "packageNmae=" + packageName);
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			if (signatures.length > 0) {
				Signature signature = signatures[0];
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				android.util.Log.d("KeyHash:", "KeyHash\u662f" + keyHash);
				return keyHash;
			}
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
		}
		return "";
	}

	/**
	 * 打开系统浏览器
	 * @param url
	 */
	public static void jumpSystmBrowser(String url, Activity act) {
		// CATEGORY_BROWSABLE limits the intent to activities that accept links from a browser.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(uri);
		act.startActivity(intent);
	}

	/**
	 * 显示提示框
	 */
	public static void showMessage(String title, String message) {
		// The button label comes from the tw_show_ensure string resource, so setInfo with a live
		// activity is required.
		String ok = getInfo().getActivity().getString(getIdByName("string", "tw_show_ensure"));
		new AlertDialog.Builder(getInfo().getActivity()).setTitle(title)
				.setMessage(message).setPositiveButton(ok, null).show();
	}

	public static void showMessage(Context context,String title, String message) {
		// The label still comes from the stored activity, while the dialog is built on the given
		// context.
		String ok = getInfo().getActivity().getString(getIdByName("string", "tw_show_ensure"));
		new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message).setPositiveButton(ok, null).show();
	}



	public static boolean isIsOpenlogToServer() {
		return isOpenlogToServer;
	}

	public static void setIsOpenlogToServer(boolean isOpenlogToServer) {
		UtilCom.isOpenlogToServer = isOpenlogToServer;
	}

	/**
	 * True only when the calling thread's looper is the main looper; threads without a looper get
	 * null and so compare false.
	 */
	public static boolean isMainThread() {
		return android.os.Looper.getMainLooper() == android.os.Looper.myLooper();
	}

	/** 用公共参数、cp_data 和 device_data 拼接链接后打开浏览器 */
	public static void openBrowser(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// The assembled URL depends on the pay parameters held by TwCallBack when they exist.
		intent.setData(Uri.parse(zuhecanshu(url)));
		getInfo().getActivity().startActivity(intent);
	}

	/**
	 * Joins the common params, cp_data and device_data onto the url as a query string. It assumes
	 * the url has no query yet; each value is URL-encoded.
	 */
	public static String zuhecanshu(String url) {
		// With pay parameters set, cp_data comes from the request center; otherwise it is built
		// from the saved server and role values by getCpData.
		String cpData = TwCallBack.getInstance().twPayParams != null
				? TwHttpRequestCenter.getInstance().getCp_Data(TwCallBack.getInstance().twPayParams) : getCpData();
		String deviceData = TwHttpRequestCenter.getInstance().getDevice_Data(TwCallBack.getInstance().twPayParams);
		Map params = new HttpParamsCommon().createCommonParams();
		StringBuffer query = new StringBuffer();
		if (params != null) {
			for (Object key : params.keySet()) {
				// Only String keys with non-empty String values are added; key order follows the
				// map's iteration.
				if (key instanceof String && !TextUtils.isEmpty((CharSequence) params.get(key)) && params.get(key) instanceof String) {
					query.append("&" + key + "=" + Uri.encode((String) params.get(key)));
				}
			}
		}
		query.append("&cp_data=" + Uri.encode(cpData) + "&device_data=" + Uri.encode(deviceData));
		// The query always holds at least cp_data, so substring(1) only drops the leading
		// ampersand. For example, url X with params a=1 2 and an empty b gives
		// X?a=1%202&cp_data=...&device_data=...
		return url + "?" + query.toString().substring(1);
	}

	public static String getCpData() {
		String cpData = "";
		try {
			JSONObject json = new JSONObject();
			// Values come from TwSPUtils with empty-string defaults, and serverID is forced to a
			// string even when the stored value is not one.
			json.put("serverID", "" + TwSPUtils.get(getInfo().getActivity(), "serverId", ""));
			json.put("serverName", TwSPUtils.get(getInfo().getActivity(), "serverName", ""));
			json.put("roleID", TwSPUtils.get(getInfo().getActivity(), "roleId", ""));
			json.put("roleName", TwSPUtils.get(getInfo().getActivity(), "roleName", ""));
			cpData = json.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return cpData;
	}

	/**
	 * These three log hooks have empty bodies, so their calls have no effect.
	 */
	public static void buglyLogI(String tag, String msg) {
	}

	public static void buglyLogE(String tag,String msg){
	}
	public static void buglyLogV(String tag,String msg){
	}

	public static String getCurrentNetworkType(Activity context) {
		// Returns WIFI for every activity; no connectivity is queried.
		return "WIFI";
	}
	/**
	 * Maps a detailed network type to a coarse class. Wi-Fi and unavailable share their values
	 * with their classes, so they map to themselves, LTE becomes 4G, and unlisted codes become
	 * unknown.
	 */
	private static int getNetworkClassByType(int networkType) {
		switch (networkType) {
			case NETWORK_TYPE_UNAVAILABLE:
				return NETWORK_CLASS_UNAVAILABLE;
			case NETWORK_TYPE_WIFI:
				return NETWORK_CLASS_WIFI;
			case NETWORK_TYPE_GPRS:
			case NETWORK_TYPE_EDGE:
			case NETWORK_TYPE_CDMA:
			case NETWORK_TYPE_1xRTT:
			case NETWORK_TYPE_IDEN:
				return NETWORK_CLASS_2_G;
			case NETWORK_TYPE_UMTS:
			case NETWORK_TYPE_EVDO_0:
			case NETWORK_TYPE_EVDO_A:
			case NETWORK_TYPE_HSDPA:
			case NETWORK_TYPE_HSUPA:
			case NETWORK_TYPE_HSPA:
			case NETWORK_TYPE_EVDO_B:
			case NETWORK_TYPE_EHRPD:
			case NETWORK_TYPE_HSPAP:
				return NETWORK_CLASS_3_G;
			case NETWORK_TYPE_LTE:
				return NETWORK_CLASS_4_G;
			default:
				return NETWORK_CLASS_UNKNOWN;
		}
	}
	//是否连WiFi
	private static final int NETWORK_CLASS_WIFI = -101;
	//无网络
	private static final int NETWORK_CLASS_UNAVAILABLE = -1;
	//未知网络
	private static final int NETWORK_CLASS_UNKNOWN = 0;
	//2G网络
	private static final int NETWORK_CLASS_2_G = 1;
	//3G网络
	private static final int NETWORK_CLASS_3_G = 2;
	//4G网络
	private static final int NETWORK_CLASS_4_G = 3;
	//无网络类型
	private static final int NETWORK_TYPE_UNAVAILABLE = -1;
	//WIFI网络类型
	private static final int NETWORK_TYPE_WIFI = -101;
	//未知网络类型
	public static final int NETWORK_TYPE_UNKNOWN = 0;
	//GPRS网络
	public static final int NETWORK_TYPE_GPRS = 1;
	//EDGE网络
	public static final int NETWORK_TYPE_EDGE = 2;
	//umts网络
	public static final int NETWORK_TYPE_UMTS = 3;
	//CDMA网络
	public static final int NETWORK_TYPE_CDMA = 4;
	//evdo_0网络
	public static final int NETWORK_TYPE_EVDO_0 = 5;
	//evdo_A网络
	public static final int NETWORK_TYPE_EVDO_A = 6;
	//1xrtt网络
	public static final int NETWORK_TYPE_1xRTT = 7;
	//HSDPA网络
	public static final int NETWORK_TYPE_HSDPA = 8;
	//HSUPA网络
	public static final int NETWORK_TYPE_HSUPA = 9;
	//HSPA网络
	public static final int NETWORK_TYPE_HSPA = 10;
	//IDEN网络
	public static final int NETWORK_TYPE_IDEN = 11;
	//EVDO_B网络
	public static final int NETWORK_TYPE_EVDO_B = 12;
	//LTE网络
	public static final int NETWORK_TYPE_LTE = 13;
	//EHRPD网络
	public static final int NETWORK_TYPE_EHRPD = 14;
	//HSPAP网络
	public static final int NETWORK_TYPE_HSPAP = 15;

}
