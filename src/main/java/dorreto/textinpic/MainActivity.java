/*
 * Runs a full-screen photo editing screen: the user crops an image in, then adds text, brush
 * strokes, emojis and stickers, changes opacity or blur, applies filters and saves the result as a
 * PNG. onCreate binds the inline option panels and, once the permission step is settled, initLists
 * builds the PhotoEditor, the three horizontal lists and the toolbar click handling. Tool taps
 * arrive in onToolSelected, which hides panels, opens a fragment, toggles a panel or launches the
 * filter activity. originalBitmap is the shared source image: it stays null until onActivityResult
 * stores a crop or filter result, and the opacity, brush, filter and blur tools refuse to run
 * without it. Saving writes a timestamped file, then shows an interstitial ad if one is loaded and
 * opens the gallery screen either way.
 */
package dorreto.textinpic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.ChangeBounds;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import dorreto.textinpic.editorscode.BaseActivity;
import dorreto.textinpic.editorscode.adapter.FilterAdapter;
import dorreto.textinpic.editorscode.adapter.ToolAdapter;
import dorreto.textinpic.editorscode.adapter.ToolSelectListener;
import dorreto.textinpic.editorscode.adapter.ToolType;
import dorreto.textinpic.editorscode.adapter.FontAdapter;
import dorreto.textinpic.editorscode.editor.PhotoEditorView;
import dorreto.textinpic.editorscode.editor.EditorActionListener;
import dorreto.textinpic.editorscode.editor.PhotoEditor;
import dorreto.textinpic.editorscode.editor.Adjustment;
import dorreto.textinpic.editorscode.editor.SaveSettings;
import dorreto.textinpic.editorscode.editor.ViewState;
import dorreto.textinpic.editorscode.fragment.OpacityFragment;
import dorreto.textinpic.editorscode.fragment.ShadowFragment;
import dorreto.textinpic.editorscode.fragment.StickerFragment;
import dorreto.textinpic.editorscode.fragment.TextFragment;
import dorreto.textinpic.editorscode.model.TextInfo;

public class MainActivity extends BaseActivity implements View.OnClickListener, ToolAdapter.ToolAdapterListener, ToolSelectListener, EditorActionListener, OpacityFragment.OpacityListener, ShadowFragment.ShadowListener, StickerFragment.StickerListener {

    private static String tempPath = null;

    private PhotoEditor photoEditor;
    private TextView currentToolText;
    private RecyclerView toolsRecyclerView;
    private RecyclerView filterRecyclerView;
    private RecyclerView fontRecyclerView;
    private ToolAdapter toolAdapter = new ToolAdapter(this);
    private ShadowFragment brushFragment;
    private OpacityFragment emojiFragment;
    private StickerFragment stickerFragment;
    private FilterAdapter filterAdapter = new FilterAdapter(this);

    /**
     * Set only by setFilterPanelVisible and setFontPanelVisible, and read by onBackPressed to
     * decide whether Back should slide a panel away instead of leaving the screen.
     */
    private boolean filterPanelOpen;
    private boolean fontPanelOpen;

    private LinearLayout textSizeLayout;
    private SeekBar textSizeSeekBar;

    private LinearLayout opacityLayout;
    private SeekBar opacitySeekBar;

    private PhotoEditorView photoEditorView;

    /**
     * Reused by both panel methods; each call first clones the root layout's current constraints
     * into it, so the set always starts from what is on screen.
     */
    private ConstraintSet constraintSet = new ConstraintSet();
    private ConstraintLayout rootLayout;

    private ArrayList<Typeface> fontList;
    private Typeface defaultTypeface;

    private SeekBar blurSeekBar;
    private LinearLayout blurLayout;
    /**
     * Source image for the opacity, brush, filter and blur tools; null until onActivityResult
     * loads a crop or filter result. After a crop it holds a copy scaled to 500 pixels on its
     * longer side.
     */
    private Bitmap originalBitmap;
    /**
     * Latest blur output. It is only displayed in the editor view, while originalBitmap stays
     * unblurred so each new radius starts again from the clean image.
     */
    private Bitmap blurredBitmap;
    private LinearLayout shadowLayout;

    private ImageView shadowColorIcon;
    private TextView shadowDoneIcon;
    private SeekBar intensitySeekBar;
    private SeekBar angleXSeekBar;
    private SeekBar angleYSeekBar;

