/*
 * Keeps finished strokes as path and paint pairs in drawing order, records the stroke in progress
 * from touch events, and redraws them all on each invalidate. PhotoEditor reads and changes the
 * package-private fields directly: it sets the mode and sizes, moves strokes between strokes and
 * undoneStrokes on undo and redo, and sets strokeListener.
 */
package dorreto.textinpic.editorscode.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The brush layer of PhotoEditorView: while drawing is on, a finger drags a stroke; in eraser
 * mode the stroke clears what was drawn under it. Strokes are drawn in a layer of their own, so
 * erasing never reaches the picture.
 */
class BrushDrawingView extends View {

    final List<Pair<Path, Paint>> strokes = new ArrayList<>();
    final List<Pair<Path, Paint>> undoneStrokes = new ArrayList<>();
    boolean drawing;
    boolean erasing;
    int brushSize = 25;
    int eraserSize = 50;
    int brushAlpha = 255;
    // Told when a stroke is finished
    Runnable strokeListener;

    private Path path;
    private Paint paint;

    BrushDrawingView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer confines CLEAR strokes to itself: an eraser stroke clears only the
        // strokes before it in the list, and compositing the layer leaves the picture below
        // untouched.
        int layer = canvas.saveLayer(null, null);
        for (Pair<Path, Paint> stroke : strokes) {
            canvas.drawPath(stroke.first, stroke.second);
        }
        if (path != null) {
            canvas.drawPath(path, paint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for the down event gives up the whole gesture, so touches reach other
        // views while drawing is off.
        if (!drawing) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                // A new Paint for each stroke captures the current size, alpha and mode, so later
                // setting changes affect only new strokes.
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                if (erasing) {
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    paint.setStrokeWidth(eraserSize);
                } else {
                    paint.setAlpha(brushAlpha);
                    paint.setStrokeWidth(brushSize);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                strokes.add(new Pair<>(path, paint));
                path = null;
                strokeListener.run();
                break;
        }
        invalidate();
        return true;
    }
}
