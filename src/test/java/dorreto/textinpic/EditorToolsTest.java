/*
 * Robolectric tests that drive MainActivity's tools through its own views: the tool list, the
 * sheets and dialogs each tool opens, the panels and the editing area. Most tests start with every
 * permission granted, then pick a tool by clicking its row in the tool list and read back the
 * editor's children, the shown picture or the label of the current tool. Helpers run the main
 * looper after clicks so fragments and dismissals settle before asserting.
 */
package dorreto.textinpic;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;
import static dorreto.textinpic.editorscode.adapter.ToolType.*;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import dorreto.textinpic.editorscode.adapter.ToolType;
import dorreto.textinpic.editorscode.editor.Adjustment;
import dorreto.textinpic.editorscode.editor.PhotoEditorView;

@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {

    private static final String[] P = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity a;
    private PhotoEditorView v;

    @Before
    public void start() {
        shadowOf(app).grantPermissions(P);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        v = a.findViewById(R.id.photoEditorView);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls first so the row is bound, then idles so RecyclerView lays it out before
     * findViewHolderForAdapterPosition looks it up.
     */
    private View item(int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        rv.scrollToPosition(pos);
        idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private void tool(ToolType t) {
        // Relies on the tool list being in ToolType order, which the first test checks by name.
        item(R.id.rvConstraintTools, t.ordinal()).performClick();
        idle();
    }

    private View sheet() {
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        // Returns null when the manager holds no fragments, which the tests use to see that a
        // sheet or dialog has closed.
        return f.isEmpty() ? null : f.get(f.size() - 1).getView();
    }

    private View typed(String s) {
        View d = sheet();
        ((EditText) d.findViewById(R.id.text_input)).setText(s);
        return d;
    }

    private void click(View d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    // a 103 result, as ImageFilterActivity gives, sets a picture
    private void picture() {
        a.onActivityResult(103, RESULT_OK, new Intent().putExtra("filter", "content://media/1"));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) v.getSource().getDrawable()).getBitmap();
    }

    private static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    private View last() {
        return v.getChildAt(v.getChildCount() - 1);
    }

    private String label() {
        return ((TextView) a.findViewById(R.id.txtCurrentTool)).getText().toString();
    }

    private void seek(View root, int id, int progress) {
        ((SeekBar) root.findViewById(id)).setProgress(progress);
    }

    private void drag(float x0, float y0, float x1, float y1) {
        for (int act : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // act == 0 is ACTION_DOWN, which starts at (x0, y0); move and up both go to (x1, y1),
            // making one straight stroke.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, act == 0 ? x0 : x1, act == 0 ? y0 : y1, 0));
        }
    }

    private int alpha(int x, int y) {
        // Draws the whole editing area into a fresh bitmap and reads the alpha there, so it sees
        // the picture, brush layer and items together.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return Color.alpha(b.getPixel(x, y));
    }

    @Test
    public void setUpAsksWithoutPermissionsElseListsToolsAtOnce() {
        // With P all granted at setup, the activity asks for nothing and lists the tools at once.
        assertNull(shadowOf(a).getLastRequestedPermission());
        String[] names = {"Text", "Opacity", "Brush", "Eraser", "Filter", "Emoji", "Sticker", "Blur"};
        for (ToolType t : ToolType.values()) {
            assertEquals(names[t.ordinal()], ((TextView) item(R.id.rvConstraintTools, t.ordinal())).getText().toString());
        }
        shadowOf(app).denyPermissions(P);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // With every permission denied, setup asks for all of P under request code 123 and leaves
        // the tool list without an adapter.
        assertEquals(123, r.requestCode);
        assertTrue(Arrays.asList(r.requestedPermissions).containsAll(Arrays.asList(P)));
        RecyclerView tools = a.findViewById(R.id.rvConstraintTools);
        assertNull(tools.getAdapter());
        // The list is filled once the result arrives, even when every entry is denied.
        a.onRequestPermissionsResult(123, r.requestedPermissions, new int[]{-1, -1, -1, -1, -1});
        assertEquals(8, tools.getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(NATIVE)
    public void photoIsCroppedSquareShownAndKeptAt500() throws Exception {
        a.findViewById(R.id.imgCamera).performClick();
        // The camera button starts the cropper for a result.
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The crop activity in turn asks for a picture with ACTION_GET_CONTENT; an 800x400 PNG
        // answers it.
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File f = new File(a.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(c).receiveResult(pick, RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The crop result goes back to MainActivity, which shows a 400x400 square, and the filter
        // tool then passes on a 500x500 copy.
        shadowOf(a).receiveResult(crop.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("400x400", size(shown()));
        tool(FILTER);
        assertEquals("500x500", size(BitmapHolder.secondaryBitmap));
    }

    @Test
    public void textIsAddedInItsColourAndEditedOnTap() {
        int n = v.getChildCount();
        tool(TEXT);
        // Types Hi, then picks swatch 2, which is red in TextFragment's COLORS.
        View d = typed("Hi");
        ((ViewGroup) d.findViewById(R.id.text_colors)).getChildAt(2).performClick();
        click(d, R.id.text_done);
        TextView t = (TextView) last();
        assertEquals("Hi", t.getText().toString());
        assertEquals(Color.RED, t.getCurrentTextColor());
        assertEquals("Text", label());
        // Tapping an added text reopens the dialog filled with its text and colour; Done then
        // changes that same TextView.
        t.performClick();
        idle();
        EditText e = sheet().findViewById(R.id.text_input);
        assertEquals("Hi", e.getText().toString());
        assertEquals(Color.RED, e.getCurrentTextColor());
        click(typed("Yo"), R.id.text_done);
        assertEquals("Yo", t.getText().toString());
        assertEquals(Color.RED, t.getCurrentTextColor());
        // empty text adds nothing
        tool(TEXT);
        // It still closes the dialog, so the count stays at n + 1 from the first text.
        click(sheet(), R.id.text_done);
        assertEquals(n + 1, v.getChildCount());
        assertNull(sheet());
    }

    @Test
    public void emojiSheetAddsChosenEmoji() {
        tool(EMOJI);
        GridView g = (GridView) sheet();
        // Clicks the fourth grid item; the added TextView must show string-array entry 3.
        g.performItemClick(g.getChildAt(3), 3, 3);
        idle();
        assertEquals(a.getResources().getStringArray(R.array.emojis)[3], ((TextView) last()).getText().toString());
        assertEquals("Emoji", label());
        assertNull(sheet());
    }

    @Test
    public void stickerSheetAddsChosenImage() {
        tool(STICKER);
        ImageView s = (ImageView) ((ViewGroup) sheet()).getChildAt(1);
        s.performClick();
        idle();
        // The added ImageView holds the sticker's own bitmap instance, not a copy.
        assertSame(((BitmapDrawable) s.getDrawable()).getBitmap(), ((BitmapDrawable) ((ImageView) last()).getDrawable()).getBitmap());
        assertEquals("Sticker", label());
        assertNull(sheet());
    }

    @Test
    @GraphicsMode(NATIVE)
    public void brushNeedsPictureThenSheetSetsSizeAndOpacity() {
        tool(BRUSH);
        // Without a picture the brush tool only shows a toast and opens no sheet.
        assertEquals("Please set Image", toast());
        assertNull(sheet());
        picture();
        tool(BRUSH);
        seek(sheet(), R.id.brush_size_seekbar, 40);
        seek(sheet(), R.id.brush_opacity_seekbar, 50);
        assertEquals("Brush", label());
        // A 40-wide stroke along y = 50 at half opacity: 15 px off the line alpha is about 127
        // (within 2), 25 px off it is 0.
        drag(10, 50, 90, 50);
        assertEquals(127, alpha(50, 65), 2);
        assertEquals(0, alpha(50, 75));
    }

    @Test
    @GraphicsMode(NATIVE)
    public void eraserErasesStrokesAtTheSheetsWidth() {
        picture();
        tool(BRUSH);
        // The eraser width is set on the brush sheet before the stroke is drawn; ERASER then uses
        // it.
        seek(sheet(), R.id.eraser_width_seekbar, 10);
        drag(10, 50, 90, 50);
        tool(ERASER);
        assertEquals("Eraser", label());
        drag(50, 10, 50, 90);
        // The vertical erase at x = 50 clears the crossing to alpha 0, while 10 px to the side the
        // stroke stays fully opaque.
        assertEquals(0, alpha(50, 50));
        assertEquals(255, alpha(60, 50));
    }

    @Test
    public void opacityNeedsPictureThenPanelSliderFadesIt() {
        tool(OPACITY);
        assertEquals("Please add Image", toast());
        picture();
        tool(OPACITY);
        View p = a.findViewById(R.id.opacity_layout);
        assertEquals(View.VISIBLE, p.getVisibility());
        seek(p, R.id.opacity_seekbar, 40);
        // Progress 40 sets the picture's alpha to 0.4; choosing the tool again hides the panel.
        assertEquals(0.4f, v.getSource().getAlpha(), 0.001f);
        tool(OPACITY);
        assertEquals(View.GONE, p.getVisibility());
    }

    @Test
    public void blurNeedsPictureThenPanelSliderBlursIt() {
        tool(BLUR);
        assertEquals("Please set image first", toast());
        picture();
        Bitmap before = shown();
        tool(BLUR);
        View p = a.findViewById(R.id.blur_linear_layout);
        assertEquals(View.VISIBLE, p.getVisibility());
        seek(p, R.id.blur_seekbar, 5);
        // Blurring replaces the shown bitmap with a new one of the same size.
        assertNotSame(before, shown());
        assertEquals(size(before), size(shown()));
        tool(BLUR);
        assertEquals(View.GONE, p.getVisibility());
    }

    @Test
    public void filterNeedsPictureThenItsResultReplacesIt() {
        tool(FILTER);
        assertEquals("Please set Image", toast());
        // Without a picture nothing is started.
        assertNull(shadowOf(a).getNextStartedActivity());
        picture();
        Bitmap before = shown();
        tool(FILTER);
        ShadowActivity.IntentForResult i = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(103, i.requestCode);
        assertEquals(ImageFilterActivity.class.getName(), i.intent.getComponent().getClassName());
        // The filter screen is started with request 103 and gets the shown bitmap through
        // BitmapHolder.secondaryBitmap; its result swaps in a new picture.
        assertSame(before, BitmapHolder.secondaryBitmap);
        shadowOf(a).receiveResult(i.intent, RESULT_OK, new Intent().putExtra("filter", "content://media/2"));
        assertNotSame(before, shown());
    }

    @Test
    public void backClosesPanelFirstThenExitDialogSavesCancelsOrDiscards() {
        picture();
        a.addEmoji("A");
        tool(OPACITY);
        // Back first closes the open opacity panel and shows no dialog.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.opacity_layout).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL};
        // Neutral comes last because it finishes the activity; negative and positive only close
        // the dialog, and positive saves, giving the toast checked after the loop.
        for (int b : buttons) {
            a.findViewById(R.id.imgClose).performClick();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            d.getButton(b).performClick();
            idle();
            assertFalse(d.isShowing());
            assertEquals(b == DialogInterface.BUTTON_NEUTRAL, a.isFinishing());
        }
        assertEquals("Image Saved Successfully", toast());
    }

    @Test
    public void chosenFontTypesNewTextAndAdjustmentAppliesToPicture() {
        // Clicking font row 5 picks its typeface, and the next added text uses that same Typeface.
        TextView f = (TextView) item(R.id.rvFontView, 5);
        f.performClick();
        tool(TEXT);
        click(typed("Hi"), R.id.text_done);
        assertSame(f.getTypeface(), ((TextView) last()).getTypeface());
        // Row 1 of the adjustment list is GRAYSCALE; choosing it puts its colour matrix on the
        // picture as a ColorMatrixColorFilter.
        TextView g = (TextView) item(R.id.rvFilterView, 1);
        assertEquals("GRAYSCALE", g.getText().toString());
        g.performClick();
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) v.getSource().getColorFilter()).getColorMatrix(m);
        assertArrayEquals(Adjustment.GRAYSCALE.getColorMatrix().getArray(), m.getArray(), 0);
    }
}
