// Stand-in for the Facebook SDK's SharePhotoContent (com.facebook.share.model): photos to share.
package com.facebook.share.model;

public final class SharePhotoContent extends ShareContent {
    private SharePhotoContent() {
    }

    public static final class Builder {
        /**
         * The photo is dropped; the SDK's content keeps its photos.
         */
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
