package com.eltator.mobile.liuhai.core;

/**
 * Told the notch (display cutout) properties of the screen.
 */
public interface OnNotchCallBack {
    /**
     * Called on the UI thread, through a post on the decor view.
     */
    void onNotchPropertyCallback(NotchProperty notchProperty);
}
