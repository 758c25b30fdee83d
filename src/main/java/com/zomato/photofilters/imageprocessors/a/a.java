package com.zomato.photofilters.imageprocessors.a;

import android.graphics.Bitmap;

/**
 * Brightness sub-filter: adds the value to every channel; 0 leaves the picture as it is.
 */
public class a implements com.zomato.photofilters.imageprocessors.c {
    private final int brightness;

    public a(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public Bitmap a(Bitmap bitmap) {
        return com.zomato.photofilters.imageprocessors.b.brightness(brightness, bitmap);
    }
}
