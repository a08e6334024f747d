/*
 * Runs the Facebook login for the SDK and turns the Facebook identity into an SDK account session.
 * initFaceBook registers a login callback on the shared LoginManager, and the host passes its
 * activity results through setFacebookCallBack. On success, getGraphuser fetches
 * token_for_business, caches it with the user id and token in shared preferences, and calls
 * autoLogin. autoLogin sends them to the server, fills TwUserInfo and reports either a login or a
 * bind, depending on TwBaseInfo.createAccount. The first Facebook error retries with web-only
 * login, and later errors can fall back to a one-time visitor registration.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.dialog.SwitchDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceBookControl {
	/**
	 * Static and replaced by both initFaceBook and initCallbackManager. Login results reach the
	 * callback registered in initFaceBook only through the manager that was passed to
	 * registerCallback.
	 */
	public static CallbackManager callbackManager;
	private CustProgressDialog mProgressdialog;
	private String TAG = "eltator";
	private static FaceBookControl mInstance;
	private Activity mActivity;
	/**
	 * Set before the visitor registration request and cleared in its response, so overlapping
	 * errors start only one request.
	 */
	private  static boolean isRequestVisitor;
	/**
	 * Read by autoLogin to pick the callback type: true gives "2", false gives "1".
	 */
	public static boolean isSwitchAccount;
	private FaceBookControl() {
	}

	/**
	 * Lazily creates the single shared instance, and the second check inside the lock keeps two
	 * threads from both constructing one.
	 */
	public static FaceBookControl getInstance() {
		if (mInstance == null) {
			synchronized (FaceBookControl.class) {
				if (mInstance == null) {
					mInstance = new FaceBookControl();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Must run before loginFacebook, because mActivity is used there to read preferences and start
	 * the Facebook dialog. It also re-arms the one web-only retry by clearing isfirstFail.
	 */
	public void initFaceBook(final Activity activity) {
		mActivity = activity;
		isfirstFail = false;
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(activity);
		}

		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onCancel() {
				Log.i("eltator","onCancel facebook login");
				TwControlCenter
						.getInstance()
						.sdkTrack(UtilCom.getInfo().getActivity(),"sdk_button_fb_cancel");
				// Clears the WebView cookies so a later web-based login does not start from the
				// cancelled session's cookies.
				CookieSyncManager.createInstance(activity);
				CookieManager.getInstance().removeAllCookie();
				CookieSyncManager.getInstance().sync();
				// A createAccount of "1" marks a login flow rather than a bind, so only logins
				// report a null result to the listener. Resetting it afterwards makes the next
				// flow default to login.
				if("1".equals(TwBaseInfo.createAccount)){
					if(TwCallBack.getInstance().getCallBackListener()!=null){
						TwCallBack.getInstance().getCallBackListener().onLoginResult(null);
					}
				}
				TwBaseInfo.createAccount="1";
			}

			@Override
			public void onError(FacebookException error) {
				Log.d(TAG, "FacebookException:" + error.getMessage());
				TwControlCenter.getInstance().updateExceptionToServer("FacebookException , arg0 : "+error.getMessage(),"exception");
				// On the first error, the login switches to WEB_ONLY and retries. Later errors,
				// until initFaceBook runs again, fall back to visitor login, but only in a login
				// flow and only for subjects other than TW_SUBJECT824 and QH_DHP_SUBJECT.
				if (!isfirstFail) {
					isfirstFail = true;
					setBehavior();
				}else{
						if("1".equals(TwBaseInfo.createAccount)) {
							if (!TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject()) && !TwPlatform.QH_DHP_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())){
								visitorLogin();
							}
						}
					TwBaseInfo.createAccount="1";
				}
			}

			@Override
			public void onSuccess(LoginResult loginResult) {
				TwPlatform.getInstance().setFaceBook(true);
				TwPlatform.CTRL_TYPE = TwPlatform.CTRL_LOGIN;
				// getGraphuser and autoLogin read the user id and token from this access token, so
				// all four values must be present. Otherwise the failure is only reported and
				// logged, with no callback to the game.
				if(loginResult != null && loginResult.getAccessToken() !=null && loginResult.getAccessToken().getUserId() !=null && loginResult.getAccessToken().getToken() != null)
				getGraphuser(loginResult);
				else{
					TwControlCenter.getInstance().updateExceptionToServer("FacebookException null=arg0||null!=arg0.getAccessToken()||null!=arg0.getAccessToken().getUserId()||null!=arg0.getAccessToken().getToken() ","exception");
					android.util.Log.e(TAG, "null=arg0||null!=arg0.getAccessToken()||null!=arg0.getAccessToken().getUserId()||null!=arg0.getAccessToken().getToken()"
							);
				}

			}
		});
	}
	/**
	 * Creates a manager without registering any login callback. Calling it after initFaceBook
	 * replaces the manager that the callback was registered on.
	 */
	static  public CallbackManager initCallbackManager(Activity activity) {
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(activity);
		}
		callbackManager = CallbackManager.Factory.create();
		return callbackManager;
	}
	/**
	 * Must be called from the host's onActivityResult, after initFaceBook or initCallbackManager
	 * has created callbackManager.
	 */
	public void setFacebookCallBack(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * With flag true, it reuses cached credentials when all three are present. With flag false, it
	 * always logs out and opens a fresh Facebook login. Any exception is only logged.
	 */
	public void loginFacebook(boolean flag) {
		try {
			if (TwFloatView.getInstance() != null) {
				// The float view is torn down only for a login flow; a bind keeps the current
				// session's float view.
				if(TwBaseInfo.createAccount.equals("1"))
					TwFloatView.getInstance().onDestroyFloatView();
			}
			if (flag) {
				TwPlatform.CTRL_TYPE = TwPlatform.CTRL_FACEBOOK;
				String facebook_uid = ImageUtils.getStringKeyForValue(mActivity, "eltator_facebook_uid");
				String facebook_token = ImageUtils.getStringKeyForValue(mActivity, "eltator_facebook_token");
				String fb_us_token = ImageUtils.getStringKeyForValue(mActivity, "eltator_facebook_tokenfbus");
				// These values are written by getGraphuser after a successful Graph request. If
				// any one is empty, the Facebook dialog is shown instead of logging in silently.
				if(!TextUtils.isEmpty(facebook_uid) && !TextUtils.isEmpty(facebook_token) && !TextUtils.isEmpty(fb_us_token)){
					autoLogin(facebook_uid, facebook_token,fb_us_token);
				}else{
					LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
				}
			} else if(!flag){
				// Logging out clears the current Facebook access token first, so the new login,
				// for example the web-only retry, asks for the account again.
				facebookLogout();
				TwPlatform.CTRL_TYPE = TwPlatform.CTRL_FACEBOOK;
				LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
			}
		} catch (Throwable e) {
				Log.e("loginFacebook " + e.toString());
		}
	}

	/**
	 * Set on the first onError and cleared only by initFaceBook, so each initialisation allows one
	 * web-only retry.
	 */
	boolean isfirstFail = false;

	/**
	 * The behaviour is set on the LoginManager singleton, so every later login in the process also
	 * uses the web-only flow.
	 */
	public void setBehavior() {
		LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
		loginFacebook(false);
	}


	 /**
	  * Asks the Graph /me endpoint for the token_for_business field only, using the token from the
	  * login result.
	  */
	 public void  getGraphuser(final LoginResult loginResult){
		 GraphRequest request = GraphRequest.newMeRequest(
				loginResult.getAccessToken(),
				 new GraphRequest.GraphJSONObjectCallback() {
					 @Override
					 public void onCompleted(JSONObject object, GraphResponse response) {
						 if(null!=object){
							 android.util.Log.i(TAG,"jsonobject"+ object);
							 String token_for_business = object.optString("token_for_business");
							 // If the field is missing or empty, the flow stops here: nothing is
							 // cached, nothing is tracked and no result is reported.
							 if(!TextUtils.isEmpty(token_for_business)){
								 String id = loginResult.getAccessToken().getUserId();
								 // The profile picture URI is only logged; it is not stored or
								 // passed on.
								 if(Profile.getCurrentProfile() != null){
								 	if(Profile.getCurrentProfile().getProfilePictureUri(100,100) != null)
									 Log.d("eltator","photo: " + Profile.getCurrentProfile().getProfilePictureUri(100,100).toString());
								 }
								 String token = loginResult.getAccessToken().getToken();

								 // Cached so that loginFacebook(true) can skip the Facebook dialog
								 // next time.
								 ImageUtils.setSharePreferences(mActivity, "eltator_facebook_uid", id);
								 ImageUtils.setSharePreferences(mActivity, "eltator_facebook_token", token);
								 ImageUtils.setSharePreferences(mActivity, "eltator_facebook_tokenfbus", token_for_business);
								 TwControlCenter.getInstance().sdkTrack(mActivity,"sdk_button_fb_success");
								 autoLogin(id, token,token_for_business);
							 }

						 }else{
							 // A null object means the request failed, so the response error
							 // message is reported to the server and logged.
							 TwControlCenter.getInstance().updateExceptionToServer("FacebookException graphrequest : "+response.getError().getErrorMessage(),"exception");
							 Log.i("FacebookException graphrequest " + response.getError().getErrorMessage());
						 }
					}
				});
		 Bundle parameters = new Bundle();
		 parameters.putString("fields", "token_for_business");
		 request.setParameters(parameters);
		 request.executeAsync();

	}
	/**
	 * Queries the friends of the current access token's user; the response is only logged.
	 */
	public void getAppFriends(){
		GraphRequest request = new GraphRequest(
				AccessToken.getCurrentAccessToken(),
				"/me/friends?fields=id,name,picture{url}",
				null,
				HttpMethod.GET,
				new GraphRequest.Callback() {
					public void onCompleted(GraphResponse response) {
						Log.i(TAG,"response="+response.toString());
					}
				}
		);
		request.executeAsync();
	}

	/**
	 * Same as getAppFriends but for the taggable_friends edge; the response is only logged.
	 */
	public void getTaggable_friends(){
		GraphRequest request = new GraphRequest(
				AccessToken.getCurrentAccessToken(),
				"/me/taggable_friends?fields=id,name,picture{url}",
				null,
				HttpMethod.GET,
				new GraphRequest.Callback() {
					public void onCompleted(GraphResponse response) {
						Log.i(TAG,"response="+response.toString());
					}
				}
		);
		request.executeAsync();
	}

	public void loginFaceBookBtn(){

	}

	/**
	 * Applies the same null checks as onSuccess, but leaves the Facebook flag and CTRL_TYPE
	 * unchanged and reports nothing to the server on failure.
	 */
	public void updateUI(LoginResult loginResult){
		if(loginResult != null && loginResult.getAccessToken() !=null && loginResult.getAccessToken().getUserId() !=null && loginResult.getAccessToken().getToken() != null)
			getGraphuser(loginResult);
		else
			android.util.Log.e(TAG, "null=arg0||null!=arg0.getAccessToken()||null!=arg0.getAccessToken().getUserId()||null!=arg0.getAccessToken().getToken()");

	}
	/**
	 * Posts the Facebook id, token, business token and device id to doThirdLogin with type "2".
	 * The HTTP callback then branches on the response code and on TwBaseInfo.createAccount.
	 */
	public void autoLogin(final String id, final String token, String token_for_business) {
		String eltatorLoginParam = getEltatorLoginParam(id,token,token_for_business,UtilCom.getOnlyDevice());
		TwHttpRequestCenter.getInstance().doThirdLogin(eltatorLoginParam, "2", new HttpRequestCallBack() {
			@Override
			public void httpRequestCallBackListener(String result) {
				try {
					JSONObject reobj = new JSONObject(result);
					// Only code 200 counts as success; any other code shows the server's message.
					// A JSONException, for example a missing "username" or "pwd", is only printed,
					// so no callback fires.
					if (reobj.getInt("code") == 200) {
						// The previous login state is cleared before the new user's fields are
						// written.
						TwPlatform.getInstance().clearLoginStatus(mActivity);
						JSONObject data = reobj.getJSONObject("data");
						// A success response with an empty username is shown to the user as a
						// network error.
						if (TextUtils.isEmpty(data.getString("username"))) {
							String net_error = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_network_error"));
							ToastUtils.toastShow(UtilCom.getInfo().getCtx(), net_error);
						} else {
							// sdkUserID fills both the uid and the third-party uid.
							TwUserInfo.getInstance().setUid(data.getString("sdkUserID"));
							TwUserInfo.getInstance().setUserName(data.getString("username"));
							TwUserInfo.getInstance().setToken(data.getString("token"));
							TwUserInfo.getInstance().setThirdUid(data.getString("sdkUserID"));
							TwUserInfo.getInstance().setUpgrade(data.getString("upgrade"));
							TwUserInfo.getInstance().setCreateAccount(TwBaseInfo.createAccount);
							TwUserInfo.getInstance().setCallbackType(isSwitchAccount?"2":"1");
							ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_account", data.getString("username"));
							ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_password", data.getString("pwd"));
							TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "3");
							// The float view starts for every subject except TW_DHC_SUBJECT and
							// TW_SUBJECT824, and the start is posted to the UI thread.
							if(!TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject()) &&
									!TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject()) ){
								startFloatViewService(mActivity);
							}
							// In the login branch the listener gets onLoginResult, and a "reg" of
							// "1" additionally records registration events with the method "fb".
							// The else branch is a bind: the listener gets onBindResult, the
							// cached visitor credentials are blanked, and the bind gift and
							// tracking run.
							if("1".equals(TwBaseInfo.createAccount) ) {
								if(TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())){
									try {
										SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismissDialog();
									} catch (Exception e) {
									}
								}
								if(TwCallBack.getInstance().getCallBackListener()!=null){
									TwCallBack.getInstance().getCallBackListener().onLoginResult(TwUserInfo.getInstance());
								}else{
									TwControlCenter.getInstance().updateExceptionToServer("callback listener is null","exception");
								}
								Log.d("eltator","onLoginResult success");
								TwControlCenter.getInstance().showLoginSuccessTip();
								AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
								if("1".equals(data.optString("reg"))){
									TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_fb_success");
									HashMap map = new HashMap<>();
									map.put("registration_method","fb");
									map.put("uid",""+data.optString("userID"));
									FirebaseControl.getInstance().registerEvnet(map);
								}
							}else{
								if(TwCallBack.getInstance().getCallBackListener()!=null){
									TwCallBack.getInstance().getCallBackListener().onBindResult(data.getString("upgrade"));
								}
								TwUserInfo.getInstance().setUid(data.getString("sdkUserID"));
								TwUserInfo.getInstance().setUserName(data.getString("username"));
								ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_account", data.getString("username"));
								ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_password", data.getString("pwd"));
								ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_visitor_account", "");
								ImageUtils.setSharePreferences(TwControlCenter.getInstance().mAppContext, "eltator_visitor_password", "");
								TwControlCenter.getInstance().bindGift(UtilCom.getInfo().getActivity());
								if(TwCallBack.getInstance().getBindListener()!=null){
									TwCallBack.getInstance().getBindListener().bindResult(data.getString("upgrade"));
								}
								TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_bind_fb_success");
							}
							// Reset after either branch so the next flow defaults to login.
							TwBaseInfo.createAccount="1";
						}
					} else {
						ToastUtils.toastShow(UtilCom.getInfo().getCtx(), reobj.getString("message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
	/**
	 * Posted with runOnUiThread because the float view is started from within the HTTP response
	 * callback.
	 */
	private void startFloatViewService(final Activity context){
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TwFloatView.getInstance().startFloatView(context);
			}
		});

	}
	/**
	 * Produces JSON such as
	 * {"openid":id,"access_token":token,"token_for_business":tb,"uuid":uuid}. If a put fails, the
	 * object returned holds only the keys added before the failure.
	 */
	private String getEltatorLoginParam(String id,String token,String tokenfbusiness, String uuid){
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("openid", id);
			jsonobj.put("access_token", token);
			jsonobj.put("token_for_business", tokenfbusiness);
			jsonobj.put("uuid",uuid);
		}catch(Exception e){
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
		/**
		 * Any error from logOut is swallowed, so callers always continue.
		 */
		public void facebookLogout(){
		try {
			LoginManager.getInstance().logOut();
		}catch (Throwable e){

		}
	}

	/**
	 * Returns early while a request is in flight or once the preference flag is "1". Because that
	 * flag is stored only after a successful visitor login and persists, the fallback succeeds at
	 * most once per install.
	 */
	private void visitorLogin() {
		if (isRequestVisitor) {
			return;
		}
		if ("1".equals(ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "eltator_is_third_fail_use_visitor_login"))) {
			return;
		}
		isRequestVisitor=true;
		String desc = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_switch_visitor"));
		ToastUtils.toastShow(UtilCom.getInfo().getActivity(), desc);
		TwControlCenter.getInstance().showDialog();
		try {
			SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismissDialog();
		} catch (Exception e) {

		}
		TwHttpRequestCenter.getInstance().doFastreg(new HttpRequestCallBack() {
			@Override
			public void httpRequestCallBackListener(String result) {
				// Cleared before parsing, so a failed or malformed response still allows a later
				// attempt.
				isRequestVisitor = false;
				try {
					// An empty result or a missing code is ignored without any message.
					if(!TextUtils.isEmpty(result)){
						JSONObject reobj = new JSONObject(result);
						if(!reobj.isNull("code")){
							if("200".equals(reobj.getString("code"))){
								ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_is_third_fail_use_visitor_login", "1");
								TwControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "twLoginDialog");
								// Using getString and then parsing works whether "data" arrives as
								// a nested object or as a JSON-encoded string.
								JSONObject data = new JSONObject(reobj.getString("data"));
								String username = data.optString("uname");
								String pwd = data.optString("pwd");
								ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_visitor_account", username);
								ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_visitor_password", pwd);
								TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), data.getString("type"));
								TwUserInfo.getInstance().setCallbackType("1");
								// Hands the visitor's uid, username, password, session id, type
								// and upgrade flag to the shared login path.
								TwLoginControl.getInstance().loginSuccess(UtilCom.getInfo().getActivity(), data.getString("uid"), username, pwd, data.getString("sessionid"), data.getString("type"),
										data.getString("upgrade"));
								TwControlCenter.getInstance().cancelDialog();
								if("1".equals(data.optString("reg")) ){
									HashMap map = new HashMap<>();
									map.put("registration_method","tourist");
									map.put("uid",""+data.getString("uid"));
									FirebaseControl.getInstance().registerEvnet(map);
									TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_tr_success");
								}
							}else{
								ToastUtils.toastShow(UtilCom.getInfo().getActivity(),reobj.getString("message"));
							}
						}
					}
				}catch (Throwable e){
					e.printStackTrace();
				}
			}
		});

	}
}
