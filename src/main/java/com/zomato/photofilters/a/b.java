package com.zomato.photofilters.a;

/**
 * A point of a tone curve: a is the input level (x), b the output level (y), both 0-255.
 */
public class b {
    public float a;
    public float b;

    public b(float x, float y) {
        this.a = x;
        this.b = y;
    }
}
