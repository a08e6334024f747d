package com.eltator.mobile.haiwai;

/**
 * Told when the Google advertising id lookup has finished.
 */
public interface GaidListener {
    /**
     * gaid is "" when the lookup failed or gave no usable id.
     */
    void getGaid(String gaid);
}
