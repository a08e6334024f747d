// Stand-in for Glide (com.bumptech.glide): a small working replacement.
// Glide is served, but its .aar dependency graph can't be resolved by Maven here. This one really
// loads the image (http(s) URL) on a background thread, decodes it with BitmapFactory and
// hands it to the target on the main thread.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    /**
     * The context is ignored, so loads are not tied to its lifecycle as Glide ties them.
     */
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
