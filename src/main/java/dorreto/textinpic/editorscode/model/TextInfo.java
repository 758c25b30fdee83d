package dorreto.textinpic.editorscode.model;

import android.graphics.Typeface;

/**
 * Colour and typeface of a text to put on the picture.
 */
public class TextInfo {

    /**
     * Until set, the colour is 0 (fully transparent) and the typeface null.
     */
    private int color;
    private Typeface typeface;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
