package org.fossasia.phimpme.editor.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the native photo filter library: each filter id is a per-pixel colour transform,
 * blended into the photo by value / 100 (0 leaves the photo, 100 is the whole filter, more goes
 * further). Ids that it doesn't know leave the photo as it is. The source bitmap is not changed.
 */
public class PhotoProcessing {

    public static Bitmap filterPhoto(Bitmap src, int filter, int value) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int[][] equalized = filter == 210 ? equalize(pixels) : null;
        float strength = value / 100f;
        for (int i = 0; i < pixels.length; i++) {
            int r = Color.red(pixels[i]), g = Color.green(pixels[i]), b = Color.blue(pixels[i]);
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            float tr = r, tg = g, tb = b;
            switch (filter) {
                case 201: // sajuno: warm and bright
                    tr = r * 1.15f + 20; tg = g * 1.05f + 10; tb = b * 0.85f;
                    break;
                case 202: // manglow: magenta glow
                    tr = r + 50; tg = g * 0.85f; tb = b + 40;
                    break;
                case 203: // palacia: pale warm pastel
                    tr = r * 0.6f + 100; tg = g * 0.6f + 90; tb = b * 0.6f + 70;
                    break;
                case 204: // anax: strong contrast
                    tr = contrast(r, 1.6f); tg = contrast(g, 1.6f); tb = contrast(b, 1.6f);
                    break;
                case 205: // sepia
                    tr = 0.393f * r + 0.769f * g + 0.189f * b;
                    tg = 0.349f * r + 0.686f * g + 0.168f * b;
                    tb = 0.272f * r + 0.534f * g + 0.131f * b;
                    break;
                case 206: // cyano: cyanotype, the grey tones in blue
                    tr = grey * 0.3f; tg = grey * 0.75f + 30; tb = grey * 0.9f + 60;
                    break;
                case 207: // b/w
                    tr = tg = tb = grey;
                    break;
                case 208: // ansel: black and white with strong contrast
                    tr = tg = tb = contrast(grey, 1.8f);
                    break;
                case 210: // hist equai: each channel's histogram spread over 0..255
                    tr = equalized[0][r]; tg = equalized[1][g]; tb = equalized[2][b];
                    break;
                case 213: // green boost
                    tg = g * 1.5f;
                    break;
                case 214: // boost red
                    tr = r * 1.5f;
                    break;
                case 215: // blue boost
                    tb = b * 1.5f;
                    break;
                case 216: // colour enhance: more saturation
                    tr = grey + (r - grey) * 1.8f; tg = grey + (g - grey) * 1.8f; tb = grey + (b - grey) * 1.8f;
                    break;
                case 217: // cyanisation: cyan tint
                    tr = r * 0.7f; tg = g * 1.1f + 20; tb = b * 1.2f + 30;
                    break;
                case 218: // fade: less contrast, lifted blacks
                    tr = contrast(r, 0.5f) + 20; tg = contrast(g, 0.5f) + 20; tb = contrast(b, 0.5f) + 20;
                    break;
                case 222: // violet tone
                    tr = r * 1.1f + 30; tg = g * 0.8f; tb = b * 1.2f + 40;
                    break;
                case 223: // yellow enhance
                    tr = r * 1.1f + 30; tg = g * 1.1f + 30; tb = b * 0.75f;
                    break;
            }
            pixels[i] = Color.argb(Color.alpha(pixels[i]), blend(r, tr, strength), blend(g, tg, strength), blend(b, tb, strength));
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private static float contrast(float channel, float factor) {
        return (channel - 128) * factor + 128;
    }

    private static int blend(int from, float to, float strength) {
        return Math.max(0, Math.min(255, Math.round(from + (to - from) * strength)));
    }

    /**
     * For each of red, green and blue: the level each value goes to, by the channel's
     * cumulative histogram.
     */
    private static int[][] equalize(int[] pixels) {
        int[][] levels = new int[3][256];
        for (int c = 0; c < 3; c++) {
            int[] counts = new int[256];
            for (int pixel : pixels)
                counts[(pixel >> (16 - 8 * c)) & 0xFF]++;
            long sum = 0;
            for (int v = 0; v < 256; v++) {
                sum += counts[v];
                levels[c][v] = (int) (sum * 255 / pixels.length);
            }
        }
        return levels;
    }
}
