package com.eltator.mobile.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.mobile.utils.UtilCom;

/**
 * SDK对话框基类: 子类用getLayoutId()给出布局名, 基类按名字加载布局后交给initView(View)
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, UtilCom.getIdByName("style", "tw_LoginDialog"));
        setCancle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
}
