// Stand-in for Glide's RequestManager (com.bumptech.glide); see Glide.
package com.bumptech.glide;

import android.graphics.Bitmap;

public class RequestManager {
    RequestManager() {
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>();
    }
}
