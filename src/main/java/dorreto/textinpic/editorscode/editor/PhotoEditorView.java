package dorreto.textinpic.editorscode.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The editing area: the picture (getSource()), the brush layer over it and the added items on
 * top. It also keeps what was added and what was undone, so every PhotoEditor built on it shares
 * them.
 */
public class PhotoEditorView extends FrameLayout {

    private final ImageView source;
    final BrushDrawingView brush;
    final List<View> addedViews = new ArrayList<>();
    final List<View> redoViews = new ArrayList<>();

    public PhotoEditorView(Context context) {
        this(context, null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        source = new ImageView(context);
        brush = new BrushDrawingView(context);
        // The picture is added first and the brush layer second, so strokes draw over the picture.
        // Items added later stack above both.
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(brush, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getSource() {
        return source;
    }

    /**
     * Sets the picture's opacity, 0 to 1.
     */
    public void setOpacity(float alpha) {
        // Only the picture fades. The brush layer and added items keep their own alpha; for
        // example, a slider at 40 gives 0.4.
        source.setAlpha(alpha);
    }
}
