package dorreto.textinpic.editorscode.editor;

import android.graphics.Typeface;
import android.view.View;

/**
 * Events of a PhotoEditor: a tapped text to edit, items added, removed and dragged.
 */
public interface EditorActionListener {

    /**
     * Called when an added text is tapped, with its current values for editing.
     */
    void addText(View view, String text, int colorCode, Typeface typeface, int shadowColor, int shadowRadius, int shadowDx, int shadowDy, int shadowOpacity);

    void onAddViewListener(ViewState viewState);

    /**
     * numberOfAddedViews is the count after the removal.
     */
    void onRemoveViewListener(ViewState viewState, int numberOfAddedViews);

    void onStartViewChangeListener(ViewState viewState);

    void onStopViewChangeListener(ViewState viewState, int numberOfAddedViews);
}
