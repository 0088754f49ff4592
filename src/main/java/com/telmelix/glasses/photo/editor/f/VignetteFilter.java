/*
 * Darkens pixels outside a centered circle whose radius is half the shorter side. It subtracts one
 * per-pixel amount from each color channel and writes the result into a new bitmap of the same
 * size and config. apply assigns the radius and strength fields before its loop, and falloff reads
 * them, so falloff depends on apply having run first.
 */
package com.telmelix.glasses.photo.editor.f;

import android.graphics.Bitmap;
import android.graphics.Color;

public class VignetteFilter extends PixelFilter {
    //radius of the untouched area
    private int radius;
    //strength of vignette
    private double strength;

    private double falloff(double x) {
        // With radius 50 and strength 10, a pixel at distance 70 gives 1 - ((70-50)/10)^2 = -3,
        // and the abs at the call site subtracts 3.
        return (1 - Math.pow((x - radius) / strength, 2));
    }

    private int clampColor(double x) {
        if (x > 255) {
            return 255;
        }
        if (x < 0) {
            return 0;
        } else {
            return (int) x;
        }
    }


    @Override
    public Bitmap apply(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        // For a 200x100 image the radius is 50.
        radius = width > height ? height / 2 : width / 2;
        // The integer division happens before widening, so a width of 101 puts the center at 50.0.
        double xPos = width / 2;
        double yPos = height / 2;

        //strength of vignette
        strength = 10;
        double fo;
        int[] finalPixels = new int[width * height];


        src.getPixels(finalPixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Euclidean distance from the center; pixels at or inside the radius are copied
                // unchanged.
                double D = Math.sqrt(Math.pow(xPos - x, 2) + Math.pow(yPos - y, 2));
                final int i = y * width + x;
                if (D > radius) {
                    //pixel color channels
                    int red = (finalPixels[i] >> 16) & 0xFF;
                    int green = (finalPixels[i] >> 8) & 0xFF;
                    int blue = (finalPixels[i]) & 0xFF;
                    fo = Math.abs(falloff(D));
                    red = clampColor(red - fo);
                    blue = clampColor(blue - fo);
                    green = clampColor(green - fo);
                    // Color.rgb builds an opaque color, so the output alpha is 255.
                    finalPixels[i] = Color.rgb(red, green, blue);
                }
            }
        }
        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
        bmOut.setPixels(finalPixels, 0, width, 0, 0, width, height);
        return bmOut;
    }

}
