package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo filter: sub-filters run in the order added, on the given bitmap itself.
 */
public class a_2 {
    private final List<c> subFilters = new ArrayList<>();

    public void a(c subFilter) {
        subFilters.add(subFilter);
    }

    public Bitmap a(Bitmap bitmap) {
        for (c subFilter : subFilters) {
            bitmap = subFilter.a(bitmap);
        }
        return bitmap;
    }
}
