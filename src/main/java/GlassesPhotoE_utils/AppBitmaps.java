/*
 * A single static field shared by every screen; it is null until set.
 */
package GlassesPhotoE_utils;

import android.graphics.Bitmap;

/**
 * The photo picked on the main screen; the editor shows it and renders every filter from it.
 */
public class AppBitmaps {
    public static Bitmap currentBitmap;
}
