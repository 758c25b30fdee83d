package com.zomato.photofilters.imageprocessors;

/**
 * The pixel operations of libNativeImageProcessor (loaded by ImageFilterActivity), on arrays of
 * ARGB pixels changed in place (src/main/jni).
 */
public class NativeImageProcessor {
    /**
     * Calling any of these before the library is loaded throws UnsatisfiedLinkError.
     */
    public static native void applyCurves(int[] pixels, int[] rgb, int[] red, int[] green, int[] blue);

    public static native void doBrightness(int[] pixels, int value);

    public static native void doContrast(int[] pixels, float value);

    public static native void doSaturation(int[] pixels, float level);
}
