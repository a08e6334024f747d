/*
 * Base for the custom dialogs. The constructor inflates the layout from the subclass's getResID
 * and sets it as content, then applies the cancel rules and a centred size. showDialog and
 * dismissDialog post show and dismiss to the UI thread, so they can be called from any thread.
 */
package com.eltator.mobile.custom;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.eltator.mobile.liuhai.helper.ThreadUtils;
import com.eltator.mobile.utils.UtilCom;

public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    protected View mBaseView;

    public BaseDialog(@NonNull Context context) {
        super(context, UtilCom.getIdByName("style", "mycustom_dialog"));
        // initView runs inside this constructor, before a subclass's own field initializers. View
        // fields that a subclass sets in its initView keep their values only if they are declared
        // without an initializer.
        initView(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * 初始化View
     */
    protected void initView(Context context) {
        mBaseView = LayoutInflater.from(context).inflate(getResID(), null);
        setContentView(mBaseView);
        setCanClose();
        setDisplay();
    }

    /**
     * 获得当前布局ID
     */
    protected abstract int getResID();

    /**
     * 设置宽高
     */
    public void setDisplay() {
        DisplayMetrics dm = new DisplayMetrics();
        UtilCom.getInfo().getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int dialogWidth = 0;
        int dialogHeight = 0;
        // The shorter screen side sets both sizes, giving a square. On a 1080 by 1920 screen in
        // either orientation, width and height both become 1026 pixels.
        if (dm.widthPixels < dm.heightPixels) {
            dialogWidth = (int) (dm.widthPixels * 0.95);
            dialogHeight = dm.widthPixels;
        } else {
            dialogWidth = (int) (dm.heightPixels * 0.95);
            dialogHeight = dm.heightPixels;
        }
        dialogHeight = (int) (dialogHeight * 0.95);
        params.width = dialogWidth;
        params.height = dialogHeight;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * 是否可以关闭,基类禁止点击外面关闭
     */
    private void setCanClose() {
        // The back key closes the dialog; a touch outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }


    /**
     * 显示对话框
     */
    public void showDialog() {
        ThreadUtils.post2UI(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        ThreadUtils.post2UI(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }
}
