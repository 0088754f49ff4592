/*
 * Shows a saved image, whose path comes from the "path" intent extra, with share buttons, a banner
 * ad and a grid of trending items read from the Firebase "Trending" node. Each share button goes
 * through showAdThen. It covers the screen with a LoadingDialogFragment, loads an interstitial ad,
 * and runs the share Runnable once the ad is closed or fails to load. fragmentManager is set in
 * onCreate, so it is ready before any click can reach showFragment. The first back press opens an
 * ExitDialog, and later presses fall through to the default handling.
 */
package com.telmelix.glasses.photo.editor.GlassesPhotoE_activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telmelix.glasses.photo.editor.ExitDialog;
import com.telmelix.glasses.photo.editor.R;
import com.telmelix.glasses.photo.editor.adapter.TrendingAdapter;
import com.telmelix.glasses.photo.editor.e.StickerInfo;
import com.telmelix.glasses.photo.editor.g.LoadingDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GlassesPhotoE_SavedActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView fbButton, instaButton, whatsappButton, moreButton, adIcon, backIcon, savedImage;

    /**
     * shareUrl is the text sent alongside the image by the three share actions that target a
     * single package; imagePath is the file being shown and shared.
     */
    String imagePath, shareUrl = "https://play.google.com/store/apps/details?id=com.telmelix.glasses.photo.editor";
    File imageFile;
    Uri imageUri;
    /**
     * backPressCount is only ever incremented, so once the exit dialog has appeared every later
     * back press takes the default path.
     */
    private long backPressCount;
    private TrendingAdapter adapter;
    LoadingDialogFragment fragment;
    FragmentManager fragmentManager;
    private FirebaseDatabase database;
    private DatabaseReference trendingRef;
    private RecyclerView recyclerView;
    private List<StickerInfo> trendingItems = new ArrayList<>();
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.glasses_photoe_activity_saved);
        // This must run before initViews, which builds a File from imagePath; if the extra is
        // absent, getStringExtra returns null and new File(null) throws a NullPointerException.
        imagePath = getIntent().getStringExtra("path");
        initViews();
        AdView adview_top = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview_top.loadAd(adRequest);
        fragmentManager = getSupportFragmentManager();

    }

    private void initViews() {
        backIcon = findViewById(R.id.icBack);
        savedImage = findViewById(R.id.imgSaved);
        fbButton = findViewById(R.id.btnFb);
        instaButton = findViewById(R.id.btnInsta);
        whatsappButton = findViewById(R.id.btnWatsap);
        moreButton = findViewById(R.id.btnMore);
        adIcon = findViewById(R.id.icAd2);
        recyclerView = findViewById(R.id.rv_data);
        imageFile = new File(imagePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = Uri.parse(imageFile.toString());
        } else
            imageUri = Uri.fromFile(imageFile);
        savedImage.setImageURI(imageUri);

        backIcon.setOnClickListener(this);
        fbButton.setOnClickListener(this);
        instaButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        adIcon.setOnClickListener(this);
        // The trending grid is filled asynchronously by the listener registered here, not before
        // initViews returns.
        loadTrendingImages();
    }

    private void loadTrendingImages() {
        database = FirebaseDatabase.getInstance();
        trendingRef = database.getReference("Trending");
        final List<StickerInfo> firebaseImages = new ArrayList<>();
        // A value listener fires once with the current data and again on every later change until
        // it is removed.
        trendingRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // A null value means the node is absent or empty, and then the RecyclerView is
                    // left without an adapter.
                    if (dataSnapshot.getValue() != null) {
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            StickerInfo model = new StickerInfo();
                            // Every child needs "id", "logo", "name" and "url". A missing one
                            // makes getValue() null, and a non-numeric id makes Integer.valueOf
                            // throw. Either exception lands in the catch below, which abandons the
                            // loop and skips the adapter setup for that update.
                            model.setId(Integer.valueOf(snapshot.child("id").getValue().toString()));
                            model.setLogo(snapshot.child("logo").getValue().toString());
                            model.setName(snapshot.child("name").getValue().toString());
                            model.setUrl(snapshot.child("url").getValue().toString());
                            firebaseImages.add(model);

                        }

                        // The order is randomised on each update, so the grid order differs
                        // between visits.
                        Collections.shuffle(firebaseImages);
                        recyclerView.setHasFixedSize(true);
                        // This sets a fixed three-column grid; with 7 items the rows hold 3, 3 and
                        // 1.
                        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                        adapter = new TrendingAdapter(GlassesPhotoE_SavedActivity.this, firebaseImages);
                        recyclerView.setAdapter(adapter);
                        Log.d("firebaseImages", "firebaseImages");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    boolean adShown = false;

    /**
     * Shows an interstitial and then performs onComplete. On a successful load the ad is shown and
     * the loader dismissed, and the action waits for onAdClosed; on a failed load the loader is
     * dismissed and the action runs at once.
     */
    void showAdThen(final Runnable onComplete) {
        // The fragment field is assigned before the listener can dismiss it.
        showFragment();
        final InterstitialAd interstitialAd = new InterstitialAd(GlassesPhotoE_SavedActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    fragment.dismiss();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed ad still lets the share go ahead, so the user is not blocked by ad
                // availability.
                fragment.dismiss();
                if (onComplete != null) {
                    onComplete.run();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The null check lets a caller pass null just to show an ad.
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
    }

    /**
     * Creates a new loading fragment on each call and overwrites the field, so only the most
     * recent one can be dismissed through it. It is laid over android.R.id.content and added to
     * the back stack.
     */
    public void showFragment() {
        fragment = new LoadingDialogFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    public void onBackPressed() {
        backPressCount++;
        // The first press shows the dialog instead of leaving; the count is not reset when the
        // dialog closes.
        if (backPressCount == 1) {
            ExitDialog exitDialog = new ExitDialog(GlassesPhotoE_SavedActivity.this);
            exitDialog.show();
            // After show(), the dialog window is widened to the full screen width, and its height
            // wraps its content.
            exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (backPressCount > 1) {
            super.onBackPressed();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFb:
                showAdThen(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // Uri.fromFile is used here on every API level, unlike the display URI
                            // built in initViews.
                            Uri fileName = Uri.fromFile(new File(imagePath));
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, fileName);
                            // setPackage limits delivery to that one app. If it is not installed,
                            // startActivity throws ActivityNotFoundException, which is caught and
                            // shown as a toast.
                            shareIntent.setPackage("com.facebook.katana");
                            startActivity(shareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(GlassesPhotoE_SavedActivity.this, getString(R.string.fb_app_not_found), Toast.LENGTH_LONG).show();
                        }
                    }
                });


                break;
            case R.id.btnWatsap:
                showAdThen(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            Uri fileName = Uri.fromFile(new File(imagePath));
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, fileName);
                            shareIntent.setPackage("com.whatsapp");
                            startActivity(shareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(GlassesPhotoE_SavedActivity.this, getString(R.string.wtsapp_app_not_found), Toast.LENGTH_LONG).show();
                        }
                    }
                });


                break;
            case R.id.btnInsta:
                showAdThen(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            Uri fileName = Uri.fromFile(new File(imagePath));
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, fileName);
                            shareIntent.setPackage("com.instagram.android");
                            startActivity(shareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(GlassesPhotoE_SavedActivity.this, getString(R.string.insta_app_not_found), Toast.LENGTH_LONG).show();
                        }
                    }
                });

                break;
            case R.id.btnMore:
                showAdThen(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            Uri fileName = Uri.fromFile(new File(imagePath));

                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.telmelix.glasses.photo.editor");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, fileName);

                            // No package is set, so the system picks from any app able to handle
                            // the send.
                            startActivity(shareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(GlassesPhotoE_SavedActivity.this, getString(R.string.insta_app_not_found), Toast.LENGTH_LONG).show();
                        }
                    }
                });

                break;
            case R.id.icBack:
                // This calls the superclass directly, skipping the exit dialog and the press
                // counter.
                super.onBackPressed();
                break;
            case R.id.icAd2:
                // Opens the store URL with ACTION_VIEW, without showing an interstitial first.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store")));
                break;
        }
    }
}
