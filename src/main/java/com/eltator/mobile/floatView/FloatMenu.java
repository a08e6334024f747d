/*
 * A popup window holding the expanded floating menu: user center, community, customer service, a
 * payment entry and account switch. The constructor inflates the layout by resource name and shows
 * or hides entries from InitInfo data and TwBaseInfo.p_other_float. It then sets the popup to lay
 * out in screen coordinates. showFloatmenu places the popup at given coordinates. Each tap is
 * posted to the main looper, runs its action and, for most entries, calls showFloatView, which
 * drops this menu and brings back TwFloatView. After removeFloatMenuView nulls floatMenuV,
 * showFloatmenu and hideFloatMenuView do nothing.
 */
package com.eltator.mobile.floatView;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.PayActivity;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.TwSPUtils;
import com.eltator.mobile.utils.UtilCom;

import java.lang.reflect.Field;

public class FloatMenu extends PopupWindow implements View.OnClickListener {
    private ImageView float_img;
    private ImageView float_user;//用户中心
    private ImageView float_community;//社区
    private ImageView float_customer;//客服
    private ImageView float_gift;//礼物
    private ImageView float_switch;//切换账号
    private TextView tvUnread;//未读客服消息数
    private Activity activity = null;
    private String TAG = FloatMenu.class.getSimpleName();
    private RelativeLayout rel_float_com = null;
    private LinearLayout rel_user = null;
    private LinearLayout rel_community = null;
    private RelativeLayout rel_customer = null;
    private LinearLayout rel_switch = null;
    private LinearLayout rel_p_orther = null;//支付入口


    public View floatMenuV = null;
    public int floatType = 0;

    public FloatMenu(Activity activity, int type) {
        this.activity = activity;
        floatType = type;
        initFloatMenu();
    }

