/*
 * Connects Android bitmaps to the native pixel routines. Each public method copies every pixel of
 * the bitmap into a new int array and lets NativeImageProcessor rewrite that array. It then writes
 * the array back over the same bitmap and returns it, keeping nothing between calls.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * Runs NativeImageProcessor's operations on a bitmap: reads its pixels, changes them and writes
 * them back into the same bitmap, which is returned.
 */
public class ImageProcessor {
    public static Bitmap applyCurves(int[] rgb, int[] red, int[] green, int[] blue, Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        NativeImageProcessor.applyCurves(pixels, rgb, red, green, blue);
        return put(pixels, bitmap);
    }

    public static Bitmap brightness(int value, Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        NativeImageProcessor.doBrightness(pixels, value);
        return put(pixels, bitmap);
    }

    public static Bitmap contrast(float value, Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        NativeImageProcessor.doContrast(pixels, value);
        return put(pixels, bitmap);
    }

    public static Bitmap saturation(float level, Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        NativeImageProcessor.doSaturation(pixels, level);
        return put(pixels, bitmap);
    }

    /**
     * The row stride equals the width and the offset is 0, so pixel (x, y) sits at index y * width
     * + x; a 4x3 bitmap fills 12 ints.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /**
     * setPixels throws on an immutable bitmap, so every caller must pass a mutable one.
     */
    private static Bitmap put(int[] pixels, Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }
}
