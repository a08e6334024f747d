// Stand-in for the Facebook SDK's SharePhoto (com.facebook.share.model): one photo to share.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
    private SharePhoto() {
    }

    public static final class Builder {
        /**
         * The bitmap is dropped; the SDK's SharePhoto keeps it.
         */
        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto();
        }
    }
}
