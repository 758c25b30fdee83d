/*
 * Pages through the picture files of the gallery's folder, starting at the index in the "pos"
 * extra. The files list is shared by reference with ImagePagerAdapter, so removing an entry after
 * a deletion changes the page count. A bottom bar sends the current picture to one messaging
 * package, offers it to any app that accepts a send, or deletes it after a confirmation dialog. An
 * interstitial is loaded in onCreate and offered after delete-dialog choices, and a banner loads
 * when a network is connected.
 */
package dorreto.textinpic;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowPictureItems extends AppCompatActivity {
    ViewPager viewPager;
    ImageView backArrow;
    List<File> files;
    ImagePagerAdapter pagerAdapter;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;

    /**
     * Shows the interstitial if it is ready; otherwise starts a load when none is running, so a
     * later call can show it. interstitialAd is assigned in onCreate, before any menu tap can lead
     * here.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            assert interstitialAd != null;
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    /**
     * The dialog ignores back and outside taps, so one of its buttons always runs. The positive
     * slot, labelled "NO", closes and offers the interstitial; the negative slot, labelled "YES",
     * deletes and then does the same, or opens the gallery when no files remain.
     */
    private void confirmDelete() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ShowPictureItems.this);
        alertDialog.setTitle("Confirm Delete...");
        alertDialog.setMessage("Are you sure, you want to delete?");

        alertDialog.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showInterstitial();

            }
        });

        alertDialog.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (files.size() > 0) {
                    File fdelete = new File(files.get(viewPager.getCurrentItem()).getAbsolutePath());
                    // Each fallback runs only if the file still exists: the path, then the
                    // canonical path, then Context.deleteFile with the bare name. Success is
                    // judged only by whether the file exists afterwards.
                    fdelete.delete();
                    if (fdelete.exists()) {
                        try {
                            fdelete.getCanonicalFile().delete();
                        } catch (IOException e) {
                            e.printStackTrace();

                        } finally {
                            if (fdelete.exists()) {
                                getApplicationContext().deleteFile(fdelete.getName());
                            }
                        }

                    }
                    if (fdelete.exists()) {
                        Toast.makeText(getApplicationContext(), "Not Deleted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
                        // Only a confirmed deletion removes the entry, keeping the list in step
                        // with the folder.
                        removeCurrentItem();
                    }
                    showInterstitial();
                } else {
                    openGallery();

                }
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    private void openGallery() {
        Intent intent = new Intent(ShowPictureItems.this, SaveImageGallary.class);
        startActivity(intent);

    }


    /**
     * Drops the current entry and rebinds the pager. Example: removing index 4 of 5 leaves 4
     * files, so the pager moves to index 3; removing the last file opens the gallery and closes
     * this screen.
     */
    private void removeCurrentItem() {
        int current = viewPager.getCurrentItem();
        files.remove(current);
        if (files.size() <= 0) {
            // finish() does not return from this method, so the rebinding below still runs on the
            // empty list.
            openGallery();
            finish();
        }
        pagerAdapter.notifyDataSetChanged();
        // Resetting the adapter rebuilds every page: ImagePagerAdapter keeps the default
        // getItemPosition, so notifyDataSetChanged alone would keep pages already created,
        // including the deleted picture's.
        viewPager.setAdapter(pagerAdapter);

        if (current >= files.size()) {
            viewPager.setCurrentItem(current - 1);
        } else {
            viewPager.setCurrentItem(current);
        }


    }

    /**
     * Shares a FileProvider content URI along with a store link built from the package name. The
     * authority must match the provider the app declares, and getUriForFile throws
     * IllegalArgumentException for a file outside its configured paths. Needs at least one file,
     * since get on an empty list throws.
     */
    private void shareImage() {
        String imgLoc = files.get(viewPager.getCurrentItem()).getAbsolutePath();
        File imageFileToShare = new File(imgLoc);
        final String appName = getResources().getString(R.string.app_name);
        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "dorreto.textinpic.provider", imageFileToShare);
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_TEXT, "Hey!\nTry this '" + appName + "' at" + "\n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "\nThis photo has been shared with you..\n");
        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
        startActivity(Intent.createChooser(intent, "Share Image Using"));
    }

    /**
     * setPackage limits the send to one package, so when that package is absent startActivity
     * throws ActivityNotFoundException and a toast appears; the read-permission flag lets that app
     * open the content URI.
     */
    private void shareToWhatsApp() {
        String imgLoc = files.get(viewPager.getCurrentItem()).getAbsolutePath();
        File imageFileToShare = new File(imgLoc);
        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "dorreto.textinpic.provider", imageFileToShare);
        Intent waIntent = new Intent();
        waIntent.setAction(Intent.ACTION_SEND);
        waIntent.setPackage("com.whatsapp");
        waIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        waIntent.setType("image/jpeg");
        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(waIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(ShowPictureItems.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After the ad closes or a load fails, a new load starts whenever none is running or ready, so
     * a failure leads straight to another attempt.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                    interstitialAd.loadAd(adRequest);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                    interstitialAd.loadAd(adRequest);
                }
            }

        });
    }

    /**
     * True only when an active network is present, available and connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connectivityManager != null;
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Returns the .jpg and .png files, matched case-sensitively, from the gallery's folder in
     * listFiles order, which is the order the gallery counts "pos" in. On failure, such as a
     * missing folder whose listFiles returns null, a long toast shows the exception message and
     * what was collected so far is returned.
     */
    List loadFiles() {
        List<File> fileList = new ArrayList<>();

        try {
            String sdPath = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_file_path);
            Log.d("test", "onStart: " + sdPath);
            File f = new File(sdPath);
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {

                if (files[i].getName().endsWith(".jpg") || files[i].getName().endsWith(".png")) {
                    fileList.add(files[i]);
                }

            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }
        return fileList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pictures_items);
        // Must run before any menu tap, since showInterstitial relies on interstitialAd being set.
        loadInterstitialAd();
        if (isNetworkAvailable()) {
            AdView mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();

                mAdView.loadAd(adRequest);

        }
        viewPager = findViewById(R.id.showItemsviewPager);
        BottomNavigationView navigation = findViewById(R.id.picNavigation);
        backArrow = findViewById(R.id.backArrow);

        files = new ArrayList<>();
        files = loadFiles();
        Intent intent=getIntent();
        // Requires the "pos" extra the gallery puts; a value that does not parse leaves the start
        // index at 0.
        String pos=intent.getStringExtra("pos").toString();
        int position=0;
        try
        {
            position=Integer.parseInt(pos);
        }
        catch (Exception e)
        {
            Log.d("Error", "not parceable Int");
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Given the same list object as files, so removeCurrentItem's removals reach the adapter.
        pagerAdapter = new ImagePagerAdapter(ShowPictureItems.this, files);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {

                        // Returning true marks the item selected; Delete only opens the dialog,
                        // and its YES handler does the deletion.
                        switch (item.getItemId()) {
                            case R.id.SetStatus:
                                shareToWhatsApp();
                                break;
                            case R.id.Share:
                                shareImage();
                                break;
                            case R.id.Delete:
                                confirmDelete();

                                break;

                        }
                        return true;
                    }
                });
    }

}
