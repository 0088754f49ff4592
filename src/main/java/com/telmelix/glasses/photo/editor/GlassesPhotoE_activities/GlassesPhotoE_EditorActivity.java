/*
 * Drives a photo editing screen. A base image is shown, and the user can apply colour filters from
 * a horizontal strip, add stickers picked from asset folders, turn typed text into a sticker
 * bitmap, and drag a caption bar up and down. Filters always start from the shared
 * AppBitmaps.currentBitmap, so each choice replaces the previous one rather than stacking on it.
 * Stickers and rendered text go to the static sticker view layered over the image. onCreate must
 * build the tool arrays before initViews, which reads filterTools, and it sets fragmentManager
 * last, which the loading fragment needs. Saving goes through an interstitial ad; once the ad
 * closes or fails, saveImage flattens the main frame, paints the caption on top, writes a PNG and
 * opens the saved-image screen with the file path.
 */
package com.telmelix.glasses.photo.editor.GlassesPhotoE_activities;

import GlassesPhotoE_utils.AppBitmaps;
import GlassesPhotoE_utils.GlassesPhotoE_FrameBtn;
import GlassesPhotoE_utils.GlassesPhotoE_StickerBtn;

import stickers.StickerItem;

import com.telmelix.glasses.photo.editor.R;
import com.telmelix.glasses.photo.editor.c.ToolItem;
import com.telmelix.glasses.photo.editor.d.ConfigHolder;
import com.telmelix.glasses.photo.editor.d.Defaults;
import com.telmelix.glasses.photo.editor.f.VignetteFilter;
import com.telmelix.glasses.photo.editor.g.LoadingDialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.fossasia.phimpme.editor.filter.PhotoProcessing;

/**
 * Also acts as the single click listener for the icons, the tag views and the main image, which
 * onClick tells apart by view id.
 */
public class GlassesPhotoE_EditorActivity extends AppCompatActivity implements GLSurfaceView.Renderer, View.OnClickListener {
    float defaultSize = 240f;
    /**
     * Current text colour, shared across dialog openings: the colour picker starts from it and
     * writes to it, and the OK handler reads it for the new overlay text.
     */
    int textColor = Color.BLACK;
    /**
     * Typeface asset names. The font spinner shows them in this order, and fontIndex indexes into
     * this array, so the order must match between the two.
     */
    String[] fontFiles = {
            "font1.ttf",
            "font2.ttf",
            "font3.ttf",
            "font4.ttf",
            "font5.ttf",
            "font6.ttf",
            "font7.ttf",
            "font8.ttf",};

    static {
        // Loads the NativeImageProcessor library when the class is first initialised, so it is
        // loaded before onCreate or any later PhotoProcessing call.
        System.loadLibrary("NativeImageProcessor");
    }


    /**
     * Index into toolItems of the last tapped filter. It starts at 0, the "None" entry, and the
     * seek bar's stop-tracking handler reads it.
     */
    int filterIndex;
    public GlassesPhotoE_EditorActivity.FilterAdapter filterAdapter;
    /**
     * filterRecycler shows toolItems and stickerRecycler shows the sticker categories; the click
     * handlers hide or show cartoonRecycler along with them.
     */
    public RecyclerView filterRecycler, cartoonRecycler,
            stickerRecycler;
    /**
     * Both arrays are built in onCreate before initViews runs. filterTools entries are copied into
     * toolItems after its two fixed entries.
     */
    ToolItem[] cartoonTools, filterTools;
    /**
     * Index layout: 0 is "None", 1 is the Lomo vignette, and 2 onward are the filterTools entries
     * in order, so filterTools[0] ends up at index 2.
     */
    List<ToolItem> toolItems;
    ConfigHolder configHolder;
    Defaults defaults;
    private FrameLayout mainFrame;
    private ImageView mainImage, frameImage, styleImage, cancelTag;
    int fontIndex;
    /**
     * lockPreview must be false for the seek bar to re-filter the image; opening the effect strip
     * clears it and sets effectMode.
     */
    boolean lockPreview = false,
            effectMode = false;
    SeekBar seekBar;
    RelativeLayout styleLayout;
    private ImageView emojiIcon;
    private ImageView textIcon;
    private ImageView backIcon;
    private ImageView effectIcon;
    private LinearLayout tagLayout;
    private GridView gridView;
    private StickerAdapter stickerAdapter;
    private FrameAdapter frameAdapter;
    private AdView adView;
    /**
     * Static, so these point at the views of the most recently created editor; initViews assigns
     * them.
     */
    public static GlassesPhotoE_StickerBtn stickerView;
    public static GlassesPhotoE_FrameBtn frameView;
    private ImageView previewIcon;
    TextView overlayText;
    ViewGroup tagRoot;
    EditText tagEditText;
    /**
     * Replaced on each showLoadingFragment call; the ad listener dismisses whichever instance is
     * current when it fires.
     */
    LoadingDialogFragment loadingFragment;
    /**
     * Assigned at the end of onCreate. showLoadingFragment uses it, so no save may start before
     * onCreate has finished.
     */
    FragmentManager fragmentManager;

