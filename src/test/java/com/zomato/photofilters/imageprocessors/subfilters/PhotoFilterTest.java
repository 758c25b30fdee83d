/*
 * Robolectric tests with native graphics that run single sub-filters through Filter on one-row
 * bitmaps and compare exact ARGB results. Filter does its pixel work in the NativeImageProcessor
 * library, which is loaded before each test.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFilterTest {
    @Before
    public void loadLibrary() {
        System.loadLibrary("NativeImageProcessor");
    }

    // A one-sub-filter Filter on a row of pixels, as ImageFilterActivity runs it.
    private static int[] run(SubFilter subFilter, int... pixels) {
        Bitmap bitmap = Bitmap.createBitmap(pixels.length, 1, Bitmap.Config.ARGB_8888);
        // Writes pixels into a width-by-1 bitmap so each array entry is one pixel.
        bitmap.setPixels(pixels, 0, pixels.length, 0, 0, pixels.length, 1);
        Filter filter = new Filter();
        filter.addSubFilter(subFilter);
        // processFilter must return the same bitmap it was given, changed in place.
        assertSame(bitmap, filter.processFilter(bitmap));
        // Reads the result back into the caller's array, so callers pass p.clone() to keep p as
        // the expected original.
        bitmap.getPixels(pixels, 0, pixels.length, 0, 0, pixels.length, 1);
        return pixels;
    }

    @Test
    public void neutralValuesKeepPixelsOthersMoveThem() {
        int[] p = {0xFF806040, 0xFF10E0F0};
        // Neutral settings (brightness 0, saturation 1, contrast 1) leave both pixels exactly as
        // they were.
        assertArrayEquals(p, run(new BrightnessSubFilter(0), p.clone()));
        assertArrayEquals(p, run(new SaturationSubFilter(1f), p.clone()));
        assertArrayEquals(p, run(new ContrastSubFilter(1f), p.clone()));
        assertArrayEquals(new int[]{0xFF9E7E5E, 0xFF2EFEFF}, run(new BrightnessSubFilter(30), p.clone()));
        assertArrayEquals(new int[]{0xFF666666, 0xFFA4A4A4}, run(new SaturationSubFilter(0f), p.clone()));
        assertArrayEquals(new int[]{0xFF804000, 0xFF00FFFF}, run(new ContrastSubFilter(2f), p.clone()));
    }

    @Test
    public void toneCurveLiftsMidGreyKeepsBlackAndWhite() {
        Point[] curve = {new Point(0, 0), new Point(128, 200), new Point(255, 255)};
        // Grey 0x80 is 128 on every channel and the curve point (128, 200) maps it to 0xC8, which
        // is 200; the end points (0, 0) and (255, 255) hold black and white.
        assertArrayEquals(new int[]{0xFF000000, 0xFFC8C8C8, 0xFFFFFFFF},
                run(new ToneCurveSubFilter(curve, null, null, null), 0xFF000000, 0xFF808080, 0xFFFFFFFF));
        // the same points given in descending x order make the same curve
        Point[] descending = {new Point(255, 255), new Point(128, 200), new Point(0, 0)};
        assertArrayEquals(new int[]{0xFF000000, 0xFFC8C8C8, 0xFFFFFFFF},
                run(new ToneCurveSubFilter(descending, null, null, null), 0xFF000000, 0xFF808080, 0xFFFFFFFF));
    }
}
