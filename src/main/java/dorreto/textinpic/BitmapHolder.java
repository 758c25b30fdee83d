/*
 * Keeps two bitmaps in static fields shared across the whole process.
 */
package dorreto.textinpic;

import android.graphics.Bitmap;

public class BitmapHolder {
    public static Bitmap mainBitmap;
    public static Bitmap secondaryBitmap;
}
