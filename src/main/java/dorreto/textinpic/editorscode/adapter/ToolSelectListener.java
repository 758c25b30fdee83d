package dorreto.textinpic.editorscode.adapter;

/**
 * Told which tool was tapped in the tool strip.
 */
public interface ToolSelectListener {
    /**
     * Called on the main thread; the same tool can arrive again on repeated taps.
     */
    void onToolSelected(ToolType toolType);
}