    private int currentMode = 0;
    private int defaultMode = 1;
    private InterstitialAd interstitialAd;
    AdRequest adRequest;

    /**
     * Blurs the given bitmap with RenderScript's intrinsic Gaussian blur and returns a new
     * ARGB_8888 bitmap of the same width and height, written through a separate output allocation.
     */
    private Bitmap blurBitmap(Bitmap bitmap, float scale, float radius) {
        // RenderScript blur only accepts a radius in (0, 25]
        if (radius <= 0) {
            radius = 0.1f;
        } else if (radius > 25) {
            radius = 25;
        }

        // The result needs its own bitmap of the input's size, because the script writes into the
        // allocation made from it.
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        RenderScript rs = RenderScript.create(this);

        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation tmpFiltered = Allocation.createFromBitmap(rs, outputBitmap);

        // U8_4 means four unsigned bytes per pixel, the same layout as the ARGB_8888 output
        // bitmap.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        theIntrinsic.setInput(tmpIn);
        theIntrinsic.setRadius(radius);
        theIntrinsic.forEach(tmpFiltered);
        // The blurred pixels live in the allocation until copyTo moves them into outputBitmap.
        tmpFiltered.copyTo(outputBitmap);
        // Each call creates and destroys its own RenderScript context, so calls share no state but
        // pay the set-up cost on every seek bar change.
        rs.destroy();
        return outputBitmap;

    }

    // Scales the bitmap so that its longer side equals maxSize, keeping the aspect ratio
    private Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int width, height;
        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();

