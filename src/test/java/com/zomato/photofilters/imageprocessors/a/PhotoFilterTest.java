package com.zomato.photofilters.imageprocessors.a;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.zomato.photofilters.a.b;
import com.zomato.photofilters.imageprocessors.a_2;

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

    // A one-sub-filter a_2 on a row of pixels, as ImageFilterActivity runs it.
    private static int[] run(com.zomato.photofilters.imageprocessors.c subFilter, int... pixels) {
        Bitmap bitmap = Bitmap.createBitmap(pixels.length, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, pixels.length, 0, 0, pixels.length, 1);
        a_2 filter = new a_2();
        filter.a(subFilter);
        assertSame(bitmap, filter.a(bitmap));
        bitmap.getPixels(pixels, 0, pixels.length, 0, 0, pixels.length, 1);
        return pixels;
    }

    @Test
    public void neutralValuesKeepPixelsOthersMoveThem() {
        int[] p = {0xFF806040, 0xFF10E0F0};
        assertArrayEquals(p, run(new a(0), p.clone()));
        assertArrayEquals(p, run(new c(1f), p.clone()));
        assertArrayEquals(p, run(new d(1f), p.clone()));
        assertArrayEquals(new int[]{0xFF9E7E5E, 0xFF2EFEFF}, run(new a(30), p.clone()));
        assertArrayEquals(new int[]{0xFF666666, 0xFFA4A4A4}, run(new c(0f), p.clone()));
        assertArrayEquals(new int[]{0xFF804000, 0xFF00FFFF}, run(new d(2f), p.clone()));
    }

    @Test
    public void toneCurveLiftsMidGreyKeepsBlackAndWhite() {
        b[] curve = {new b(0, 0), new b(128, 200), new b(255, 255)};
        assertArrayEquals(new int[]{0xFF000000, 0xFFC8C8C8, 0xFFFFFFFF},
                run(new e(curve, null, null, null), 0xFF000000, 0xFF808080, 0xFFFFFFFF));
        // the same points given in descending x order make the same curve
        b[] descending = {new b(255, 255), new b(128, 200), new b(0, 0)};
        assertArrayEquals(new int[]{0xFF000000, 0xFFC8C8C8, 0xFFFFFFFF},
                run(new e(descending, null, null, null), 0xFF000000, 0xFF808080, 0xFFFFFFFF));
    }
}
