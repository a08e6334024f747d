/*
 * Process-wide singleton whose only state is one Facebook CallbackManager, made in the private
 * constructor and exposed as a public field.
 */
package com.eltator.mobile.haiwai;

import com.facebook.CallbackManager;

/**
 * Holds the Facebook callback manager that TwPlatform forwards game request activity results to.
 */
public class FaceBookGameRequestDialog {
    private static FaceBookGameRequestDialog mInstance;
    public CallbackManager callbackManager;

    private FaceBookGameRequestDialog() {
        // Built once, so every getInstance caller shares the same manager.
        callbackManager = CallbackManager.Factory.create();
    }

    public static FaceBookGameRequestDialog getInstance() {
        if (mInstance == null) {
            synchronized (FaceBookGameRequestDialog.class) {
                if (mInstance == null) {
                    mInstance = new FaceBookGameRequestDialog();
                }
            }
        }
        return mInstance;
    }
}
