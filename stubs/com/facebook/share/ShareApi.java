// Stand-in for the Facebook SDK's legacy ShareApi (com.facebook.share).
// Facebook's servers can't be had here: the callback gets onSuccess directly.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

public final class ShareApi {
    private ShareApi() {
    }

    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        // Calls onSuccess at once on the caller's thread; the SDK posts first.
        if (callback != null) {
            callback.onSuccess(new Sharer.Result());
        }
    }
}
