/*
 * Shows an account-and-password login dialog and drives one login request through to its result.
 * initView binds the views, pre-fills account and password from the "account" and "pwd" arguments,
 * and stores the dialog in the static instance. The login button checks the input, hands mHandler
 * to TwLoginControl, shows a dialog through TwControlCenter, and sends doLogin. The doLogin
 * callback parses the JSON reply, and on code "200" it records the user, reports success and
 * removes the login fragments. Messages posted to mHandler become toasts and a numeric state,
 * which is forwarded to the login-process listener.
 */
package com.eltator.mobile.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.List;

import org.json.JSONObject;

public class TwLoginPlatDialog extends BaseDialogFragment implements View.OnClickListener {

	private static final String TAG = "TwLoginPlatDialog";
	private EditText mAccount;
	private EditText mPassword;
	private ImageView mDeletePassword;
	private Button mLoginButton;
	private ListView mListView;
	private ImageView mLoginMore;
	/**
	 * Static, so all instances share one list; setList replaces it as a whole.
	 */
	private static List<LoginInfo> mLoginInfoList;

	/** 是否正在登录 */
	private boolean isLogining = false;
	private boolean isShow = false;

	private LinearLayout mLayout;
	private ViewGroup.LayoutParams mLayoutParams;

	/**
	 * Reassigned on every initView, so it points at the dialog whose view was built last;
	 * getInstance returns null before any view is built.
	 */
	private static TwLoginPlatDialog instance;
	private ImageView iv_closed;
	private ImageView tw_forgetpwd;

	private String mAccountText;
	private String mPasswordText;
	/**
	 * Holds the password text as it stood when the view was built, so onClick can tell whether the
	 * user typed a different one.
	 */
	private String mCurrPassword = "";
	/**
	 * True when the submitted password differed from the pre-filled one; setIsInput can also set
	 * it from outside.
	 */
	private boolean isInput = false;

	public static TwLoginPlatDialog getInstance() {
		return instance;
	}

	private LinearLayout scrollToInput;

	@Override
	public String getLayoutId() {
		return "tw_login_member";
	}

	private ImageView tw_fb_btn ;
	private ImageView tw_google_btn ;
	private ImageView tw_visitor_btn ;



