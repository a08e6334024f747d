/*
 * A dialog fragment that shows the account's UID and SDK version, and sends each tapped row to a
 * binding, verification, password, customer-service, terms or account-switch screen. initView
 * finds every view by resource name, registers this fragment as the single click listener and
 * stores it in the static defaultInstance. Last of all it calls requestEmailandMobile, which fills
 * the email and mobile fields that onClick reads. Once those fields are filled, the email and
 * phone rows call getCode to request a code instead of opening a bind screen. getCode opens the
 * code screen only when the server replies with "200".
 */
package com.eltator.mobile.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.mobile.HttpParamsCommon;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.DealTouchDelegate;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

public class TwUserCenterDialog extends BaseDialogFragment implements View.OnClickListener{
	private RelativeLayout tw_confirm_email_layout;//验证邮箱
	private RelativeLayout tw_confirm_phone_layout;//验证手机
	private RelativeLayout tw_change_psd_layout;//修改密码
	private RelativeLayout tw_confirm_zhsj_layout;//验证旧账号
	private RelativeLayout tw_rl_kf;//客服
	private RelativeLayout tw_rl_service;//服务条款
	private RelativeLayout tw_rl_switch;//切换账号
	private TextView tw_account_name_tv;//账号名称
	private TextView usercenter_bdxx_tv;//绑定信息
	private TextView usercenter_sjqr_tv;//手机确认
	private RelativeLayout tw_bind_account;//绑定账号
	ImageView tw_sdk_back_iv;//返回
	private TextView sdk_version;//sdk版本

	private ImageView tw_close_dai_iv;//退出
	/**
	 * Hold the bound email and phone from the user-info reply. An empty string means nothing is
	 * bound, and onClick uses that to choose between the bind screen and code verification.
	 */
	private String email = "";
	private String mobile = "";
	private String TAG = TwUserCenterDialog.class.getSimpleName();

	
	/**
	 * Set in initView to the most recently built instance. Nothing in this class clears it when
	 * the dialog is dismissed.
	 */
	public static TwUserCenterDialog defaultInstance; //当前实例
	
	@Override
	public String getLayoutId() {
		return "tw_user_center_dialog";
	}
	/**
	 * Resolves a view id of type "id" from its resource name through AppInfoUtils, so views are
	 * looked up by string rather than by generated constants.
	 */
	private int getId(String name){
		return AppInfoUtils.getStaticId(mContext, name, "id");
	}

	
	@Override
	public void onClick(View view) {

		// An empty email means no email is bound yet, so the tap opens binding; otherwise it
		// requests a code for the bound email before opening the code screen.
		if(view == tw_confirm_email_layout){
			// email and mobile stay empty until requestEmailandMobile gets a 200 reply, so a tap
			// before that always takes the bind path.
			if(TextUtils.isEmpty(email)){
				TwControlCenter.getInstance().enterBindEmailCenter(mContext);
			}else{
				Bundle bundle = new Bundle();
				bundle.putInt("chooseCheckBoxType", 2);//验证邮箱
				bundle.putInt("viewType", 1);//需ｉｄ验证
				bundle.putString("email", email);
				bundle.putString("uname", TwUserInfo.getInstance().getUserName());
				getCode(2,bundle);
			}
		}else if(view == tw_confirm_phone_layout){
			// Same choice as the email row: an empty mobile opens phone binding, otherwise
			// getCode(1, ...) requests a code for the bound phone.
			if(TextUtils.isEmpty(mobile)){
				TwControlCenter.getInstance().enterBindMobileCenter(mContext);
			}else{
				Bundle bundle = new Bundle();
				bundle.putInt("chooseCheckBoxType", 1);//验证手机
				bundle.putInt("viewType", 1);//需ｉｄ验证
				bundle.putString("mobile", mobile);
				bundle.putString("uname", TwUserInfo.getInstance().getUserName());
				getCode(1,bundle);
			}
			
		}else if(view == tw_change_psd_layout){
			TwControlCenter.getInstance().enterChangePsdCenter(mContext);
		}else if(view == tw_confirm_zhsj_layout){
			// The bind dialog opens only when bindTips equals "0". Any other value, including
			// null, shows the already-bound toast instead.
			if(!"0".equals(TwBaseInfo.bindTips)){
				ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_hasbind"));
				return;
			}
			BindDialog dialog = BindDialog.getInstance(mContext);
			// The isShowing check keeps a second show() from being called on a BindDialog that is
			// already on screen.
			if(!dialog.isShowing()){
				dialog.show();
			}
		
		}else if(tw_close_dai_iv == view){
			this.dismiss();
			
		}else if(view==tw_sdk_back_iv){
			this.dismiss();
		}
		else if(view==tw_bind_account){
			// Same rule as the old-account row: only a bindTips of "0" reaches the same
			// BindDialog.
			if(!"0".equals(TwBaseInfo.bindTips)){
				ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_hasbind"));
				return;
			}
			BindDialog dialog = BindDialog.getInstance(mContext);
			if(!dialog.isShowing()){
				dialog.show();
			}
		}else if(view==tw_rl_kf){
			TwPlatform.getInstance().showCustomerService(getActivity());
		}else if(view==tw_rl_service){
			TwServiceProtocolDialog.getInstance(getActivity()).show();
		}
		else if(view==tw_rl_switch){
			TwControlCenter.getInstance().goSwitchWarnDialog(getActivity());
		}
	}
	
