package com.eltator.mobile.huawei;

/**
 * Callback handed to the Huawei IAP helper's product query.
 */
public interface IapApiCallback {
}
