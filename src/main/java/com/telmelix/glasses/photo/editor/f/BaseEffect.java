package com.telmelix.glasses.photo.editor.f;

/**
 * Base class for effects implementing the ImageEffect interface
 */
public abstract class BaseEffect implements ImageEffect {
}
