// Replaces the image cropper library's CropImageView; only its Guidelines option is used.
package com.theartofdev.edmodo.cropper;

/** Holds the crop guidelines option. */
public class CropImageView {
    /** When crop guidelines show; kept by the builder, no overlay is drawn. */
    public enum Guidelines {
        /**
         * Only ON exists here; the library also offers OFF and ON_TOUCH.
         */
        ON
    }
}