    // ======================================In This Method All Views Are Initialize=================================================================
    private void initViews() {
        // Needs the editor layout already set and filterTools already built; onCreate does both
        // before calling this.
        styleLayout = findViewById(R.id.r_style);
        emojiIcon = findViewById(R.id.icEmoji);
        textIcon = findViewById(R.id.icText);
        backIcon = findViewById(R.id.icBack);
        effectIcon = findViewById(R.id.image_effect);
        frameImage = findViewById(R.id.frame_image);
        stickerView = findViewById(R.id.sticker_view);
        frameView = findViewById(R.id.frame_view);
        mainImage = findViewById(R.id.mainImag);
        styleImage = findViewById(R.id.styleImag);
        stickerRecycler = findViewById(R.id.recyclerSticker);
        cartoonRecycler = findViewById(R.id.recyclercartoonfilter);
        filterRecycler = findViewById(R.id.recyclerfilter);
        cancelTag = findViewById(R.id.cancle_tag);
        gridView = findViewById(R.id.gridView);
        mainFrame = findViewById(R.id.mainFrame);
        tagLayout = findViewById(R.id.layout_tag);
        tagRoot = findViewById(R.id.rl_tag);
        // The caption field is looked up inside tagRoot rather than the whole window.
        tagEditText = tagRoot.findViewById(R.id.tag_edit_text);
        previewIcon = findViewById(R.id.icPreview);

        // Rebuilt on each call. This order fixes what each index means, and filterIndex, the
        // position 0 check in bindItem and the seek bar handler all rely on it.
        toolItems = new ArrayList<>();
        toolItems.add(new ToolItem(null, "None"));
        toolItems.add(new ToolItem(new VignetteFilter(), "Lomo"));
        for (int i = 0; i < filterTools.length; i++)
            toolItems.add(filterTools[i]);

        filterAdapter = new GlassesPhotoE_EditorActivity.FilterAdapter(toolItems);
        RecyclerView.LayoutManager filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(filterLayoutManager);
        filterRecycler.setAdapter(filterAdapter);

        configHolder = new ConfigHolder();
        defaults = new Defaults();


        // Each entry pairs a category thumbnail with the cell count of its sticker grid. Entry i,
        // counting from 0, opens asset folder i+1 with files 0.png to count-1.png. For example,
        // imga3 is entry 2, so it opens folder 3 with 9 cells, 0.png to 8.png.
        ArrayList<StickerItem> frames = new ArrayList<>();
        frames.add(new StickerItem(R.drawable.imga1, 24));
        frames.add(new StickerItem(R.drawable.imga2, 15));
        frames.add(new StickerItem(R.drawable.imga3, 9));
        frames.add(new StickerItem(R.drawable.imga4, 16));
        frames.add(new StickerItem(R.drawable.imga5, 12));
        frames.add(new StickerItem(R.drawable.imga6, 6));
        frames.add(new StickerItem(R.drawable.imga7, 10));
        frames.add(new StickerItem(R.drawable.imga8, 27));
        frameAdapter = new GlassesPhotoE_EditorActivity.FrameAdapter(frames);
        RecyclerView.LayoutManager frameLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickerRecycler.setLayoutManager(frameLayoutManager);
        stickerRecycler.setAdapter(frameAdapter);


        // With a file path extra, that file is decoded at full size as ARGB_8888. If decoding
        // fails, decodeFile returns null and the view is left empty. Without the extra, the shared
        // currentBitmap is shown. Filters and the "None" entry read currentBitmap, not this
        // decoded file.
        if (getIntent().getStringExtra("image") != null) {
            String filePath = getIntent().getStringExtra("image");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            mainImage.setImageBitmap(bitmap);
        } else
            mainImage.setImageBitmap(AppBitmaps.currentBitmap);


        // All of these route to onClick in this activity.
        mainImage.setOnClickListener(this);
        emojiIcon.setOnClickListener(this);
        textIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        effectIcon.setOnClickListener(this);
        tagLayout.setOnClickListener(this);
        cancelTag.setOnClickListener(this);
        previewIcon.setOnClickListener(this);
        tagRoot.setOnClickListener(this);
        tagEditText.setOnClickListener(this);
        // Every touch on tagRoot either drags the caption or is forwarded to the sticker view,
        // depending on tagEditing.
        tagRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return handleTagTouch(view, motionEvent);
            }
        });

