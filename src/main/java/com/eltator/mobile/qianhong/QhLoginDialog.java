/*
 * Shows the account login dialog, prefills it from the last saved login and submits the typed
 * credentials through TwHttpRequestCenter; on a "200" reply it saves the entry, reports success to
 * TwLoginControl and removes itself by its fragment tag. A guest button either registers a new
 * guest account, when none is stored, or logs in with the stored guest credentials. Other buttons
 * hand off to the forgot-password, register and third-party sign-in flows. A popup lists the saved
 * logins from the static mLoginInfoList so the user can pick or delete one; pop, mAdapter and
 * isShow track that popup, and closePopWindow resets all three. mHandler is registered with
 * TwLoginControl just before an account login request, and after the first message it unregisters
 * itself and forwards a result code to the login process listener.
 */
package com.eltator.mobile.qianhong;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.dialog.BaseDialogFragment;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.FaceBookControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.huawei.HuaweiApiControl;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class QhLoginDialog extends BaseDialogFragment implements View.OnClickListener{

    private static final String TAG = "eltator";

    private EditText mAccount;
    private EditText mPassword;
    /**
     * Static, so every instance shares one list. initView reloads it from the control center,
     * which replaces anything passed to setList. The adapter reads this list and removes entries
     * from it directly.
     */
    private static List<LoginInfo> mLoginInfoList;

    /**
     * Buffer for text set before the view exists. initView copies these into the fields once they
     * are created.
     */
    private String mAccountText;
    private String mPasswordText;

    private boolean isInput = false;

    /**
     * Result codes forwarded to the login process listener. Every other outcome of mHandler
     * forwards -100.
     */
    private static final int LOGIN_SUCCESS = 0;
    private static final int LOGIN_FAIL = -3;

    private Button mLoginButton;

    private ImageView mLoginMore;
    private ImageView mDeletePassword;
    private ListView mListView;
    private LoginHistoryAdapter mAdapter;
    private PopupWindow pop;

    private LinearLayout mLayout;
    private ViewGroup.LayoutParams mLayoutParams;
    private ImageView imgBg;
    private LinearLayout scrollToInput;
    private boolean isLogining = false;
    /**
     * True while the history popup is on screen. Row clicks dismiss the popup themselves, so they
     * must also reset this flag.
     */
    private boolean isShow = false;
    private ImageView tw_forgetpwd;
    private CheckBox select_remember;
    private Button tw_account_register_account;
    private ImageView tw_fb_btn,tw_google_btn,tw_visitor_btn;
    private LinearLayout ll_facebook, ll_huawei;
    private ImageView tw_huawei_btn;
    /**
     * Password that was in the field when the view was built, or that was filled in from a history
     * row.
     */
    private String mCurrPassword = "";

    /**
     * Mirrors the remember checkbox and its preference. It decides whether a password is kept in
     * the login history after a successful login.
     */
    boolean isremember = false;
    /**
     * 	whether login success
     *
     * */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stays -100 unless the code is -96 or -99. For example, -97 shows the input-form
            // toast and then forwards -100.
            int message = -100;
            switch (msg.what) {
                case -96:
                    // -96 is the only case that maps to LOGIN_SUCCESS, and it closes every dialog
                    // through TwLoginControl first.
                    TwLoginControl.clearAllDialog();
                    message = LOGIN_SUCCESS;
                    break;

                case -98:
                    String errorParameters = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_error_parameters"));
                    Toast.makeText(mContext, errorParameters, Toast.LENGTH_SHORT).show();
                    break;

                case -99:
                    String requestNetworkError = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_network_error"));
                    Toast.makeText(mContext, requestNetworkError, Toast.LENGTH_SHORT).show();
                    message = LOGIN_FAIL;
                    break;
                case -97:
                    String inputFormError = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_input_form_error"));
                    Toast.makeText(mContext, inputFormError, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Cleared for every message, whatever its outcome, so a later login click starts from
            // a fresh state.
            isLogining = false;

            //更改监听器为null
            TwLoginControl.setmHandler(null);
            // The result is sent only when some listener is registered; otherwise it is dropped.
            if (EltaTorCallBackListener.mOnLoginProcessListener != null) {
                EltaTorCallBackListener.mOnLoginProcessListener.sendEmptyMessage(message);
            }
        }
    };


    @Override
    public void initView(View view) {


        // Ids are resolved by name at runtime, so the layout must define views with these exact
        // names.
        mAccount = view.findViewById(UtilCom.getIdByName("id", "tw_account_login_account"));
        mPassword = view.findViewById(UtilCom.getIdByName("id", "tw_account_login_password"));

        ll_huawei = view.findViewById(UtilCom.getIdByName("id", "ll_huawei"));
        ll_facebook = view.findViewById(UtilCom.getIdByName("id", "ll_facebook"));
        // This row may be missing from the layout. When it exists, it is hidden for the "huawei"
        // and "onestore" app stores and shown for every other store.
        if(ll_facebook!= null){
            if("huawei".equals(TwBaseInfo.gAppStore) || "onestore".equals(TwBaseInfo.gAppStore)){
                ll_facebook.setVisibility(View.GONE);
            }else{
                ll_facebook.setVisibility(View.VISIBLE);
            }
        }
        tw_huawei_btn = view.findViewById(UtilCom.getIdByName("id", "tw_huawei_btn"));

        if(tw_huawei_btn != null) {
            tw_huawei_btn.setOnClickListener(this);
        }

        imgBg = view.findViewById(UtilCom.getIdByName("id","img_bg"));

        mLoginButton = view.findViewById(UtilCom.getIdByName("id", "tw_account_login_log"));

        mLoginButton.setOnClickListener(this);

        mLoginMore = view.findViewById(UtilCom.getIdByName("id", "tw_account_login_more"));
        mLoginMore.setOnClickListener(this);

        mLayout = view.findViewById(UtilCom.getIdByName("id", "tw_account_layout"));
        // Copies in any text that setAccountText or setPasswordText buffered before the view was
        // created.
        mAccount.setText(mAccountText);
        mPassword.setText(mPasswordText);

        mDeletePassword = view.findViewById(UtilCom.getIdByName("id", "tw_login_del_password"));

        mDeletePassword.setOnClickListener(this);
        // Snapshot of the starting password, taken after the buffered text has been applied.
        mCurrPassword = mPassword.getText().toString();
        // When focus moves to either field, the history popup closes so it cannot cover the input.
        mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                closePopWindow();
            }
        });
        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                closePopWindow();
            }
        });
        tw_forgetpwd = view.findViewById(UtilCom.getIdByName("id", "tw_forgetpwd"));
        select_remember = view.findViewById(UtilCom.getIdByName("id", "select_remember"));
        // Restores the checkbox from the stored preference. setChecked runs before the change
        // listener is attached, so this restore does not write the preference back.
        isremember = ImageUtils.getStringKeyForBoolValue(mContext, "eltator_is_remember_password");
        if (isremember) {

            select_remember.setChecked(true);
        } else {

            select_remember.setChecked(false);
        }

        tw_account_register_account = view.findViewById(UtilCom.getIdByName("id", "tw_account_register_account"));
        tw_fb_btn = view.findViewById(UtilCom.getIdByName("id", "tw_fb_btn"));
        tw_google_btn = view.findViewById(UtilCom.getIdByName("id", "tw_google_btn"));

        tw_visitor_btn = view.findViewById(UtilCom.getIdByName("id", "tw_visitor_btn"));
        tw_huawei_btn = view.findViewById(UtilCom.getIdByName("id", "tw_huawei_btn"));

        tw_forgetpwd.setOnClickListener(this);
        // Each toggle writes the preference immediately, so the choice persists even if no login
        // follows.
        select_remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ImageUtils.setSharePreferences(mContext, "eltator_is_remember_password", true);//记住密码
                    isremember = true;
                } else {
                    ImageUtils.setSharePreferences(mContext, "eltator_is_remember_password", false);//不记住密码
                    isremember = false;
                }
            }
        });

        tw_account_register_account.setOnClickListener(this);
        tw_fb_btn.setOnClickListener(this);
        tw_google_btn.setOnClickListener(this);
        tw_visitor_btn.setOnClickListener(this);


        scrollToInput = view.findViewById(UtilCom.getIdByName("id","tw_pwd_layout"));

        // The dialog cannot be cancelled, so the user has to pick one of the login paths.
        this.setCancelable(false);

        // Reads the saved logins again here, and the last used entry is then pushed into the
        // already existing fields.
        mLoginInfoList = TwControlCenter.getInstance().getLoginInfos();

        LoginInfo info = TwLoginControl.getInstance().getLastLoginInfo(mContext, mLoginInfoList);
        setAccountText(info.getU());
        setPasswordText(info.getP());


        // Records that the login page was shown.
        TwControlCenter.getInstance().sdkTrack(getActivity(),"sdk_show_loginPage");


    }

    public static void setList(List<LoginInfo> list) {
        mLoginInfoList = list;
    }

    public void setViewSize(ViewGroup.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
    }

    @Override
    public void onClick(final View v) {

        if (v == mLoginButton) {
            isLogining = true;
            final String account = mAccount.getText().toString();
            final String password = mPassword.getText().toString();
            closePopWindow();



            if (mCurrPassword.equals(password)) {
                isInput = false;
            }else {
                isInput = true;
            }

            // Validation comes before any tracking or network work. On failure,
            // checkLoginInputText has already shown the reason.
            if (!checkLoginInputText(account, password)) {
                isLogining = false;
                return;
            }
            // The click is tracked only for input that passed validation.
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_click_loginBtn");

            //设置回调监听
            TwLoginControl.setmHandler(mHandler);

            //show dialog
            TwControlCenter.getInstance().showDialog();



            // The callback treats only code "200" as success. Any other code shows the server's
            // "message" when it is present. An empty reply or one without "code" does nothing, and
            // every JSON or parse error is printed and swallowed.
            TwHttpRequestCenter.getInstance().doLogin(account, password, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String jsonString) {
                            isLogining = false;
                            try {
                                if (!TextUtils.isEmpty(jsonString)) {
                                    JSONObject json = new JSONObject(jsonString);
                                    if (!json.isNull("code")) {
                                        if ("200".equals(json.getString("code"))) {
                                            // "data" arrives as a string that holds JSON, so it is
                                            // parsed a second time.
                                            JSONObject data = new JSONObject(json.getString("data"));
                                            //save login info
                                            LoginInfo info = new LoginInfo();
                                            info.setU(data.getString("uname"));
                                            // With remember off, the history entry gets an empty
                                            // password, so picking that row later fills an empty
                                            // password field.
                                            if (isremember){
                                                info.setP(password);
                                            } else {
                                                info.setP("");
                                            }

                                            TwControlCenter.getInstance().updataLoginInfos(info);
                                            TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "1");
                                            // The server's "pwd" is passed on only when remember
                                            // is checked; otherwise an empty string is passed.
                                            TwLoginControl.getInstance().loginSuccess(mContext, data.getString("uid"), data.getString("uname"), isremember?data.getString("pwd"):"", data.getString("sessionid"), data.getString("type"), data.getString("upgrade"));
                                            // The dialog removes itself by the tag "twLoginDialog"
                                            // once the login has been recorded.
                                            TwControlCenter.getInstance().removeFragment(mContext, "twLoginDialog");
                                        } else {
                                            if (!json.isNull("message")) {
                                                Toast.makeText(mContext, json.getString("message"), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }

                        }

                    }
            );

        } else if (v == mLoginMore) {

            // Opens, hides or reshows the saved-login popup.
            clickLoginMore();
        } else if (v == mDeletePassword) {
            // Clears the password and hides the clear icon.
            mPassword.setText("");
            mDeletePassword.setVisibility(View.GONE);
        } else if (v == tw_forgetpwd) {
            Log.i(TAG,"onClick tw_forgetpwd");
            TwPlatform.getInstance().twEnterForgetPwdCenter(mContext);
            TwControlCenter.getInstance().sdkTrack(getActivity(), "sdk_forget_pwd");

        } else if (v == tw_account_register_account) {
            Log.i(TAG,"onClick tw_account_register_account");
            TwControlCenter.getInstance().register(mContext);
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_registerBtn");
        } else if (v == tw_fb_btn) {
            // The dialog is removed before the Facebook sign-in starts.
            TwControlCenter.getInstance().removeFragment(mContext, "twLoginDialog");
            FaceBookControl.getInstance().loginFacebook(false);
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_fb_loginBtn");

        } else if (v == tw_google_btn) {

            // The Google sign-in runs only when the service flag is set. Otherwise a toast is
            // shown and the dialog stays open.
            if (LoginGooglePlay.googleserviceFlag){
                Log.i(TAG,"onClick tw_google_btn");
                TwControlCenter.getInstance().removeFragment(mContext, "twLoginDialog");
                TwPlatform.getInstance().googlelogin(false);
                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_gg_loginBtn");
            }else {
                ToastUtils.toastShow(mContext,"please install google service");
            }
        } else if (v == tw_visitor_btn) {
            Log.i(TAG,"onClick tw_visitor_btn");
            // Repeated taps are filtered out, so one tap sends a single guest request.
            if (!Util.isFastDoubleClick(mContext)){
                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_tr_loginBtn");
                visitorLogin();
            }

        } else if (v == tw_huawei_btn) {
            // The dialog is not removed here, unlike the Facebook and Google paths.
            HuaweiApiControl.getInstance().invokeSignIn(mContext);
        } else {
            Log.i(TAG,"onClick default");
        }
    }


    /**
     * Guest login. If the stored guest account or password is empty, it registers a new guest
     * through doFastreg. Otherwise it logs in with the stored pair. The progress dialog is shown
     * before either request starts.
     */
    private void visitorLogin() {

        closePopWindow();
        final String accountV = ImageUtils.getStringKeyForValue(mContext, "eltator_visitor_account");
        final String passwordV = ImageUtils.getStringKeyForValue(mContext, "eltator_visitor_password");
        TwControlCenter.getInstance().showDialog();
        // Both stored values must be non-empty to take the login branch. If either one is empty, a
        // new registration is made.
        if (TextUtils.isEmpty(accountV) || TextUtils.isEmpty(passwordV)) {
            TwHttpRequestCenter.getInstance().doFastreg(new HttpRequestCallBack() {

                @Override
                public void httpRequestCallBackListener(String jsonString) {
                    try {
                        if (!TextUtils.isEmpty(jsonString)) {
                            JSONObject json = new JSONObject(jsonString);
                            if (!json.isNull("code")) {
                                if ("200".equals(json.getString("code"))) {
                                    JSONObject data = new JSONObject(json.getString("data"));

                                    String uname = data.getString("uname");
                                    String pwd = data.getString("pwd");
                                    LoginInfo info = new LoginInfo();
                                    info.setU(uname);
                                    info.setP(pwd);
                                    // Saves the generated credentials, so the next guest tap takes
                                    // the stored-login branch instead of registering again.
                                    ImageUtils.setSharePreferences(mContext,"eltator_visitor_account",uname);
                                    ImageUtils.setSharePreferences(mContext,"eltator_visitor_password",pwd);

                                    TwControlCenter.getInstance().updataLoginInfos(info);
                                    TwUserInfo.getInstance().setCallbackType("1");
                                    TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), data.getString("type"));
                                    TwLoginControl.getInstance().loginSuccess(mContext, data.getString("uid"), uname, pwd, data.getString("sessionid"), data.getString("type"), data.getString("upgrade"));
                                    TwControlCenter.getInstance().removeFragment(mContext, "twLoginDialog");

                                    // optString returns an empty string when "reg" is absent, so
                                    // the registration event is sent only when the reply carries
                                    // "1".
                                    if ("1".equals(data.optString("reg"))){
                                        HashMap<String,String> registerParams = new HashMap<>();
                                        registerParams.put("registration_method","tourist");
                                        registerParams.put("uid",data.getString("uid"));
                                        FirebaseControl.getInstance().registerEvnet(registerParams);
                                        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_tr_success");
                                    }

                                    // dismiss also closes the history popup.
                                    dismiss();

                                } else {
                                    Toast.makeText(mContext, json.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else {
            // This branch passes the stored guest credentials to loginSuccess instead of values
            // from the reply. It does not touch the login history list.
            TwHttpRequestCenter.getInstance().doLogin(accountV, passwordV, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String jsonString) {
                            isLogining = false;
                            try {
                                if (!TextUtils.isEmpty(jsonString)) {
                                    JSONObject json = new JSONObject(jsonString);
                                    if (!json.isNull("code")) {
                                        if ("200".equals(json.getString("code"))) {
                                            JSONObject data = new JSONObject(json.getString("data"));
                                            TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), data.getString("type"));
                                            TwUserInfo.getInstance().setCallbackType("1");
                                            TwLoginControl.getInstance().loginSuccess(mContext, data.getString("uid"), accountV, passwordV, data.getString("sessionid"), data.getString("type"), data.getString("upgrade"));

                                            // Reports a registration event even on this
                                            // stored-credentials path.
                                            AppsFlyerControl.getInstance().onTrackRegEvent(mContext);

                                            dismiss();
                                        } else {
                                            Toast.makeText(mContext, json.getString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }

                        }

                    }
            );
        }
    }

    /**
     * Three states. With no popup, it builds the adapter, the list and a popup as wide as mLayout,
     * then shows it. If the popup is showing, it hides it but keeps it. If it exists but is
     * hidden, it shows it again. An empty or null list does nothing.
     */
    private void clickLoginMore() {
        if(mLoginInfoList == null || mLoginInfoList.size() < 1){
            return;
        }
        if (null == pop) {

            // The adapter is created only together with the popup. closePopWindow nulls both, so
            // the next click rebuilds them from the current list.
            if (null == mAdapter) {

                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(mContext);
                mListView.setDividerHeight(1);

                Resources resources = mContext.getApplicationContext().getResources();
                Drawable drawable = resources.getDrawable(AppInfoUtils.getStaticId(mContext, "tw_divider", "drawable"));

                mListView.setDivider(drawable);
                // Takes its width from mLayout.getWidth(), so it relies on the layout already
                // being measured, which holds once the dialog has been shown.
                pop = new PopupWindow(mListView,mLayout.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
                mListView.setAdapter(mAdapter);
                pop.showAsDropDown(mLayout);
                isShow = true;
            }
        } else if (isShow) {
            pop.dismiss();
            isShow = false;
        } else if (!isShow){
            pop.showAsDropDown(mLayout);
            isShow = true;
        }

    }


    /**
     * Account must be at least 3 characters and password at least 6. Account is checked first, so
     * only one toast appears. For example, "ab" with "secret1" fails on the account, and "abc"
     * with "12345" fails on the password.
     */
    public boolean checkLoginInputText(String account, String password) {

        if (null == account || account.length() < 3) {
            Toast.makeText(mContext, UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_acount_check")), Toast.LENGTH_SHORT).show();
            return false;
        } else if (null == password || password.length() < 6) {
            Toast.makeText(mContext, UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_password_null")), Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    /**
     * A null account is ignored and the earlier text is kept. Before initView runs, the value is
     * only buffered in mAccountText.
     */
    public void setAccountText(String account) {
        if (null == account) {
            return;
        }

        mAccountText = account;
        if (null != mAccount) {
            mAccount.setText(account);
        }
    }


    /**
     * Same rules as setAccountText: a null password is ignored, and the value is buffered until
     * the field exists.
     */
    public void setPasswordText(String password) {
        if (null == password) {
            return;
        }

        mPasswordText = password;
        if (null != mPassword) {
            mPassword.setText(password);
        }
    }

    public void setIsInput(boolean isInput) {
        this.isInput = isInput;
    }


    /**
     * Binds mLoginInfoList directly, one row per saved login. Each row shows the user name, which
     * fills the form when tapped, and an icon that deletes the entry.
     */
    class LoginHistoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {

            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            Log.i(TAG,"mLoginInfoList size:"+mLoginInfoList.size());

        }

        @Override
        public int getCount() {
            // Follows the shared list's size. Both row handlers call notifyDataSetChanged after
            // they change it.
            return mLoginInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Log.i(TAG,"getView position:"+position);

            Holder holder = null;
            final String name = mLoginInfoList.get(position).getU();
            final String password = mLoginInfoList.get(position).getP();
            if (null == convertView) {
                convertView = mInflater.inflate(UtilCom.getIdByName(mContext, "layout", "tw_login_history_popup"), null);
                holder = new Holder();
                holder.view = convertView.findViewById(UtilCom.getIdByName(mContext, "id", "tw_history_account"));
                holder.image = convertView.findViewById(UtilCom.getIdByName(mContext, "id", "tw_account_is_select"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (null != holder) {
                // Gives the row and both of its children the position as their view id.
                convertView.setId(position);
                holder.setId(position);
                holder.view.setText(name);
                // Picking a row fills both fields and updates mCurrPassword, so the picked
                // password matches that snapshot. It also marks the popup as hidden.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        mAccount.setText(name);
                        mPassword.setText(password);
                        mCurrPassword = password;
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // Deletion order: notify the control center, clear the saved last-login values if
                // they match, clear the form if it shows this account, remove the entry, then push
                // the list back to the control center.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        TwControlCenter.getInstance().updateAcctountByUuid(name);
                        if (null != mLoginInfoList&&mLoginInfoList.size()>0) {
                            String lastAccount = ImageUtils.getStringKeyForValue(mContext,"eltator_account");
                            if (!TextUtils.isEmpty(lastAccount) &&  mLoginInfoList.get(position).getU().equals(lastAccount)) {//如果删除的是上次登录的，则清除本地的用户名和密码
                                ImageUtils.setSharePreferences(mContext,"eltator_account","");
                                ImageUtils.setSharePreferences(mContext,"eltator_password","");
                                // Resets the saved login type to "-1" along with the cleared
                                // account and password.
                                ImageUtils.setSharePreferences(mContext,"eltator_type","-1");
                            }
                            if (mLoginInfoList.get(position).getU().equals(mAccount.getText().toString())){
                                mAccount.setText("");
                                mPassword.setText("");
                            }
                            // Removal comes after the checks because they read the entry at this
                            // position.
                            mLoginInfoList.remove(position);
                            TwControlCenter.getInstance().setLoginInfos(mLoginInfoList);

                        }

                        // The popup was already dismissed above. Setting this flag to false makes
                        // the next click on the more button reshow the same popup.
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            return convertView;
        }

        class Holder {
            TextView view;
            ImageView image;

            void setId(int id) {
                view.setId(id);
                image.setId(id);
            }
        }
    }


    @Override
    public void dismiss() {
        // Closes the popup first so it does not stay anchored to a view that is going away.
        closePopWindow();
        super.dismiss();
    }

    /**
     * Acts only while the popup is showing. If the popup exists but is hidden, it is kept for
     * reuse. When it does act, it drops the popup and the adapter so they are rebuilt on the next
     * open.
     */
    private void closePopWindow() {
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            mAdapter = null;
            isShow = false;
        }
    }



    @Override
    public String getLayoutId() {
        // The layout is named as a string, in the same way the views above are looked up by name.
        return "tw_login_member";
    }


    /**
     * True between onResume and onPause, so outside code can check whether the dialog is in the
     * foreground.
     */
    public Boolean loginDialogVisible = true;



    @Override
    public void onResume() {
        super.onResume();
        loginDialogVisible = true;
        Log.d("logindialog onresume");

    }

    @Override
    public void onPause() {
        super.onPause();
        loginDialogVisible = false;
        Log.d("logindialog onPause");


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }




}
