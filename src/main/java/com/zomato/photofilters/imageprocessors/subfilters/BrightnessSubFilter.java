package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Brightness sub-filter: adds the value to every channel; 0 leaves the picture as it is.
 */
public class BrightnessSubFilter implements SubFilter {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    /**
     * The value goes unchanged to NativeImageProcessor.doBrightness on every call, with no range
     * check here.
     */
    @Override
    public Bitmap process(Bitmap bitmap) {
        return ImageProcessor.brightness(brightness, bitmap);
    }
}
