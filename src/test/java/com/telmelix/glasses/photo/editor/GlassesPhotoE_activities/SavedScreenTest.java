/*
 * Checks the saved-picture screen, built from an intent that carries a PNG path. Its share buttons
 * either start an ACTION_SEND with the file's Uri, aimed at one package or at any handler, or show
 * a toast when the target app is not installed. A back press goes through ExitDialog before the
 * screen finishes. Its trending grid is filled from a JSON file named by the database.json system
 * property and gets no adapter when any child is faulty. The property is set per test and cleared
 * afterwards, so later tests never read a stale database.
 */
package com.telmelix.glasses.photo.editor.GlassesPhotoE_activities;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telmelix.glasses.photo.editor.ExitDialog;
import com.telmelix.glasses.photo.editor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedScreenTest {
    /**
     * The PNG of the latest open(), used to check the Uri that each share sends.
     */
    File png;

    @After
    public void dropDatabase() {
        System.clearProperty("database.json");
    }

    GlassesPhotoE_SavedActivity open() throws IOException {
        png = Photos.png();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlassesPhotoE_SavedActivity.class);
        intent.putExtra("path", png.getPath());
        GlassesPhotoE_SavedActivity saved = Robolectric.buildActivity(GlassesPhotoE_SavedActivity.class, intent).setup().get();
        // Idles the main looper so that work the screen posts during setup has run before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
        return saved;
    }

    GlassesPhotoE_SavedActivity openWithDatabase(String json) throws IOException {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        // The screen reads its database from the file named here, so the property must be set
        // before open() builds the activity.
        System.setProperty("database.json", file.getPath());
        return open();
    }

    @Test
    public void shareButtonsSendThePictureOrTellTheAppIsMissing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        // Registers one activity, in the package btnWatsap targets, that accepts image
        // ACTION_SEND. checkActivities(true) makes startActivity throw for intents that nothing
        // resolves.
        packages.addActivityIfNotPresent(whatsapp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("image/*");
        packages.addIntentFilterForActivity(whatsapp, send);
        shadowOf(app).checkActivities(true);
        GlassesPhotoE_SavedActivity saved = open();

        // btnFb's target is not registered, so the screen must show fb_app_not_found and start
        // nothing.
        saved.findViewById(R.id.btnFb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(saved.getString(R.string.fb_app_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(saved).getNextStartedActivity());

        // btnWatsap sends the PNG's file Uri as EXTRA_STREAM to the registered package.
        saved.findViewById(R.id.btnWatsap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(png), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // btnMore sends the same stream with no package, leaving the choice of app to the system.
        saved.findViewById(R.id.btnMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sent = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertNull(sent.getPackage());
        assertEquals(Uri.fromFile(png), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backPressAsksBeforeLeavingAndTheTopIconsWork() throws Exception {
        GlassesPhotoE_SavedActivity saved = open();
        // The first back press shows ExitDialog. Stay dismisses it without finishing, and a second
        // back press finishes the screen.
        saved.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        dialog.findViewById(R.id.btnStay).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(saved.isFinishing());
        saved.onBackPressed();
        assertTrue(saved.isFinishing());

        GlassesPhotoE_SavedActivity other = open();
        // A separate ExitDialog on a fresh screen shows that Leave finishes the activity it was
        // given.
        ExitDialog leave = new ExitDialog(other);
        leave.show();
        leave.findViewById(R.id.btnLeave).performClick();
        assertTrue(other.isFinishing());

        GlassesPhotoE_SavedActivity third = open();
        // icBack finishes the screen; icAd2 starts an ACTION_VIEW intent.
        third.findViewById(R.id.icBack).performClick();
        assertTrue(third.isFinishing());
        third.findViewById(R.id.icAd2).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(third).getNextStartedActivity().getAction());
    }

    @Test
    public void trendingGridShowsTheDatabaseItemsAndATapOpensTheirLink() throws Exception {
        // Three Trending children, each with id, logo, name and url, must give a three-column grid
        // of three cells.
        GlassesPhotoE_SavedActivity saved = openWithDatabase("{\"Trending\": {"
                + "\"a\": {\"id\": 1, \"logo\": \"file:///a.png\", \"name\": \"Alpha\", \"url\": \"https://example.com/a\"},"
                + "\"b\": {\"id\": 2, \"logo\": \"file:///b.png\", \"name\": \"Beta\", \"url\": \"https://example.com/b\"},"
                + "\"c\": {\"id\": 3, \"logo\": \"file:///c.png\", \"name\": \"Gamma\", \"url\": \"https://example.com/c\"}}}");
        RecyclerView grid = (RecyclerView) saved.findViewById(R.id.rv_data);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());

        // A TreeMap sorts by name, so the comparison does not depend on the order in which the
        // screen lists the children.
        Map<String, String> links = new TreeMap<>();
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder cell = grid.getAdapter().onCreateViewHolder(grid, 0);
            grid.getAdapter().onBindViewHolder(cell, i);
            // Clicking a bound cell must start ACTION_VIEW on that cell's url, pairing each shown
            // name with its link.
            cell.itemView.performClick();
            String name = ((TextView) cell.itemView.findViewById(R.id.txtName)).getText().toString();
            Intent view = shadowOf(saved).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            links.put(name, view.getDataString());
        }
        assertEquals("{Alpha=https://example.com/a, Beta=https://example.com/b, Gamma=https://example.com/c}",
                links.toString());
    }

    @Test
    public void aFaultyTrendingChildLeavesTheGridEmpty() throws Exception {
        // A child with no url, or one whose id is a word instead of a number, must leave rv_data
        // with no adapter at all, even though the other child is valid.
        String good = "\"a\": {\"id\": 1, \"logo\": \"l\", \"name\": \"Alpha\", \"url\": \"u\"}, ";
        GlassesPhotoE_SavedActivity noUrl = openWithDatabase("{\"Trending\": {" + good + "\"b\": {\"id\": 2, \"logo\": \"l\", \"name\": \"Beta\"}}}");
        assertNull(((RecyclerView) noUrl.findViewById(R.id.rv_data)).getAdapter());
        GlassesPhotoE_SavedActivity wordId = openWithDatabase("{\"Trending\": {" + good + "\"b\": {\"id\": \"two\", \"logo\": \"l\", \"name\": \"Beta\", \"url\": \"u\"}}}");
        assertNull(((RecyclerView) wordId.findViewById(R.id.rv_data)).getAdapter());
    }
}
