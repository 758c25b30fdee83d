/*
 * Reads the image twice: once for its size only, then again with a power-of-two sample size that
 * brings it within maxWidth by maxHeight.
 */
package dorreto.textinpic.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image through the content resolver, sampled down so it fits the given bounds.
 */
public class BitmapLoader {
    // Null when the image cannot be read.
    public static Bitmap loadBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            options.inSampleSize = 1;
            // Doubles the sample size until both sides fit, e.g. 4000x3000 into 1000x1000 goes 1,
            // 2, 4 and decodes about 1000x750.
            while (options.outWidth > maxWidth * options.inSampleSize
                    || options.outHeight > maxHeight * options.inSampleSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return decode(context, uri, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        // Each decode opens a fresh stream, because the bounds pass has consumed the first;
        // finally closes it even if decoding throws.
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
