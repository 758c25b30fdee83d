package dorreto.textinpic.editorscode.editor;

/**
 * The kinds of item added on the picture.
 */
public enum ViewState {
    /**
     * EMOJI is a kind of its own even though an emoji is shown as a text view.
     */
    TEXT, EMOJI, IMAGE, BRUSH_DRAWING
}
