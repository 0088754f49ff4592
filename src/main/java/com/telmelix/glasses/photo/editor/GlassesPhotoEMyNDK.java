/*
 * Declares getPackages as native; calling it before its library is loaded throws
 * UnsatisfiedLinkError.
 */
package com.telmelix.glasses.photo.editor;

/**
 * The package names that the splash accepts, kept in the app's native library, which is not part
 * of this repository.
 */
public class GlassesPhotoEMyNDK {
    public native String[] getPackages();
}
