package com.zomato.photofilters.geometry;

/**
 * Builds tone curves: a natural cubic spline through the points.
 */
public class Spline {
    /**
     * The 256 output levels of the curve through the points (sorted by x), clamped to 0-255.
     * Levels left of the first point or right of the last take that point's y.
     */
    public static int[] curve(Point[] points) {
        // Needs at least one point, since an empty array fails at points[0]. One point gives a
        // flat curve at its y.
        int n = points.length;
        // Second derivatives of the spline at each point, zero at both ends.
        float[] d2 = new float[n];
        float[] u = new float[n];
        // Forward sweep of the tridiagonal solve. Needs x strictly increasing, because equal x
        // values make hl or hr zero and it is divided by.
        for (int i = 1; i < n - 1; i++) {
            float hl = points[i].x - points[i - 1].x;
            float hr = points[i + 1].x - points[i].x;
            float sig = hl / (hl + hr);
            float p = sig * d2[i - 1] + 2;
            d2[i] = (sig - 1) / p;
            u[i] = (points[i + 1].y - points[i].y) / hr - (points[i].y - points[i - 1].y) / hl;
            u[i] = (6 * u[i] / (hl + hr) - sig * u[i - 1]) / p;
        }
        // Back substitution. d2[0] and d2[n-1] stay zero, which are the natural-spline ends.
        for (int i = n - 2; i > 0; i--) {
            d2[i] = d2[i] * d2[i + 1] + u[i];
        }
        int[] curve = new int[256];
        // x only grows, so k only moves forward and one pass covers every segment.
        int k = 0;
        for (int x = 0; x < 256; x++) {
            float y;
            if (x <= points[0].x) {
                y = points[0].y;
            } else if (x >= points[n - 1].x) {
                y = points[n - 1].y;
            } else {
                while (x > points[k + 1].x) {
                    k++;
                }
                float h = points[k + 1].x - points[k].x;
                // Example: with points (0,0) and (255,255) and x = 51, h = 255, l = 0.8, r = 0.2
                // and y = 51, as both d2 are zero.
                float l = (points[k + 1].x - x) / h;
                float r = 1 - l;
                y = l * points[k].y + r * points[k + 1].y
                        + ((l * l * l - l) * d2[k] + (r * r * r - r) * d2[k + 1]) * h * h / 6;
            }
            // The spline can overshoot between points, hence the clamp.
            curve[x] = Math.max(0, Math.min(255, Math.round(y)));
        }
        return curve;
    }
}