	/**
	 * type 1 posts the phone number to the phone-code URL and type 2 posts the email to the
	 * email-code URL. Both send the user name, and the bundle is passed unchanged to the code
	 * screen on success. With any other type, showDialog still runs but no request is sent.
	 */
	public void getCode(int type,final Bundle bundle){
		TwControlCenter.getInstance().showDialog();
		
		if(type==1){
			HttpParamsCommon params = new HttpParamsCommon();
			params.createCommonParams();
			params.addParam("phone", mobile);
			params.addParam("uname", TwUserInfo.getInstance().getUserName());
			TwHttpRequestCenter.getInstance().doRequestCommon(params, BaseService.UNBIND_PHONE_CODE_URL, new HttpRequestCallBack()  {
			
				@Override
				public void httpRequestCallBackListener(String data) {
					try {
						if(!TextUtils.isEmpty(data)) {
							JSONObject jsonObject = new JSONObject(data);
							// Only a success code moves on to the code screen; the server message
							// is toasted as given in any case.
							if(!jsonObject.isNull("code")) {
								if("200".equals(jsonObject.getString("code"))) {
									TwControlCenter.getInstance().enterForgetPwcodeCenter(mContext, bundle);
								}
								if(!jsonObject.isNull("message")) {
									ToastUtils.toastShow(getActivity(), jsonObject.getString("message"));
								}
							}
						}
					} catch (JSONException e) {
						// A malformed reply is only printed, so the user gets no toast and stays
						// on this dialog.
						e.printStackTrace();
					}
				}
			});
		}else if(type==2){
			
			HttpParamsCommon params = new HttpParamsCommon();
			params.createCommonParams();
			params.addParam("mail", email);
			params.addParam("uname",TwUserInfo.getInstance().getUserName());
			TwHttpRequestCenter.getInstance().doRequestCommon(params, BaseService.UNBIND_EMAIL_CODE_URL, new HttpRequestCallBack() {
				
				@Override
				public void httpRequestCallBackListener(String data) {
					try {
						if(!TextUtils.isEmpty(data)) {
							JSONObject jsonObject = new JSONObject(data);
							if(!jsonObject.isNull("code")) {
								// Same handling as the phone branch: only code "200" opens the
								// code screen, and any message is toasted whatever the code.
								if("200".equals(jsonObject.getString("code"))) {
									TwControlCenter.getInstance().enterForgetPwcodeCenter(mContext, bundle);
								}
								if(!jsonObject.isNull("message")) {
									ToastUtils.toastShow(mContext, jsonObject.getString("message"));
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			
			});
			
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void initView(View view) {
		
		defaultInstance = this;
		
		tw_confirm_email_layout = view.findViewById(getId("tw_confirm_email_layout"));
		if(tw_confirm_email_layout!=null){
			tw_confirm_email_layout.setOnClickListener(this);
		
		}
		tw_confirm_phone_layout = view.findViewById(getId("tw_confirm_phone_layout"));
		if(tw_confirm_phone_layout!=null)
			tw_confirm_phone_layout.setOnClickListener(this);
		tw_change_psd_layout = view.findViewById(getId("tw_change_psd_layout"));
		if(tw_change_psd_layout!=null)
			tw_change_psd_layout.setOnClickListener(this);
		tw_confirm_zhsj_layout = view.findViewById(getId("tw_confirm_zhsj_layout"));
        if(tw_confirm_zhsj_layout!=null){
		    tw_confirm_zhsj_layout.setOnClickListener(this);
			// The row is hidden only when login_mode exists and is empty. A null data or a null
			// list leaves it visible; for example, a list of size 0 gives GONE, and size 2 keeps
			// it shown.
			InitInfo instance = InitInfo.getInstance();
			if(instance.data!=null){
				if(instance.data.getLogin_mode()!=null){
					if(instance.data.getLogin_mode().size()==0){
						tw_confirm_zhsj_layout.setVisibility(View.GONE);
						
					}
				}
			}
		
		}
        // Uses the same login_mode rule as the old-account row, so the two rows are shown or
        // hidden together.
        tw_bind_account= view.findViewById(getId("tw_bind_account"));
        if(tw_bind_account!=null){
            tw_bind_account.setOnClickListener(this);
            InitInfo instance = InitInfo.getInstance();
            if(instance.data!=null){
                if(instance.data.getLogin_mode()!=null){
                    if(instance.data.getLogin_mode().size()==0){
                        tw_bind_account.setVisibility(View.GONE);

                    }
                }
            }

        }
        tw_rl_kf=view.findViewById(getId("tw_rl_kf"));
        if(tw_rl_kf!=null){
            tw_rl_kf.setOnClickListener(this);
        }
        tw_rl_switch=view.findViewById(getId("tw_rl_switch"));
        if(tw_rl_switch!=null){
            tw_rl_switch.setOnClickListener(this);
        }
        tw_rl_service=view.findViewById(getId("tw_rl_service"));
        if(tw_rl_service!=null){
            tw_rl_service.setOnClickListener(this);
        }
        tw_account_name_tv=view.findViewById(getId("tw_account_name_tv"));
		usercenter_bdxx_tv=view.findViewById(getId("usercenter_bdxx_tv"));
		usercenter_sjqr_tv=view.findViewById(getId("usercenter_sjqr_tv"));
		sdk_version=view.findViewById(getId("sdk_version"));
		// The version label is set only when gsdkVersion is non-empty; otherwise the layout's own
		// text stays.
		if (sdk_version!=null&& !TextUtils.isEmpty(TwBaseInfo.gsdkVersion)){
			sdk_version.setText(TwBaseInfo.gsdkVersion);
		}
		tw_sdk_back_iv=view.findViewById(UtilCom.getIdByName("id","tw_sdk_back_iv"));
		if (tw_sdk_back_iv!=null){
			tw_sdk_back_iv.setOnClickListener(this);
		}
        // Neither the account label nor the close icon is null-checked, so the layout must contain
        // both ids.
        tw_account_name_tv.setText("UID: "+ TwUserInfo.getInstance().getUid());
        tw_close_dai_iv = view.findViewById(getId("tw_close_dai_iv"));
        tw_close_dai_iv.setOnClickListener(this);
		 // Widens the close icon's tap area by 10, in the units DealTouchDelegate uses, so the
		 // small icon is easier to hit.
		 DealTouchDelegate.expandViewTouchDelegateCom(tw_close_dai_iv, 10);
		// Runs after all views are bound, so the labels the reply may rewrite already exist.
		requestEmailandMobile();
	}

	@Override
	protected void setCancle() {
		// Lets the back key dismiss the dialog.
		setCancelable(true);
	}

	/**
	 * Fetches the user's bound email and phone by user name, then stores them for onClick and
	 * relabels the matching rows.
	 */
	public void requestEmailandMobile(){
		HttpParamsCommon params = new HttpParamsCommon();
		params.createCommonParams();
		params.addParam("uname", TwUserInfo.getInstance().getUserName());
		  TwHttpRequestCenter.getInstance().doRequestCommon(params,BaseService.USER_INFO_URL,new HttpRequestCallBack() {
			  @Override
			  public void httpRequestCallBackListener(String data) {
				  try {
					  if(!TextUtils.isEmpty(data)) {
						  JSONObject jsonObject = new JSONObject(data);
						  // Unlike getCode's string comparison, getInt here accepts either the
						  // number 200 or the string "200".
						  if(!jsonObject.isNull("code") && jsonObject.getInt("code")==200) {
							  // data is read as a string and parsed again, which works whether the
							  // server sends a nested object or a JSON-encoded string.
							  JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
							  // If either key is missing, getString throws and the catch below
							  // runs. If "email" was already assigned by then, it keeps its new
							  // value while mobile keeps its old one.
							  email = dataJson.getString("email");
							  mobile = dataJson.getString("mobile");
							  if(!TextUtils.isEmpty(email)) {
								  if (usercenter_bdxx_tv!=null){
									  // The label switches to the change-email text only when an
									  // email is bound; an empty email keeps the layout's default
									  // text.
									  usercenter_bdxx_tv.setText(UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_change_email")));//更改邮箱
								  }

							  }
							  if(!TextUtils.isEmpty(mobile)) {
								  if (usercenter_sjqr_tv!=null){
									  usercenter_sjqr_tv.setText(UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_change_mobile")));//更改手机
								  }

							  }
						  }
					  }
				  } catch (Throwable e) {
					  // Catching Throwable also covers a null activity from UtilCom.getInfo(), so
					  // the dialog keeps its current labels.
					  e.printStackTrace();
				  }
			  }
		  });


	
	}
}
