/*
 * Manages the items placed on a PhotoEditorView and its brush strokes as one undo history, and
 * renders everything to a PNG. addedViews and redoViews are lists owned by the view and shared
 * here: each added item, and the brush layer once per finished stroke, is pushed on addedViews;
 * undo moves the last entry to redoViews, redo moves it back, and any new entry clears the redo
 * side. The listener is called without a null check, so it must be set before the first add,
 * stroke, drag, undo or redo.
 */
package dorreto.textinpic.editorscode.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.List;

import dorreto.textinpic.editorscode.model.TextInfo;

/**
 * Edits a PhotoEditorView: adds texts, emoji and images that can be dragged, drives its brush
 * layer, applies colour adjustments, undoes and redoes, and saves the result as a PNG.
 */
public class PhotoEditor {

    private final Context context;
    private final PhotoEditorView parentView;
    private final BrushDrawingView brush;
    private final List<View> addedViews;
    private final List<View> redoViews;
    private final boolean pinchTextScalable;
    private EditorActionListener listener;
    private Typeface typeface;

    private PhotoEditor(PhotoEditorBuilder builder) {
        context = builder.context;
        parentView = builder.parentView;
        pinchTextScalable = builder.pinchTextScalable;
        brush = parentView.brush;
        addedViews = parentView.addedViews;
        redoViews = parentView.redoViews;
        // Each finished stroke pushes the brush layer itself onto addedViews, giving one brush
        // entry per stroke in strokes, which undo and redo rely on.
        brush.strokeListener = new Runnable() {
            @Override
            public void run() {
                added(brush);
            }
        };
    }

