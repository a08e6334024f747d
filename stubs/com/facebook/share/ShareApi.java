// Stand-in for the Facebook SDK's legacy ShareApi (com.facebook.share).
// Facebook's servers can't be had here: each share is kept in sharedContents (in order) and the
// callback gets onSuccess directly.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public final class ShareApi {
    public static final List<ShareContent> sharedContents = new ArrayList<>();

    private ShareApi() {
    }

    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        synchronized (sharedContents) {
            sharedContents.add(content);
        }
        if (callback != null) {
            callback.onSuccess(new Sharer.Result());
        }
    }
}
