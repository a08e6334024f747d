package com.eltator.mobile.huawei;

/**
 * Result of the Huawei OAID lookup.
 */
public interface OaidCallback {
    /**
     * limitAdTrackingEnabled is the limit-tracking flag that comes with the OAID.
     */
    void onSuccuss(String oaid, boolean limitAdTrackingEnabled);

    void onFail(String errorMsg);
}
