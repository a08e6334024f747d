// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget).
// Facebook's share screen can't run here. show keeps the content in shownContents (in order) and
// starts the share screen for result (request code CallbackManager.SHARE_REQUEST_CODE); when the
// app hands that result to CallbackManager, the registered callback gets onSuccess on RESULT_OK
// and onCancel otherwise.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    /** The share screen that stands in for Facebook's. */
    private static final String SHARE_ACTIVITY = "com.facebook.share.StandInShareScreen";

    /**
     * Only AUTOMATIC; the SDK's Mode also has NATIVE, WEB and FEED.
     */
    public enum Mode {
        AUTOMATIC
    }

    /** Every content shown in a share dialog, in order. */
    public static final List<ShareContent> shownContents = new ArrayList<>();

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static void show(Activity activity, ShareContent content) {
        new ShareDialog(activity).show(content, Mode.AUTOMATIC);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(CallbackManager.SHARE_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    /**
     * mode is ignored, unlike the SDK, which picks the dialog by it.
     */
    public void show(ShareContent content, Mode mode) {
        synchronized (shownContents) {
            shownContents.add(content);
        }
        activity.startActivityForResult(new Intent().setClassName(activity, SHARE_ACTIVITY),
                CallbackManager.SHARE_REQUEST_CODE);
    }
}
