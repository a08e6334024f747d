/*
 * Relays SDK events (init, login, bind, account upgrade, switch account, logout and payment) to
 * the single listener that the game registers, and runs the payment order flow. The listener lives
 * in a static field that is only ever replaced by a non-null value, so every event method checks
 * it before calling and otherwise only logs. doPay stores the payment parameters, fills in the
 * channel when exactly one is configured, and then calls showGoogleRecharge. That method checks
 * Play services on the UI thread, asks the server for an order, and hands the order to
 * TwGffqControl. The activity given to setEltatorCallback is the context for the Play services
 * check and for the toast shown when the order is refused.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.eltator.mobile.BindListener;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.billing.GooglePlay;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.SDKPayCode;
import com.eltator.mobile.utils.TwGffqControl;
import com.eltator.mobile.utils.UtilCom;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TwCallBack {

	/**
	 * Static, so every caller of getInstance shares it; setEltatorCallback only ever swaps it for
	 * another non-null listener.
	 */
	private static TwCallBackListener mCallBack;
	private Activity mActivity;



	private static TwCallBack mInstance;

	private TwCallBack() {

	}

	/**
	 * Lazily creates the single instance on the first call, without locking.
	 */
	public static TwCallBack getInstance() {
		if (mInstance == null) {
			mInstance = new TwCallBack();
		}
		return mInstance;
	}



	
	public TwCallBackListener getCallBackListener(){
		if (mCallBack != null) {
			return  mCallBack;
		}else {
			return  null;
		}
	};

	private BindListener bindListener;

	public BindListener getBindListener(){
		if (bindListener != null) {
			return  bindListener;
		}else {
			return  null;
		}
	};

	/**
	 * A null argument is ignored, so the previously set bind listener stays in place.
	 */
	public void setBindListener(BindListener bindListener) {
		if (bindListener != null) {
			this.bindListener = bindListener;
		}
	}

	/**
	 * The activity is replaced on every call, even when the listener is null and the old listener
	 * is kept.
	 */
	public void setEltatorCallback(Activity activity, TwCallBackListener listener) {
		mActivity = activity;
		if (listener != null) {
			mCallBack = listener;
		}
	}

	public void eltatorLogin(Activity activity) {
		TwControlCenter.getInstance().login(activity);
	}

	/**
	 * With a null activity this only logs and returns, so no callback fires. Otherwise the float
	 * view is torn down on the UI thread before the listener is told. TwBaseInfo.isSwitching is
	 * set only when a listener exists and the SDK subject is not TW_SUBJECT824.
	 */
	public void onSwitchAccountResult(Activity activity) {
		if (activity == null) {
			Log.i("eltator", "onSwitchAccountResult activity null");
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TwFloatView.getInstance() != null) {
					TwFloatView.getInstance().onDestroyFloatView();
				}
				if (mCallBack != null) {
					if(!TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())) {
						TwBaseInfo.isSwitching = true;
					}
					mCallBack.onSwitchAccount();
					Log.d("eltator", "onSwitchAccount callback success");
				}else {
					Log.d("eltator", "callback is null");
				}
			}
		});

	}

	public void onInitResult(boolean isInitSucc) {
		if (mCallBack!=null) {
			mCallBack.onInitResult(isInitSucc);
			Log.d("eltator", "onInitResult success");
		}else {
			Log.d("eltator", "onInitResult fail  +- is  null");
		}
	}

	/**
	 * The listener is notified before clearLoginStatus runs, so inside onLogoutResult it can still
	 * read the current TwUserInfo values.
	 */
	public void logout(Activity activity) {
		if (mCallBack != null) {
			mCallBack.onLogoutResult();
		}
		clearLoginStatus();
	}

	/**
	 * Signs out of Google, resets the Play login counter to 0 and removes the success tip. The
	 * user fields and the float view are cleared only when a listener is registered. Any exception
	 * is printed and ends the clearing at that step.
	 */
	public void clearLoginStatus() {
		try {
			LoginGooglePlay.signOut();

			GooglePlayControl.getInstance().loginCount=0;
			TwControlCenter.getInstance().removeLoginSuccessTip();
			if (mCallBack != null) {

				TwUserInfo.getInstance().setThirdUid(null);
				TwUserInfo.getInstance().setToken(null);
				TwUserInfo.getInstance().setUid(null);
				TwUserInfo.getInstance().setUserName(null);
				if (TwFloatView.getInstance() != null) {
					TwFloatView.getInstance().onDestroyFloatView();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The success tip is shown only when a listener actually received the result.
	 */
	public void onLoginResult() {
		if (mCallBack != null) {
				Log.d("eltator", "onLoginResult success");
			mCallBack.onLoginResult(TwUserInfo.getInstance());
			TwControlCenter.getInstance().showLoginSuccessTip();
		}else {
				Log.d("eltator", "onLoginResult fail callback is null");
		}
	}
	public void onBindResult(final String typeUpgrade) {
		if (mCallBack != null) {
			mCallBack.onBindResult(typeUpgrade);
		}else {
			Log.d("eltator", "onLoginResult fail callback is null");
		}
	}

	public void onAccountUpgradeResult() {
		if (mCallBack != null) {
			mCallBack.onAccountUpgrade(TwUserInfo.getInstance());
		}
	}

	/**
	 * Holds the parameters of the latest doPay call; showGoogleRecharge and its server callback
	 * read this field rather than an argument.
	 */
	public TwPayParams twPayParams;
	public void doPay(final Activity activity, TwPayParams payParams) {
		//补漏单
		GooglePlay.getInstance().consumeAsyncInApp();

		TwControlCenter.getInstance().sdkTrack(activity, "sdk_pay_use_port");

		twPayParams = payParams;
		List<InitInfo.DataBean.ChannelDataBean> payChannelList = TwBaseInfo.payChannelList;
		// Example: when the list holds one channel, its id and p_classify_id go into the params;
		// when it is null or holds zero or several, the params keep the values the caller set.
		if (payChannelList != null && payChannelList.size()==1) {
			twPayParams.setChannel(payChannelList.get(0).getId());
			twPayParams.setChannelParentId(payChannelList.get(0).getP_classify_id());
		}
		showGoogleRecharge(activity);

	}

	/**
	 * Overwritten by each successful order response.
	 */
	String pkey="",order="";

	public void showGoogleRecharge(final Activity activity) {
		TwControlCenter.getInstance().sdkTrack(activity, "sdk_pay_create_order");

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Runs on the UI thread because a failed check shows a dialog.
				if (checkPlayServices()) {

					TwHttpRequestCenter.getInstance().doGetOrderId(twPayParams, new HttpRequestCallBack() {
						
						@Override
						public void httpRequestCallBackListener(String response) {

							TwControlCenter.getInstance().sdkTrack(activity, "sdk_pay_create_order_success");
							try {
								JSONObject object = new JSONObject(response);
								int code =  object.getInt("code");
								// On code 200, "data" is itself a JSON string and is parsed a
								// second time. A non-empty productid replaces the caller's product
								// ID. The price is copied into TwBaseInfo and PAY_STUTE is set to
								// 5 before the order goes to TwGffqControl.
								if (code == 200) {
									JSONObject data = new JSONObject(object.getString("data"));
									order = data.optString("orderID");
									pkey =data.optString("pkey");
									String id = data.optString("productid");
									if (!TextUtils.isEmpty(id)){
										twPayParams.setProductId(id);
									}
									TwBaseInfo.price=twPayParams.getPrice();
									TwPlatform.PAY_STUTE=5;
									TwGffqControl.getInstance().showGffqType(activity, order,twPayParams);

							    }else {
									// A refused order reports 100001 to the listener and toasts
									// the server's message using the activity from
									// setEltatorCallback.
									TwPlatform.CTRL_TYPE = 6;
									if (TwCallBack.getInstance().getCallBackListener() != null) {
										TwCallBack.getInstance().getCallBackListener().onPayResult(100001, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
									}
									ToastUtils.toastShow(mActivity, object.getString("message"));
								}

							} catch (JSONException e) {
								// A malformed response, or one without "code" or "data", reports
								// 100004.
								TwPlatform.CTRL_TYPE = 6;
								if (TwCallBack.getInstance().getCallBackListener() != null) {
									TwCallBack.getInstance().getCallBackListener().onPayResult(100004, SDKPayCode.SDK_DATA_FORMAT_ERROR_TEXT);
								}
								e.printStackTrace();
							}
							
						}
					});
				}else {
					// When the Play services check fails, 100003 is reported; the check itself has
					// already shown its dialog.
					TwPlatform.CTRL_TYPE = 6;
					if (TwCallBack.getInstance().getCallBackListener() != null) {
						TwCallBack.getInstance().getCallBackListener().onPayResult(100003, SDKPayCode.NETWORK_ERROR_TEXT);
					}
				}

			}
		});
	}
	
	/**
	 * Returns true at once when gAppStore equals the literal store value compared here. Otherwise
	 * it returns false with a dialog when the Google service flag is off, which also sets
	 * GETORDER_STATU to 4, or when Play services are not available on the activity from
	 * setEltatorCallback.
	 */
	public boolean checkPlayServices() {

		if ("huawei".equals(TwBaseInfo.gAppStore)) {
			return true;
		}

		if(!LoginGooglePlay.googleserviceFlag){
			TwPlatform.GETORDER_STATU=4;
			String tip_dis = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_tip_dis"));
			String fail_tip =UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_google_fail_tip"));
			UtilCom.showMessage(tip_dis, fail_tip);
			return false;

		}

		int result = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(mActivity);
		if (result != ConnectionResult.SUCCESS) {
			String tip_dis = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_tip_dis"));
			String fail_tip =UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_google_fail_tip"));
			UtilCom.showMessage(tip_dis, fail_tip);
			return false;
		}
		
		return true;
	} 

	

	/**
	 * Implemented by the game and registered through setEltatorCallback; each method is called
	 * only when a listener is set.
	 */
	public interface TwCallBackListener {

		public void onInitResult(boolean isSuccess);

		/**
		 * 登陆成功/失败的回调方法
		 * 
		 * @param user
		 *            用户的数据对象
		 */
		public void onLoginResult(TwUserInfo user);
		/**
		 * Receives the server's "upgrade" value after an account is bound.
		 */
		public void onBindResult(String typeUpgrade);

		/**
		 * 账号升级后切换富有账号用户的回调方法
		 * 
		 * @param user
		 *            账号升级后用户的数据对象
		 */
		public void onAccountUpgrade(TwUserInfo user);

		/**
		 * 切换账号的回调方法
		 * 
		 */
		public void onSwitchAccount();

		/**
		 * 支付成功/失败的回调方法
		 * 
		 * @param code
		 *            支付成功或失败的状态码
		 * @param message
		 *            支付成功或失败的错误信息
		 */
		public void onPayResult(int code, String message);

		/**
		 * Called by logout before the local login state is cleared.
		 */
		public void onLogoutResult();
	}

}
