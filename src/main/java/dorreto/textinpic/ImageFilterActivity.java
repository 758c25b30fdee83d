/*
 * Runs a photo editor screen: it takes the shared bitmap from BitmapHolder.secondaryBitmap, scales
 * it to 1000x1000, and keeps three mutable copies. originalBitmap stays unfiltered, previewBitmap
 * is the original with the chosen preset filter, and resultBitmap is the preview with brightness,
 * saturation and contrast applied. The filter and edit tabs report back through listener
 * callbacks. Picking a preset clears the edit values and rebuilds both derived copies, while
 * slider moves only redraw the on-screen image until applyFilters commits them. Saving writes
 * resultBitmap as a PNG and returns its content URI to the caller.
 */
package dorreto.textinpic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import dorreto.textinpic.filter.BitmapLoader;
import dorreto.textinpic.filter.EditFragment;
import dorreto.textinpic.filter.FilterFragment;

public class ImageFilterActivity extends AppCompatActivity implements EditFragment.EditListener, FilterFragment.FilterListener {
    public static String imagePath = null;
    static {
        System.loadLibrary("NativeImageProcessor");
    }
    ImageView previewImage;
    TabLayout tabLayout;
    ViewPager viewPager;
    CoordinatorLayout coordinatorLayout;
    Bitmap originalBitmap;
    Bitmap resultBitmap;
    Bitmap previewBitmap;
    FilterFragment filterFragment;
    EditFragment editFragment;
    /**
     * brightness, contrast and saturation hold the last slider values; applyFilters reads them,
     * and resetFilters restores these starting values.
     */
    int brightness = 0;
    float contrast = 1.0f;
    float saturation = 1.0f;
    /**
     * Returns true only when an active network exists and reports both available and connected;
     * onCreate shows and loads the ad only in that case.
     */
    public boolean isNetworkAvailable() {
        @SuppressLint({"NewApi", "LocalSuppress"}) final ConnectivityManager connectivityManager = ((ConnectivityManager) this.getSystemService(
                Context.CONNECTIVITY_SERVICE));
        assert connectivityManager != null;
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_filter_activity);
        if (isNetworkAvailable()) {
            AdView mAdView = findViewById(R.id.adVieww7);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        previewImage = findViewById(R.id.image_preview);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        Toolbar toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.activity_title_main));
        Bitmap bitmapic = BitmapHolder.secondaryBitmap;
        // Scales to exactly 1000x1000 whatever the source aspect ratio, with filtering off. Every
        // later copy is ARGB_8888 and mutable, so filters can draw into it.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmapic, 1000, 1000, false);
        originalBitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
        previewBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

        previewImage.setImageBitmap(originalBitmap);
        // An immutable source already 1000x1000 comes back as itself; that is the editor's picture.
        if (scaled != bitmapic) {
            scaled.recycle();
        }
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }
    /**
     * Tab order follows addFragment order: filters at position 0, edit at position 1. The filter
     * fragment receives originalBitmap, and both fragments call back into this activity.
     */
    private void setupViewPager(ViewPager viewPager) {
        ImageFilterActivity.FilterPagerAdapter adapter = new ImageFilterActivity.FilterPagerAdapter(getSupportFragmentManager());

        filterFragment = new FilterFragment();
        filterFragment.setBitmap(originalBitmap);
        filterFragment.setListener(this);

        editFragment = new EditFragment();
        editFragment.setListener(this);

        adapter.addFragment(filterFragment, getString(R.string.tab_filters));
        adapter.addFragment(editFragment, getString(R.string.tab_edit));

        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Open and save are consumed here by returning true; any other item, such as the home/up
        // button, goes to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_open) {
            openGallery();
            return true;
        }else if (id == R.id.action_save) {
            saveImage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFilterSelected(Filter photoFilter) {
        // Clears the stored edit values and the edit controls first, so a new preset always starts
        // with no brightness, saturation or contrast adjustment.
        resetFilters();
        // Each preset starts from a fresh copy of the original, so presets replace each other
        // rather than stacking; resultBitmap is then copied from the filtered preview.
        previewBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        previewImage.setImageBitmap(photoFilter.processFilter(previewBitmap));
        resultBitmap = previewBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    public void onBrightnessChanged(int brightness) {
        this.brightness = brightness;
        Filter photoFilter = new Filter();
        photoFilter.addSubFilter(new BrightnessSubFilter(brightness));
        // Only brightness is applied, to a throwaway copy of resultBitmap, so the on-screen image
        // shows this one change; the value is kept for applyFilters.
        previewImage.setImageBitmap(photoFilter.processFilter(resultBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }

    @Override
    public void onSaturationChanged(float saturation) {
        this.saturation = saturation;
        Filter photoFilter = new Filter();
        photoFilter.addSubFilter(new SaturationSubFilter(saturation));
        // Same pattern as brightness: only saturation is shown on a copy of resultBitmap, and the
        // stored value waits for applyFilters.
        previewImage.setImageBitmap(photoFilter.processFilter(resultBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }

    @Override
    public void onContrastChanged(float contrast) {
        this.contrast = contrast;
        Filter contrastFilter = new Filter();
        contrastFilter.addSubFilter(new ContrastSubFilter(contrast));

        // Only contrast is shown, on a copy of resultBitmap; resultBitmap itself changes only in
        // applyFilters.
        previewImage.setImageBitmap(contrastFilter.processFilter(resultBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }

    @Override
    public void onEditReset() {
    }

    /**
     * The null check covers calls made before setupViewPager has created the edit fragment.
     */
    private void resetFilters() {
        if (editFragment != null) {
            editFragment.resetControls();
        }
        brightness = 0;
        contrast = 1.0f;
        saturation = 1.0f;
    }

    @Override
    public void applyFilters() {
        // Rebuilds resultBitmap from previewBitmap with all stored values, in the order
        // brightness, saturation, contrast.
        Bitmap bitmap = previewBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Starting from previewBitmap rather than resultBitmap means repeated commits do not
        // compound. For example, committing brightness 20 twice gives +20 on the preset image, not
        // +40.
        Filter photoFilter = new Filter();
        photoFilter.addSubFilter(new BrightnessSubFilter(brightness));
        photoFilter.addSubFilter(new SaturationSubFilter(saturation));
        photoFilter.addSubFilter(new ContrastSubFilter(contrast));
        resultBitmap = photoFilter.processFilter(bitmap);
    }

    private void saveImage() {
        File file = null;
        // Uses a fixed name in the external cache, so each save overwrites the last. On any
        // exception a toast says so: no result is set and the activity stays open.
        try {file = new File(getApplicationContext().getExternalCacheDir(), "image.png");
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            file.setReadable(true, false);
            // The authority string must match a FileProvider declared for this app, or
            // getUriForFile throws and the catch below shows the toast.
            Uri uri = FileProvider.getUriForFile(this.getApplicationContext(), "dorreto.textinpic.provider", file);
            Intent i = new Intent();
            // The caller receives the URI as a string under the key "filter", with result code
            // 103, and the activity then closes.
            i.putExtra("filter", uri.toString());
            setResult(103, i);
            finish();
        } catch (Exception e) {
            Toast.makeText(this, "Failed to save Image", Toast.LENGTH_SHORT).show();
        }
    }

    private void openGallery() {
        // Request code 101 is the one onActivityResult matches, to load the picked image.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and unknown request codes change nothing, so the current images stay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The picked image is loaded with 800x800 passed to BitmapLoader and is not
                // rescaled to 1000x1000 like the starting image.
                case 101: Bitmap bitmap = BitmapLoader.loadBitmap(this, data.getData(), 800, 800);
                    originalBitmap.recycle();
                    resultBitmap.recycle();
                    resultBitmap.recycle();
                    // All three working copies are rebuilt from the new original before the loaded
                    // bitmap is recycled, so none of them shares its pixels.
                    originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    previewBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    previewImage.setImageBitmap(originalBitmap);
                    bitmap.recycle();
                    // The filter fragment receives the new original as well, so later presets
                    // start from the picked image.
                    filterFragment.reloadBitmap(originalBitmap);
                    break;
            }
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists, so an index means the same tab in both.
     * Fragments must be added before setAdapter, because getCount reads the fragment list.
     */
    private class FilterPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FilterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }
}
