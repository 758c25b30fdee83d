/*
 * Exercises the start screen's buttons, the gallery of saved pictures and the picture viewer under
 * Robolectric. Pictures are real PNG files written into the app's folder in external storage, so
 * the gallery and viewer read them from disk. After each click the test reads the next started
 * Intent from the application's shadow, and it idles the main looper where the screens post work.
 * Small shared helpers drive permission grants, the viewer's navigation items and the delete
 * dialog's buttons.
 */
package dorreto.textinpic;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start screen, the gallery and the viewer. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider caches its roots statically, but each test has its own storage dir. */
    @Before
    @After
    public void clearFileProviderCache() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the support library's FileProvider has
        // no field of this name, which fails every test at setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private File pictures(int n) throws Exception {
        // The folder name comes from the app_file_path string resource, so the tests write where
        // the app lists.
        File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_file_path));
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            // Writes n black 8x6 PNG files named p0.png, p1.png and so on; n = 0 only makes sure
            // the empty folder exists.
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "p" + i + ".png"));
        }
        return dir;
    }

    private Intent clickStart(int id) {
        // A fresh start screen is built on each call. getNextStartedActivity consumes the intent
        // it returns, or gives null when nothing was started.
        Startingact start = Robolectric.buildActivity(Startingact.class).setup().get();
        start.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent clickGranted(int id) {
        // With both storage permissions granted, start and album skip the permission request and
        // open their screens directly.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        return clickStart(id);
    }

    private ShowPictureItems viewer(String pos) {
        // The position goes in as a String extra, matching what the gallery sends.
        Intent intent = new Intent(app, ShowPictureItems.class).putExtra("pos", pos);
        return Robolectric.buildActivity(ShowPictureItems.class, intent).setup().get();
    }

    private void nav(Activity viewer, int index) {
        // The navigation view's first child holds the items; the tests below use index 0 to send
        // to one app's package, 1 to share and 2 to delete.
        ViewGroup menu = (ViewGroup) ((ViewGroup) viewer.findViewById(R.id.picNavigation)).getChildAt(0);
        menu.getChildAt(index).performClick();
        // Idling runs what the click posted to the main thread, such as a dialog or a page update.
        shadowOf(getMainLooper()).idle();
    }

    private int pages(Activity viewer) {
        return ((ViewPager) viewer.findViewById(R.id.showItemsviewPager)).getAdapter().getCount();
    }

    @Test
    public void startAsksForStorageThenOpensEditor() {
        Startingact start = Robolectric.buildActivity(Startingact.class).setup().get();
        start.findViewById(R.id.start).performClick();
        // Without a grant, the click requests two permissions with code 123. Robolectric records
        // the request itself as a started activity with the request-permissions action.
        assertEquals(123, shadowOf(start).getLastRequestedPermission().requestCode);
        assertEquals(2, shadowOf(start).getLastRequestedPermission().requestedPermissions.length);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        // A second, fresh start screen opened after granting goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), clickGranted(R.id.start).getComponent().getClassName());
    }

    @Test
    public void albumOpensGallery() {
        assertEquals(SaveImageGallary.class.getName(), clickGranted(R.id.album).getComponent().getClassName());
    }

    @Test
    public void rateOpensStorePage() {
        Intent intent = clickStart(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=dorreto.textinpic", intent.getDataString());
    }

    @Test
    public void moreOpensPublisherSearch() {
        Intent intent = clickStart(R.id.more);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:Example Studio", intent.getDataString());
    }

    @Test
    public void galleryShowsStatusWhenEmpty() throws Exception {
        pictures(0);
        SaveImageGallary gallery = Robolectric.buildActivity(SaveImageGallary.class).setup().get();
        // With no files, the status text shows and the grid is hidden.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.statTxt2).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.savedPicturesRecView).getVisibility());
    }

    @Test
    public void galleryShowsThumbnailsAndOpensViewerAtPosition() throws Exception {
        pictures(2);
        SaveImageGallary gallery = Robolectric.buildActivity(SaveImageGallary.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.savedPicturesRecView);
        assertEquals(View.GONE, gallery.findViewById(R.id.statTxt2).getVisibility());
        // Idling lets the grid lay out its two children before they are counted.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        ImageView thumb = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView);
        // Thumbnails appear only after waiting, so this polls up to 200 times. Each round advances
        // the looper 250 ms and sleeps 10 ms of real time, and the loop stops once the drawable is
        // set.
        for (int i = 0; i < 200 && thumb.getDrawable() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
        assertNotNull(thumb.getDrawable());
        thumb.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowPictureItems.class.getName(), intent.getComponent().getClassName());
        // The clicked position travels as the string "1".
        assertEquals("1", intent.getStringExtra("pos"));
    }

    @Test
    public void viewerOpensAtPos() throws Exception {
        pictures(3);
        // Three pages exist, so position "2" is the last one and the pager must open on it.
        assertEquals(2, ((ViewPager) viewer("2").findViewById(R.id.showItemsviewPager)).getCurrentItem());
    }

    @Test
    public void shareOffersChooserWithContentUri() throws Exception {
        pictures(1);
        nav(viewer("0"), 1);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The shared file goes out as a content Uri under the app's provider authority, which is
        // why the FileProvider cache is cleared between tests.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://dorreto.textinpic.provider/"));
    }

    @Test
    public void whatsAppSendsToItOrToastsWhenMissing() throws Exception {
        pictures(1);
        ShowPictureItems viewer = viewer("0");
        nav(viewer, 0);
        assertEquals("com.whatsapp", shadowOf(app).getNextStartedActivity().getPackage());
        // checkActivities(true) makes starting an intent that no installed activity handles throw,
        // so the second send takes the path that shows a toast.
        shadowOf(app).checkActivities(true);
        nav(viewer, 0);
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    private void answerDelete(Activity viewer, int button) {
        nav(viewer, 2);
        // The latest dialog is the one just opened. The chosen button is clicked and the looper
        // idled, so any deletion and page removal are done before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void deleteAsksThenRemovesFileAndPage() throws Exception {
        File dir = pictures(2);
        ShowPictureItems viewer = viewer("0");
        // The dialog's positive button says NO, its negative button YES.
        answerDelete(viewer, AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, dir.list().length);
        assertEquals(2, pages(viewer));
        answerDelete(viewer, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, dir.list().length);
        assertEquals(1, pages(viewer));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // Deleting a picture while others remain stays in the viewer and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        answerDelete(viewer, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, dir.list().length);
        // Deleting the last picture returns to the gallery and finishes the viewer.
        assertEquals(SaveImageGallary.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void backArrowFinishes() throws Exception {
        pictures(1);
        ShowPictureItems viewer = viewer("0");
        viewer.findViewById(R.id.backArrow).performClick();
        assertTrue(viewer.isFinishing());
    }
}