    private void initFloatMenu() {

        // Inflated with a null parent, so the popup's own size settings below decide the layout.
        floatMenuV = LayoutInflater.from(activity).inflate(UtilCom.getIdByName("layout", "floatmenu"), null);
        if (floatMenuV == null) {
            Log.i(TAG, "initFloatMenu floatMenuV null");
        }
        rel_p_orther =  floatMenuV.findViewById(UtilCom.getIdByName("id", "rel_p_orther"));
        rel_float_com =  floatMenuV.findViewById(UtilCom.getIdByName("id", "rel_float_com"));
        rel_user =  floatMenuV.findViewById(UtilCom.getIdByName("id", "rel_user"));
        rel_community =  floatMenuV.findViewById(UtilCom.getIdByName("id", "rel_community"));
        rel_customer =  floatMenuV.findViewById(UtilCom.getIdByName("id", "rel_customer"));
        // The customer-service entry is visible only when a cs_url is configured.
        rel_customer.setVisibility(TextUtils.isEmpty(InitInfo.getInstance().data.getCs_url()) ? View.GONE : View.VISIBLE);
        rel_switch = floatMenuV.findViewById(UtilCom.getIdByName("id", "rel_switch"));

        tvUnread = floatMenuV.findViewById(UtilCom.getIdByName("id", "tv_unread"));

        float_img =  floatMenuV.findViewById(UtilCom.getIdByName("id", "float_img"));
        float_user= floatMenuV.findViewById(UtilCom.getIdByName("id", "float_user"));
        float_community=  floatMenuV.findViewById(UtilCom.getIdByName("id", "float_community"));
        float_customer=  floatMenuV.findViewById(UtilCom.getIdByName("id", "float_customer"));
        float_gift=  floatMenuV.findViewById(UtilCom.getIdByName("id", "float_gift"));
        float_switch=  floatMenuV.findViewById(UtilCom.getIdByName("id", "float_switch"));

        float_img.setOnClickListener(this);
        rel_user.setOnClickListener(this);
        rel_community.setOnClickListener(this);
        rel_customer.setOnClickListener(this);

        rel_switch.setOnClickListener(this);

        // Community starts hidden and is shown only when fb_share_url is non-empty.
        rel_community.setVisibility(View.GONE);


        if (InitInfo.getInstance().data != null) {
            if (!TextUtils.isEmpty(InitInfo.getInstance().data.getFb_share_url()))
                rel_community.setVisibility(View.VISIBLE);
        }
        if (InitInfo.getInstance().data != null) {
            if (!TextUtils.isEmpty(InitInfo.getInstance().data.getCs_url()))
                rel_customer.setVisibility(View.VISIBLE);
        }

        // The payment entry is optional in the layout. It is shown only when p_other_float is
        // exactly 1; any other value hides it.
        if(rel_p_orther != null){
            rel_p_orther.setOnClickListener(this);
            if(TwBaseInfo.p_other_float==1){
                rel_p_orther.setVisibility(View.VISIBLE);
            }else{
                rel_p_orther.setVisibility(View.GONE);
            }
        }

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setContentView(floatMenuV);//添加布局

        fitPopupWindowOverStatusBar(this, true);
    }
    /**
     * On API 21 and later, sets PopupWindow's private mLayoutInScreen field by reflection so the
     * popup is laid out against the whole screen, status bar included. With needFullScreen false,
     * access is not granted, so set can throw IllegalAccessException. That exception, like a
     * missing field, is only printed and the popup keeps its default behaviour.
     */
    public static void fitPopupWindowOverStatusBar(PopupWindow popupWindow, boolean needFullScreen ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(needFullScreen);
                mLayoutInScreen.set(popupWindow, needFullScreen);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * x and y are pixel offsets from the top-left because of LEFT|TOP gravity; for example, (0,
     * 200) puts the menu at the left edge, 200 px down. Nothing is shown once floatMenuV is null
     * or the activity is finishing.
     */
    public void showFloatmenu(final int x, final int y){
		if(floatMenuV!=null&&!activity.isFinishing())
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showAtLocation(floatMenuV, Gravity.LEFT| Gravity.TOP, x, y);
			}
      })
		;
	}


    public void hideFloatMenuView(){
		if(floatMenuV!=null){
			dismiss();
		}
	}

    /**
     * 清除悬浮窗
     */
    public void removeFloatMenuView() {
        // floatMenuV is nulled before dismissing, so later showFloatmenu and hideFloatMenuView
        // calls become no-ops. Any error here is swallowed.
        try {
            if(floatMenuV!=null){
                floatMenuV = null;
            }
            if(isShowing()) {
                dismiss();
            }
        } catch (Throwable e) {

        }
    }



	@Override
	public void onClick(final View view) { 
		try {
            // If no activity was given, the current one from UtilCom is used; when that is also
            // null, the tap is ignored.
            if(activity==null){
       		    Log.i(TAG, "onClick content null"); 
                if(UtilCom.getInfo().getActivity()==null){
                    Log.i(TAG, "onClick getActivity() null");
                    return;
                }
                activity = UtilCom.getInfo().getActivity();
            }
       		// Posting to the main looper runs each action on the UI thread, wherever the click
       		// arrives from.
       		new Handler(activity.getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {
						if(view == float_img){
							showFloatView();
						}else if(view == rel_user){
							TwControlCenter.getInstance().showUserCenter(activity);
							showFloatView();
						}else if(view == rel_community){
                            if(InitInfo.getInstance().data!=null){
								TwControlCenter.getInstance().showWebCommon(InitInfo.getInstance().data.getFb_url());
								showFloatView();
                            }
						}else if(view == rel_customer){
							TwPlatform.getInstance().showCustomerService(activity);
							showFloatView();
							// Opening customer service also clears the unread badge.
							tvUnread.setVisibility(View.GONE);
						}else if(view == rel_p_orther){
                            //判断是否有角色ID,没有则提示先进入游戏
                            if(TextUtils.isEmpty(TwSPUtils.get(UtilCom.getInfo().getActivity(),"roleId","").toString())) {
                                ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "you can pay after entering the game");
                                return;
                            }
                            //跳转支付
                            Intent intent = new Intent(UtilCom.getInfo().getActivity(), PayActivity.class);
                            UtilCom.getInfo().getActivity().startActivity(intent);
                            showFloatView();
						}else if(view == rel_switch){
                            // Unlike the other entries, switching account does not call
                            // showFloatView here.
                            TwCallBack.getInstance().onSwitchAccountResult(activity);

						}

						
						
					}
				});
		} catch (Throwable e) {
			
		}
	}

	 /**
	  * Drops this menu first, then asks TwFloatView to show its popup and calls
	  * changeNormal(false), in that order.
	  */
	 private void showFloatView() {
		 removeFloatMenuView();
         TwFloatView.getInstance().showPop();
         TwFloatView.getInstance().changeNormal(false);
	}


	/**
	 * 设置客服未读消息可见与不可见
	 */
	public void setRedPointVisible(boolean visible) {
		// Assumes the layout contains tv_unread, since tvUnread is used without a null check.
		tvUnread.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
