package com.zomato.photofilters.imageprocessors.a;

import android.graphics.Bitmap;

/**
 * Point arrays are kept for each channel. The four int arrays are built from them the first time a
 * bitmap is processed.
 */
public class e implements com.zomato.photofilters.imageprocessors.c {
    private static String a_4 = "";
    private com.zomato.photofilters.a.b[] b_3;
    private com.zomato.photofilters.a.b[] d;
    private com.zomato.photofilters.a.b[] c;
    private com.zomato.photofilters.a.b[] e;
    private int[] f;
    private int[] g;
    private int[] h;
    private int[] i;

    public e(com.zomato.photofilters.a.b[] rgbPoints, com.zomato.photofilters.a.b[] redPoints, com.zomato.photofilters.a.b[] greenPoints, com.zomato.photofilters.a.b[] bluePoints) {
        // The endpoints (0,0) and (255,255). One array instance is shared by every channel passed
        // as null, so sorting it in place affects all of those channels.
        com.zomato.photofilters.a.b[] defaultPoint = new com.zomato.photofilters.a.b[]{new com.zomato.photofilters.a.b(0.0F, 0.0F), new com.zomato.photofilters.a.b(255.0F, 255.0F)};
        if (rgbPoints == null) {
            this.b_3 = defaultPoint;
        } else {
            this.b_3 = rgbPoints;
        }

        if (redPoints == null) {
            this.d = defaultPoint;
        } else {
            this.d = redPoints;
        }

        if (greenPoints == null) {
            this.c = defaultPoint;
        } else {
            this.c = greenPoints;
        }

        if (bluePoints == null) {
            this.e = defaultPoint;
        } else {
            this.e = bluePoints;
        }

    }

    /**
     * The points are re-sorted on every call, but the arrays from a.a are built only on first use
     * and then reused. Later changes to the point arrays do not reach them.
     */
    @Override
    public Bitmap a(Bitmap bitmap) {
        this.b_3 = this.a(this.b_3);
        this.d = this.a(this.d);
        this.c = this.a(this.c);
        this.e = this.a(this.e);
        if (this.f == null) {
            this.f = com.zomato.photofilters.a.a.a(this.b_3);
        }

        if (this.g == null) {
            this.g = com.zomato.photofilters.a.a.a(this.d);
        }

        if (this.h == null) {
            this.h = com.zomato.photofilters.a.a.a(this.c);
        }

        if (this.i == null) {
            this.i = com.zomato.photofilters.a.a.a(this.e);
        }

        return com.zomato.photofilters.imageprocessors.b.a(this.f, this.g, this.h, this.i, bitmap);
    }

    // Sorts the points by their first coordinate in ascending order
    public com.zomato.photofilters.a.b[] a(com.zomato.photofilters.a.b[] temp) {
        // Sorts in place and returns the same array. A null array comes back as null.
        if (null == temp) {
            return null;
        } else {
            for (int i = 1; i < temp.length; ++i) {
                for (int j = 0; j <= temp.length - 2; ++j) {
                    com.zomato.photofilters.a.b tempvalue;
                    if (temp[j].a > temp[j + 1].a) {
                        tempvalue = temp[j];
                        temp[j] = temp[j + 1];
                        temp[j + 1] = tempvalue;
                    }
                }
            }

            return temp;
        }
    }
}