    public void setOnPhotoEditorListener(EditorActionListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the text in the colour and typeface of textInfo (the typeface from setTypeface when it
     * has none), with the given shadow. Tapping it hands its values to the listener's addText.
     */
    public void addText(String text, TextInfo textInfo, int shadowColor, int shadowRadius, int shadowDx, int shadowDy, int shadowOpacity) {
        // The size is in scaled pixels. The inner addText sets the tag before the click listener
        // can ever read it.
        final TextView textView = new TextView(context);
        textView.setTextSize(30);
        addText(textView, text, textInfo, shadowColor, shadowRadius, shadowDx, shadowDy, shadowOpacity);
        // addItem's touch listener consumes every touch and turns a single tap into performClick,
        // which is how this listener gets to run.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] shadow = (int[]) textView.getTag();
                listener.addText(textView, textView.getText().toString(), textView.getCurrentTextColor(), textView.getTypeface(), shadow[0], shadow[1], shadow[2], shadow[3], shadow[4]);
            }
        });
        addItem(textView);
    }

    /**
     * Gives an added text (the view handed to the listener's addText) new values.
     */
    public void addText(View view, String text, TextInfo textInfo, int shadowColor, int shadowRadius, int shadowDx, int shadowDy, int shadowOpacity) {
        TextView textView = (TextView) view;
        textView.setText(text);
        textView.setTextColor(textInfo.getColor());
        textView.setTypeface(textInfo.getTypeface() != null ? textInfo.getTypeface() : typeface);
        // shadowOpacity does not change the view; it is only kept in the tag and handed back on
        // tap.
        textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        // The tag marks a text (not an emoji) and keeps its shadow values for the next edit
        textView.setTag(new int[]{shadowColor, shadowRadius, shadowDx, shadowDy, shadowOpacity});
    }

    public void addEmoji(String emoji) {
        TextView textView = new TextView(context);
        textView.setTextSize(40);
        textView.setText(emoji);
        addItem(textView);
    }

    public void addImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        addItem(imageView);
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        // Also leaves eraser mode, so after enableEraser this switches back to painting.
        brush.drawing = brushDrawingMode;
        brush.erasing = false;
    }

    public void setBrushSize(int size) {
        brush.brushSize = size;
    }

    /**
     * Sets the eraser's stroke width.
     */
    public void setBrushWidth(int width) {
        brush.eraserSize = width;
    }

    /**
     * Sets the brush's opacity, 0 to 100.
     */
    public void setOpacity(float opacity) {
        // Truncates: 50 gives 50 * 255 / 100 = 127.5, stored as 127; 100 gives 255.
        brush.brushAlpha = (int) (opacity * 255 / 100);
    }

    public void enableEraser() {
        brush.drawing = true;
        brush.erasing = true;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setAdjustment(Adjustment adjustment) {
        // The filter goes on the source ImageView, so NONE sets an identity filter rather than
        // removing one, and saveAsFile draws the picture with it.
        parentView.getSource().setColorFilter(new ColorMatrixColorFilter(adjustment.getColorMatrix()));
    }

    public void undo() {
        if (!addedViews.isEmpty()) {
            // A brush entry stands for its latest stroke: that stroke moves to undoneStrokes while
            // the layer stays attached. Other items are detached but kept in redoViews with their
            // position and scale.
            View view = addedViews.remove(addedViews.size() - 1);
            if (view == brush) {
                moveLast(brush.strokes, brush.undoneStrokes);
            } else {
                parentView.removeView(view);
            }
            redoViews.add(view);
            listener.onRemoveViewListener(stateOf(view), addedViews.size());
        }
    }

    public void redo() {
        if (!redoViews.isEmpty()) {
            // The same pairing as undo, in reverse: the last undone stroke is drawn again, or the
            // detached item is attached again.
            View view = redoViews.remove(redoViews.size() - 1);
            if (view == brush) {
                moveLast(brush.undoneStrokes, brush.strokes);
            } else {
                parentView.addView(view);
            }
            addedViews.add(view);
            listener.onAddViewListener(stateOf(view));
        }
    }

    public boolean isCacheEmpty() {
        return addedViews.isEmpty() && redoViews.isEmpty();
    }

    /**
     * Draws the picture with its strokes and items into a bitmap of the picture's size (of the
     * view's when there is no picture) and writes it as PNG to imagePath, on the calling thread.
     */
    public void saveAsFile(String imagePath, SaveSettings saveSettings, SaveListener saveListener) {
        try {
            ImageView source = parentView.getSource();
            Drawable picture = source.getDrawable();
            // Without a picture, shown and out are both the view's size, the matrix below is the
            // identity and the bitmap matches the view.
            RectF shown = new RectF(0, 0, parentView.getWidth(), parentView.getHeight());
            RectF out = new RectF(shown);
            if (picture != null) {
                // Where the picture shows inside the view, mapped back onto its own pixels
                shown.set(picture.getBounds());
                source.getImageMatrix().mapRect(shown);
                // The image matrix gives coordinates inside the ImageView's padding box, so its
                // position and padding are added to reach the parent's coordinates.
                shown.offset(source.getLeft() + source.getPaddingLeft(), source.getTop() + source.getPaddingTop());
                out.set(0, 0, picture.getIntrinsicWidth(), picture.getIntrinsicHeight());
            }
            // A width or height of 0 or less, as from an unlaid view or a drawable with no
            // intrinsic size (-1), makes createBitmap throw, which the catch turns into onFailure.
            Bitmap bitmap = Bitmap.createBitmap((int) out.width(), (int) out.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (!saveSettings.isTransparencyEnabled()) {
                canvas.drawColor(Color.WHITE);
            }
            Matrix matrix = new Matrix();
            // A 2000x1000 picture shown at 1000x500 from (0, 250) gives scale 2 and a y shift of
            // -500, so a text at (500, 500) lands at (1000, 500); whatever lies outside the
            // picture's area falls off the bitmap.
            matrix.setRectToRect(shown, out, Matrix.ScaleToFit.FILL);
            canvas.concat(matrix);
            // Drawing the whole parent includes the source with its colour filter, the brush layer
            // and every attached item.
            parentView.draw(canvas);
            FileOutputStream stream = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            if (saveSettings.isClearViewsEnabled()) {
                clearAllViews();
            }
            saveListener.onSuccess(imagePath);
        } catch (Exception e) {
            saveListener.onFailure(e);
        }
    }

    private void clearAllViews() {
        // The brush layer is a child of PhotoEditorView and stays attached; only its strokes are
        // cleared below. The listener is not told.
        for (View view : addedViews) {
            if (view != brush) {
                parentView.removeView(view);
            }
        }
        addedViews.clear();
        redoViews.clear();
        brush.strokes.clear();
        brush.undoneStrokes.clear();
        brush.invalidate();
    }

    private void addItem(final View view) {
        // Wrap-content and centred, so each new item starts in the middle of the view; dragging
        // only changes its translation.
        parentView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;
            private final GestureDetector tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return view.performClick();
                }
            });
            private final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    view.setScaleX(view.getScaleX() * detector.getScaleFactor());
                    view.setScaleY(view.getScaleY() * detector.getScaleFactor());
                    return true;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapDetector.onTouchEvent(event);
                // Emoji are TextViews too, so pinch scaling, when enabled, applies to them as well
                // as to texts; images never scale.
                if (pinchTextScalable && view instanceof TextView) {
                    scaleDetector.onTouchEvent(event);
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        listener.onStartViewChangeListener(stateOf(view));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only one-finger moves drag, so a pinch scales without moving the item.
                        if (event.getPointerCount() == 1) {
                            // Raw screen coordinates are used because the view moves under the
                            // finger, which would shift its own coordinates; the delta is taken
                            // from the previous event.
                            view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                            view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        listener.onStopViewChangeListener(stateOf(view), addedViews.size());
                        break;
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
        added(view);
    }

    private void added(View view) {
        addedViews.add(view);
        // A new entry ends the redo history; clearing undoneStrokes together with redoViews keeps
        // each brush entry in redoViews paired with one undone stroke.
        redoViews.clear();
        brush.undoneStrokes.clear();
        listener.onAddViewListener(stateOf(view));
    }

    private ViewState stateOf(View view) {
        if (view == brush) {
            return ViewState.BRUSH_DRAWING;
        }
        if (view instanceof ImageView) {
            return ViewState.IMAGE;
        }
        // Only texts carry a tag, set by addText, so a TextView without one is an emoji.
        return view.getTag() != null ? ViewState.TEXT : ViewState.EMOJI;
    }

    private void moveLast(List<Pair<Path, Paint>> from, List<Pair<Path, Paint>> to) {
        // from is never empty here, because each brush entry in the undo or redo list is paired
        // with one stroke in the matching stroke list.
        to.add(from.remove(from.size() - 1));
        brush.invalidate();
    }

    /**
     * Told how saveAsFile ended.
     */
    public interface SaveListener {

        void onSuccess(String imagePath);

        void onFailure(Exception e);
    }

    /**
     * Builds a PhotoEditor on a PhotoEditorView.
     */
    public static class PhotoEditorBuilder {

        private final Context context;
        private final PhotoEditorView parentView;
        private boolean pinchTextScalable;

        public PhotoEditorBuilder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            parentView = photoEditorView;
        }

        public PhotoEditorBuilder setPinchTextScalable(boolean pinchTextScalable) {
            this.pinchTextScalable = pinchTextScalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
