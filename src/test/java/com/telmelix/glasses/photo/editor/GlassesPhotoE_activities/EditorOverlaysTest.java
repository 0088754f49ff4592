/*
 * Drives the editor's overlay tools through its views with synthetic clicks and touches. The
 * sticker strip and its category grid add a sticker that a drag on the rl_tag overlay moves. The
 * text dialog refuses blank text and adds its text as a sticker only after one second of
 * main-looper time. A vertical drag moves the tag band, and its cancel button clears and hides it.
 * The preview button shows a loading fragment, saves a PNG the size of mainFrame and starts the
 * saved screen with its path.
 */
package com.telmelix.glasses.photo.editor.GlassesPhotoE_activities;

import GlassesPhotoE_utils.GlassesPhotoE_StickerBtn;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.telmelix.glasses.photo.editor.R;
import com.telmelix.glasses.photo.editor.g.LoadingDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorOverlaysTest {
    GlassesPhotoE_EditorActivity editor;
    GlassesPhotoE_StickerBtn stickers;

    @Before
    public void openEditor() throws Exception {
        editor = Photos.openEditor();
        // stickerView is read statically after the editor is set up, so this reference is taken
        // afresh for each test.
        stickers = GlassesPhotoE_EditorActivity.stickerView;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with metaState 0. The event goes through
        // dispatchTouchEvent, so the view's own dispatch decides which view handles it, as with a
        // real touch.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Taps the category at position in the sticker strip and returns the grid it opens. */
    GridView openCategory(int position) {
        RecyclerView strip = (RecyclerView) editor.findViewById(R.id.recyclerSticker);
        // Binds a fresh holder rather than reading a laid-out child, then clicks its img_frame_1
        // view.
        RecyclerView.ViewHolder holder = strip.getAdapter().onCreateViewHolder(strip, 0);
        strip.getAdapter().onBindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.img_frame_1).performClick();
        return (GridView) editor.findViewById(R.id.gridView);
    }

    @Test
    public void categoryGridAddsAStickerThatADragMoves() {
        // icEmoji shows the strip of 8 categories; category 2 holds 9 stickers and category 7
        // holds 27.
        editor.findViewById(R.id.icEmoji).performClick();
        RecyclerView strip = (RecyclerView) editor.findViewById(R.id.recyclerSticker);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(8, strip.getAdapter().getItemCount());
        assertEquals(9, openCategory(2).getAdapter().getCount());
        GridView grid = openCategory(7);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(27, grid.getAdapter().getCount());

        // Cell 26 is the last of 27; clicking it must close the grid and add exactly one sticker.
        grid.getAdapter().getView(26, null, grid).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(1, stickers.stickers.size());
        assertEquals(0xFF6D4C41, stickers.stickers.get(0).getPixel(32, 32)); // folder 8's colour

        // Copies the rectangle, because the sticker view offsets the stored RectF in place during
        // the drag.
        RectF before = new RectF(stickers.places.get(0));
        View overlay = editor.findViewById(R.id.rl_tag);
        // Pressing the sticker's centre selects it; the move of (+20, +10) from that press must
        // shift the rectangle by exactly the same amount, to within 0.01.
        touch(overlay, MotionEvent.ACTION_DOWN, before.centerX(), before.centerY());
        touch(overlay, MotionEvent.ACTION_MOVE, before.centerX() + 20, before.centerY() + 10);
        touch(overlay, MotionEvent.ACTION_UP, before.centerX() + 20, before.centerY() + 10);
        assertEquals(before.left + 20, stickers.places.get(0).left, 0.01);
        assertEquals(before.top + 10, stickers.places.get(0).top, 0.01);
    }

    @Test
    public void textDialogAddsItsTextAsAStickerAfterASecond() {
        editor.findViewById(R.id.icText).performClick();
        // The text tool opens a dialog whose style spinner has 8 entries. Its colour button opens
        // a second dialog on top, while the test keeps working with the first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(8, ((Spinner) dialog.findViewById(R.id.spinner_text_style)).getAdapter().getCount());
        dialog.findViewById(R.id.ibtn_color_text).performClick();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        EditText text = (EditText) dialog.findViewById(R.id.et_view);
        // Text made only of whitespace is refused with enter_text_toast, and the dialog stays
        // open.
        text.setText("   ");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(editor.getString(R.string.enter_text_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        text.setText("Hello");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Valid text adds nothing at once. The sticker appears only after the main looper is idled
        // for one second, and by then the dialog is closed.
        assertEquals(0, stickers.stickers.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, stickers.stickers.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tagBandShowsMovesAndClears() {
        // layout_tag shows the tag EditText, which must lie wholly within rl_tag's height.
        editor.findViewById(R.id.layout_tag).performClick();
        EditText tag = (EditText) editor.findViewById(R.id.tag_edit_text);
        assertEquals(View.VISIBLE, tag.getVisibility());

        ViewGroup overlay = (ViewGroup) editor.findViewById(R.id.rl_tag);
        float y = tag.getY(), below = overlay.getHeight() - 10;
        assertTrue("the band starts outside the photo", y > 0 && y + tag.getHeight() < overlay.getHeight());
        // A press 10 pixels above rl_tag's bottom, then a move 60 upward, must raise the band by
        // the same 60; the cancel button is visible after the lift.
        touch(overlay, MotionEvent.ACTION_DOWN, 5, below);
        touch(overlay, MotionEvent.ACTION_MOVE, 5, below - 60);
        assertEquals(y - 60, tag.getY(), 0.01);
        touch(overlay, MotionEvent.ACTION_UP, 5, below - 60);
        View cancel = editor.findViewById(R.id.cancle_tag);
        assertEquals(View.VISIBLE, cancel.getVisibility());

        // Cancel empties the text and hides the band with GONE.
        tag.setText("Sale");
        cancel.performClick();
        assertEquals("", tag.getText().toString());
        assertEquals(View.GONE, tag.getVisibility());
    }

    @Test
    public void previewSavesThePictureAndOpensTheSavedScreen() {
        // icPreview first shows a LoadingDialogFragment in android.R.id.content. It is checked
        // after executePendingTransactions, because fragment commits are asynchronous.
        editor.findViewById(R.id.icPreview).performClick();
        editor.getSupportFragmentManager().executePendingTransactions();
        assertTrue(editor.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof LoadingDialogFragment);

        // Idling lets the save finish. The started intent must name the saved screen and carry the
        // file path in the path extra.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(GlassesPhotoE_SavedActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("path"));
        // The file must land in a Pixel folder of external storage, as a PNG with mainFrame's
        // width and height.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pixel"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        View frame = editor.findViewById(R.id.mainFrame);
        assertEquals(frame.getWidth(), png.getWidth());
        assertEquals(frame.getHeight(), png.getHeight());

        // The saved screen is built from that very intent and must show a bitmap of the same
        // width.
        GlassesPhotoE_SavedActivity screen = Robolectric.buildActivity(GlassesPhotoE_SavedActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imgSaved)).getDrawable()).getBitmap();
        assertEquals(png.getWidth(), shown.getWidth());
    }
}
