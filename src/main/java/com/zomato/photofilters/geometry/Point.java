package com.zomato.photofilters.geometry;

/**
 * A point of a tone curve: x is the input level, y the output level, both 0-255.
 */
public class Point {
    /**
     * Mutable: ToneCurveSubFilter sorts arrays of these by x in place.
     */
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
