package com.eltator.mobile.utils.image;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Works out how large a downloaded image needs to be decoded for the ImageView that shows it.
 */
public class ImageSizeUtil {

    /**
     * Package-private fields, so only code in this package reads them.
     */
    public static class ImageSize {
        int width;
        int height;
    }

    /**
     * The size the image view will show: its laid-out size, else the fixed size in its layout
     * params, else the screen size.
     */
    public static ImageSize getImageViewSize(ImageView imageView) {
        ImageSize imageSize = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        int width = imageView.getWidth();
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not above 0, so they fall through to the
        // screen size.
        if (width <= 0 && lp != null) {
            width = lp.width;
        }
        if (width <= 0) {
            width = displayMetrics.widthPixels;
        }

        int height = imageView.getHeight();
        if (height <= 0 && lp != null) {
            height = lp.height;
        }
        if (height <= 0) {
            height = displayMetrics.heightPixels;
        }

        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }

    /**
     * The largest power of two that keeps the decoded image at least reqWidth x reqHeight; the
     * options must hold the bounds from an inJustDecodeBounds pass.
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // An image no larger than the request in either dimension decodes at full size (1).
        if (width > reqWidth || height > reqHeight) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            // Example: 4000x3000 asked at 500x500 has halves of 2000x1500. The sample size goes 1
            // → 2 → 4, then stops because 1500 / 4 = 375 < 500. It returns 4 and decodes 1000x750.
            while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
