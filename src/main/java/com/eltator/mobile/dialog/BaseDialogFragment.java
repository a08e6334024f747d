package com.eltator.mobile.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK对话框基类: 子类用getLayoutId()给出布局名, 基类按名字加载布局后交给initView(View)
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Activity mContext;

    private CountDownTimer mTimer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate and onCreateView, so initView and the reply helpers can
        // use mContext.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, UtilCom.getIdByName("style", "tw_LoginDialog"));
        // Called from onCreate so a subclass override decides cancelability before the dialog is
        // shown.
        setCancle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name at run time, so getLayoutId must return an existing
        // layout resource name.
        View view = inflater.inflate(UtilCom.getIdByName("layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    /**
     * 布局名称
     */
    public abstract String getLayoutId();

    /**
     * 初始化控件
     */
    public abstract void initView(View view);

    /**
     * 是否可以关闭,默认不可点击外面或返回键关闭
     */
    protected void setCancle() {
        setCancelable(false);
    }

    /**
     * The view of the layout with this id name, e.g. find(view, "tw_submit_btn").
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T find(View view, String id) {
        return (T) view.findViewById(UtilCom.getIdByName("id", id));
    }

    /**
     * Makes the tw_sdk_back_iv of the layout close the dialog.
     */
    protected void closeOnBack(View view) {
        find(view, "tw_sdk_back_iv").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The reply as JSON when its code is 200; otherwise null, after toasting its message.
     */
    protected JSONObject okReply(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            JSONObject object = new JSONObject(result);
            // code is compared as text, and getString coerces a number, so both 200 and "200"
            // pass.
            if (!object.isNull("code") && "200".equals(object.getString("code"))) {
                return object;
            }
            // Only a failing reply's message is toasted here; toastReply adds the toast for a
            // successful one.
            if (!object.isNull("message")) {
                ToastUtils.toastShow(mContext, object.getString("message"));
            }
        } catch (JSONException e) {
            // An unparseable reply gives null with no toast.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Toasts the reply's message and tells whether its code is 200.
     */
    protected boolean toastReply(String result) {
        JSONObject object = okReply(result);
        // Only a 200 reply gets here, so a failing message is toasted once, by okReply, not twice.
        if (object != null && !object.isNull("message")) {
            ToastUtils.toastShow(mContext, object.optString("message"));
        }
        return object != null;
    }

    /**
     * Handles the reply to a code request: on "200" the button that asked waits out its countdown.
     */
    protected HttpRequestCallBack codeSentReply(final TextView button) {
        return new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                if (toastReply(result)) {
                    startCountDown(button);
                }
            }
        };
    }

    /**
     * Handles the reply to a bind (email or phone): on "200" the user center shows the new binding
     * and this dialog closes.
     */
    protected HttpRequestCallBack bindReply() {
        return new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                if (toastReply(result)) {
                    // The user center may not be open; then this dialog still closes.
                    if (TwUserCenterDialog.defaultInstance != null) {
                        TwUserCenterDialog.defaultInstance.requestEmailandMobile();
                    }
                    dismiss();
                }
            }
        };
    }

    /**
     * Blocks a "get code" button for 60 seconds, showing the seconds left, then gives back its label.
     */
    protected void startCountDown(final TextView button) {
        final CharSequence label = button.getText();
        button.setEnabled(false);
        // 60000 ms in 1000 ms steps. The first tick comes at once, showing about 60, and the label
        // returns after 60 s.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds rounded down, e.g. 59400 ms left shows 59.
                button.setText(mContext.getString(UtilCom.getIdByName("string", "tw_send_second"),
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(label);
            }
        }.start();
    }

    /**
     * The new password typed twice, or null after a toast when it is missing, differs or is short
     * (registration's minimum: 6 characters after trimming).
     */
    protected String newPassword(EditText first, EditText second) {
        String newPwd = first.getText().toString().trim();
        String newPwd2 = second.getText().toString().trim();
        String tip = null;
        // Checked in this order, so only the first failing reason is toasted.
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwd2)) {
            tip = "tw_new_pwd_nul";
        } else if (!newPwd.equals(newPwd2)) {
            tip = "tw_two_pwd_dif";
        } else if (newPwd.length() < 6) {
            tip = "tw_pwd_length_tip";
        }
        if (tip != null) {
            // The toast gets the string resource id, not the text.
            ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", tip));
            return null;
        }
        return newPwd;
    }

    @Override
    public void onDestroyView() {
        // Stops later ticks from writing to a button whose view is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroyView();
    }
}
