package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Saturation sub-filter: 0 makes the picture grey, 1.0 leaves it as it is, more makes it vivid.
 */
public class SaturationSubFilter implements SubFilter {
    private final float saturation;

    public SaturationSubFilter(float saturation) {
        this.saturation = saturation;
    }

    /**
     * The value goes unchanged to NativeImageProcessor.doSaturation on every call, with no range
     * check here.
     */
    @Override
    public Bitmap process(Bitmap bitmap) {
        return ImageProcessor.saturation(saturation, bitmap);
    }
}
