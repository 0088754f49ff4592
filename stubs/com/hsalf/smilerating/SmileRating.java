/*
 * Draws five coloured circles, the selected one larger; on finger lift, x picks slot 0 to 4 (x 230
 * of width 500 gives 2), sent as smiley 2 and rating 3 to each listener that is set.
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the smiley rating view: five solid faces from Terrible (red) to Great (green), the
 * chosen one drawn larger. A tap picks the face under the finger and calls both listeners.
 */
public class SmileRating extends View {
    public static final int NONE = -1, TERRIBLE = 0, BAD = 1, OKAY = 2, GOOD = 3, GREAT = 4;

    /**
     * Hears the chosen smiley, 0 (Terrible) to 4 (Great).
     */
    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    /**
     * Hears the chosen level, 1 to 5.
     */
    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    private static final int[] COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF7CB342, 0xFF2E7D32};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSmileySelectionListener smileyListener;
    private OnRatingSelectedListener ratingListener;
    private int selected = NONE;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        smileyListener = listener;
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        ratingListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 5f;
        float radius = Math.min(cell, getHeight()) * 0.4f;
        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, i == selected ? radius : radius * 0.7f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int smiley = Math.max(0, Math.min(4, (int) (event.getX() * 5 / getWidth())));
            boolean reselected = smiley == selected;
            selected = smiley;
            invalidate();
            if (smileyListener != null)
                smileyListener.onSmileySelected(smiley, reselected);
            if (ratingListener != null)
                ratingListener.onRatingSelected(smiley + 1, reselected);
        }
        return true;
    }
}
