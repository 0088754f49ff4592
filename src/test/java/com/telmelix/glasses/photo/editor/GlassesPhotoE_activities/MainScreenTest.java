/*
 * Checks the main screen's two buttons. A cancelled pick must start nothing and leave
 * AppBitmaps.currentBitmap null, while an accepted pick of the 60×40 test PNG must store it and
 * start the editor. The rate button must open the smiley rating screen, where a tap writes log
 * lines under the Smiley_Rating tag.
 */
package com.telmelix.glasses.photo.editor.GlassesPhotoE_activities;

import GlassesPhotoE_utils.AppBitmaps;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telmelix.glasses.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void pickedPhotoOpensTheEditorAndACancelledPickStaysPut() throws Exception {
        // Clearing the field first keeps the null check after a cancel meaningful, whatever ran
        // before.
        AppBitmaps.currentBitmap = null;
        assertNull(Photos.pick(Activity.RESULT_CANCELED));
        assertNull(AppBitmaps.currentBitmap);

        Intent next = Photos.pick(Activity.RESULT_OK);
        // The stored bitmap has the test PNG's 60×40 size, so it came from the picked file.
        assertEquals(Photos.WIDTH, AppBitmaps.currentBitmap.getWidth());
        assertEquals(Photos.HEIGHT, AppBitmaps.currentBitmap.getHeight());
        assertEquals(GlassesPhotoE_EditorActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rateButtonOpensTheRatingScreenWhereATapReportsTheSmiley() {
        Activity main = Robolectric.setupActivity(GlassesPhotoE_MainActivity.class);
        main.findViewById(R.id.btnRate).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GlassesPhotoE_Smiley_Rating.class.getName(), next.getComponent().getClassName());

        Activity rating = Robolectric.buildActivity(GlassesPhotoE_Smiley_Rating.class, next).setup().get();
        View faces = rating.findViewById(R.id.ratingView);
        // 3.5 fifths of the width is the middle of the fourth of five equal slots, and y is the
        // vertical middle; for a 500-pixel view, x is 350.
        float x = faces.getWidth() * 3.5f / 5, y = faces.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A press and a release at the same point and time make a tap.
        faces.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        faces.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));

        List<String> said = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Smiley_Rating"))
            said.add(item.msg);
        // The log must hold exactly these two messages, in this order: the smiley name for the
        // tapped face, then the rating line with 4 and false.
        assertEquals("[Good, Rated as: 4 - false]", said.toString());
    }
}
