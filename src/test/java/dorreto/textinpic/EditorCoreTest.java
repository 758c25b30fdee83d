/*
 * Robolectric tests of MainActivity's undo and redo and its save path, driving the real activity
 * and reading the saved PNG from the emulated external storage. start grants the read, camera and
 * audio permissions every time and write only when asked, so each test picks whether saving can go
 * straight through.
 */
package dorreto.textinpic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import dorreto.textinpic.editorscode.adapter.ToolType;
import dorreto.textinpic.editorscode.editor.PhotoEditorView;

@RunWith(RobolectricTestRunner.class)
public class EditorCoreTest {

    private static final String W = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private MainActivity a;
    private PhotoEditorView view;

    private void start(String... more) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(more);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = a.findViewById(R.id.photoEditorView);
    }

    private static Bitmap bitmap(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private File[] saved() {
        // Lists the app's save folder; listFiles gives null while the folder does not exist, which
        // the permission test relies on.
        return new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_file_path)).listFiles();
    }

    @Test
    public void undoTakesBackLastItemRedoPutsItBack() {
        start(W);
        a.addEmoji("A");
        a.setStickerBitmap(bitmap(40, 40, Color.GREEN));
        // n counts every child, including the picture and brush layers, so only differences
        // matter; the sticker is the last child and the emoji the one before it.
        int n = view.getChildCount();
        a.findViewById(R.id.imgUndo).performClick();
        // Undo removes only the most recent item, leaving the emoji's TextView last.
        assertEquals(n - 1, view.getChildCount());
        assertTrue(view.getChildAt(n - 2) instanceof TextView);
        a.findViewById(R.id.imgRedo).performClick();
        assertEquals(n, view.getChildCount());
        assertTrue(view.getChildAt(n - 1) instanceof ImageView);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesPictureWithItemsThenOpensGallery() {
        start(W);
        Bitmap picture = bitmap(600, 400, Color.RED);
        Canvas canvas = new Canvas(picture);
        // Clipping to the right half makes the picture red on the left and blue on the right, so
        // each half can be checked after saving.
        canvas.clipRect(300, 0, 600, 400);
        canvas.drawColor(Color.BLUE);
        view.getSource().setImageBitmap(picture);
        a.setStickerBitmap(bitmap(40, 40, Color.GREEN));
        // Runs the main looper's pending tasks so the added sticker is in place before saving.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.imgSave).performClick();
        File[] files = saved();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("EditEffect_.*\\.png"));
        Bitmap out = BitmapFactory.decodeFile(files[0].getPath());
        // The output is sized to the picture, 600x400, and the sticker's green shows at the
        // centre, (300, 200), over the red and blue split.
        assertEquals(600, out.getWidth());
        assertEquals(400, out.getHeight());
        assertEquals(Color.RED, out.getPixel(100, 200));
        assertEquals(Color.BLUE, out.getPixel(500, 200));
        assertEquals(Color.GREEN, out.getPixel(300, 200));
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        // After a successful save the activity starts SaveImageGallary.
        assertEquals(SaveImageGallary.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // with no folder to save into, it says so
        ShadowEnvironment.setExternalStorageDirectory(new File(files[0], "x").toPath());
        // Storage now points beneath a regular file, so the folder cannot be made and the save
        // reports failure.
        a.findViewById(R.id.imgSave).performClick();
        assertEquals("Failed to save Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAsksForWritePermissionThenSavesWhenGranted() {
        start();
        // Request code 103 with a filter extra sets the picture the way the filter screen's result
        // does.
        a.onActivityResult(103, Activity.RESULT_OK, new Intent().putExtra("filter", "content://media/1"));
        // Keeps the unblurred bitmap to compare with what the filter tool hands on later.
        Bitmap picture = ((BitmapDrawable) view.getSource().getDrawable()).getBitmap();
        a.onToolSelected(ToolType.BLUR);
        ((SeekBar) a.findViewById(R.id.blur_seekbar)).setProgress(5);
        a.addEmoji("A");
        a.findViewById(R.id.imgSave).performClick();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // Without write permission the save click only asks for it, and nothing is written yet.
        assertArrayEquals(new String[]{W}, r.requestedPermissions);
        assertNull(saved());
        shadowOf(a.getApplication()).grantPermissions(W);
        // 0 is PackageManager.PERMISSION_GRANTED; delivering it resumes the pending save.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{0});
        assertEquals(1, saved().length);
        // undo still takes back what was added before, and filters get the unblurred picture
        int n = view.getChildCount();
        a.findViewById(R.id.imgUndo).performClick();
        assertEquals(n - 1, view.getChildCount());
        a.onToolSelected(ToolType.FILTER);
        // The filter tool gets the picture as it was before the blur, the same instance.
        assertSame(picture, BitmapHolder.secondaryBitmap);
    }
}
