/*
 * Declares a single no-argument success callback for implementers.
 */
package com.eltator.mobile.haiwai;

/**
 * 隐私政策弹框的回调
 */
public interface PrivateServiceListener {
    void success();
}
