package com.telmelix.glasses.photo.editor.f;

/**
 * Abstract class to group PixelFilter types
 */
public abstract class PixelFilter extends BaseEffect {
}