	@Override
	public void initView(View view) {
		instance = this;
		//打点
		TwControlCenter.getInstance().sdkTrack(getActivity(),
				"sdk_show_loginPage");

		mAccount = view.findViewById(UtilCom.getIdByName("id", "tw_account_login_account"));
		mPassword = view.findViewById(UtilCom.getIdByName("id", "tw_account_login_password"));
		mLoginButton = view.findViewById(UtilCom.getIdByName("id", "tw_account_login_log"));
		mLoginButton.setOnClickListener(this);
		mLoginMore = view.findViewById(UtilCom.getIdByName("id", "tw_account_login_more"));
		iv_closed = view.findViewById(UtilCom.getIdByName("id", "iv_closed"));
		if (iv_closed != null) {
			iv_closed.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		mLoginMore.setOnClickListener(this);
		mLayout = view.findViewById(UtilCom.getIdByName("id", "tw_account_layout"));
		// Text passed to setAccountText or setPasswordText before the view existed is applied
		// here.
		mAccount.setText(mAccountText);
		mPassword.setText(mPasswordText);
		mDeletePassword = view.findViewById(UtilCom.getIdByName("id", "tw_login_del_password"));
		mDeletePassword.setOnClickListener(this);
		// Read right after pre-filling, before the user can edit, so it is the pre-filled
		// password.
		mCurrPassword = mPassword.getText().toString();
		tw_forgetpwd = view.findViewById(UtilCom.getIdByName("id", "tw_forgetpwd"));
		select_remember = view.findViewById(UtilCom.getIdByName("id", "select_remember"));
		tw_account_register_account = view.findViewById(UtilCom.getIdByName("id", "tw_account_register_account"));

		tw_fb_btn =  view.findViewById(UtilCom.getIdByName("id", "tw_fb_btn"));
		tw_google_btn = view.findViewById(UtilCom.getIdByName("id", "tw_google_btn"));
		tw_visitor_btn = view.findViewById(UtilCom.getIdByName("id", "tw_visitor_btn"));


		tw_forgetpwd.setOnClickListener(this);
		tw_account_register_account.setOnClickListener(this);
		tw_fb_btn.setOnClickListener(this);
		tw_google_btn.setOnClickListener(this);
		tw_visitor_btn.setOnClickListener(this);


		scrollToInput = view.findViewById(UtilCom.getIdByName("id", "tw_pwd_layout"));
		// Back key and outside touches no longer close the dialog, so only iv_closed or a
		// successful login do.
		setCancelable(false);

		Bundle args = getArguments();

		// Both values must be non-empty; with an account but no "pwd", neither field is changed
		// here.
		if (!TextUtils.isEmpty(args.getString("account")) && !TextUtils.isEmpty(args.getString("pwd"))){
			setAccountText(args.getString("account"));
			setPasswordText(args.getString("pwd"));
		}
	}
	private Button tw_account_register_account;
	public static void setList(List<LoginInfo> logins) {
		mLoginInfoList = logins;
	}

	public void setViewSize(ViewGroup.LayoutParams params) {
		mLayoutParams = params;

	}
	private CheckBox select_remember;

	@Override
	public void onClick(View v) {


		if (v == mLoginButton) {
			// 登录验证
			isLogining = true;
			String account = mAccount.getText().toString();
			String password = mPassword.getText().toString();
			// Example: pre-filled "secret1" and submitted "secret1" gives false; submitted
			// "secret2" gives true.
			if (mCurrPassword.equals(password)) {//如果输入的密码和上一次一样则置为false
				isInput = false;
			} else {
				isInput = true;
			}

			// On failure checkLoginInputText has already shown the toast, so this branch only
			// resets the flag.
			if (checkLoginInputText(account, password)) {

				//打点
				TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),
						"sdk_click_loginBtn");



				// Registered before the request so TwLoginControl can post the outcome to
				// mHandler; handleMessage sets it back to null.
				TwLoginControl.setmHandler(this.mHandler);
				TwControlCenter.getInstance().showDialog();
				TwHttpRequestCenter.getInstance().doLogin(account, password, new HttpRequestCallBack() {

					@Override
					public void httpRequestCallBackListener(String result) {
						// Reset on every reply, including the empty or code-less ones that return
						// silently below.
						isLogining = false;
						try {
							if (TextUtils.isEmpty(result)) {
								return;
							}
							JSONObject json = new JSONObject(result);
							if (json.isNull("code")) {
								return;
							}
							String code = json.getString("code");
							// JSONObject.getString turns a numeric 200 into "200" as well, so both
							// forms match.
							if ("200".equals(code)) {

								// "data" is read as a string and parsed again; a missing key makes
								// getString throw, which lands in the catch below.
								JSONObject dataJson = new JSONObject(json.getString("data"));

									LoginInfo info = new LoginInfo();
									info.setU(dataJson.getString("uname"));
									TwControlCenter.getInstance().updataLoginInfos(info);
									TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "1");


								TwLoginControl.getInstance().loginSuccess(mContext, dataJson.getString("uid"),dataJson.getString("uname"),dataJson.getString("pwd") ,dataJson.getString("sessionid"),dataJson.getString("type"),dataJson.getString("upgrade"));
								// Both the account dialog and the fragment tagged "twLoginDialog"
								// are removed after success.
								TwControlCenter.getInstance().removeFragment(mContext, TwLoginPlatDialog.TAG);
								TwControlCenter.getInstance().removeFragment(mContext, "twLoginDialog");
								//登录成功后关闭DHC切换账号窗体
								if(TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())){
									try {
										SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismissDialog();
									} catch (Exception e) {
									}
								}
							} else if (!json.isNull("message")) {
								ToastUtils.toastShow(mContext, json.getString("message"));
								return;
							} else {
								return;
							}

						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				isLogining = false;
			}

		} else if (v == mLoginMore) {

		} else if (v == mDeletePassword) {
			// Clears the password and hides the clear icon until something shows it again.
			mPassword.setText("");
			mDeletePassword.setVisibility(View.GONE);
		}  else if (v == tw_forgetpwd) {
			//忘记密码入口
			Log.i(TAG, "onClick tw_forgetpwd");
			TwPlatform.getInstance().twEnterForgetPwdCenter(mContext);
		}  else if (v == tw_account_register_account) {
			//注册入口
			Log.i(TAG, "onClick tw_account_register_account");
			TwControlCenter.getInstance().register(mContext);

			TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),
					"sdk_click_registerBtn");
		}else {
			Log.i(TAG, "onClick default");
		}
	}

	/**
	 * Requires an account of at least 3 characters and a password of at least 6, checked in that
	 * order; "ab" fails on the account, "abc" with "12345" fails on the password, and each shows
	 * its own string resource.
	 */
	public boolean checkLoginInputText(String name, String password) {

		if (name == null || name.length() < 3) {

			ToastUtils.toastShow(mContext, UtilCom.getInfo().getActivity()
					.getString(UtilCom.getIdByName("string", "tw_acount_check")));
			return false;
		}

		if (password == null || password.length() < 6) {

			ToastUtils.toastShow(mContext, UtilCom.getInfo().getActivity()
					.getString(UtilCom.getIdByName("string", "tw_password_null")));
			return false;
		}
		return true;
	}

	/**
	 * A null account is ignored; the value is stored so initView can apply it later, and it is
	 * also written into the field at once if the view exists.
	 */
	public void setAccountText(String account) {
		if (account == null) {
			return;
		}
		mAccountText = account;
		if (mAccount != null) {
			mAccount.setText(account);
		}
	}

	/**
	 * Same rule as setAccountText, for the password.
	 */
	public void setPasswordText(String password) {
		if (password == null) {
			return;
		}
		mPasswordText = password;
		if (mPassword != null) {
			mPassword.setText(password);
		}
	}

	/**
	 * Maps the login outcome codes to UI actions; state starts at -100 and becomes 0 for -96 and
	 * -3 for -99, while -98, -97 and unknown codes keep -100.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String errorMsg;
			int state = -100;
			switch (msg.what) {
			case -96:// 登录成功
				// Dismisses through the static instance, that is, the dialog built last.
				TwLoginPlatDialog.instance.dismiss();
				TwLoginControl.clearAllDialog();
				state = 0;
				break;
			case -99: // 网络错误
				errorMsg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_network_error"));
				ToastUtils.toastShow(mContext, errorMsg);
				state = -3;
				break;
			case -98: // 错误参数
				errorMsg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_error_parameters"));
				ToastUtils.toastShow(mContext, errorMsg);
				break;
			case -97: // 用户名或密码错误
				errorMsg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_input_form_error"));
				ToastUtils.toastShow(mContext, errorMsg);
				break;
			default:
				break;
			}
			// Runs for every code: clears the in-progress flag, unregisters the handler and
			// forwards the state if a listener is set.
			isLogining = false;
			TwLoginControl.setmHandler(null);// 释放handler
			if (EltaTorCallBackListener.mOnLoginProcessListener != null) {
				EltaTorCallBackListener.mOnLoginProcessListener.sendEmptyMessage(state);
			}
		}

	};

	public void setIsInput(boolean isInput) {
		this.isInput = isInput;
	}

	@Override
	public void dismiss() {
		super.dismiss();

	}
}
