/*
 * Starts the app under Robolectric through its launcher intent: checks that the intent names the
 * splash activity, requires building that activity to end in an UnsatisfiedLinkError, then builds
 * the main activity on its own and checks the labels of its pick and rate buttons.
 */
package com.telmelix.glasses.photo.editor.GlassesPhotoE_activities;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.telmelix.glasses.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Starts the app as a launcher would: the splash stops at its package check, whose list lives in a
 * native library that this repository doesn't hold; the main screen stands behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStopsAtItsPackageCheckAndTheMainScreenShows() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launcher: " + launch.getComponent().getClassName());
        assertEquals(GlassesPhotoE_SplashActivity.class.getName(), launch.getComponent().getClassName());
        try {
            // setup() takes the activity through create, start and resume; only an
            // UnsatisfiedLinkError thrown there is caught, so any other error, or none at all,
            // fails the test.
            Robolectric.buildActivity(GlassesPhotoE_SplashActivity.class, launch).setup();
            fail("the package check let the splash through");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("Splash stopped at its package check: " + e);
        }

        // Built with no intent of its own, so this half of the test doesn't depend on the splash
        // getting through.
        GlassesPhotoE_MainActivity main = Robolectric.setupActivity(GlassesPhotoE_MainActivity.class);
        String pick = ((Button) main.findViewById(R.id.btnPick)).getText().toString();
        String rate = ((Button) main.findViewById(R.id.btnRate)).getText().toString();
        System.out.println("Main screen shows the buttons: [" + pick + "] [" + rate + "]");
        assertEquals("Pick a photo", pick);
        assertEquals("Rate us", rate);
    }
}