        // Landscape images pin the width; square and portrait ones pin the height. With maxSize
        // 500: 1000x500 has ratio 2.0 and becomes 500x250; 600x1200 has ratio 0.5 and becomes
        // 250x500; a small 200x100 image is scaled up to 500x250.
        if (aspectRatio > 1) {
            width = maxSize;
            // The int cast drops the fraction instead of rounding, so the derived side can come
            // out one pixel short.
            height = (int) (width / aspectRatio);
        } else {
            height = maxSize;
            width = (int) (height * aspectRatio);
        }
        // Passing true turns on bilinear filtering for a smoother resize.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Slides the font list into or out of view by rewriting its horizontal constraints and
     * animating the change; the flag is set first so onBackPressed sees the new state.
     */
    private void setFontPanelVisible(boolean isVisible) {
        fontPanelOpen = isVisible;
        constraintSet.clone(rootLayout);

        // Open: both edges are tied to the parent's matching edges, so the list spans the full
        // width. The old start anchor is cleared before it is reconnected.
        if (isVisible) {
            constraintSet.clear(fontRecyclerView.getId(), ConstraintSet.START);
            constraintSet.connect(fontRecyclerView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(fontRecyclerView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        } else {
            // Closed: the start edge is tied to the parent's end edge and the end anchor dropped,
            // which parks the list just past the right side of the screen.
            constraintSet.connect(fontRecyclerView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.clear(fontRecyclerView.getId(), ConstraintSet.END);
        }

        // ChangeBounds animates the size and position change over 350 ms; the interpolator makes
        // the list pull back slightly first and overshoot a little before settling.
        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.setDuration(350L);
        changeBounds.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        // The transition must begin before applyTo so it can record the old bounds; applying first
        // would jump straight to the new layout.
        TransitionManager.beginDelayedTransition(rootLayout, changeBounds);

        constraintSet.applyTo(rootLayout);

    }

    /**
     * Same sliding logic as setFontPanelVisible, applied to the filter list and filterPanelOpen.
     */
    private void setFilterPanelVisible(boolean isVisible) {
        filterPanelOpen = isVisible;
        constraintSet.clone(rootLayout);

        if (isVisible) {
            constraintSet.clear(filterRecyclerView.getId(), ConstraintSet.START);
            constraintSet.connect(filterRecyclerView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(filterRecyclerView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        } else {
            constraintSet.connect(filterRecyclerView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.clear(filterRecyclerView.getId(), ConstraintSet.END);
        }

        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.setDuration(350L);
        changeBounds.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        TransitionManager.beginDelayedTransition(rootLayout, changeBounds);
        constraintSet.applyTo(rootLayout);

    }

    /**
     * Builds the editor and the three horizontal lists; it runs from onCreate, or from the
     * permission result when permissions had to be requested, always after setContentView.
     */
    private void initLists() {

        // Views are looked up first because the editor builder and the list set-up below use
        // photoEditorView and the recycler views.
        bindViews();


        photoEditor = new PhotoEditor.PhotoEditorBuilder(this, photoEditorView)
                .setPinchTextScalable(true)
                .build();
        // The activity registers for the editor's add, remove and change callbacks; their handlers
        // further down are empty.
        photoEditor.setOnPhotoEditorListener(this);

        LinearLayoutManager llmTools = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        toolsRecyclerView.setLayoutManager(llmTools);
        toolsRecyclerView.setAdapter(toolAdapter);

        LinearLayoutManager llmFilter = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(llmFilter);
        filterRecyclerView.setAdapter(filterAdapter);

        LinearLayoutManager llmFont = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fontRecyclerView.setLayoutManager(llmFont);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        fontRecyclerView.setHasFixedSize(true);

        // When a bitmap is already held, it is replaced with the one the editor's source view
        // shows; the cast expects that view to hold a BitmapDrawable.
        if (originalBitmap != null) {
            originalBitmap = ((BitmapDrawable) photoEditorView.getSource().getDrawable()).getBitmap();
        }

        // Fonts are loaded from the app's assets in this order, and this list is what FontAdapter
        // receives; createFromAsset throws if an asset is missing.
        fontList = new ArrayList<>();
        fontList.add(Typeface.createFromAsset(getAssets(), "a.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "b.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "c.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "d.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "e.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "f.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "g.otf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "h.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "i.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "j.otf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "k.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "l.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "m.otf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "n.otf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "o.otf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "p.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "q.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "r.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "s.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "t.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "u.ttf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "v.otf"));
        fontList.add(Typeface.createFromAsset(getAssets(), "w.ttf"));

        FontAdapter fontAdapter = new FontAdapter(this, fontList);
        // Picking a font only changes the editor's typeface; the panel stays in whatever state it
        // is in.
        fontAdapter.setOnFontSelectListener(new FontAdapter.FontSelectListener() {
            @Override
            public void onFontSelected(Typeface typeface) {
                photoEditor.setTypeface(typeface);
            }
        });
        fontRecyclerView.setAdapter(fontAdapter);

    }

    /**
     * Looks up the editor, label, list and root views into fields and registers this activity as
     * click listener on the five toolbar buttons, which onClick tells apart by id.
     */
    private void bindViews() {

        photoEditorView = findViewById(R.id.photoEditorView);
        currentToolText = findViewById(R.id.txtCurrentTool);
        toolsRecyclerView = findViewById(R.id.rvConstraintTools);
        filterRecyclerView = findViewById(R.id.rvFilterView);
        fontRecyclerView = findViewById(R.id.rvFontView);
        rootLayout = findViewById(R.id.rootView);

        ImageView imgUndo;
        ImageView imgRedo;
        ImageView imgCamera;
        TextView imgSave;
        ImageView imgClose;

        imgUndo = findViewById(R.id.imgUndo);
        imgUndo.setOnClickListener(this);

        imgRedo = findViewById(R.id.imgRedo);
        imgRedo.setOnClickListener(this);

        imgCamera = findViewById(R.id.imgCamera);
        imgCamera.setOnClickListener(this);

        imgSave = findViewById(R.id.imgSave);
        imgSave.setOnClickListener(this);

        imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);
    }

    /**
     * The missing-permission lint warning is suppressed because write access is checked through
     * requestPermission just below.
     */
    @SuppressLint("MissingPermission")
    private void saveImage() {
        // Nothing happens unless requestPermission returns true; in that case no loading indicator
        // is shown either.
        if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            showLoading("Saving...");
            // A null file means the output folder neither existed nor could be created, so the
            // indicator is hidden again before returning.
            final File file = createOutputFile();
            if (file == null) {
                hideLoading();
                showMessage("Failed to save Image");
                return;
            }

            try {
                // Creating the empty file first lets an I/O problem at this path surface in the
                // catch below, before the editor starts writing.
                file.createNewFile();
                SaveSettings saveSettings = new SaveSettings.Builder().setClearViewsEnabled(false).setTransparencyEnabled(true).build();

                // On this path the loading indicator is hidden only inside these callbacks, so
                // both of them call hideLoading.
                photoEditor.saveAsFile(file.getAbsolutePath(), saveSettings, new PhotoEditor.SaveListener() {
                    @Override
                    public void onFailure(Exception e) {
                        hideLoading();
                        showMessage("Failed to save Image");
                    }

                    @Override
                    public void onSuccess(String imagePath) {
                        hideLoading();
                        showMessage("Image Saved Successfully");

                        // Reached only after a successful save; the gallery screen opens from
                        // here, directly or once the ad closes.
                        showAdThenGallery();

                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                hideLoading();
                showMessage(e.getMessage());
            }
        }
    }

    /**
     * Both paths end on the gallery screen: when an ad is shown, onAdClosed in loadInterstitialAd
     * starts the gallery after the user closes it; otherwise it starts at once.
     */
    private void showAdThenGallery() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {

            startActivity(new Intent(this, SaveImageGallary.class));

        }

    }

    /**
     * Returns a PNG path inside a folder named by the app_file_path string under external storage,
     * or null when that folder neither exists nor can be made.
     */
    private File createOutputFile() {
        File directory = new File(Environment.getExternalStorageDirectory().toString() + '/' + getResources().getString(R.string.app_file_path));

        if (directory.exists() || directory.mkdirs()) {
            // The name carries day, month, year, hour, minute and second, so two saves within the
            // same second map to the same path.
            String timeStamp = new SimpleDateFormat("dd-MM-yyyy_HH:mm:ss").format(new Date());
            String fileName = "EditEffect_" + timeStamp + ".png";
            return new File(directory.getPath() + File.separator + fileName);
        }
        return null;
    }

    /**
     * Called on every blur panel toggle. The bar runs from 0 to 10 in steps of 1, and the progress
     * is used directly as the blur radius.
     */
    private void setupBlurSeekBar() {
        blurSeekBar.setMax(10);
        blurSeekBar.setKeyProgressIncrement(1);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change blurs originalBitmap, never the previous result, so dragging back
                // down lowers the blur. Progress 0 gives radius 0, which blurBitmap raises to 0.1
                // for an almost unchanged image.
                float progressValue = seekBar.getProgress();
                blurredBitmap = blurBitmap(originalBitmap, 1f, progressValue);
                photoEditorView.getSource().setImageBitmap(blurredBitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Called on every opacity panel toggle; setOnSeekBarChangeListener replaces the previous
     * listener, so listeners do not pile up.
     */
    private void setupOpacitySeekBar() {
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float progressValue = seekBar.getProgress();
                // Progress is divided by 100 to get a fraction: 50 gives 0.5 and 100 gives 1.0.
                photoEditorView.setOpacity(progressValue / 100F);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mainedit);

        // The interstitial starts loading at launch so it can be ready by the time a save
        // finishes.
        loadInterstitialAd();

        defaultTypeface = Typeface.createFromAsset(getAssets(), "beyond_wonderland.ttf");


        // The banner is revealed and loaded only when a network connection is up; otherwise it
        // keeps the visibility the layout gives it.
        if (isNetworkAvailable()) {
            AdView mAdView = findViewById(R.id.adVieww6);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // The option fragments are created once and reused on every tool tap; each reports back to
        // this activity through the listener set on it.
        brushFragment = new ShadowFragment();
        emojiFragment = new OpacityFragment();
        stickerFragment = new StickerFragment();

        stickerFragment.setStickerListener(this);
        emojiFragment.setOpacityListener(this);
        brushFragment.setShadowListener(this);

        // These panels and seek bars are looked up here, outside initLists, because the tool
        // handlers and onBackPressed read their visibility.
        textSizeLayout = findViewById(R.id.text_size_layout);
        textSizeSeekBar = findViewById(R.id.textSize_seekbar);

        opacityLayout = findViewById(R.id.opacity_layout);
        opacitySeekBar = findViewById(R.id.opacity_seekbar);

        blurLayout = findViewById(R.id.blur_linear_layout);
        blurSeekBar = findViewById(R.id.blur_seekbar);

        shadowLayout = findViewById(R.id.shadow_linear_layout);
        shadowColorIcon = findViewById(R.id.shadow_color_select_icon);
        shadowDoneIcon = findViewById(R.id.shadow_done_icon);

        intensitySeekBar = findViewById(R.id.intensity_seekbar);
        angleXSeekBar = findViewById(R.id.angle_x_seekbar);
        angleYSeekBar = findViewById(R.id.angle_y_seekbar);



        // Runtime permissions exist only from Marshmallow on; on older versions they are granted
        // at install, so set-up runs straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int read_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int record_audio_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int write_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Permissions are requested only when none of them has been granted yet
            if (write_permission != PackageManager.PERMISSION_GRANTED && read_permission != PackageManager.PERMISSION_GRANTED && record_audio_permission != PackageManager.PERMISSION_GRANTED && camera != PackageManager.PERMISSION_GRANTED) {
                // Request code 123 ties the answer to onRequestPermissionsResult, which then runs
                // initLists.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 123);
            } else {
                initLists();
            }

        } else {
            initLists();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs initLists for the set-up request (123) whatever the grant result; the save
        // request is answered in BaseActivity.
        if (requestCode == 123) {
            initLists();
        }
    }

    /**
     * Each hide method changes a panel only when it is VISIBLE; a panel already GONE or INVISIBLE
     * is left as is.
     */
    public void hideTextSizePanel() {
        if (textSizeLayout.getVisibility() == View.VISIBLE) {
            textSizeLayout.setVisibility(View.GONE);
        }
    }

    public void hideOpacityPanel() {
        if (opacityLayout.getVisibility() == View.VISIBLE) {
            opacityLayout.setVisibility(View.GONE);
        }
    }

    public void hideBlurPanel() {
        if (blurLayout.getVisibility() == View.VISIBLE) {
            blurLayout.setVisibility(View.GONE);
        }
    }

    public void hideShadowPanel() {
        if (shadowLayout.getVisibility() == View.VISIBLE) {
            shadowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The option fragments report values through these callbacks; each forwards the value to the
     * editor and updates the tool label to name the tool last used.
     */
    @Override
    public void setBrushOpacity(int progress) {
        photoEditor.setOpacity(progress);
        currentToolText.setText(R.string.label_brush);
    }

    @Override
    public void setBrushSize(int size) {
        photoEditor.setBrushSize(size);
        currentToolText.setText(R.string.label_brush);
    }

    @Override
    public void setBrushWidth(int width) {
        photoEditor.setBrushWidth(width);
        currentToolText.setText(R.string.label_brush);
    }

    @Override
    public void setStickerBitmap(Bitmap bitmap) {
        // The sticker fragment hands back a bitmap, which the editor adds as an image.
        photoEditor.addImage(bitmap);
        currentToolText.setText(R.string.label_sticker);
    }

    @Override
    public void addText(final View view, final String text, int colorCode, Typeface typeface, final int shadowColor, final int shadowRadius, final int shadowDx, final int shadowDy, final int shadowOpacity) {

        // Builds a TextFragment pre-filled with the tapped text's colour, typeface and shadow
        // values; shadowOpacity is not among its arguments.
        TextFragment textFragment = TextFragment.newInstance(this, text, colorCode, typeface, shadowColor, shadowRadius, shadowDx, shadowDy);
        textFragment.setTextListener(new TextFragment.TextListener() {
            @Override
            public void onTextAdded(String text, int colorCode, Typeface typeface, int shadowColor, int shadowRadius, int shadowDx, int shadowDy, int shadowOpacity) {

                // The listener's parameters hide the outer method's, so the fragment's reported
                // values are used. The captured view goes to the addText overload that takes a
                // view; colour and typeface travel in TextInfo, shadow values as separate
                // arguments.
                TextInfo textInfo = new TextInfo();
                textInfo.setColor(colorCode);
                textInfo.setTypeface(typeface);
                photoEditor.addText(view, text, textInfo, shadowColor, shadowRadius, shadowDx, shadowDy, shadowOpacity);
                currentToolText.setText(R.string.label_text);
            }
        });

    }

    @Override
    public void addEmoji(String emojiName) {
        photoEditor.addEmoji(emojiName);
        currentToolText.setText(R.string.label_emoji);
    }

    @Override
    public void onToolSelected(ToolType toolType) {
        // TEXT, BRUSH, ERASER, FILTER, EMOJI and STICKER hide all four inline panels first;
        // OPACITY and BLUR toggle their own panel instead and hide only some of the others,
        // OPACITY leaving the text size panel alone.
        switch (toolType) {
            case TEXT:

                hideTextSizePanel();
                hideOpacityPanel();
                hideShadowPanel();
                hideBlurPanel();


                TextFragment textEditorFragment = TextFragment.newInstance(this);
                // The listener adds a new text view built from the reported colour, typeface and
                // shadow values, then labels the tool as text.
                textEditorFragment.setTextListener(new TextFragment.TextListener() {
                    @Override
                    public void onTextAdded(String text, int colorCode, Typeface typeface, int shadowColor, int shadowRadius, int shadowDx, int shadowDy, int shadowOpacity) {
                        TextInfo textInfo = new TextInfo();
                        textInfo.setColor(colorCode);
                        textInfo.setTypeface(typeface);
                        photoEditor.addText(text, textInfo, shadowColor, shadowRadius, shadowDx, shadowDy, shadowOpacity);
                        currentToolText.setText(R.string.label_text);
                    }
                });

                break;
            case OPACITY:
                hideShadowPanel();
                hideBlurPanel();

                if (originalBitmap == null) {
                    Toast.makeText(this, "Please add Image", Toast.LENGTH_SHORT).show();
                } else {
                    // Tapping the tool again closes the panel; the seek bar listener is reattached
                    // on both opening and closing.
                    if (opacityLayout.getVisibility() == View.GONE) {
                        opacityLayout.setVisibility(View.VISIBLE);
                    } else {
                        opacityLayout.setVisibility(View.GONE);
                    }

                    setupOpacitySeekBar();
                }

                break;
            case BRUSH:

                hideTextSizePanel();
                hideOpacityPanel();
                hideShadowPanel();
                hideBlurPanel();

                if (originalBitmap == null) {
                    Toast.makeText(this, "Please set Image", Toast.LENGTH_SHORT).show();
                } else {

                    // Drawing mode is switched on here, before the options fragment appears,
                    // independent of what the fragment later reports.
                    photoEditor.setBrushDrawingMode(true);
                    currentToolText.setText(R.string.label_brush);
                    // Brush options open in the ShadowFragment held in brushFragment, whose
                    // listener is this activity.
                    brushFragment.show(getSupportFragmentManager(), brushFragment.getTag());
                }
                break;
            case ERASER:

                hideTextSizePanel();
                hideOpacityPanel();
                hideShadowPanel();
                hideBlurPanel();

                // Unlike the brush, the eraser needs no loaded image.
                photoEditor.enableEraser();
                currentToolText.setText(R.string.label_eraser);
                break;
            case FILTER:

                hideTextSizePanel();
                hideOpacityPanel();
                hideShadowPanel();
                hideBlurPanel();

                if (originalBitmap == null) {
                    Toast.makeText(this, "Please set Image", Toast.LENGTH_SHORT).show();
                } else {
                    Intent back = new Intent(MainActivity.this, ImageFilterActivity.class);
                    // The bitmap reaches ImageFilterActivity through the static BitmapHolder
                    // field, not the intent; the filtered image comes back under request code 103.
                    BitmapHolder.secondaryBitmap = originalBitmap;
                    startActivityForResult(back, 103);
                }
                break;

            case EMOJI:

                hideTextSizePanel();
                hideOpacityPanel();
                hideShadowPanel();
                hideBlurPanel();

                // Emoji selection opens emojiFragment.
                emojiFragment.show(getSupportFragmentManager(), emojiFragment.getTag());
                break;
            case STICKER:

                hideTextSizePanel();
                hideOpacityPanel();
                hideShadowPanel();
                hideBlurPanel();

                stickerFragment.show(getSupportFragmentManager(), stickerFragment.getTag());
                break;
            case BLUR:

                hideTextSizePanel();
                hideOpacityPanel();
                hideShadowPanel();

                if (originalBitmap == null) {
                    Toast.makeText(this, "Please set image first", Toast.LENGTH_SHORT).show();
                } else {
                    // Same toggle as the opacity panel: a second tap closes it, and the seek bar
                    // is set up again either way.
                    if (blurLayout.getVisibility() == View.GONE) {
                        blurLayout.setVisibility(View.VISIBLE);
                    } else {
                        blurLayout.setVisibility(View.GONE);
                    }
                    setupBlurSeekBar();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdjustmentChanged(Adjustment adjustment) {
        // Adjustments go straight to the editor with no local state.
        photoEditor.setAdjustment(adjustment);
    }

    @Override
    public void onRemoveViewListener(ViewState viewState, int numberOfAddedViews) {

    }

    @Override
    public void onAddViewListener(ViewState viewState) {

    }

    @Override
    public void onStopViewChangeListener(ViewState viewState, int numberOfAddedViews) {

    }

    @Override
    public void onStartViewChangeListener(ViewState viewState) {

    }

    @Override
    public void onSaveConfirmed(boolean needSave, String message) {
        // A confirmation with needSave false does nothing, and the message is never shown.
        if (needSave) {
            saveImage();


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only two results are handled: a crop, and a filter result under request code 103; any
        // other code is ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The view shows the full crop while originalBitmap keeps a copy scaled to 500
                // pixels on its longer side; a 2000x2000 crop is shown at full size but kept as
                // 500x500, so the next blur shows the smaller image.
                photoEditorView.getSource().setImageURI(resultUri);
                originalBitmap = ((BitmapDrawable) photoEditorView.getSource().getDrawable()).getBitmap();
                originalBitmap = scaleBitmap(originalBitmap, 500);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The error is read only for the library's error code; a cancelled crop falls
                // through with no message.
                showMessage("Cropping failed: " + result.getError().getMessage());
            }
        } else if (requestCode == 103) {
            if (data != null) {
                // The filter screen returns its image as a URI string in the "filter" extra; it is
                // loaded at full size through the content resolver, without the 500-pixel scaling
                // used for crops.
                String path = data.getStringExtra("filter");
                Uri imageUri = Uri.parse(path);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                    originalBitmap = bitmap;
                    photoEditorView.getSource().setImageBitmap(bitmap);
                } catch (IOException e) {
                    // A failed load is only logged, leaving the shown image and originalBitmap
                    // unchanged.
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connectivityManager != null;
        // True only when an active network exists and reports both available and connected; with
        // no active network the first test short-circuits to false.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        // The request is kept in a field so both listener callbacks can reload with the same
        // object.
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // After a save, closing the ad is what opens the gallery; a new ad is requested
                // right away for the next save.
                Intent back = new Intent(MainActivity.this, SaveImageGallary.class);
                startActivity(back);
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load is retried at once with the same request.
                interstitialAd.loadAd(adRequest);
            }
        });
    }

    /**
     * Precedence: filter panel, then font panel, then any open option panel, then leaving when
     * nothing was added, else the exit dialog.
     * Only closing the filter or font panel falls through to reset the tool label. Every other
     * branch returns first.
     */
    @Override
    public void onBackPressed() {

        if (filterPanelOpen) {
            setFilterPanelVisible(false);
        } else if (fontPanelOpen) {
            setFontPanelVisible(false);
        } else if (shadowLayout.getVisibility() == View.VISIBLE || textSizeLayout.getVisibility() == View.VISIBLE || blurLayout.getVisibility() == View.VISIBLE || opacityLayout.getVisibility() == View.VISIBLE) {
            hideShadowPanel();
            hideTextSizePanel();
            hideBlurPanel();
            hideOpacityPanel();
            return;
        } else if (photoEditor.isCacheEmpty()) {
            super.onBackPressed();
            return;
        } else {
            showExitDialog();
            return;
        }
        currentToolText.setText(R.string.app_name);
    }

    private void showExitDialog() {

        // Save runs saveImage and stays on this screen, Cancel only dismisses, and Discard
        // finishes the activity without saving.
        AlertDialog.Builder exit_dialog = new AlertDialog.Builder(this);
        exit_dialog.setMessage("Are you want to exit without saving image ?");
        exit_dialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveImage();
            }
        });

        exit_dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exit_dialog.setNeutralButton("Discard", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });
        exit_dialog.create().show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imgUndo:
                photoEditor.undo();
                break;

            case R.id.imgRedo:
                photoEditor.redo();
                break;

            case R.id.imgCamera:
                // Starts the cropper with no preset image and a fixed 1:1 frame, so every picked
                // image arrives square; the result returns to onActivityResult under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(null)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(1, 1)
                        .start(MainActivity.this);
                break;
            case R.id.imgSave:
                // Any open inline panel is closed before the save starts.
                hideTextSizePanel();
                hideOpacityPanel();
                hideShadowPanel();
                hideBlurPanel();
                saveImage();
                break;

            case R.id.imgClose:
                // Close shares the Back logic, so it also closes open panels first and asks before
                // leaving unsaved edits.
                onBackPressed();
                break;
        }
    }
}