//============================================================================SeekBar Is Initialize=============================================================
        seekBar = findViewById(R.id.sb_value);
        // Starting value only; tapping any filter resets the bar to 50.
        seekBar.setProgress(125);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Re-filters on release only, not on each progress change. The condition skips
                // entries whose hasFilter is set, because filterPhoto takes the item's position
                // number and the progress value rather than a filter object.
                if (!lockPreview && !toolItems.get(filterIndex).hasFilter)
                    mainImage.setImageBitmap(PhotoProcessing.filterPhoto(AppBitmaps.currentBitmap, toolItems.get(filterIndex).position, seekBar.getProgress()));
            }
        });
    }

    /**
     * Flattens mainFrame into a PNG. Sticker controls and the tag's cancel icon are hidden first
     * so they stay out of the capture. Then the frame's drawing cache is taken, the caption is
     * painted in by hand if it is showing, the file is written and handed to the media scanner,
     * and the saved screen is opened with the path. It runs from the interstitial's onDone.
     */
    private void saveImage() {
        stickerView.hideControls();
        cancelTag.setVisibility(View.GONE);
        // The cache bitmap belongs to the view. It is drawn over below and released when caching
        // is turned off after a successful write.
        mainFrame.setDrawingCacheEnabled(true);
        Bitmap exportBitmap = mainFrame.getDrawingCache();
        // The caption field is an EditText, and this step paints it into the export as a
        // translucent band at the field's offset with white text on top.
        if (tagEditText.getVisibility() == View.VISIBLE) {
            Canvas canvas = new Canvas(exportBitmap);
            int[] locationMainImg = new int[2];
            int[] locationTextField = new int[2];
            mainImage.getLocationInWindow(locationMainImg);
            int offsetMainImage = locationMainImg[1];
            tagEditText.getLocationInWindow(locationTextField);
            int offsetTextField = locationTextField[1];
            // ydiff is the field's top minus the image's top, both in window coordinates; for
            // example, a field at y 900 and an image at y 300 give 600. The band is drawn at that
            // offset in bitmap coordinates.
            int ydiff = offsetTextField - offsetMainImage;
            Paint shadowRectPaint = new Paint();
            // Alpha 0x99 over black gives a semi-transparent band the field's width and height.
            shadowRectPaint.setColor(Color.parseColor("#99000000"));
            canvas.drawRect(new Rect(0, ydiff, tagEditText.getWidth(), tagEditText.getHeight() + ydiff), shadowRectPaint);
            Paint textPaint = new Paint();
            textPaint.setTextSize(tagEditText.getTextSize());
            textPaint.setColor(Color.WHITE);
            Rect textBounds = new Rect();
            textPaint.getTextBounds(tagEditText.getText().toString(), 0, tagEditText.getText().length(), textBounds);
            // Centres the text horizontally across the image. For example, an image 1080 wide and
            // text 300 wide give x = 390.
            int xPos = (mainImage.getWidth() - textBounds.width()) / 2;
            int yPos = (tagEditText.getHeight() - textBounds.height()) / 2;
            Log.e("ddsf", yPos + "f");
            // Puts the baseline one text height below the band's top; for example, ydiff 600 and
            // text height 40 give 640.
            yPos = ydiff + textBounds.height();
            canvas.drawText(tagEditText.getText().toString(),
                    xPos,
                    yPos,
                    textPaint);
        }

        try {
            File directory = new File(Environment.getExternalStorageDirectory() + "/" + "Pixel");
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // Names the file by day, month, year and time to the second. Two saves within the same
            // second get the same name, and the FileOutputStream overwrites the first file.
            String imgSt = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()) + ".png";
            File path = new File(directory.getAbsolutePath() + "/" + imgSt);

            int width = exportBitmap.getWidth();
            int height = exportBitmap.getHeight();

            FileOutputStream outStream = new FileOutputStream(path);
            // The copy keeps the cache's own width and height.
            Bitmap saveBitMap = Bitmap.createScaledBitmap(exportBitmap, width, height, false);
            // PNG is lossless, so the encoder ignores the quality value of 100.
            saveBitMap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.close();
            // Asks the media scanner to index the new file so gallery apps can list it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(this, new String[]{path.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

            // Reached only if every step above succeeded. An exception leaves caching on, skips
            // the saved screen and only prints a stack trace.
            mainFrame.setDrawingCacheEnabled(false);
            Intent i = new Intent(this, GlassesPhotoE_SavedActivity.class);
            i.putExtra("path", directory.getAbsolutePath() + "/" + imgSt);
            startActivity(i);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//============================================The method showTextDialog() creates a dialog Box Where User Can Enter Text=======================================

    private void showTextDialog() {
        // Builds a dialog with no title bar and a transparent background where the user types text
        // and picks a font and colour. OK turns the text into a bitmap sticker.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.glasses_photoe_text_custom_dialog);
        // Back presses and outside touches do not close it. Cancel closes it, and OK closes it
        // only after non-blank text has been turned into a sticker.
        dialog.setCancelable(false);

        final EditText et = dialog.findViewById(R.id.et_view);

        dialog.setTitle("Text Appearance");
        dialog.show();

        Spinner spinner = dialog.findViewById(R.id.spinner_text_style);
        final ImageButton btnColor = dialog.findViewById(R
                .id.ibtn_color_text);

        // Each spinner row previews its own font. Selecting a row sets fontIndex and restyles the
        // input field, and the OK handler reuses that index.
        spinner.setAdapter(new FontAdapter(this, R.layout.glasses_photoe_spinner_row, fontFiles));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fontIndex = position;
                // Loads the typeface from assets on every selection; createFromAsset throws if the
                // named file is not among the assets.
                Typeface typeface = Typeface.createFromAsset(getAssets(), fontFiles[fontIndex]);
                et.setTypeface(typeface);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens with the current textColor. OK updates the shared colour, the
                // input field and the button background; Cancel leaves all three unchanged.
                yuku.ambilwarna.AmbilWarnaDialog colorPickerDialog = new yuku.ambilwarna.AmbilWarnaDialog(GlassesPhotoE_EditorActivity.this, textColor,
                        new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
                            @Override
                            public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
                            }

                            @Override
                            public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
                                textColor = color;
                                et.setTextColor(color);
                                btnColor.setBackgroundColor(color);
                            }
                        });
                colorPickerDialog.show();
            }
        });

        final Button dialogBtnCancel = dialog.findViewById(R.id.btn_cancel);
        dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Button btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

