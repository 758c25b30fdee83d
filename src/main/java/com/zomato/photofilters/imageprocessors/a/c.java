package com.zomato.photofilters.imageprocessors.a;

import android.graphics.Bitmap;

/**
 * Saturation sub-filter: 0 makes the picture grey, 1.0 leaves it as it is, more makes it vivid.
 */
public class c implements com.zomato.photofilters.imageprocessors.c {
    private final float saturation;

    public c(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public Bitmap a(Bitmap bitmap) {
        return com.zomato.photofilters.imageprocessors.b.saturation(saturation, bitmap);
    }
}
