package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Contrast sub-filter: 1.0 leaves the picture as it is, more spreads levels away from mid grey.
 */
public class ContrastSubFilter implements SubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    /**
     * The value goes unchanged to NativeImageProcessor.doContrast on every call, with no range
     * check here.
     */
    @Override
    public Bitmap process(Bitmap bitmap) {
        return ImageProcessor.contrast(contrast, bitmap);
    }
}
