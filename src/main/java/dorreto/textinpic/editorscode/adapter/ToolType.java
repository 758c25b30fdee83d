package dorreto.textinpic.editorscode.adapter;

/**
 * The editor's tools, in the order the tool strip lists them.
 */
public enum ToolType {
    /**
     * Order matters, because ToolAdapter maps positions to ordinals and pairs them with NAMES.
     */
    TEXT, OPACITY, BRUSH, ERASER, FILTER, EMOJI, STICKER, BLUR
}
