/*
 * Starts the system image picker. On a successful result it decodes the returned content into a
 * bitmap, stores that in AppBitmaps.currentBitmap and only then starts the editor, which reads
 * that field. A cancelled pick, another request code, or content that does not decode leaves the
 * field as it was and starts nothing.
 */
package com.telmelix.glasses.photo.editor.GlassesPhotoE_activities;

import GlassesPhotoE_utils.AppBitmaps;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.telmelix.glasses.photo.editor.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picks a photo for the editor, or opens the rating screen.
 */
public class GlassesPhotoE_MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that lets onActivityResult tell this pick's result apart from any other.
     */
    static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glasses_photoe_activity_main);
        findViewById(R.id.btnPick).setOnClickListener(this);
        findViewById(R.id.btnRate).setOnClickListener(this);
    }

    public void onClick(View v) {
        // Any clicked view other than the pick button opens the rating screen.
        if (v.getId() == R.id.btnPick) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_PHOTO);
        } else
            startActivity(new Intent(this, GlassesPhotoE_Smiley_Rating.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, and cancelled picks, change nothing.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK)
            return;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap photo = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null for content it cannot decode; in that case the editor is
            // not opened.
            if (photo != null) {
                AppBitmaps.currentBitmap = photo;
                startActivity(new Intent(this, GlassesPhotoE_EditorActivity.class));
            }
        } catch (IOException e) {
            // An IOException from opening or reading the content is only printed; the user stays
            // on this screen.
            e.printStackTrace();
        }
    }
}
