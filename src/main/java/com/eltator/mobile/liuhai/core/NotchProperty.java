package com.eltator.mobile.liuhai.core;

/**
 * What NotchTools found out about the screen's notch (display cutout).
 */
public class NotchProperty {
    private final boolean notchEnable;
    private final int notchHeight;

    /**
     * Nothing is checked here; NotchTools passes false with 0, or true with the largest safe
     * inset.
     */
    public NotchProperty(boolean notchEnable, int notchHeight) {
        this.notchEnable = notchEnable;
        this.notchHeight = notchHeight;
    }

    /** Whether the screen has a notch. */
    public boolean isNotchEnable() {
        return notchEnable;
    }

    /** How far the notch reaches into the screen in px, 0 without one. */
    public int getNotchHeight() {
        return notchHeight;
    }
}
