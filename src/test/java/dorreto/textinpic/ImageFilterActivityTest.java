/*
 * Drives the filter screen under Robolectric with native graphics, so real pixels can be compared.
 * Each test starts from a 50x50 picture of one colour placed in BitmapHolder before the activity
 * is built. It then reads pixel (0,0) of the preview or of a thumbnail, which stands for the whole
 * image because every source is a single colour. The tests cover tapping thumbnails, dragging the
 * three sliders, opening another picture through a pick result, and saving, which must hand back a
 * provider Uri whose decoded content equals resultBitmap.
 */
package dorreto.textinpic;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFilterActivityTest {
    private static final int COLOR = 0xFF806040;
    private ImageFilterActivity activity;

    @Before
    public void setUp() {
        // As the editor's Filter tool starts it.
        BitmapHolder.secondaryBitmap = solid(COLOR, 50, 50);
        // The holder is filled first because setup() runs onCreate, and the later preview checks
        // expect this colour.
        activity = Robolectric.buildActivity(ImageFilterActivity.class).setup().get();
    }

    private static Bitmap solid(int color, int w, int h) {
        // ARGB_8888 with eraseColor makes every pixel exactly the given value, so checking one
        // pixel needs no tolerance.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static int pixel(View view) {
        // Throws ClassCastException unless the view is an ImageView showing a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getPixel(0, 0);
    }

    private View item(int i) {
        // getChildAt counts laid-out children, so index i matches list position i only while the
        // list is scrolled to its start.
        return ((RecyclerView) activity.filterFragment.getView()).getChildAt(i);
    }

    private int thumbnail(int i) {
        return pixel(item(i).findViewById(R.id.filter_thumbnail));
    }

    private int preview() {
        return pixel(activity.findViewById(R.id.image_preview));
    }

    private static void touch(SeekBar bar, int action, float at) {
        // x is a fraction of the bar's width, so 0.8 on a 200-pixel bar gives x = 160; y = 1 keeps
        // the touch inside the bar, and both times are zero.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() * at, 1, 0));
    }

    @Test
    public void tappingThumbnailShowsFilter() {
        // The thumbnail at position 3 must differ from the source colour, or the next check could
        // pass with no filter applied.
        assertNotEquals(COLOR, thumbnail(3));
        item(3).performClick();
        assertEquals(thumbnail(3), preview());
        item(0).performClick();
        assertEquals(COLOR, preview());
        // a second Filter run hands over the editor's 1000x1000 picture, which stays usable
        Bitmap picture = solid(COLOR, 1000, 1000).copy(Bitmap.Config.ARGB_8888, false);
        BitmapHolder.secondaryBitmap = picture;
        Robolectric.buildActivity(ImageFilterActivity.class).setup();
        assertFalse(picture.isRecycled());
    }

    @Test
    public void slidersChangePreviewReleaseAppliesAll() {
        SeekBar b = activity.findViewById(R.id.seek_brightness);
        SeekBar s = activity.findViewById(R.id.seek_saturation);
        SeekBar k = activity.findViewById(R.id.seek_contrast);
        // Kept to show that dragging does not replace resultBitmap; only lifting the finger does.
        Bitmap result = activity.resultBitmap;
        touch(b, ACTION_DOWN, 0.5f);
        touch(b, ACTION_MOVE, 0.8f);
        assertNotEquals(COLOR, preview());
        assertSame(result, activity.resultBitmap);
        touch(b, ACTION_UP, 0.8f);
        touch(s, ACTION_DOWN, 0.2f);
        touch(s, ACTION_UP, 0.2f);
        touch(k, ACTION_DOWN, 0.5f);
        touch(k, ACTION_UP, 0.5f);
        // Rebuilds the expected result from the bars' final progress in the order brightness,
        // saturation, contrast. For example, progress 20 gives saturation 2.0 and contrast 3.0,
        // and progress 160 gives brightness 60.
        Filter all = new Filter();
        all.addSubFilter(new BrightnessSubFilter(b.getProgress() - 100));
        all.addSubFilter(new SaturationSubFilter(s.getProgress() / 10f));
        all.addSubFilter(new ContrastSubFilter(1 + k.getProgress() / 10f));
        // The expected picture is 1000x1000, so sameAs also requires the activity's result to have
        // that size.
        assertTrue(all.processFilter(solid(COLOR, 1000, 1000)).sameAs(activity.resultBitmap));
    }

    @Test
    public void openReplacesPictureAndThumbnails() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.action_open);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File png = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            solid(0xFF2040C0, 40, 20).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the pick result back as a file Uri to a 40x20 PNG in the cache dir; idling the
        // main looper then runs any work the result posted before the checks.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF2040C0, preview());
        // Thumbnail 0 shows the new colour unchanged, just as it showed the original picture
        // unfiltered.
        assertEquals(0xFF2040C0, thumbnail(0));
    }

    @Test
    public void saveReturnsResultUri() throws Exception {
        item(1).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertTrue(activity.isFinishing());
        // Result code 103 and the "filter" extra are what the test expects the caller to read.
        assertEquals(103, shadowOf(activity).getResultCode());
        Uri uri = Uri.parse(shadowOf(activity).getResultIntent().getStringExtra("filter"));
        assertEquals("dorreto.textinpic.provider", uri.getAuthority());
        Bitmap saved = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
        // sameAs needs identical pixels, so the file behind the Uri must decode back to exactly
        // the result.
        assertTrue(saved.sameAs(activity.resultBitmap));
    }
}
