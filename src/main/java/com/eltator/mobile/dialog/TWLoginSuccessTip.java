/*
 * Overlays a welcome banner on the activity's decor view for a few seconds. The constructor posts
 * showTip to the UI thread. showTip inflates the banner with the current user name, adds it and
 * schedules removeTip. removeTip detaches it on the UI thread. mTipView is the state both methods
 * share.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.utils.UtilCom;

/**
 * 登录成功提示: 在界面顶部显示"欢迎, 用户名", 几秒后自动消失
 */
public class TWLoginSuccessTip {
    /**
     * Milliseconds the banner stays before it removes itself.
     */
    private static final long SHOW_TIME = 3000L;
    private final Activity mActivity;
    private View mTipView;

    /**
     * Shows the tip at once over the activity's content.
     */
    public TWLoginSuccessTip(Activity activity) {
        mActivity = activity;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTip();
            }
        });
    }

    private void showTip() {
        ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
        // Inflated against the decor view for its layout params but not attached; addView below
        // attaches it.
        mTipView = LayoutInflater.from(mActivity).inflate(UtilCom.getIdByName(mActivity, "layout", "loginsuccesstip"), decorView, false);
        TextView unameTv = mTipView.findViewById(UtilCom.getIdByName(mActivity, "id", "uname_tv"));
        unameTv.setText(mActivity.getString(UtilCom.getIdByName(mActivity, "string", "tw_welcome"), TwUserInfo.getInstance().getUserName()));
        decorView.addView(mTipView);
        // Posted on the banner's own view, so the removal runs on the UI thread after 3000 ms.
        mTipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeTip();
            }
        }, SHOW_TIME);
    }

    /**
     * Takes the tip off the screen; does nothing once it is gone.
     */
    public void removeTip() {
        // Runs through runOnUiThread, so callers on any thread may use it. A second call, or the
        // timed call after a manual one, finds mTipView null and skips removal.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTipView != null && mTipView.getParent() != null) {
                    ((ViewGroup) mTipView.getParent()).removeView(mTipView);
                }
                mTipView = null;
            }
        });
    }
}
