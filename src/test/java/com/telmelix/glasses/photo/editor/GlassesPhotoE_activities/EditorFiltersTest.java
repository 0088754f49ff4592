/*
 * Opens the editor with the gradient test photo and switches to the filter strip. It checks that
 * the strip lists 19 entries with thumbnails one fifth as wide as the photo, and that tapping an
 * entry renders the full-size photo through that filter and shows a toast. It also checks that the
 * seek bar re-renders only the filters it controls, and that the vignette filter keeps a central
 * circle and darkens the corners without changing its input. Every render is read after idling the
 * main looper, so that work posted to the main thread has run before the drawable is read.
 */
package com.telmelix.glasses.photo.editor.GlassesPhotoE_activities;

import GlassesPhotoE_utils.AppBitmaps;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.telmelix.glasses.photo.editor.R;
import com.telmelix.glasses.photo.editor.f.VignetteFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MatrixBitmapShadow.class)
public class EditorFiltersTest {
    GlassesPhotoE_EditorActivity editor;
    RecyclerView strip;
    ImageView mainImage;

    @Before
    public void openFilterStrip() throws Exception {
        editor = Photos.openEditor();
        // Clicking image_effect shows the filter strip that the tests bind from.
        editor.findViewById(R.id.image_effect).performClick();
        strip = (RecyclerView) editor.findViewById(R.id.recyclerfilter);
        mainImage = (ImageView) editor.findViewById(R.id.mainImag);
    }

    /** Binds the strip's item at position, as the strip does when it scrolls there. */
    GlassesPhotoE_EditorActivity.FilterAdapter.FilterHolder item(int position) {
        // Creates and binds a holder directly rather than laying out the strip, so every position
        // can be reached without scrolling.
        GlassesPhotoE_EditorActivity.FilterAdapter.FilterHolder holder = editor.filterAdapter.createHolder(strip, 0);
        editor.filterAdapter.bindItem(holder, position);
        return holder;
    }

    Bitmap shown() {
        // Runs queued main-thread work first, so the image view holds the latest render.
        shadowOf(Looper.getMainLooper()).idle();
        return ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
    }

    /**
     * Reads b at a's coordinates, so b must be at least as large as a; the callers compare the
     * sizes first.
     */
    static boolean samePixels(Bitmap a, Bitmap b) {
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++)
                if (a.getPixel(x, y) != b.getPixel(x, y))
                    return false;
        return true;
    }

    /** How far apart a colour's red, green and blue are: 0 for a grey. */
    static int spread(int color) {
        // The shift binds tighter than the mask. For example, 0xFF336699 gives r 0x33, g 0x66 and
        // b 0x99, a spread of 0x66.
        int r = color >> 16 & 0xFF, g = color >> 8 & 0xFF, b = color & 0xFF;
        return Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
    }

    @Test
    public void stripListsEveryFilterAndATapRendersThePhotoThroughIt() {
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The thumbnail loop starts at 1, leaving the None entry at position 0 out.
        assertEquals(19, strip.getAdapter().getItemCount());
        assertEquals("None", item(0).label.getText().toString());
        assertEquals("Lomo", item(1).label.getText().toString());
        for (int position = 1; position < 19; position++) {
            Bitmap thumbnail = ((BitmapDrawable) item(position).image.getDrawable()).getBitmap();
            // With WIDTH 60, every thumbnail must be 12 pixels wide.
            assertEquals(Photos.WIDTH / 5, thumbnail.getWidth());
        }
        Bitmap photo = AppBitmaps.currentBitmap;

        for (int position : new int[]{6, 8}) { // sepia, then b/w
            GlassesPhotoE_EditorActivity.FilterAdapter.FilterHolder holder = item(position);
            holder.image.performClick();
            // Both renders must keep the photo's 60×40 size and change at least one pixel.
            Bitmap filtered = shown();
            assertEquals(photo.getWidth(), filtered.getWidth());
            assertEquals(photo.getHeight(), filtered.getHeight());
            assertFalse(holder.label.getText() + " left the photo as it was", samePixels(photo, filtered));
            assertEquals(editor.getString(R.string.filter_image_set_toast), ShadowToast.getTextOfLatestToast());
        }
        // The b/w render is still shown here. At (50, 5) the photo has red 200, green 30 and blue
        // 128, a spread of 170, which grey output must narrow.
        assertTrue("b/w kept the colours", spread(shown().getPixel(50, 5)) < spread(photo.getPixel(50, 5)));

        item(1).image.performClick(); // Lomo
        Bitmap lomo = shown();
        // Lomo must leave (30, 20) as it was and lower the blue of corner (0, 0), which is 128 in
        // the photo.
        assertEquals(photo.getPixel(30, 20), lomo.getPixel(30, 20));
        assertTrue((lomo.getPixel(0, 0) & 0xFF) < (photo.getPixel(0, 0) & 0xFF));

        item(0).image.performClick(); // None
        // None gives back the very same bitmap object, not a copy.
        assertSame(photo, shown());
    }

    @Test
    public void releasingTheSeekBarRendersTheChosenFilterAtItsValue() {
        SeekBar seekBar = (SeekBar) editor.findViewById(R.id.sb_value);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        item(6).image.performClick(); // sepia, at 50
        Bitmap atFifty = shown();
        // Raising the bar to 100 and releasing it must re-render sepia with a different pixel at
        // (10, 10), still at full width.
        seekBar.setProgress(100);
        listener.onStopTrackingTouch(seekBar);
        Bitmap atHundred = shown();
        assertNotEquals(atFifty.getPixel(10, 10), atHundred.getPixel(10, 10));
        assertEquals(Photos.WIDTH, atHundred.getWidth());

        item(1).image.performClick(); // Lomo: the bar leaves it
        Bitmap lomo = shown();
        seekBar.setProgress(150);
        listener.onStopTrackingTouch(seekBar);
        // assertSame shows that releasing the bar caused no new render while Lomo is chosen.
        assertSame(lomo, shown());
    }

    @Test
    public void vignetteLeavesTheCircleAndDarkensOutsideIt() {
        // Odd sides give an exact centre pixel at (20, 10).
        Bitmap grey = Bitmap.createBitmap(41, 21, Bitmap.Config.ARGB_8888);
        grey.eraseColor(0xFF808080);
        Bitmap out = new VignetteFilter().apply(grey);
        assertNotNull(out);
        assertEquals(0xFF808080, out.getPixel(20, 10)); // centre
        assertEquals(0xFF808080, out.getPixel(29, 10)); // 9 from the centre, inside radius 10
        // Corner (40, 0) lies about 22 pixels from the centre, outside the circle, so its blue
        // must drop below 0x80.
        assertTrue((out.getPixel(40, 0) & 0xFF) < 0x80); // a corner
        // The input must stay as it was, so apply returns a new bitmap.
        assertEquals(0xFF808080, grey.getPixel(40, 0));
    }
}
