/*
 * Holds one private padding value, set to 7 at field initialization.
 */
package com.telmelix.glasses.photo.editor.d;

public class Defaults {
    private int padding = 7;

    public Defaults() {
    }
}
