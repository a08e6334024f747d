package com.eltator.mobile.liuhai;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.eltator.mobile.liuhai.core.NotchProperty;
import com.eltator.mobile.liuhai.core.OnNotchCallBack;

/**
 * Puts an activity into full screen (system bars hidden), either drawing into the notch area or
 * keeping the content out of it. The notch (display cutout) is known from Android 9 (API 28) on.
 */
public class NotchTools {
    private static NotchTools mFullScreenTools;

    private NotchTools() {
    }

    public static NotchTools getFullScreenTools() {
        if (mFullScreenTools == null) {
            synchronized (NotchTools.class) {
                if (mFullScreenTools == null) {
                    mFullScreenTools = new NotchTools();
                }
            }
        }
        return mFullScreenTools;
    }

    /**
     * Full screen with the content laid out under the status bar and into the notch area. The
     * callback gets the notch once the window has been laid out.
     */
    public void fullScreenUseStatusForActivityOnCreate(Activity activity, final OnNotchCallBack notchCallBack) {
        Window window = activity.getWindow();
        // Cutout modes exist only from API 28; below that the window keeps its default, and the
        // notch is reported as absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        // false lets the content draw under the system bars; SHORT_EDGES needs this to reach into
        // the notch area.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        hideSystemBars(window);
        final View decorView = window.getDecorView();
        // Posted so that the insets are read once the decor view is attached; before that,
        // getRootWindowInsets returns null.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                // notchCallBack must not be null; it runs on the UI thread.
                notchCallBack.onNotchPropertyCallback(getNotchProperty(decorView));
            }
        });
    }

    /**
     * Full screen with the content kept out of the notch area.
     */
    public void fullScreenDontUseStatusForActivityOnCreate(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
        // true makes the window fit its content to the system insets, which together with NEVER
        // keeps it out of the notch.
        WindowCompat.setDecorFitsSystemWindows(window, true);
        hideSystemBars(window);
    }

    private static void setCutoutMode(Window window, int mode) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.layoutInDisplayCutoutMode = mode;
        // Changing lp alone has no effect; setAttributes applies it to the window.
        window.setAttributes(lp);
    }

    /** Hides status and navigation bars; a swipe shows them for a moment. */
    private static void hideSystemBars(Window window) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    private static NotchProperty getNotchProperty(View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decorView.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                // The largest safe inset on any side, so landscape notches count too; for example,
                // top 0 and left 96 gives 96.
                int height = Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                        Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
                return new NotchProperty(true, height);
            }
        }
        // Below API 28, with no insets yet, or with no cutout: no notch and a height of 0.
        return new NotchProperty(false, 0);
    }
}
