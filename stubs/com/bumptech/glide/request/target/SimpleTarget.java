// Stand-in for Glide's SimpleTarget (com.bumptech.glide.request.target); see Glide.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class SimpleTarget<Z> implements Target<Z> {
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
