/*
 * Overrides only the seven-argument createBitmap, for tests that install it through @Config
 * shadows. The output size is the source rectangle mapped through the matrix and rounded, and each
 * output pixel copies one source pixel; filter is ignored.
 */
package com.telmelix.glasses.photo.editor.GlassesPhotoE_activities;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * The host's legacy bitmaps keep no pixels for a bitmap made through a Matrix. This samples them,
 * as a device does with filter off, so that the editor's 1/5 thumbnails can be filtered.
 */
@Implements(Bitmap.class)
public class MatrixBitmapShadow extends ShadowLegacyBitmap {

    @Implementation
    protected static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix matrix, boolean filter) {
        RectF bounds = new RectF(0, 0, width, height);
        matrix.mapRect(bounds);
        int w = Math.round(bounds.width()), h = Math.round(bounds.height());
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int j = 0; j < h; j++)
            for (int i = 0; i < w; i++)
                out.setPixel(i, j, src.getPixel(x + i * width / w, y + j * height / h));
        return out;
    }
}
