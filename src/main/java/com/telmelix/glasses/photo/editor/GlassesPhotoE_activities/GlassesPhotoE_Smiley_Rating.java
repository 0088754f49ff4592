/*
 * Shows a SmileRating view and only logs what the user picks; nothing is stored or sent. The
 * activity registers itself for both the smiley and the rating callbacks in onCreate. One callback
 * logs the numeric level, and the other maps the smiley constant to a readable label.
 */
package com.telmelix.glasses.photo.editor.GlassesPhotoE_activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.hsalf.smilerating.SmileRating;
import com.telmelix.glasses.photo.editor.R;

public class GlassesPhotoE_Smiley_Rating extends AppCompatActivity implements SmileRating.OnSmileySelectionListener, SmileRating.OnRatingSelectedListener {
    private SmileRating ratingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glasses_photoe_activity_smiley__rating);
        ratingView = findViewById(R.id.ratingView);

        ratingView.setOnSmileySelectionListener(this);
        ratingView.setOnRatingSelectedListener(this);

    }

    @Override
    public void onRatingSelected(int level, boolean reselected) {
        // The reselected flag is logged with the level, so picking the same face again can be told
        // apart in the log.
        Log.i("Smiley_Rating", "Rated as: " + level + " - " + reselected);
    }

    @Override
    public void onSmileySelected(int smiley, boolean reselected) {
        // A value that matches none of the six constants logs nothing.
        switch (smiley) {
            case SmileRating.BAD:
                Log.i("Smiley_Rating", "Bad");
                break;
            case SmileRating.GOOD:
                Log.i("Smiley_Rating", "Good");
                break;
            case SmileRating.GREAT:
                Log.i("Smiley_Rating", "Great");
                break;
            case SmileRating.OKAY:
                Log.i("Smiley_Rating", "Okay");
                break;
            case SmileRating.TERRIBLE:
                Log.i("Smiley_Rating", "Terrible");
                break;
            case SmileRating.NONE:
                Log.i("Smiley_Rating", "None");
                break;
        }
    }
}