//================================================Text View is Initialized And Setting Text View Properties=============================================================

                overlayText = new TextView(GlassesPhotoE_EditorActivity.this);
                // Each OK press creates a new TextView, sized to its content, in the chosen colour
                // and font at size 60 in the default scaled-pixel unit.
                FrameLayout.LayoutParams layoutParams = new FrameLayout
                        .LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout
                        .LayoutParams.WRAP_CONTENT);
                overlayText.setLayoutParams(layoutParams);
                overlayText.setTextColor(textColor);
                Typeface typeface = Typeface.createFromAsset(getAssets(), fontFiles[fontIndex]);
                overlayText.setTypeface(typeface);
                overlayText.setTextSize(60);
                // Pads the trimmed input with one space on each side to give the rendered bitmap a
                // small margin. The re-trim in the check below still catches input that was empty
                // or only spaces.
                String text = et.getText().toString().trim();


                overlayText.setText(" " + text + " ");
                if (overlayText.getText().toString().trim().length() == 0) {
                    Toast.makeText(GlassesPhotoE_EditorActivity.this, getString(R.string.enter_text_toast), Toast.LENGTH_SHORT).show();
                }
//=======================================================================Add Text to Layout=====================================================================
                else {
                    // The view is added invisible so it is laid out without showing. One second
                    // later its drawing cache is built, and that bitmap is handed to the sticker
                    // view together with the image width.
                    overlayText.setVisibility(View.INVISIBLE);
                    overlayText.setDrawingCacheEnabled(false);
                    mainFrame.addView(overlayText);
                    // Uses a single one-second interval, and only onFinish does any work. The
                    // dialog stays open until then, and the invisible TextView remains a child of
                    // mainFrame afterwards.
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            overlayText.setDrawingCacheEnabled(true);
                            overlayText.buildDrawingCache();
                            stickerView.setVisibility(View.VISIBLE);
                            stickerView.addSticker(overlayText.getDrawingCache(), null, mainImage.getWidth());
                            dialog.dismiss();
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * onDone runs only from onAdFailedToLoad or from onAdClosed(). If neither callback fires, the
     * wrapped action, such as saving, never happens.
     */
    void showInterstitial(final Runnable onDone) {
        // The loading fragment is shown before the ad request starts.
        showLoadingFragment();
        // Creates a new ad object on each call. The listener is attached after loadAd is
        // requested; onAdLoaded shows the ad and removes the loading fragment.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(
                new AdRequest
                        .Builder()
                        .build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    loadingFragment.dismiss();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                loadingFragment.dismiss();
                if (onDone != null) {
                    onDone.run();
                }

            }

            @Override
            public void onAdClosed() {
                // The loading fragment was already dismissed when the ad was shown, so closing
                // only runs the action.
                super.onAdClosed();
                if (onDone != null) {
                    onDone.run();
                }
            }

        });

    }

    /**
     * touchStart[0] is the finger's Y at ACTION_DOWN and touchStart[1] is the caption field's Y at
     * that moment. touchDelta[0] is how far the finger has moved vertically since then.
     */
    float touchStart[] = new float[2];
    float touchDelta[] = new float[1];

    /**
     * In tag editing mode, drags the caption field vertically only. Otherwise it forwards the
     * event to the sticker view, so sticker gestures made over tagRoot still reach it.
     */
    public boolean handleTagTouch(View v, MotionEvent event) {

        if (tagEditing) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // For example, a down at finger Y 400 with the field at Y 500, then a move to
                    // 460, gives a delta of 60. The field moves to 560 and the cancel icon to 563.
                    touchStart[0] = event.getY();
                    touchStart[1] = tagEditText.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.e("ddf", "==========");
                    touchDelta[0] = event.getY() - touchStart[0];
                    Log.e("a", "yDelta       " + touchDelta[0]);
                    Log.e("v", "event.getY() " + event.getY());
                    Log.e("f", "y            " + touchStart[0]);
                    Log.e("d", "btn.getY()   " + tagEditText.getY());
                    tagEditText.setY(touchStart[1] + touchDelta[0]);
                    // The cancel icon tracks 3 px below the field's top. It stays hidden while
                    // dragging and reappears on ACTION_UP.
                    cancelTag.setY(touchStart[1] + touchDelta[0] + 3);
                    cancelTag.setVisibility(View.GONE);
                    break;
                case MotionEvent.ACTION_UP:
                    cancelTag.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            stickerView.dispatchTouchEvent(event);
        }
        tagRoot.invalidate();
        // Returns true for every action, so tagRoot keeps receiving the move and up events of the
        // same gesture.
        return true;
    }

    /**
     * Adds a new loading fragment over the content root and puts it on the back stack. commit is
     * asynchronous, so the fragment appears on a later frame.
     */
    public void showLoadingFragment() {
        loadingFragment = new LoadingDialogFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, loadingFragment).addToBackStack(null).commit();
    }


    @Override
    public void onBackPressed() {
        // Any back stack entry, one or more, finishes the whole activity. With an empty stack the
        // default handling runs instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1 || getSupportFragmentManager().getBackStackEntryCount() > 1)
            finish();
        else
            super.onBackPressed();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl10) {

    }

    /**
     * Downscales by an integer factor using a matrix. For example, scl 5 gives a scale of 0.2, so
     * a 1000x800 bitmap becomes 200x160. The filter strip uses 5 so that thumbnails are filtered
     * on a small copy.
     */
    private Bitmap scaleBitmap(Bitmap bp, int scl) {
        float scale = 1f / scl;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), matrix, false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call in initViews.
        setContentView(R.layout.glasses_photoe_activity_editor);

        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Each entry pairs a label with a number, and the two arrays share some of those numbers,
        // such as 203 and 210.
        cartoonTools = new ToolItem[]{
                new ToolItem("pencil sketch", 221),
                new ToolItem("palacia", 203),
                new ToolItem("grain", 209),
                new ToolItem("hist equai", 210),
                new ToolItem("threshold", 211),
                new ToolItem("cartoonify", 219),
                new ToolItem("edigify", 220)
        };
        filterTools = new ToolItem[]{
                new ToolItem("sajuno", 201),
                new ToolItem("manglow", 202),
                new ToolItem("palacia", 203),
                new ToolItem("anax", 204),
                new ToolItem("sepia", 205),
                new ToolItem("cyano", 206),
                new ToolItem("b/w", 207),
                new ToolItem("ansel", 208),
                new ToolItem("hist equai", 210),
                new ToolItem("green boost", 213),
                new ToolItem("boost red", 214),
                new ToolItem("blue boost", 215),
                new ToolItem("colour enhance", 216),
                new ToolItem("cyanisation", 217),
                new ToolItem("fade", 218),
                new ToolItem("violet tone", 222),
                new ToolItem("yellow enhance", 223),
        };
        // Must run after both arrays exist, because it copies filterTools into toolItems.
        initViews();


        // Runs once after the first layout, when mainImage has real dimensions. It sizes
        // frameImage and styleImage and the sticker and frame views to the image, stretches the
        // caption field to the image width, centres the field vertically and then removes itself.
        mainImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight());
                ConstraintLayout.LayoutParams layoutComponentParams = new ConstraintLayout.LayoutParams(layoutParams.width, mainImage.getHeight());
                RelativeLayout.LayoutParams styleLayoutParams = new RelativeLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight());
                frameImage.setLayoutParams(styleLayoutParams);
                styleImage.setLayoutParams(styleLayoutParams);
                styleImage.setLayoutParams(new RelativeLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight()));
                frameImage.setLayoutParams(new RelativeLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight()));

                // One params object is shared by both overlay views, so both get the image's width
                // and height.
                stickerView.setLayoutParams(layoutComponentParams);
                frameView.setLayoutParams(layoutComponentParams);

                ConstraintLayout.LayoutParams tagParams = new ConstraintLayout.LayoutParams(layoutParams.width, tagEditText.getHeight());
                tagEditText.setLayoutParams(tagParams);
                // getHeight() is an int, so the halving is integer division. With an image Y of
                // 100, an image height of 100 and a field height of 61, Y is 100 + (50 - 30) = 120.
                tagEditText.setY(mainImage.getY() + (mainImage.getHeight() / 2 - tagEditText.getHeight() / 2));
                ViewTreeObserver obs = mainImage.getViewTreeObserver();
                // removeOnGlobalLayoutListener exists from API 16 onward; older releases only
                // provide the deprecated spelling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
        // Centres the field again with the same formula after the field's own first layout pass,
        // then removes itself.
        tagEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                tagEditText.setY(mainImage.getY() + (mainImage.getHeight() / 2 - tagEditText.getHeight() / 2));
                ViewTreeObserver obs = tagEditText.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
        // Must be set before any save starts, because showLoadingFragment begins a transaction on
        // it.
        fragmentManager = getSupportFragmentManager();

    }

    /**
     * True while the caption is being positioned. Taps on the tag button or on tagRoot set it, and
     * the start of every onClick clears it, so any other tap ends drag mode.
     */
    boolean tagEditing = false;

    /**
     * Every click first leaves tag mode and hides the cancel icon; the cases then choose which
     * bottom panel is visible.
     */
    public void onClick(View v) {
        tagEditing = false;
        cancelTag.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.icPreview:
                // Saving waits for the interstitial and runs once the ad closes or fails to load.
                showInterstitial(new Runnable() {
                    @Override
                    public void run() {
                        saveImage();

                    }

                });
                break;

            case R.id.icEmoji:
                filterRecycler.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                cartoonRecycler.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                break;

            // Opens the text dialog without changing the visibility of the filter or sticker
            // strips.
            case R.id.icText:
                gridView.setVisibility(View.GONE);
                cartoonRecycler.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                showTextDialog();
                break;

            case R.id.image_effect:
                stickerRecycler.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                // Opening the effect strip re-enables seek bar previews.
                lockPreview = false;
                effectMode = true;
                cartoonRecycler.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                break;

            case R.id.icBack:
                onBackPressed();
                break;
            // Clearing the text and hiding the field also keeps it out of the export, because
            // saveImage paints the caption only while the field is visible.
            case R.id.cancle_tag:
                tagEditText.setText("");
                tagEditText.setVisibility(View.GONE);
                cancelTag.setVisibility(View.GONE);
                break;
            case R.id.layout_tag:
                tagEditing = true;
                tagEditText.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);
                cartoonRecycler.setVisibility(View.GONE);
                tagEditText.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.GONE);
                break;
            // A tap on tagRoot turns drag mode back on after the reset at the top of this method.
            case R.id.rl_tag:
                cancelTag.setVisibility(View.GONE);
                tagEditing = true;
                break;
            // Tapping the field itself only shows the cancel icon; tagEditing stays false from the
            // reset above.
            case R.id.tag_edit_text:
                cancelTag.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Spinner adapter over fontFiles. The closed spinner and each drop-down row show the same
     * sample text set in the font at that position.
     */
    private class FontAdapter extends ArrayAdapter<String> {
        public FontAdapter(Context context, int textViewResourceId, String[] fileNames) {
            super(context, textViewResourceId, fileNames);
        }

        /**
         * Inflates a new row on every call instead of reusing convertView, and loads the typeface
         * from assets each time.
         */
        public View createRow(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.glasses_photoe_spinner_row, parent,
                    false);
            TextView sampleText = row.findViewById(R.id.textView1);
            sampleText.setText("Square Emoji");
            Typeface tf = Typeface.createFromAsset(getAssets(), fontFiles[position]);
            sampleText.setTypeface(tf);

            return row;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return createRow(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createRow(position, convertView, parent);
        }
    }


    /**
     * Grid adapter for one sticker category with count cells, where cell i loads folder/i.png.
     * getItem and getItemId return no data.
     */
    private class StickerAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        int count;
        int folder;
        int selectedPosition;

        public StickerAdapter(Context context, int count, int folder) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.count = count;
            this.folder = folder;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            StickerHolder holder;
            // Reuses recycled cells through the holder tag, so findViewById runs once per inflated
            // cell.
            if (view == null) {
                view = inflater.inflate(R.layout.glasses_photoe_sticker_item, viewGroup, false);
                holder = new StickerHolder();
                holder.image = view.findViewById(R.id.imgSticker);
                view.setTag(holder);
            } else {
                holder = (StickerHolder) view.getTag();
            }

            com.bumptech.glide.Glide
                    .with(GlassesPhotoE_EditorActivity.this)
                    .load("file:///android_asset/" + folder + "/" + position + ".png")
                    .into(holder.image);
            // A tap closes the grid and adds the full-size asset as a sticker. If the asset cannot
            // be read, loadBitmapFromAsset returns null and that null is passed to addSticker.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gridView.setVisibility(View.GONE);
                    selectedPosition = position;
                    stickerView.setVisibility(View.VISIBLE);
                    stickerView.addSticker(loadBitmapFromAsset(GlassesPhotoE_EditorActivity.this, folder + "/" + position + ".png"), null, mainImage.getWidth());
                    int[] locationMainImg = new int[2];
                    mainImage.getLocationInWindow(locationMainImg);
                    int xImg = locationMainImg[0];
                    int yImg = locationMainImg[1];
                    Log.e("dd", "" + xImg);
                    Log.e("dd", "" + yImg);
                    xImg = xImg + mainImage.getWidth();
                    Log.e("dd", "" + xImg);
                }
            });
            return view;
        }

        private class StickerHolder {
            ImageView image;
        }
    }

    /**
     * Decodes a path relative to the assets root. An IOException while opening or reading returns
     * null, and decodeStream also returns null for data it cannot decode.
     */
    private Bitmap loadBitmapFromAsset(Context context, String path) {

        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        try {

            InputStream istr = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();

        } catch (IOException e) {
        }
        return bitmap;

    }

    /**
     * Category strip: each item shows its thumbnail, and a tap opens the sticker grid for that
     * category.
     */
    private class FrameAdapter extends RecyclerView.Adapter {
        ArrayList<StickerItem> items;

        public FrameAdapter(ArrayList<StickerItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FrameHolder) holder, position);
        }

        public FrameHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .glasses_photoe_frame_recycler_item, null);
            return new FrameHolder(view);
        }

        public void bindItem(FrameHolder holder, final int position) {
            StickerItem stickerItem = items.get(position);
            com.bumptech.glide.Glide
                    .with(GlassesPhotoE_EditorActivity.this)
                    .load(stickerItem.imageRes)
                    .into(holder.image);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gridView.setVisibility(View.VISIBLE);
                    // The folder number is position + 1 and the cell count is the item's count, so
                    // the first item opens folder 1 with 24 cells. Each tap replaces the grid's
                    // adapter with a new one.
                    stickerAdapter = new StickerAdapter(GlassesPhotoE_EditorActivity.this, items.get(position).count, position + 1);
                    gridView.setAdapter(stickerAdapter);
                }
            });
        }

        public class FrameHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public FrameHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img_frame_1);
            }
        }
    }

    /**
     * Filter strip adapter: thumbnails preview each entry of toolItems, and a tap applies that
     * entry to the main image.
     */
    public class FilterAdapter extends RecyclerView.Adapter {

        List<ToolItem> items;

        public FilterAdapter(List<ToolItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FilterHolder) holder, position);
        }

        public FilterHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .glasses_photoe_row_filter_view, null);
            return new FilterHolder(view);
        }

        /**
         * Position 0 shows a fixed drawable. Other positions filter a 1/5-scale copy of
         * currentBitmap, through the item's filter object if hasFilter is set or else through the
         * native call with 50 as its third argument. This work repeats on every bind, on the UI
         * thread.
         */
        public void bindItem(FilterHolder holder, final int position) {
            holder.label.setText(items.get(position).label);
            if (position == 0)
                holder.image.setImageDrawable(getResources().getDrawable(R.drawable.none));
            else {
                if (items.get(position).hasFilter) {
                    Bitmap b = items.get(position).filter.apply(scaleBitmap(AppBitmaps.currentBitmap, 5));
                    holder.image.setImageBitmap(b);
                } else {
                    holder.image.setImageBitmap(
                            PhotoProcessing.filterPhoto(scaleBitmap(AppBitmaps.currentBitmap, 5), items.get(position).position, 50));
                }
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the index for the seek bar handler and resets the bar to 50, the same
                    // value the preview below passes.
                    filterIndex = position;
                    seekBar.setProgress(50);
                    // Position 0 restores the unfiltered currentBitmap. Other positions filter the
                    // full-size currentBitmap, so a new filter replaces the old one instead of
                    // stacking on it.
                    if (position == 0)
                        mainImage.setImageBitmap(AppBitmaps.currentBitmap);
                    else {
                        Toast.makeText(GlassesPhotoE_EditorActivity.this, getString(R.string.filter_image_set_toast), Toast.LENGTH_SHORT).show();
                        if (items.get(position).hasFilter) {
                            Bitmap b = items.get(position).filter.apply(AppBitmaps.currentBitmap);
                            mainImage.setImageBitmap(b);
                        } else {
                            mainImage.setImageBitmap(
                                    PhotoProcessing.filterPhoto(AppBitmaps.currentBitmap, items.get(position).position, 50));
                        }

                    }

                }
            });

        }

        public class FilterHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView label;

            public FilterHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img_filter_2);
                label = itemView.findViewById(R.id.text_filter_2);
            }
        }

    }

}
