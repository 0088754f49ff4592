package com.telmelix.glasses.photo.editor.f;

import android.graphics.Bitmap;

/**
 * Interface for image effects
 */
public interface ImageEffect {

    /**
     * Apply image effect to supplied image
     *
     * @param image image
     * @return processed image
     */
    Bitmap apply(Bitmap image);
}
