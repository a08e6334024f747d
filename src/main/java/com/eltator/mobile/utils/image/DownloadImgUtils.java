/*
 * Fetches images over HTTP through connections wrapped by Firebase Performance instrumentation. It
 * either copies the raw response bytes into a file or decodes a bitmap scaled down to fit a given
 * ImageView. Neither overload throws: the file variant returns false and the bitmap variant
 * returns null after printing the stack trace. The bitmap path reads the same stream twice, first
 * for the dimensions and then for the pixels, using mark and reset on a buffered stream.
 */
package com.eltator.mobile.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtils {
    /**
     * Returns true only when the whole response body was copied and flushed; any exception, from a
     * malformed URL to a write error, yields false.
     */
    public static boolean downloadImgByUrl(String img_url, File file) {
        URL myURL;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            myURL = new URL(img_url);
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(myURL.openConnection());
            is = conn.getInputStream();

            fos = new FileOutputStream(file);
            // Copies in 512-byte chunks; read may return fewer bytes than the buffer holds, so
            // only the first len bytes are written, and it returns -1 only at end of stream.
            byte[] buffer = new byte[512];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Close failures are swallowed so they cannot replace the result already chosen in the
            // try or catch block.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

    }

    public static Bitmap downloadImgByUrl(final String img_url, final ImageView imageView) {
        BufferedInputStream inputStream = null;
        try {
            URL url = new URL(img_url);
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            inputStream = new BufferedInputStream(conn.getInputStream());
            // Marking with the largest possible read limit lets reset rewind to the first byte
            // after the bounds-only decode, at the cost of buffering everything read until then.
            inputStream.mark(Integer.MAX_VALUE);
            // 只是计算图片的大小，而不是加载到内存中
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns
            // no bitmap.
            BitmapFactory.decodeStream(inputStream, null, options);

            ImageSizeUtil.ImageSize idealSize = ImageSizeUtil.getImageViewSize(imageView);
            // The sample size comes from the decoded dimensions and the view's target size; a
            // value of 4, for example, decodes a 2000x1000 image at about 500x250.
            options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options,
                    idealSize.width, idealSize.height);
            options.inJustDecodeBounds = false;// 真正的去加载图片

            // Rewinds to the mark so the real decode starts from the first byte instead of
            // wherever the bounds pass stopped reading.
            inputStream.reset();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            conn.disconnect();

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        // Reached only after an exception; a stream that cannot be decoded already makes the line
        // above return null.
        return null;
    }
}
