/*
 * Builds a 60×40 gradient PNG in a temporary file and feeds it through the real main screen. pick
 * taps btnPick, checks that an image picker was requested, answers it with the file's Uri and
 * returns the activity intent the main screen started next. openEditor then builds the editor from
 * that intent.
 */
package com.telmelix.glasses.photo.editor.GlassesPhotoE_activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.telmelix.glasses.photo.editor.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * A test photo, picked on the main screen as a user would, and the editor that it opens.
 */
final class Photos {
    static final int WIDTH = 60, HEIGHT = 40;

    static File png() throws IOException {
        Bitmap photo = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < HEIGHT; y++)
            for (int x = 0; x < WIDTH; x++)
                photo.setPixel(x, y, 0xFF000000 | (x * 4) << 16 | (y * 6) << 8 | 128);
        File file = File.createTempFile("photo", ".png");
        // The file is deleted when the JVM exits, not when the test ends.
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Taps the pick button and answers the picker with resultCode and a file Uri of the photo;
     * returns what the main screen started next, or null.
     */
    static Intent pick(int resultCode) throws IOException {
        Activity main = Robolectric.setupActivity(GlassesPhotoE_MainActivity.class);
        main.findViewById(R.id.btnPick).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent picker = shadow.getNextStartedActivity();
        if (!Intent.ACTION_PICK.equals(picker.getAction()) || !"image/*".equals(picker.getType()))
            throw new AssertionError("not a photo picker: " + picker);
        // The main screen gets this result through onActivityResult. With RESULT_CANCELED the Uri
        // is still sent, but it is ignored.
        shadow.receiveResult(picker, resultCode, new Intent().setData(Uri.fromFile(png())));
        return shadow.getNextStartedActivity();
    }

    static GlassesPhotoE_EditorActivity openEditor() throws IOException {
        // Builds the editor from the intent the main screen started, so the picked photo is
        // already in AppBitmaps when the editor opens.
        return Robolectric.buildActivity(GlassesPhotoE_EditorActivity.class, pick(Activity.RESULT_OK)).setup().get();
    }
}
