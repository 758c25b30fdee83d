package com.zomato.photofilters.imageprocessors.a;

import android.graphics.Bitmap;

/**
 * Contrast sub-filter: 1.0 leaves the picture as it is, more spreads levels away from mid grey.
 */
public class d implements com.zomato.photofilters.imageprocessors.c {
    private final float contrast;

    public d(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public Bitmap a(Bitmap bitmap) {
        return com.zomato.photofilters.imageprocessors.b.contrast(contrast, bitmap);
    }
}
