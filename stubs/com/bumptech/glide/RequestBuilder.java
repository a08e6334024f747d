// Stand-in for Glide's RequestBuilder (com.bumptech.glide); see Glide. Only bitmaps are loaded.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestBuilder<TranscodeType> {
    private Uri uri;

    RequestBuilder() {
    }

    /** An http(s) URL. */
    public RequestBuilder<TranscodeType> load(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Loads and decodes the image on a background thread; the target gets it on the main thread,
     * or onLoadFailed when it can't be loaded or decoded.
     */
    @SuppressWarnings("unchecked")
    public <Y extends Target<TranscodeType>> Y into(final Y target) {
        // Nothing is cached or cancelled here: each call fetches again, and a reused target may
        // get an older load, unlike Glide.
        final Uri source = uri;
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = source == null ? null : decode(source);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            target.onLoadFailed(null);
                        } else {
                            target.onResourceReady((TranscodeType) bitmap, null);
                        }
                    }
                });
            }
        }, "glide-stand-in-load");
        loader.setDaemon(true);
        loader.start();
        return target;
    }

    private static Bitmap decode(Uri source) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source.toString()).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
