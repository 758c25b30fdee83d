package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * A sub-filter of a photo filter: changes the bitmap's pixels in place and returns it.
 */
public interface SubFilter {
    /**
     * Filter passes the returned bitmap on to the next sub-filter.
     */
    Bitmap process(Bitmap bitmap);
}
