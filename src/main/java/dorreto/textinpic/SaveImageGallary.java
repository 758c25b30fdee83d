/*
 * Shows a two-column grid of the .jpg and .png files in a folder on external storage, and opens
 * the full-screen viewer at a tapped index. picturePaths is one list shared with GalleryAdapter,
 * so each scan refills it in place and the adapter only needs notifying. onCreate builds the views
 * and does a first scan; onResume, which follows onCreate every time, clears and rescans, so
 * pictures deleted in the viewer vanish on return.
 */
package dorreto.textinpic;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SaveImageGallary extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    GridLayoutManager layoutManager;
    List<String> picturePaths;
    TextView statusText;
    ImageView emojiView;



    /**
     * Appends matching absolute paths without clearing first, so callers must clear to avoid
     * duplicates; the suffix match is case-sensitive, so ".JPG" is skipped. If the folder is
     * missing, listFiles returns null, the loop throws, and the catch exits before the visibility
     * update.
     */
    private void loadPictures() {
        try {
            String sdPath = Environment.getExternalStorageDirectory().toString() + "/"+getResources().getString(R.string.app_file_path);
            Log.d("test", "onStart: " + sdPath);
            File f = new File(sdPath);
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {

                if (files[i].getName().endsWith(".jpg")||files[i].getName().endsWith(".png")) {
                    picturePaths.add(files[i].getAbsolutePath());
                }

            }
            // The grid shows when at least one picture was found, else the status text and emoji.
            boolean empty = picturePaths.isEmpty();
            recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            statusText.setVisibility(empty ? View.VISIBLE : View.GONE);
            emojiView.setVisibility(empty ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * True only when an active network exists that is both available and connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connectivityManager != null;
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_image_gallary);
        // When offline, the banner keeps whatever visibility the layout gives it and no ad is
        // requested.
        if (isNetworkAvailable()) {
            AdView mAdView = findViewById(R.id.adView001);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();

                mAdView.loadAd(adRequest);

        }
        recyclerView = findViewById(R.id.savedPicturesRecView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(30);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new GridLayoutManager(this, 2);
        statusText=findViewById(R.id.statTxt2);
        emojiView=findViewById(R.id.cryingEmoji);
        recyclerView.setLayoutManager(layoutManager);
        // Created, like statusText and emojiView above, before loadPictures writes to them; a null
        // one would throw into its catch and skip the rest.
        picturePaths = new ArrayList<>();
        loadPictures();
         // The adapter receives this same list object, not a copy, which is what lets onResume
         // refresh the grid by refilling picturePaths.
         adapter =new GalleryAdapter((ArrayList<String>) picturePaths,this);
         recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Needed because loadPictures only appends; on first launch this rescans right after
        // onCreate's scan.
        picturePaths.clear();
        loadPictures();
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onStart() {
        super.onStart();
    }




    /**
     * The framework's onCreateViewHolder and onBindViewHolder delegate to createHolder and
     * bindHolder, casting the holder to PictureViewHolder.
     */
    public class GalleryAdapter extends RecyclerView.Adapter {
        List<String> paths = new ArrayList<>();

        public GalleryAdapter(ArrayList<String> pictures, Context ctx) {
            paths = pictures;
        }

        public PictureViewHolder createHolder(ViewGroup parent, int type) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pictures_template, parent, false);
            return new PictureViewHolder(v);
        }

        /**
         * fit() waits until the thumbnail is measured and scales to that size, and centerCrop
         * fills the cell, trimming the overflow.
         */
        public void bindHolder(final PictureViewHolder holder, int pos) {


            Uri uri = Uri.parse(paths.get(pos));
            File f = new File(paths.get(pos));
            // Loads the file into the thumbnail under the NetworkPolicy.OFFLINE setting; the second callback
            // only logs a load failure.
            Picasso.with(SaveImageGallary.this).load(f).fit().networkPolicy(NetworkPolicy.OFFLINE).centerCrop().into(holder.thumbnail, new Callback() {

                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Log.d("test", "onError: ");
                }
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PictureViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        class PictureViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener {
            ImageView thumbnail;
            ImageButton imageButton;

            public PictureViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imageView);
                imageButton=itemView.findViewById(R.id.imgBdon);



                thumbnail.setOnClickListener(this);

            }

            /**
             * Sends the index as a decimal string under "pos" for ShowPictureItems to parse; it
             * names the same file only because that screen rescans the same folder with the same
             * filter. getAdapterPosition gives -1 (RecyclerView.NO_POSITION) while the item's
             * position is unknown.
             */
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SaveImageGallary.this, ShowPictureItems.class);
                intent.putExtra("pos", getAdapterPosition() + "");
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            }


        }
    }


}
