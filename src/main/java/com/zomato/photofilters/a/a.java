package com.zomato.photofilters.a;

/**
 * Builds tone curves: a natural cubic spline through the points.
 */
public class a {
    /**
     * The 256 output levels of the curve through the points (sorted by x), clamped to 0-255.
     * Levels left of the first point or right of the last take that point's y.
     */
    public static int[] a(b[] points) {
        int n = points.length;
        // Second derivatives of the spline at each point, zero at both ends.
        float[] d2 = new float[n];
        float[] u = new float[n];
        for (int i = 1; i < n - 1; i++) {
            float hl = points[i].a - points[i - 1].a;
            float hr = points[i + 1].a - points[i].a;
            float sig = hl / (hl + hr);
            float p = sig * d2[i - 1] + 2;
            d2[i] = (sig - 1) / p;
            u[i] = (points[i + 1].b - points[i].b) / hr - (points[i].b - points[i - 1].b) / hl;
            u[i] = (6 * u[i] / (hl + hr) - sig * u[i - 1]) / p;
        }
        for (int i = n - 2; i > 0; i--) {
            d2[i] = d2[i] * d2[i + 1] + u[i];
        }
        int[] curve = new int[256];
        int k = 0;
        for (int x = 0; x < 256; x++) {
            float y;
            if (x <= points[0].a) {
                y = points[0].b;
            } else if (x >= points[n - 1].a) {
                y = points[n - 1].b;
            } else {
                while (x > points[k + 1].a) {
                    k++;
                }
                float h = points[k + 1].a - points[k].a;
                float l = (points[k + 1].a - x) / h;
                float r = 1 - l;
                y = l * points[k].b + r * points[k + 1].b
                        + ((l * l * l - l) * d2[k] + (r * r * r - r) * d2[k + 1]) * h * h / 6;
            }
            curve[x] = Math.max(0, Math.min(255, Math.round(y)));
        }
        return curve;
    }
}
