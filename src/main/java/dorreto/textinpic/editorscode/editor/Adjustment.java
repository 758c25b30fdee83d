/*
 * Keeps one row-major 4x5 colour matrix per constant and builds a new ColorMatrix from it on each
 * call.
 */
package dorreto.textinpic.editorscode.editor;

import android.graphics.ColorMatrix;

/**
 * Colour adjustments of the picture, each a 4x5 colour matrix; NONE leaves the picture as it is.
 */
public enum Adjustment {
    NONE(new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0}),
    /**
     * Each row sets one output channel as a*R + b*G + c*B + d*A + e; here all three get the same
     * luma, so pure red (255, 0, 0) becomes grey 76.
     */
    GRAYSCALE(new float[]{
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0, 0, 0, 1, 0}),
    SEPIA(new float[]{
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0}),
    /**
     * Each colour becomes 255 minus itself, so 200 turns into 55.
     */
    NEGATIVE(new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0});

    private final float[] matrix;

    Adjustment(float[] matrix) {
        this.matrix = matrix;
    }

    public ColorMatrix getColorMatrix() {
        return new ColorMatrix(matrix);
    }
}
