/*
 * Maps each pixel through tone curves: one shared by all channels and one each for red, green and
 * blue. For each channel the constructor keeps the given point array, or for a null one a straight
 * line from (0,0) to (255,255) that maps every level to itself. process sorts the points by x, has
 * Spline turn each set into a 256-entry table and hands the four tables to
 * ImageProcessor.applyCurves.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.geometry.Spline;
import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ToneCurveSubFilter implements SubFilter {
    private Point[] rgbKnots;
    private Point[] redKnots;
    private Point[] greenKnots;
    private Point[] blueKnots;
    private int[] rgbCurve;
    private int[] redCurve;
    private int[] greenCurve;
    private int[] blueCurve;

    public ToneCurveSubFilter(Point[] rgbPoints, Point[] redPoints, Point[] greenPoints, Point[] bluePoints) {
        // This one array serves every null argument; it is already sorted, so the in-place sort in
        // process leaves it unchanged.
        Point[] defaultPoint = new Point[]{new Point(0.0F, 0.0F), new Point(255.0F, 255.0F)};
        if (rgbPoints == null) {
            this.rgbKnots = defaultPoint;
        } else {
            this.rgbKnots = rgbPoints;
        }

        if (redPoints == null) {
            this.redKnots = defaultPoint;
        } else {
            this.redKnots = redPoints;
        }

        if (greenPoints == null) {
            this.greenKnots = defaultPoint;
        } else {
            this.greenKnots = greenPoints;
        }

        if (bluePoints == null) {
            this.blueKnots = defaultPoint;
        } else {
            this.blueKnots = bluePoints;
        }

    }

    /**
     * The points are re-sorted on every call, but the curves from Spline.curve are built only on
     * first use and then reused. Later changes to the point arrays do not reach them.
     */
    @Override
    public Bitmap process(Bitmap bitmap) {
        // The sort works on the arrays given to the constructor, so the caller's own arrays end up
        // reordered too.
        this.rgbKnots = this.sortPointsOnX(this.rgbKnots);
        this.redKnots = this.sortPointsOnX(this.redKnots);
        this.greenKnots = this.sortPointsOnX(this.greenKnots);
        this.blueKnots = this.sortPointsOnX(this.blueKnots);
        if (this.rgbCurve == null) {
            this.rgbCurve = Spline.curve(this.rgbKnots);
        }

        if (this.redCurve == null) {
            this.redCurve = Spline.curve(this.redKnots);
        }

        if (this.greenCurve == null) {
            this.greenCurve = Spline.curve(this.greenKnots);
        }

        if (this.blueCurve == null) {
            this.blueCurve = Spline.curve(this.blueKnots);
        }

        return ImageProcessor.applyCurves(this.rgbCurve, this.redCurve, this.greenCurve, this.blueCurve, bitmap);
    }

    // Sorts the points by their first coordinate in ascending order
    public Point[] sortPointsOnX(Point[] temp) {
        if (null == temp) {
            return null;
        } else {
            for (int i = 1; i < temp.length; ++i) {
                for (int j = 0; j <= temp.length - 2; ++j) {
                    Point tempvalue;
                    if (temp[j].x > temp[j + 1].x) {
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
