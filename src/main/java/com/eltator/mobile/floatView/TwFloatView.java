package com.eltator.mobile.floatView;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.utils.UtilCom;

/**
 * 悬浮球: 加在Activity的DecorView上, 可拖动, 点击打开FloatMenu;
 * 只有初始化下发android_float为1 (TwPlatform.isOpenFloatView) 时才显示
 */
public class TwFloatView implements View.OnTouchListener {
    /**
     * Ball edge length in dp; at density 3.0 it is 144 px.
     */
    private static final int BALL_SIZE_DP = 48;
    private static TwFloatView instance;

    private Activity mActivity;
    private ImageView mFloatBall;
    private FrameLayout.LayoutParams mParams;
    private FloatMenu mFloatMenu;

    private float mDownRawX;
    private float mDownRawY;
    private int mDownLeft;
    private int mDownTop;
    private boolean mIsDragging;

    private TwFloatView() {
    }

    public static TwFloatView getInstance() {
        if (instance == null) {
            synchronized (TwFloatView.class) {
                if (instance == null) {
                    instance = new TwFloatView();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the ball on the left edge of the activity, a third of the way down. A ball already on
     * this activity is only made visible again.
     */
    public void startFloatView(Activity activity) {
        if (!TwPlatform.getInstance().isOpenFloatView) {
            return;
        }
        if (mFloatBall != null && mActivity == activity) {
            showPop();
            return;
        }
        // A ball on another activity is removed first, so at most one ball exists at a time.
        onDestroyFloatView();
        mActivity = activity;
        int size = (int) (BALL_SIZE_DP * activity.getResources().getDisplayMetrics().density);
        mFloatBall = new ImageView(activity);
        mFloatBall.setImageResource(UtilCom.getIdByName(activity, "drawable", "tw_floatview"));
        mFloatBall.setContentDescription("menu");
        mFloatBall.setOnTouchListener(this);
        mParams = new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.TOP);
        // A third of the screen height down; 2340 px gives a topMargin of 780.
        mParams.topMargin = activity.getResources().getDisplayMetrics().heightPixels / 3;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mFloatBall, mParams);
    }

    /**
     * Removes the ball and any open menu; safe to call when nothing is shown. Callers on other
     * threads are moved to the UI thread.
     */
    public void onDestroyFloatView() {
        // The fields are cleared at once on the calling thread, so a following startFloatView sees
        // no ball. The views themselves are removed later on the UI thread through these local
        // copies.
        final Activity activity = mActivity;
        final ImageView floatBall = mFloatBall;
        final FloatMenu floatMenu = mFloatMenu;
        mActivity = null;
        mFloatBall = null;
        mFloatMenu = null;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatMenu != null) {
                    floatMenu.removeFloatMenuView();
                }
                // Skipped when the ball no longer has a parent, because removeView has to be
                // called on that parent.
                if (floatBall.getParent() != null) {
                    ((ViewGroup) floatBall.getParent()).removeView(floatBall);
                }
            }
        });
    }

    /**
     * Shows the ball again after the menu has closed.
     */
    public void showPop() {
        if (mFloatBall != null) {
            mFloatBall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back to the resting look; {@code active} keeps the ball highlighted while it is held.
     */
    public void changeNormal(boolean active) {
        if (mFloatBall != null) {
            // 100% opacity while held, 70% at rest.
            mFloatBall.setAlpha(active ? 1f : 0.7f);
        }
    }

    /**
     * Hides the ball and opens the menu where the ball was. FloatMenu brings the ball back through
     * showPop when an entry or its own ball image is tapped.
     */
    private void openFloatMenu() {
        int[] location = new int[2];
        mFloatBall.getLocationOnScreen(location);
        // The position is read before hiding; the menu opens at the ball's top-left screen corner.
        mFloatBall.setVisibility(View.INVISIBLE);
        mFloatMenu = new FloatMenu(mActivity, 0);
        mFloatMenu.showFloatmenu(location[0], location[1]);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                // The starting margins are kept so a drag moves the ball by the finger's offset
                // from the down point, not from the previous move.
                mDownLeft = mParams.leftMargin;
                mDownTop = mParams.topMargin;
                mIsDragging = false;
                changeNormal(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // A move becomes a drag only past the touch slop; smaller wobbles still count as a
                // tap on ACTION_UP.
                if (!mIsDragging && Math.hypot(dx, dy) > touchSlop) {
                    mIsDragging = true;
                }
                if (mIsDragging) {
                    View parent = (View) v.getParent();
                    // Clamped to the parent; with a parent width of 1080 and a ball of 144,
                    // leftMargin stays between 0 and 936.
                    mParams.leftMargin = Math.max(0, Math.min(parent.getWidth() - v.getWidth(), mDownLeft + (int) dx));
                    mParams.topMargin = Math.max(0, Math.min(parent.getHeight() - v.getHeight(), mDownTop + (int) dy));
                    v.setLayoutParams(mParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                changeNormal(false);
                if (!mIsDragging) {
                    openFloatMenu();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never opens the menu.
                changeNormal(false);
                break;
        }
        // Every event is consumed, so the ball receives the whole gesture from down to up.
        return true;
    }
}
