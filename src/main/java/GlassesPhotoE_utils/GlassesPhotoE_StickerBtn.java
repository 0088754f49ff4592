/*
 * Keeps two parallel lists, of bitmaps and of their rectangles, that share an index. addSticker
 * appends to both lists and selects the new entry. onDraw paints the entries in list order, so
 * later ones lie on top, and onTouchEvent hit-tests from the end of the list to match that order.
 * The only other state is the selected index: -1 means no frame is drawn and no drag is in
 * progress.
 */
package GlassesPhotoE_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stickers over the photo. A touch picks the topmost sticker under the finger and drags
 * it, with its controls (a frame round it) shown until hideControls() or a touch beside it.
 */
public class GlassesPhotoE_StickerBtn extends View {
    /**
     * Public and mutable, so any code that edits stickers or places directly must keep both lists
     * the same length; onDraw and onTouchEvent index them together.
     */
    public final List<Bitmap> stickers = new ArrayList<>();
    public final List<RectF> places = new ArrayList<>();
    private final Paint framePaint = new Paint();
    /**
     * Index into both lists, or -1 when nothing is selected.
     */
    private int selected = -1;
    /**
     * Position of the previous touch event, so that a move shifts the sticker by the finger's
     * change in position instead of snapping the sticker under the finger.
     */
    private float lastX, lastY;

    public GlassesPhotoE_StickerBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    /**
     * place is where the sticker stands in this view; null centres it, half of width wide.
     */
    public void addSticker(Bitmap bitmap, RectF place, int width) {
        if (place == null) {
            // Keeps the bitmap's aspect ratio: for width 600 and a 200×100 bitmap, w is 300 and h
            // is 150, and the offset centres the rectangle using half of the leftover space. It
            // uses this view's current size, so before layout getWidth() is 0 and the sticker gets
            // negative offsets.
            float w = width / 2f;
            float h = w * bitmap.getHeight() / bitmap.getWidth();
            place = new RectF(0, 0, w, h);
            place.offset((getWidth() - w) / 2, (getHeight() - h) / 2);
        }
        stickers.add(bitmap);
        places.add(place);
        // The new sticker is selected at once, so its frame shows.
        selected = stickers.size() - 1;
        invalidate();
    }

    public void hideControls() {
        selected = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < stickers.size(); i++)
            canvas.drawBitmap(stickers.get(i), null, places.get(i), null);
        if (selected >= 0)
            canvas.drawRect(places.get(selected), framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // A press clears the selection and then walks down from the top of the stack, stopping at
        // the first rectangle that contains the point. With overlapping stickers, the one drawn
        // last wins.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            selected = -1;
            for (int i = places.size() - 1; i >= 0 && selected < 0; i--)
                if (places.get(i).contains(x, y))
                    selected = i;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && selected >= 0) {
            // Moves by the change since the last event: with last (100, 100) and now (120, 110),
            // the rectangle shifts 20 right and 10 down.
            places.get(selected).offset(x - lastX, y - lastY);
        }
        // Recorded for every action, including the press, so the first move is measured from the
        // press point.
        lastX = x;
        lastY = y;
        invalidate();
        // Returning false on a press that hits nothing lets the gesture go to views beneath;
        // returning true keeps the move events of this gesture coming here.
        return selected >= 0;
    }
}
